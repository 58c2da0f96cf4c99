/*
 * A RecyclerView adding no behaviour: its two constructors pass straight to the superclass, the
 * attribute one serving layout inflation.
 */
package uk.co.melledex.cottagefinder.views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The app's RecyclerView, made from its layouts.
 */
public class HotFixRecyclerView extends RecyclerView {

	public HotFixRecyclerView(Context context) {
		super(context);
	}

	public HotFixRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
