/*
 * Fills the child views of one booking row in a RecyclerView list. The constructor looks up each
 * child view once by resource ID. render then copies a booking's reference, property name, start
 * and end dates and property image into those views. Day-of-week and month numbers become text
 * through lookup arrays. Any failure while filling the dates or the image is logged rather than
 * thrown, so the rest of that row keeps whatever it showed before.
 */
package uk.co.melledex.cottagefinder.adapter.container;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import uk.co.melledex.android.R;
import uk.co.melledex.android.utilites.logs.Logging;
import uk.co.melledex.cottagefinder.config.system.Utils;
import uk.co.melledex.cottagefinder.structure.customer.Booking;
import uk.co.melledex.cottagefinder.tools.ImageUtil;

public class BookingListHolder extends RecyclerView.ViewHolder
{
    public ViewGroup mRelativeLayout;

    public ImageView mPropertyImage;
    public TextView mBookingRef;
    public TextView mPropertyName;
    public TextView mStartDate;
    public TextView mStartMonth;
    public TextView mStartDay;
    public TextView mStartYear;
    public TextView mEndDate;
    public TextView mEndMonth;
    public TextView mEndDay;
    public TextView mEndYear;


    public BookingListHolder(View itemLayoutView)
    {
        super(itemLayoutView);

        // The root of the row is kept as a ViewGroup; if the layout's root is not a ViewGroup,
        // this cast throws when the holder is built.
        mRelativeLayout     = (ViewGroup) itemLayoutView;
        mPropertyImage      = (ImageView) itemLayoutView.findViewById(R.id.property_image);
        mBookingRef         = (TextView)  itemLayoutView.findViewById(R.id.booking_ref);
        mPropertyName       = (TextView)  itemLayoutView.findViewById(R.id.property_name);
        mStartDate          = (TextView)  itemLayoutView.findViewById(R.id.start_date);
        mStartMonth         = (TextView)  itemLayoutView.findViewById(R.id.start_month);
        mStartDay           = (TextView)  itemLayoutView.findViewById(R.id.start_day);
        mStartYear          = (TextView)  itemLayoutView.findViewById(R.id.start_year);
        mEndDate            = (TextView)  itemLayoutView.findViewById(R.id.end_date);
        mEndMonth           = (TextView)  itemLayoutView.findViewById(R.id.end_month);
        mEndDay             = (TextView)  itemLayoutView.findViewById(R.id.end_day);
        mEndYear            = (TextView)  itemLayoutView.findViewById(R.id.end_year);
    }


    public void render(Booking booking)
    {
        // A null booking changes no view, so a recycled holder keeps showing the text of the row
        // it last held.
        if (booking != null)
        {
            mBookingRef.setText(booking.getPBN());

            // With no name, the old text in mPropertyName is kept rather than cleared.
            if (booking.getPropertyName() != null)
            {
                mPropertyName.setText(booking.getPropertyName());
            }

            try
            {
                mStartDate.setText(booking.getStartDate());
                mStartYear.setText(booking.getStartYear());
                mEndDate.setText(booking.getEndDate());
                mEndYear.setText(booking.getEndYear());

                // Day and month values are 1-based: a start day of 1 reads DAYS_OF_WEEK[0], and a
                // month of 12 reads MONTHS[11]. A value of 0 or past the array's end throws, is
                // caught below, and skips every later line, including the image.
                mStartDay.setText(Utils.DAYS_OF_WEEK[booking.getStartDay() -1]);
                mEndDay.setText(Utils.DAYS_OF_WEEK[booking.getEndDay() -1]);
                mStartMonth.setText(Utils.MONTHS[booking.getStartMonth() -1]);
                mEndMonth.setText(Utils.MONTHS[booking.getEndMonth() -1]);

                ImageUtil.setImage(booking.getProperty(), mPropertyImage);
            }
            catch (Exception e)
            {
                Logging.EXCEPTION(this, "render", e);
            }
        }
    }
}
