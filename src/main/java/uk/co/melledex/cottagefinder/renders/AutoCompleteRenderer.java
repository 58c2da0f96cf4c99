/*
 * Refreshes an autocomplete field by replacing the data in the shared AutoCompleteCache and then
 * telling the field's adapter that its data changed.
 */
package uk.co.melledex.cottagefinder.renders;

import android.content.Context;
import android.widget.AutoCompleteTextView;

import uk.co.melledex.cottagefinder.adapter.AutoCompleteAdapter;
import uk.co.melledex.cottagefinder.cache.AutoCompleteCache;

public class AutoCompleteRenderer extends Renderer {

	private AutoCompleteTextView mAutoCompleteTextView;

	public AutoCompleteRenderer(Context inActivity, AutoCompleteTextView inAutoCompleteTextView) {
		// Passes a null fragment and view, so the base leaves mLayoutInflater unset; this renderer
		// only needs the text view.
		super(null, null);
		mAutoCompleteTextView = inAutoCompleteTextView;
	}

	/**
	 * The cache is replaced before the adapter is notified, so the dropdown re-reads the new data.
	 */
	@Override
	public void render() throws Exception {

		
		// update backing store
		AutoCompleteCache.instance().dataReplace();

		// update view
		((AutoCompleteAdapter)mAutoCompleteTextView.getAdapter()).notifyDataSetChanged();
	}

}
