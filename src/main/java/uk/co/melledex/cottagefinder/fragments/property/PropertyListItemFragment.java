package uk.co.melledex.cottagefinder.fragments.property;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import uk.co.melledex.android.R;
import uk.co.melledex.android.utilites.logs.Logging;
import uk.co.melledex.cottagefinder.cache.PropertyCache;
import uk.co.melledex.cottagefinder.cache.PropertyListCache;
import uk.co.melledex.cottagefinder.structure.Property;

/**
 * One page of a property list; the item shown is picked by index into the shared list cache, not
 * held by the fragment itself.
 */
public class PropertyListItemFragment extends SherlockFragment {

	private int mPropertyIndex = 0;

	/**
	 * Factory method for creating a new PropertyListItemFragment from a list item index.
	 * @param idx The index.
	 * @return The new fragment.
	 */
	public static Fragment create(int idx) {

		// Instantiate a new fragment.
		PropertyListItemFragment fragment = new PropertyListItemFragment();

		// Save the index for this fragment.
		Bundle arguments = new Bundle();
		// The index is kept in the arguments so it is restored when the system recreates the
		// fragment.
		arguments.putInt("PROPERTY_INDEX", idx);
		fragment.setArguments(arguments);

		// Return the fragment.
		return fragment;
	}



	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Do the usual.
		super.onCreate(savedInstanceState);

		// Get the property index, store in our member.
		Bundle arguments = getArguments();
		if (arguments != null) {
			// Falls back to the cache's current index only when the key is absent; with no
			// arguments at all the index stays 0.
			mPropertyIndex = arguments.getInt("PROPERTY_INDEX", PropertyListCache.instance().getPropertyIndex());
		}

	}



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Update the property in the cache.
		setProperty();

		// Get the property from the cache.
		Property property = getProperty();

		// On any failure while building the view, a blank View is returned instead, so a bad
		// property never crashes the pager.
		View rootView = null;
		try {

			// Create the view.
			rootView = (ViewGroup)inflater.inflate(R.layout.__li__property_page, null);

			// Set as clickable.
			rootView.setClickable(true);

			// Add a click listener.
			rootView.setOnClickListener(

					new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							// Update the cache.
							PropertyListCache.instance().setProperty(mPropertyIndex);

							// Create the fragment.
							Fragment fragment = PropertyPageFragment.create();

							// Get the navigation fragment manager.
							FragmentManager fragmentManager = getActivity().getSupportFragmentManager();

							// Replace the page contents.
							fragmentManager
							.beginTransaction()
							.setCustomAnimations(R.animator.slide_in, R.animator.slide_out, R.animator.slide_back_out, R.animator.slide_back_in)
							.replace(R.id.page_contents, fragment, "MAIN_FRAGMENT")
							.addToBackStack(null)
							.commit();
						}

					}

					);

			// Get the name view.
			TextView name = (TextView)rootView.findViewById(R.id.propertyListName);
			name.setText(Html.fromHtml(property.getName()), TextView.BufferType.SPANNABLE);

			// Get the location view.
			TextView location = (TextView)rootView.findViewById(R.id.propertyListLocation);
			location.setText(Html.fromHtml(property.getLocation().getName()), TextView.BufferType.SPANNABLE);

			// Get the from price.
			TextView fromPrice = (TextView)rootView.findViewById(R.id.propertyListFromPrice);
			// "&#163;" renders as the pound sign once passed through Html.fromHtml.
			fromPrice.setText(Html.fromHtml("<strong>From &#163;" + property.getFromPrice()), TextView.BufferType.SPANNABLE);

			// Get the features view.
			TextView featureView = (TextView)rootView.findViewById(R.id.propertyListFeature);
			featureView.setText(Html.fromHtml("Sleeps : " + property.getSleeps() + " &#8226; Pets : " + property.getPetsString()), TextView.BufferType.SPANNABLE);

		} catch (Exception e) {
			Logging.EXCEPTION(this, "onCreateView", e);
			rootView = new View(getActivity());
		}

		// Return the root view.
		return rootView;

	}



	/**
	 * Overwrites the single shared PropertyCache entry; with several item pages alive, whichever
	 * ran last wins, so each caller must call this right before reading the cache.
	 */
	public void setProperty() {
		// Get the property from the property list cache and save in the property cache.
		try {
			// An empty list leaves PropertyCache untouched rather than throwing.
			if (PropertyListCache.instance().size() > 0)
				PropertyCache.instance().setData(PropertyListCache.instance().getData().getProperty(mPropertyIndex));
		} catch (Exception e) {
			Logging.EXCEPTION(this, "setProperty", e);
		}
	}



	/**
	 * Returns null on failure; callers that dereference the result rely on the surrounding catch.
	 */
	public Property getProperty() {
		try {
			return PropertyCache.instance().getData();
		} catch (Exception e) {
			Logging.EXCEPTION(this, "getProperty", e);
			return null;
		}
	}



	@Override
	public void onPause() {

		// Do the usual.
		super.onPause();

		// Set the image to null.
		unsetImage();

	}



	/**
	 * Clearing the drawable on pause lets off-screen pages release their bitmaps; setImage reloads
	 * it on resume.
	 */
	private void unsetImage() {
		ViewGroup rootView = (ViewGroup)getView();
		if (rootView != null){
			ImageView image = (ImageView)rootView.findViewById(R.id.propertyPageListImage);
			if (image != null)
				image.setImageDrawable(null);
		}
	}



	@Override
	public void onResume() {

		// Do the usual.
		super.onResume();

		// Set the image.
		setImage();

	}



	private void setImage() {

		ViewGroup rootView = (ViewGroup)getView();

		if (rootView != null){

			ImageView image = (ImageView) rootView.findViewById(R.id.propertyPageListImage);

			if (image!= null){

				// Get the property from the cache.
				setProperty();
				// Re-selects this page's property first, since another page may have replaced the
				// shared cache entry since onCreateView.
				Property property = getProperty();

				// Configure display image options.
				DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.loading_large)
				.showImageForEmptyUri(R.drawable.loading_large)
				.showImageOnFail(R.drawable.loading_large)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.resetViewBeforeLoading(true)
				.build();

				// Use the property image if it has a property ID, otherwise the fallback URL.
				if (property.getImage().getPropertyID() > 0)
					ImageLoader.getInstance().displayImage(property.getImage().getResURL(), image, options);
				else
					ImageLoader.getInstance().displayImage(property.getImage().getURLFallback(property.getID()), image, options);

			}
		}

	}

	
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		final String WORKAROUND_FOR_BUG_19917_KEY = "WORKAROUND_FOR_BUG_19917_KEY";
		final String WORKAROUND_FOR_BUG_19917_VALUE = "WORKAROUND_FOR_BUG_19917_VALUE";
		// Putting any value in the bundle ensures it is non-empty before the superclass saves
		// state.
		savedInstanceState.putString(WORKAROUND_FOR_BUG_19917_KEY, WORKAROUND_FOR_BUG_19917_VALUE);
		super.onSaveInstanceState(savedInstanceState);
	}
	
	

}
