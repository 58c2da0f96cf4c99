/*
 * Declares an empty class with no fields, methods or base type.
 */
package uk.co.melledex.cottagefinder.renders;

public class PropertyDetailsRenderer {
}
