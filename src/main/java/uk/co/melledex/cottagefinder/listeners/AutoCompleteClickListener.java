/*
 * Passes the list position of a tapped autocomplete suggestion to the search wrapper's
 * setAutoComplete, which acts on that index.
 */
package uk.co.melledex.cottagefinder.listeners;

import android.view.View;
import android.widget.AdapterView;

import uk.co.melledex.cottagefinder.wrappers.SearchWrapper;

/**
 * AutoComplete Click Listener
 * 
 */
public class AutoCompleteClickListener implements AdapterView.OnItemClickListener {	
	
	private SearchWrapper mSearchWrapper;
	
	public AutoCompleteClickListener(
			SearchWrapper searchWrapper
	) {
		mSearchWrapper = searchWrapper;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		mSearchWrapper.setAutoComplete(position);
	}
	
}
