package uk.co.melledex.cottagefinder.fragments.property;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melnykov.fab.FloatingActionButton;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.LinkedList;
import java.util.List;

import uk.co.melledex.android.R;
import uk.co.melledex.android.application.CottageFinder;
import uk.co.melledex.android.utilites.logs.Logging;
import uk.co.melledex.cottagefinder.adapter.PropertyImagesAdapter;
import uk.co.melledex.cottagefinder.cache.FavouritesPrototypeListCache;
import uk.co.melledex.cottagefinder.cache.LoginCache;
import uk.co.melledex.cottagefinder.cache.PropertyCache;
import uk.co.melledex.cottagefinder.cache.PropertyListCache;
import uk.co.melledex.cottagefinder.config.system.Utils;
import uk.co.melledex.cottagefinder.indicators.FullCirclePageIndicator;
import uk.co.melledex.cottagefinder.structure.Property;
import uk.co.melledex.cottagefinder.structure.customer.FavouritesGroup;
import uk.co.melledex.cottagefinder.threads.PropertyAvailability;
import uk.co.melledex.cottagefinder.threads.PropertyDetails;
import uk.co.melledex.cottagefinder.threads.PropertyReviews;
import uk.co.melledex.cottagefinder.wrappers.ActivityWrapper;
import uk.co.melledex.cottagefinder.wrappers.LoadDataFragment;

/**
 * Fragment to display the details of a single property.
 *
 */
public class PropertyPageFragment extends PropertyFragment implements LoadDataFragment, DialogInterface.OnClickListener {
	
	/**
	 * Event names are broadcast as strings via name(), so renaming a constant changes what
	 * receivers see.
	 */
	public enum Events{
		OPENED_PROPERTY
	};
	
	/**
	 * mChecked and mGroups are parallel lists, one entry per dialog row, with the final row being
	 * "Add New" (group ID -1).
	 */
	private List<Boolean> mChecked = new LinkedList<Boolean>();
	private List<Integer> mGroups = new LinkedList<Integer>();

	private CheckBox mNewGroupDefault;
	private EditText mNewGroupName;

	public static PropertyPageFragment create() {
		PropertyPageFragment fragment = new PropertyPageFragment();
		Bundle arguments = new Bundle();
		arguments.putInt("LAYOUT_RESOURCE", (R.layout.__f__prototype_property_details));
		arguments.putInt("PROPERTY_LIST_ID", PropertyListCache.instance().getID());
		arguments.putInt("PROPERTY_ID", PropertyCache.instance().getID());
		fragment.setArguments(arguments);
		return fragment;
	}

	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		ViewGroup rootView = (ViewGroup)inflater.inflate(R.layout.__f__prototype_property_details, container, false);
		
		
		if (rootView != null) {
			
			// Find the favourite icon.
			Resources resources = getActivity().getResources();
			
			FloatingActionButton favouriteIcon = ((FloatingActionButton)rootView.findViewById(R.id.property_details_favourite_icon));
			
			// Logged-out users get a grey button; tapping it still calls addToFavourites, which
			// shows a login prompt.
			if (!LoginCache.instance().getData().getActive()) {
				
				favouriteIcon.setColorPressed(resources.getColor(R.color.greyC));
				favouriteIcon.setColorNormal(resources.getColor(R.color.grey7));
				favouriteIcon.setColorRipple(resources.getColor(R.color.greyA));
				
			} else {
				
				favouriteIcon.setColorPressed(resources.getColor(R.color.primary_pressed));
				favouriteIcon.setColorNormal(resources.getColor(R.color.primary));
				favouriteIcon.setColorRipple(resources.getColor(R.color.ripple));
				
			}

		}

		return rootView;
		
	}
	
	
	
	@Override
	public void onResume() {

		// Do the usual.
		super.onResume();

		// Update the title of the action bar.
		((ActivityWrapper)getActivity()).getSupportActionBar().setTitle("Loading");

		// Get the property from the cache.
		Property property = PropertyCache.instance().getData();

		Utils.error("null == property", ""+(null == property));
		if (property != null) {
			// Diagnostic output only; the same three conditions decide the load below.
			Utils.error("property.getID() != this.mSavedPropertyID", ""+(property.getID() != this.mSavedPropertyID));
			Utils.error("!property.getFullLoaded()", ""+!property.getFullLoaded());
		}

		// Load the full details unless they are already loaded.
		if (property == null || property.getID() != this.mSavedPropertyID || !property.getFullLoaded())
			// Get more details, load when done.
			new PropertyDetails(this).execute();
		else
			// Signal that data is loaded.
			notifyDataLoaded();
		
		// Send property details to analytics.
		if (property != null)
			ActivityWrapper.analyticsNotification("Property Details", "Fragment", "onResume", "ID", property.getID());
		
	}
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Do the usual.
		super.onCreate(savedInstanceState);

		// Update the title of the action bar.
		((ActivityWrapper)getActivity()).getSupportActionBar().setTitle("Loading");

		// Get the property from the cache.
		Property property = PropertyCache.instance().getData();

		// Broadcast the opened property event.
		if (property != null) {
			
			// Push the event onto the event stack.
			Intent intent = new Intent(CottageFinder.APP_MESSAGE_ACTION);
			intent.putExtra(CottageFinder.APP_MESSAGE_EVENT_TYPE, Events.OPENED_PROPERTY.name());
			intent.putExtra(CottageFinder.APP_MESSAGE_EVENT_VALUE_STRING, String.valueOf(property.getID()));
			CottageFinder.broadcast(intent);
			
		}
		
	}
	
	
	
	/**
	 * Called either directly from onResume or by PropertyDetails once loading finishes; assumes
	 * the view still exists.
	 */
	@Override
	public void notifyDataLoaded() {

		// Get the property from the cache.
		Property property = PropertyCache.instance().getData();

		// Handle the data.
		if (property != null) {

			// Update the title of the action bar.
			((ActivityWrapper)getActivity()).getSupportActionBar().setTitle(property.getID() + " - " + property.getName());

			// Load availability and reviews in the background.
			getBackgroundData();

			// Assign the view to a local variable.
			View rootView = getView();

			// Initialise the page adapter.
			ViewPager pager = (ViewPager) rootView.findViewById(R.id.image_viewer);
			// Child fragment manager is required because the image pages are nested inside this
			// fragment.
			PropertyImagesAdapter pagerAdapter = new PropertyImagesAdapter(getChildFragmentManager());
			pager.setAdapter(pagerAdapter);

			// Notify the page viewer that the data has changed.
			pagerAdapter.notifyDataSetChanged();
			
			// Hide the loading progress wheel.
			rootView.findViewById(R.id.loading_progress_small).setVisibility(View.GONE);
			rootView.findViewById(R.id.property_details_scrollable).setVisibility(View.VISIBLE);

			// Initialise the page indicator view.
			FullCirclePageIndicator pageIndicator = (FullCirclePageIndicator) rootView.findViewById(R.id.image_indicator);
			pageIndicator.setViewPager(pager);
			pageIndicator.setSnap(true);

			// Show the property name.
			TextView propertyDetailsName = (TextView) rootView.findViewById(R.id.property_details_name);
			propertyDetailsName.setText(Html.fromHtml(property.getName()), TextView.BufferType.SPANNABLE);
			
			// Build the location and reference text.
			String propertyLocation = getResources().getString(R.string.property_detail_location_ref, property.getLocation().getName(), property.getID());
			
			// Get the static map image URL and add to the view.
			ImageView propertyDetailsStaticMap = (ImageView) rootView.findViewById(R.id.property_details_static_map);
			// Configure display image options for the static map image.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.resetViewBeforeLoading(true)
			.build();
			// Get the image map URL.
			String imageMapUrl = "http://maps.googleapis.com/maps/api/staticmap?center=" + property.getLatitude() + "," + property.getLongitude() + "&zoom=7&size=640x480&markers=color:red%7C" + property.getLatitude() + "," + property.getLongitude() + "&sensor=false";
			// Create the image in the map image view.
			ImageLoader.getInstance().displayImage(imageMapUrl, propertyDetailsStaticMap, options);
			propertyDetailsStaticMap.setClickable(true);
			// Register for clicks to show the full screen map.
			propertyDetailsStaticMap.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Create a new map fragment and transition to the map.
					showFullscreenMap();

				}

			});

			// Save the location, rating and reference info.
			setTextView(rootView, R.id.property_details_location, propertyLocation);
			setTextView(rootView, R.id.property_details_amenities, property.getAmenities());
			Utils.error("Desc", property.getAccommodation());
			setTextView(rootView, R.id.property_details_accommodation, property.getAccommodation());
			setTextView(rootView, R.id.property_details_description, property.getDescription());
			setTextView(rootView, R.id.property_details_short_description, property.getShortDescription());
			// A rating of 3 becomes three tick icons; zero or negative shows "N/A".
			setTextView(rootView, R.id.property_details_features_rating, getTicksHTML(property.getRating()));
			setTextView(rootView, R.id.property_details_features_sleeps, property.getSleeps());
			setTextView(rootView, R.id.property_details_features_pets, property.getPetsString());
			setTextView(rootView, R.id.property_details_features_beds, property.getBeds());
			setTextView(rootView, R.id.property_details_features_baths, property.getBaths());
			setTextView(rootView, R.id.property_details_features_changeover, property.getChangeOver());

			// Find the favourite icon.
			FloatingActionButton favouriteIcon = (FloatingActionButton)rootView.findViewById(R.id.property_details_favourite_icon);
			favouriteIcon.setClickable(true);
			
			// Assign listener.
			favouriteIcon
			.findViewById(R.id.property_details_favourite_icon)
			.setOnClickListener(
					
			new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Allow the user to tailor their new group.
					addToFavourites();
				}
			}
			
					);
			
			
		}

	}



	/**
	 * Builds the multi-choice list fresh each time, so the parallel lists always match the shown
	 * items.
	 */
	private void addToFavourites() {

		if (LoginCache.instance().getData().getActive()) {

			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
			alertDialogBuilder.setTitle("Add to favourites");

			List<FavouritesGroup> favouritesGroups = FavouritesPrototypeListCache.instance().getData();

			// Create a list of groups.
			String[] items = new String[favouritesGroups.size() + 1];
			boolean[] itemsChecked = new boolean[items.length];

			mChecked.clear();
			mGroups.clear();

			// Add all groups to the dialog.
			try {
				// If a group throws part-way, the lists stop short while the arrays keep their
				// full size, so indexes after the failure no longer line up.
				for (int idx=0; idx<items.length-1; idx++) {

					// Get the favourites group.
					FavouritesGroup group = favouritesGroups.get(idx);

					// Save the text and checked status.
					items[idx] = group.getName();
					mGroups.add(group.getID());

					// Checked if this is the default group or already contains the property.
					boolean value = (group.getDefault() || group.containsCachedProperty());
					itemsChecked[idx] = value;
					mChecked.add(value);

				}

			} catch (Exception e) {
				Logging.EXCEPTION(this, "addToFavourites", e);
			}

			// Add an add new button.
			items[items.length-1] = "* Add New";
			mGroups.add(-1);
			itemsChecked[items.length-1] = false;
			mChecked.add(false);

			// Add the groups to the dialog.
			alertDialogBuilder.setMultiChoiceItems(items, itemsChecked, mMultiChoiceClickListener);

			// Set the icon.
			alertDialogBuilder.setIcon(getResources().getDrawable(R.drawable.ic_action_important));

			// Register the negative button.
			alertDialogBuilder.setNegativeButton(Utils.getString(getActivity(), R.string.label_cancel), mFeatureClickListener);
			alertDialogBuilder.setPositiveButton(Utils.getString(getActivity(), R.string.label_ok), mFeatureClickListener);

			// Show the dialog.
			alertDialogBuilder.show();

		} else {

			// Notify the user of the requirement to be logged-in.
			Toast.makeText(getActivity(), "Please login or sign-up to access favourites.", Toast.LENGTH_LONG).show();

		}

	}



	private DialogInterface.OnMultiChoiceClickListener mMultiChoiceClickListener = new DialogInterface.OnMultiChoiceClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which, boolean isChecked) {
			// which is the row index, matching positions in mChecked.
			mChecked.set(which, isChecked);
		}
	};



	private DialogInterface.OnClickListener mFeatureClickListener = new DialogInterface.OnClickListener() {

		@Override 
		public void onClick(DialogInterface dialog, int which) { 
			// Any other button value leaves the selection unchanged.
			if (DialogInterface.BUTTON_POSITIVE == which)
				submitGroups(); 
			else if (DialogInterface.BUTTON_NEGATIVE == which) 
				resetGroups();
		} 

	};



	private void resetGroups() {
		// Nullify any changes made to the current selection.
		mChecked.clear();
		mGroups.clear();
	}
	


	/**
	 * The last entry is the "Add New" row; ticking it opens the name dialog, and setGroups then
	 * runs after the new group is written.
	 */
	public void submitGroups() {

		// Check if new group.
		if (mChecked.get(mChecked.size() - 1))
			createNewGroup();
		else
			setGroups();

	}



	/**
	 * This fragment is the button listener, handled by onClick(DialogInterface, int).
	 */
	public void createNewGroup() {

		// Create a dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		// Set the title.
		builder.setTitle("New Group");

		// Set the icon (optional).
		builder.setIcon(getResources().getDrawable(R.drawable.ic_action_important));

		// ........ Input Layout ........ //

		// Inflate the input layout.
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.__p__new_group_input, null);

		// Get the inputs.
		mNewGroupName = (EditText)layout.findViewById(R.id.input_group_name);
		mNewGroupDefault = (CheckBox)layout.findViewById(R.id.input_group_default);

		// Add the layout to the dialog.
		builder.setView(layout);

		// ........ Button Layout ........ //

		// Register for the dialog buttons.
		builder.setNegativeButton(Utils.getString(getActivity(), R.string.label_cancel), this);
		builder.setPositiveButton(Utils.getString(getActivity(), R.string.label_ok), this);

		// ........ Finally show the dialog. ........ //
		builder.show();

	}



	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Cancelling here discards the whole selection, including ticks for existing groups.
		if (DialogInterface.BUTTON_POSITIVE == which)
			writeNewGroup();
		else if (DialogInterface.BUTTON_NEGATIVE == which) 
			resetGroups();
	}
	


	public void writeNewGroup() {

		// Get the group name input and default selector.
		String name = mNewGroupName.getText().toString();
		boolean defaultGroup = mNewGroupDefault.isChecked();

		// Create a new favourite group.
		FavouritesGroup newGroup = new FavouritesGroup();
		// ID -1 marks a group not yet known to the server, matching the "Add New" sentinel.
		newGroup.setDefault(defaultGroup).setName(name).setID(-1);

		// Add the group to the prototype cache.
		FavouritesPrototypeListCache.instance().addFavouritesPrototype(newGroup.add(), true);

		// Now add the property to the group.
		newGroup.addProperty(PropertyCache.instance().getData(), true);

		// ........ Finally update the groups with feature checkboxes. ........ //
		setGroups();

	}



	public void setGroups() {

		// Get the favourites group list.
		List<FavouritesGroup> groups = FavouritesPrototypeListCache.instance().getData();

		// Cycle the favourites groups.
		for (int idx=0; idx<mGroups.size()-1; idx++) {
			
			// Get the current favourite and the property in the cache.
			FavouritesGroup currentGroup = groups.get(idx);
			Property property = PropertyCache.instance().getData();

			// Add if checked.
			if (mChecked.get(idx))
				// Add the new group.
				currentGroup.addProperty(property, true);
			else if (currentGroup.containsProperty(property))
				// Remove the old group.
				currentGroup.removeProperty(property, true);

		}

	}



	/**
	 * Converts numeric fields so all text goes through the same HTML rendering.
	 */
	public void setTextView(View rootView, int resource, int value) {
		setTextView(rootView, resource, Integer.toString(value));
	}



	public void setTextView(View rootView, int resource, String text) {

		// Find the view.
		TextView view = (TextView) rootView.findViewById(resource);

		// Set the text.
		view.setText(Html.fromHtml(text), TextView.BufferType.SPANNABLE);

	}



	public void showFullscreenMap() {

		// Create a new map fragment and transition to the map.
		Fragment fragment = FullScreenMap.create();

		// Index into the tab.
		FragmentManager fragmentManager = getActivity().getSupportFragmentManager();

		// Configure the transition.
		fragmentManager
		.beginTransaction()
		.setCustomAnimations(R.animator.slide_in, R.animator.slide_out, R.animator.slide_back_out, R.animator.slide_back_in)
		.replace(R.id.page_contents, fragment, "MAIN_FRAGMENT")
		.addToBackStack("MAIN_FRAGMENT")
		.commit();

	}



	/**
	 * Concatenates one tick resource string per rating point.
	 */
	public String getTicksHTML(int number) {
		String tickIconList = "";
		if (number <= 0)
			return "N/A";
		else
			for (int count = 0; count < number; count++)
				tickIconList += getResources().getString(R.string.tick_icon);
		return tickIconList;
	}



	/**
	 * Both loads start in parallel and report back to this fragment.
	 */
	public void getBackgroundData() {
		new PropertyAvailability(this).execute();
		new PropertyReviews(this).execute();
	}

}
