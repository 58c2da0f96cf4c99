/*
 * A list adapter whose count and items come from FavouritesPrototypeListCache, with any exception
 * logged and replaced by a default value. getView only hands back the recycled view it is given.
 */
package uk.co.melledex.cottagefinder.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import uk.co.melledex.cottagefinder.cache.FavouritesPrototypeListCache;
import uk.co.melledex.service.helpers.Utils;

public class FavouritesPrototypeAdapter extends BaseAdapter {

	/*
	 * Public
	 */
	@Override
	public int getCount() {
		// A missing cache or any other exception is logged, and the count falls back to 0.
		try {
			return FavouritesPrototypeListCache.instance().size();
		} catch (NullPointerException e) {
			Utils.logException(this, "NullPointerException::getCount", e);
		} catch (Exception e) {
			Utils.logException(this, "Exception::getCount", e);
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		// An out-of-range position or a missing cache is logged and yields null.
		try {
			return FavouritesPrototypeListCache.instance().getData().get(position);
		} catch (NullPointerException nullpointer) {
			Utils.logException(this, "NullPointerException::getItem", nullpointer);
		} catch (Exception e) {
			Utils.logException(this, "Exception::getItem", e);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0.
		return 0;
	}	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Reuse the recycled view, if any
		View prototype = null;
		// When no recycled view is passed in, null is returned.
		if (convertView != null) {
			prototype = convertView;
		}
		
		return prototype;
	}
}
