package uk.co.melledex.cottagefinder.indicators;

import android.content.Context;
import android.util.AttributeSet;

import com.viewpagerindicator.CirclePageIndicator;

/**
 * Page dots drawn as full circles: grey for the other pages, filled over by the current one.
 */
public class FullCirclePageIndicator extends CirclePageIndicator {

	private static final int PAGE_COLOUR = 0xFFBBBBBB;

	public FullCirclePageIndicator(Context context) {
		// Goes through the other constructor so both set the page colour.
		this(context, null);
	}

	public FullCirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setPageColor(PAGE_COLOUR);
	}
}
