/*
 * Opens PropertyActivity with STARTER_EXTRA 1, starting it from an activity passed in directly or
 * else from the activity of a fragment. The constructor called decides which of the two is
 * available when render runs.
 */
package uk.co.melledex.cottagefinder.renders;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.app.SherlockFragmentActivity;

import uk.co.melledex.android.activities.PropertyActivity;

public class PropertyPageRenderer extends Renderer {

	private SherlockFragmentActivity mActivity;

	/**
	 * @param inSherlockFragment
	 * @param inView
	 */
	public PropertyPageRenderer(SherlockFragment inSherlockFragment, View inView) {
		super(inSherlockFragment, inView);
	}

	/**
	 * @param inActivity 
	 */
	public PropertyPageRenderer(SherlockFragmentActivity inActivity)  {
		// The base gets no fragment, so render relies on this activity being non-null.
		super(null, null);
		mActivity = inActivity;
	}

	@Override
	public void render() throws Exception {

		Bundle extras = null;
		Intent mIntent;
	    
		SherlockFragmentActivity lActivity = mActivity;

		// With the fragment constructor mActivity stays null, so the fragment's activity is used
		// and must be a SherlockFragmentActivity for this cast.
		if (null == lActivity) {
			lActivity = (SherlockFragmentActivity)mSherlockFragment.getActivity();
		}

		mIntent = new Intent(lActivity, PropertyActivity.class);
		extras = new Bundle();
		// Unlike PropertyListRenderer, no SEARCH_RESULTS flag is added.
		extras.putInt("STARTER_EXTRA", 1);
		mIntent.putExtras(extras);
		lActivity.startActivity(mIntent);


	}

}
