/*
 * A Structure subclass with no fields of its own; its constructor does nothing and getTypeSet
 * reports 0.
 */
package uk.co.melledex.cottagefinder.structure.google;

import uk.co.melledex.cottagefinder.structure.Structure;

public class DirectionStep
    extends Structure
{

    /**
     * Constructor
     */
    public DirectionStep()
    {

    }

    @Override
    public int getTypeSet()
    {
        return 0;
    }

    @Override
    public DirectionStep clone()
    {
        return null;
    }
}
