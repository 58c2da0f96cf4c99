/*
 * Declares an empty class with no fields or methods.
 */
package uk.co.melledex.cottagefinder.fragments;

public class NoResults {
}
