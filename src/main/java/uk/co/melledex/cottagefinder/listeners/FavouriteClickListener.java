/*
 * Toggles the favourite flag of the property held in PropertyCache, then sets the saved label to
 * match the new state.
 */
package uk.co.melledex.cottagefinder.listeners;

import android.view.View;
import android.widget.TextView;

import uk.co.melledex.android.R;
import uk.co.melledex.cottagefinder.cache.PropertyCache;
import uk.co.melledex.cottagefinder.config.system.Utils;
import uk.co.melledex.cottagefinder.structure.Property;

/**
 * Favourite Click Listener
 * 
 */
public class FavouriteClickListener implements View.OnClickListener {
	
	@Override
	public void onClick(View v) {
		Property property = PropertyCache.instance().getData();
		property.toggleFavourite();
		// The label is searched for inside the clicked view, so the listener must sit on a view
		// that contains property_details_saved.
		TextView label = (TextView)v.findViewById(R.id.property_details_saved);
		int resource = R.string.label_save;
		// Read after the toggle: label_saved when the property is now a favourite, label_save
		// otherwise.
		if (property.getFavourite()) {
			resource = R.string.label_saved;
		}
		label.setText(Utils.getString(v.getContext(), resource));
	}
	
}
