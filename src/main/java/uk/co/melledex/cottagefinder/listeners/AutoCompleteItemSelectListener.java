/*
 * Passes the position of a selected autocomplete item to the search wrapper's setAutoComplete, the
 * same call AutoCompleteClickListener makes. A cleared selection is ignored.
 */
package uk.co.melledex.cottagefinder.listeners;

import android.view.View;
import android.widget.AdapterView;

import uk.co.melledex.cottagefinder.wrappers.SearchWrapper;

/**
 * AutoComplete Item Select Listener
 * 
 */
public class AutoCompleteItemSelectListener implements AdapterView.OnItemSelectedListener {	
	
	private SearchWrapper mSearchWrapper;
	
	public AutoCompleteItemSelectListener(
			SearchWrapper searchWrapper
	) {
		mSearchWrapper = searchWrapper;
	}

	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view, int position,
			long id) {
		mSearchWrapper.setAutoComplete(position);
	}

	@Override
	public void onNothingSelected(AdapterView<?> adapterView) {
	}
	
}
