/*
 * Feeds an autocomplete dropdown from the shared AutoCompleteCache instead of the ArrayAdapter's
 * own item list. Typing goes through the filter: performFiltering hands the typed text to the
 * cached search and, when it reports new data, resets and refills the cache. publishResults then
 * tells observers the data changed or was invalidated, depending on whether the cache holds any
 * results. Rows read their names from that same cache by position.
 */
package uk.co.melledex.cottagefinder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.LinkedList;

import uk.co.melledex.android.R;
import uk.co.melledex.android.utilites.logs.Logging;
import uk.co.melledex.cottagefinder.cache.AutoCompleteCache;
import uk.co.melledex.cottagefinder.structure.AutoCompleteResult;
import uk.co.melledex.cottagefinder.structure.AutoCompleteSearch;
import uk.co.melledex.service.helpers.StringUtils;

public class AutoCompleteAdapter extends ArrayAdapter<String> implements Filterable {
	
	/*
	 * Constructor
	 */
	public AutoCompleteAdapter(Context context, int autoCompleteResource) {
		super(context, autoCompleteResource);
	}

	/*
	 * Public methods
	 */
	@Override
	public int getCount() {
		// The count is fixed at 10 whatever the cache holds. Positions past the cached results get
		// an empty name from getItem and are hidden by getView.
		return 10;
	}
	
	@Override
	public String getItem(int position) {
		LinkedList<AutoCompleteResult> results = AutoCompleteCache.instance().getData().getResults();
		// Out-of-range positions give "" instead of throwing, e.g. position 7 with 3 cached
		// results.
		return (results.size() > position && position >= 0) ? results.get(position).getName() : "";
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(
			Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call, and convertView is not reused.
		LinearLayout autoComplete = (LinearLayout) inflater.inflate(R.layout.__ac__item, null);
		TextView text = (TextView) autoComplete.findViewById(R.id.auto_complete_item);
		
		String data = this.getItem(position);
		// Rows with empty names are collapsed with GONE, so the fixed count of 10 shows only the
		// real results.
		if (StringUtils.isStringEmpty(data)) {
			autoComplete.setVisibility(LinearLayout.GONE);
		} else {
			autoComplete.setVisibility(LinearLayout.VISIBLE);
			
			// Fill in the data
			text.setText(data);
		}
		return autoComplete;
	}
	
	@Override
	public Filter getFilter() {
		Filter filter = new Filter() {
			
			@Override
			protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
				try {
					// A null search object or an empty result list invalidates the data set
					// instead of refreshing it.
					if (AutoCompleteCache.instance().getData() != null && AutoCompleteCache.instance().getData().getResults().size() > 0) {
						notifyDataSetChanged();
					} else {
						notifyDataSetInvalidated();
					}
				} catch (Exception e) {
					Logging.EXCEPTION(this, "publishResults", e);
				}
			}
			
			@Override
			protected Filter.FilterResults performFiltering(CharSequence constraint) {
				if (constraint != null) {
					try {
						AutoCompleteSearch data = AutoCompleteCache.instance().getData();
						// The query is set on the cached search before asking whether it has new
						// data, so hasNewData reflects the text just typed.
						data.setQueryString(constraint.toString());
						if (data.hasNewData()) {
							AutoCompleteCache.instance().init();
							AutoCompleteCache.instance().dataReplace();
						}
					} catch (Exception e) {
						Logging.EXCEPTION(this, "getFilter", e);
					}
				}
				// The returned FilterResults is always empty; publishResults reads the cache
				// directly instead.
				return new Filter.FilterResults();
			}
		};
		return filter;
	}
}
