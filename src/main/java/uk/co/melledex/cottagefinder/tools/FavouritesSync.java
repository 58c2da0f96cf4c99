/*
 * Declares a class with no fields or methods.
 */
package uk.co.melledex.cottagefinder.tools;

public class FavouritesSync {
}
