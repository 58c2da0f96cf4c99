/*
 * A class with no fields or methods beyond an empty constructor.
 */
package uk.co.melledex.cottagefinder.threads;

public class FavouritesLoader
{

    /**
     * Constructor
     */
    public FavouritesLoader()
    {

    }
}
