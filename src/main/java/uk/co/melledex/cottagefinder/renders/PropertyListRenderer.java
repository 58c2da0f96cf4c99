/*
 * Opens PropertyActivity from the given activity in search-results mode, using an intent that
 * carries STARTER_EXTRA 0 and SEARCH_RESULTS true.
 */
package uk.co.melledex.cottagefinder.renders;

import android.content.Intent;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;

import uk.co.melledex.android.activities.PropertyActivity;

public class PropertyListRenderer extends Renderer {

	private SherlockFragmentActivity mActivity;

	/**
	 * @param inActivity 
	 */
	public PropertyListRenderer(SherlockFragmentActivity inActivity)  {
		// No fragment or view is passed, so the base fields stay null and only mActivity is used.
		super(null, null);
		mActivity = inActivity;
	}

	@Override
	public void render() throws Exception {

		Bundle extras = null;
		Intent mIntent;

		mIntent = new Intent(mActivity, PropertyActivity.class);
		extras = new Bundle();
		extras.putInt("STARTER_EXTRA", 0);
		extras.putBoolean("SEARCH_RESULTS", true);
		mIntent.putExtras(extras);
		mActivity.startActivity(mIntent);
	}

}
