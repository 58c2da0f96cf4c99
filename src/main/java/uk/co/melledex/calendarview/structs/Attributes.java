package uk.co.melledex.calendarview.structs;

import uk.co.melledex.calendarview.R;

/**
 * Struct used in the drawing process
 * 
 */
public class Attributes {
	/**
	 * These hold colour resource ids, not resolved colour values.
	 */
	public int mBackgroundColour = R.color.__cv__white;
	public int mTextColour       = R.color.__cv__black;
}
