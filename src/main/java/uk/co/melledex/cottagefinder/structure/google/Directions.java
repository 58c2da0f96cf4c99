/*
 * Holds one route's text directions, distance and duration, with setters that return the same
 * instance so calls can be chained. It also has a static decoder for encoded polyline strings. The
 * decoder turns the characters into a flat list of signed integers, then pairs them and sums them
 * into running latitude and longitude totals. No scaling is applied, so coordinates stay in the
 * encoding's integer units.
 */
package uk.co.melledex.cottagefinder.structure.google;

import android.graphics.PointF;

import java.util.LinkedList;
import java.util.List;

import uk.co.melledex.cottagefinder.structure.Structure;

public class Directions
    extends Structure
{
    /**
     * Starts as an empty list. setDirections replaces it with the caller's own list, so later
     * addDirection calls append to that list, and a null argument makes stepCount throw.
     */
    private List<String> mDirections;
    private String mDistance;
    private String mDuration;

    /**
     * Constructor
     */
    public Directions()
    {
        mDirections = new LinkedList<String>();
    }

    public Directions addDirection(String pDirection)
    {
        mDirections.add(pDirection);

        return this;
    }

    public Directions setDirections(List<String> pDirections)
    {
        mDirections = pDirections;

        return this;
    }

    public List<String> getDirections()
    {
        return mDirections;
    }

    public Directions setDistance(String pDistance)
    {
        mDistance = pDistance;

        return this;
    }

    public String getDistance()
    {
        return mDistance;
    }

    public Directions setDuration(String pDuration)
    {
        mDuration = pDuration;

        return this;
    }

    public String getDuration()
    {
        return mDuration;
    }

    public int stepCount()
    {
        return mDirections.size();
    }

    /**
     * Decodes an encoded polyline string into a list of cumulative
     * latitude (x) / longitude (y) points.
     */
    public static List<PointF> decodePolygonPoints(String pPolygonPoints)
    {
        List<Integer> tmpPolygonPoints = new LinkedList<Integer>();
        int tmpBuffer = 0;
        int tmpShift = 0;

        int tmpPoint;
        for (int i = 0; i < pPolygonPoints.length(); i++)
        {
            // Each character minus 63 gives a 6-bit chunk whose low 5 bits are data; chunks fill
            // the value from its lowest bits upward, 5 bits at a time.
            tmpPoint = pPolygonPoints.charAt(i) - 63;
            tmpBuffer |= (tmpPoint & 0x1F) << tmpShift;

            // A chunk without the continuation bit (0x20) ends the value
            if (0x20 > tmpPoint)
            {
                // An odd value marks a negative number: '@' gives chunk 1, so ~(1 >> 1) yields -1,
                // while 'A' gives chunk 2, and 2 >> 1 yields 1.
                if (0x01 == (tmpBuffer & 0x01))
                {
                    tmpBuffer = ~(tmpBuffer >> 1);

                }
                else
                {
                    tmpBuffer >>= 1;
                }

                tmpPolygonPoints.add(tmpBuffer);

                tmpBuffer = 0;
                // Set to -5 so the increment below brings it back to 0 for the next value.
                tmpShift = -5;
            }

            tmpShift += 5;
        }

        List<PointF> tmpDecodedPoints = new LinkedList<PointF>();
        float tmpLatitude = 0, tmpLongitude = 0;
        PointF tmpLocation;
        // Values must come in latitude/longitude pairs, and an odd count makes get(i + 1) throw.
        // Each pair is added to the previous point, so values 1, -1, 1, 1 yield points (1, -1) and
        // (2, 0).
        for (int i = 0; i < tmpPolygonPoints.size(); i += 2)
        {
            tmpLocation = new PointF();
            tmpLatitude += tmpPolygonPoints.get(i);
            tmpLocation.x = tmpLatitude;
            tmpLongitude += tmpPolygonPoints.get(i + 1);
            tmpLocation.y = tmpLongitude;
            tmpDecodedPoints.add(tmpLocation);
        }

        return tmpDecodedPoints;
    }

    @Override
    public int getTypeSet()
    {
        return 0;
    }

    @Override
    public Structure clone()
    {
        return null;
    }

}
