/*
 * Shows the full details of the property held in PropertyCache and lets a logged-in user file it
 * into favourites groups. onResume shows a spinner and either starts a PropertyDetails task or,
 * when the cache already holds the full record, calls notifyDataLoaded directly. notifyDataLoaded
 * fills the image pager, static map, texts and favourite button, and starts the availability and
 * reviews tasks. The favourite button opens a multi-choice dialog whose rows mirror two parallel
 * lists, mChecked and mGroups. OK applies the ticks through setGroups, or first asks for a new
 * group in a second dialog handled by this fragment's own onClick.
 */
package uk.co.melledex.cottagefinder.fragments.property;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import uk.co.melledex.android.utilites.logs.Logging;
import uk.co.melledex.cottagefinder.adapter.PropertyImagesAdapter;
import uk.co.melledex.cottagefinder.cache.FavouritesPrototypeListCache;
import uk.co.melledex.cottagefinder.cache.LoginCache;
import uk.co.melledex.cottagefinder.cache.PropertyCache;
import uk.co.melledex.cottagefinder.config.system.Utils;
import uk.co.melledex.cottagefinder.indicators.FullCirclePageIndicator;
import uk.co.melledex.cottagefinder.structure.Property;
import uk.co.melledex.cottagefinder.structure.customer.FavouritesGroup;
import uk.co.melledex.cottagefinder.threads.PropertyAvailability;
import uk.co.melledex.cottagefinder.threads.PropertyDetails;
import uk.co.melledex.cottagefinder.threads.PropertyReviews;
import uk.co.melledex.cottagefinder.wrappers.ActivityWrapper;
import uk.co.melledex.cottagefinder.wrappers.FragmentWrapper;
import uk.co.melledex.cottagefinder.wrappers.LoadDataFragment;

public class PropertyDetailsFragment extends FragmentWrapper implements LoadDataFragment, DialogInterface.OnClickListener {
	/**
	 * Parallel to mGroups and to the dialog rows: index i holds row i's tick, and the last entry
	 * is the Add New row. addToFavourites rebuilds both lists and resetGroups empties them.
	 */
	private List<Boolean> mChecked = new LinkedList<Boolean>();
	/**
	 * Group IDs in row order, with -1 for the trailing Add New row.
	 */
	private List<Integer> mGroups = new LinkedList<Integer>();
	private int mPropertyID;
	private EditText mNewGroupName;
	private CheckBox mNewGroupDefault;
	
	private DialogInterface.OnMultiChoiceClickListener mMultiChoiceClickListener = new DialogInterface.OnMultiChoiceClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which, boolean isChecked) {
			// which is the row index, so mChecked must already hold an entry for every row before
			// the dialog shows.
			mChecked.set(which, isChecked);				
		}
	};
	
	private DialogInterface.OnClickListener mFeatureClickListener = new DialogInterface.OnClickListener() {	
		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (DialogInterface.BUTTON_POSITIVE == which) {
				submitGroups();
			} else if (DialogInterface.BUTTON_NEGATIVE == which) {
				resetGroups();
			}
		}
	};
	
	public static Fragment create() {
		return new PropertyDetailsFragment();
	}
		
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup root = (ViewGroup) inflater.inflate(R.layout.__f__prototype_property_details, container, false);
		
		if (null != root) {
			Resources res = getActivity().getResources();
			FloatingActionButton button = (FloatingActionButton) root.findViewById(R.id.property_details_favourite_icon);
			
			// Logged-out users still see the button, but in grey; tapping it shows a login toast
			// instead of the dialog.
			if (!LoginCache.instance().getData().getActive()) {
				button.setColorPressed(res.getColor(R.color.greyC));
				button.setColorNormal(res.getColor(R.color.grey7));
				button.setColorRipple(res.getColor(R.color.greyA));
			} else {
				button.setColorPressed(res.getColor(R.color.primary_pressed));
				button.setColorNormal(res.getColor(R.color.primary));
				button.setColorRipple(res.getColor(R.color.ripple));
			}
		}
		
		return root;
	}


	@Override
    public void onResume() {
        super.onResume();      
        View root = this.getView();
        Property property = PropertyCache.instance().getData();
        
        if (null != root) {
			root.findViewById(R.id.loading_progress_small).setVisibility(View.VISIBLE);
			root.findViewById(R.id.property_details_scrollable).setVisibility(View.GONE);

        	// Details are fetched again when nothing is cached, when the cached ID differs from
        	// mPropertyID, or when only a partial record is held; the spinner shown above stays
        	// until notifyDataLoaded hides it.
        	if (null == property || property.getID() != mPropertyID || !property.getFullLoaded()) {
        		(new PropertyDetails(this)).execute();
        	} else {
        		this.notifyDataLoaded();
        	}
        }
        
        if (null != property) {
        	ActivityWrapper.analyticsNotification("Property Details", "Fragment", "onResume", "ID", property.getID());
        }
    }
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		//Keeps the saved state bundle non-empty
		outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
		super.onSaveInstanceState(outState);
	}

	@Override
	public void notifyDataLoaded() {
		Property property = PropertyCache.instance().getData();
		
	    // Nothing is drawn while the cache is empty. The title joins ID and name, so 42 and Mill
	    // House give "42 - Mill House".
	    if (null != property) {
	    	((ActivityWrapper) getActivity()).getSupportActionBar().setTitle(property.getID() + " - " + property.getName());
	    	// Each call starts both background tasks again, so every reload of details also
	    	// fetches availability and reviews again.
	    	getBackgroundData();
	    	
	    	View root = this.getView();
	    	
	    	
	    	//Set the image slide show
		    ViewPager viewpance = (ViewPager) root.findViewById(R.id.image_viewer);
		    PropertyImagesAdapter mAdapter = new PropertyImagesAdapter(getChildFragmentManager());
		    
            viewpance.setAdapter(mAdapter);            
            mAdapter.notifyDataSetChanged();
            
            root.findViewById(R.id.loading_progress_small).setVisibility(View.GONE);
            root.findViewById(R.id.property_details_scrollable).setVisibility(View.VISIBLE);
	    	
            FullCirclePageIndicator titleIndicator = (FullCirclePageIndicator) root.findViewById(R.id.image_indicator);
            titleIndicator.setViewPager(viewpance);
			titleIndicator.setSnap(true);
			
			TextView textView = (TextView) root.findViewById(R.id.property_details_name);
            textView.setText(Html.fromHtml(property.getName()), TextView.BufferType.SPANNABLE);
            
            String location = getResources().getString(R.string.property_detail_location_ref,
    										property.getLocation().getName(),
    										property.getID());
            
            
            ImageView image = (ImageView) root.findViewById(R.id.property_details_static_map);
            
			// The image is cached in memory and on disk so revisits reuse it; resetting clears the
			// previous image before the new one arrives.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.resetViewBeforeLoading(true)
			.build();

            // The static map is centred on the property with a red marker at the same point, at
            // zoom 7 and 640x480; %7C is the encoded pipe that separates the marker style from its
            // location.
            String url = "http://maps.googleapis.com/maps/api/staticmap?"
            		+ "center=" + property.getLatitude() + "," + property.getLongitude() + "&"
            		+ "zoom=7&"
            		+ "size=640x480"
            		+ "&markers=color:red%7C" + property.getLatitude() + "," + property.getLongitude() + "&"
            		+ "sensor=false";
            ImageLoader.getInstance().displayImage(url, image, options);

            image.setClickable(true);
            image.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					showFullscreenMap();
				}
            	
            });
            
            setTextView(root, R.id.property_details_location, location);
            setTextView(root, R.id.property_details_amenities, property.getAmenities());
            Utils.error("Desc", property.getAccommodation());
            setTextView(root, R.id.property_details_accommodation, property.getAccommodation());
            setTextView(root, R.id.property_details_description, property.getDescription());                    
            setTextView(root, R.id.property_details_short_description, property.getShortDescription());
            // The rating becomes repeated tick icons or N/A; the int overload of setTextView turns
            // sleeps, beds and baths into text first.
            setTextView(root, R.id.property_details_features_rating, getTicksHTML(property.getRating()));
            setTextView(root, R.id.property_details_features_sleeps, property.getSleeps());
            setTextView(root, R.id.property_details_features_pets, property.getPetsString());
            setTextView(root, R.id.property_details_features_beds, property.getBeds());
            setTextView(root, R.id.property_details_features_baths, property.getBaths());
            setTextView(root, R.id.property_details_features_changeover, property.getChangeOver());
		    
	    	FloatingActionButton button = (FloatingActionButton) root.findViewById(R.id.property_details_favourite_icon);
	    	button.setClickable(true);
	    	// findViewById with the button's own ID returns the button itself, so the listener
	    	// lands on the same view.
	    	button.findViewById(R.id.property_details_favourite_icon).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					addToFavourites();
				}		    	
	    	});
        }
	}

	private void addToFavourites() {
		if (LoginCache.instance().getData().getActive()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle("Add to favourites");
			
			List<FavouritesGroup> groups = FavouritesPrototypeListCache.instance().getData();
			
			int count = groups.size();

			// One extra slot holds the Add New row: with two groups, items has three entries,
			// mGroups becomes [id0, id1, -1] and mChecked becomes [c0, c1, false].
			String[] items = new String[count+1];
			boolean[] checked = new boolean[count+1];
			
			mChecked.clear();
			mGroups.clear();
			
			for (int i = 0; i < count; i++) {
				try {
					FavouritesGroup group = groups.get(i);
					items[i] = group.getName();
					mGroups.add(group.getID());
					// A row starts ticked when its group is a default group or already holds the
					// cached property.
					checked[i] = group.getDefault() || group.containsCachedProperty();
					mChecked.add(checked[i]);
				} catch (Exception err) {
					Logging.EXCEPTION(this, "addToFavourites", err);
					// The loop stops at the first failing group; rows after it keep null labels
					// and get no entries in the lists.
					break;
				}
			}
			
			items[items.length-1] = "* Add New";
			mGroups.add(-1);
			checked[items.length-1] = false;
			mChecked.add(false);

			builder.setMultiChoiceItems(items, checked, mMultiChoiceClickListener);
			builder.setIcon(getResources().getDrawable(R.drawable.ic_action_important));
			builder.setNegativeButton(Utils.getString(getActivity(), R.string.label_cancel), mFeatureClickListener);
			builder.setPositiveButton(Utils.getString(getActivity(), R.string.label_ok), mFeatureClickListener);
			builder.show();
		} else {
			Toast.makeText(getActivity(), "Please login or sign-up to access favourites.", Toast.LENGTH_LONG).show();
		}
	}
	
	private void resetGroups() {
		mChecked.clear();
		mGroups.clear();
	}
	
	public void submitGroups() {
		try {
			// The last entry belongs to the Add New row; an empty list makes get(-1) throw, and
			// the catch below logs it.
			Boolean checked = mChecked.get(mChecked.size()-1);

			if (checked) {
				// When Add New is ticked, the other rows' ticks are applied later by writeNewGroup
				// through setGroups, and only if the new-group dialog is confirmed.
				createNewGroup();
			} else {
				setGroups();
			}
		} catch (Exception err) {
			Logging.EXCEPTION(this, "submitGroups", err);
		}
	}
	
	public void createNewGroup() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("New Group");
		builder.setIcon(getResources().getDrawable(R.drawable.ic_action_important));
				
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View container = inflater.inflate(R.layout.__p__new_group_input, null);
		// These views are kept in fields because writeNewGroup reads them after the positive
		// button is pressed.
		mNewGroupName = (EditText) container.findViewById(R.id.input_group_name);
		mNewGroupDefault = (CheckBox) container.findViewById(R.id.input_group_default);

		builder.setView(container);
		// This fragment's own onClick handles both buttons, separately from mFeatureClickListener,
		// which serves the first dialog.
		builder.setNegativeButton(Utils.getString(getActivity(), R.string.label_cancel), this);
		builder.setPositiveButton(Utils.getString(getActivity(), R.string.label_ok), this);
		builder.show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (DialogInterface.BUTTON_POSITIVE == which) {
			writeNewGroup();
		} else if (DialogInterface.BUTTON_NEGATIVE == which) {
			resetGroups();
		}
	}
    
	public void writeNewGroup() {
		String groupName = mNewGroupName.getText().toString();
		boolean groupDefault = mNewGroupDefault.isChecked();
		// The group is built with ID -1; what group.add() returns is what goes into the cache, and
		// the current property is added to the group before setGroups handles the other rows.
		FavouritesGroup group = new FavouritesGroup();
    	group.setDefault(groupDefault)
			 .setName(groupName)
			 .setID(-1);
		
		//write the new group to cache
		FavouritesPrototypeListCache.instance().addFavouritesPrototype(group.add(), true);
		
		//add initial property to group
		group.addProperty(PropertyCache.instance().getData(), true);
		
		setGroups();
	}
    
    public void setGroups() {
    	try {
			List<FavouritesGroup> groups = FavouritesPrototypeListCache.instance().getData();
	    	
	    	// The bound skips the trailing Add New row. Row i is matched to groups.get(i) by
	    	// position, so the cache order must still match what addToFavourites read. Example:
	    	// mChecked [true, false, false] adds the property to group 0, removes it from group 1
	    	// only if present, and leaves row 2 alone.
	    	for (int i = 0; i < mGroups.size()-1; i++) {
	    		FavouritesGroup group = groups.get(i);
	    		Property property = PropertyCache.instance().getData();
	    		
	    		if (mChecked.get(i)) {
	    			group.addProperty(property, true);
	    		} else if (group.containsProperty(property)) {
	    			group.removeProperty(property, true);
	    		}
	    	}
    	} catch (Exception err) {
    		Logging.EXCEPTION(this, "setGroups", err);
    	}
    }
    
    public void setTextView(View root, int resID, int text) {
    	setTextView(root, resID, Integer.toString(text));
    }
	
	public void setTextView(View root, int resID, String text) {
		TextView textView = (TextView) root.findViewById(resID);
		
		// The text is parsed as HTML, so tick icons and markup in property fields render as
		// formatting.
		textView.setText(Html.fromHtml(text), TextView.BufferType.SPANNABLE);
	}
	
	public void showFullscreenMap() {
		Fragment fragment = FullScreenMap.create();
		FragmentManager transaction = this.getActivity().getSupportFragmentManager();
		
		// Adding to the back stack makes back return to the details page; allowing state loss lets
		// the commit run even after the activity has saved its state, but then the change is not
		// restored.
		transaction.beginTransaction()
		.setCustomAnimations(R.animator.slide_in, R.animator.slide_out, R.animator.slide_back_out, R.animator.slide_back_in)
		.replace(R.id.page_contents, fragment, "MAIN_FRAGMENT")
		.addToBackStack(null)
		.commitAllowingStateLoss();
	}
	
	public String getTicksHTML(int rating) {
		String ticks = "";
		
		// Zero or negative ratings show N/A; a rating of 3 yields three copies of the tick_icon
		// string.
		if (rating <= 0) {			
			ticks = "N/A";
		} else {		
			for (int i = 0; i < rating; i++) {
				ticks += getResources().getString(R.string.tick_icon);
			}
		}
		
		return ticks;
	}
	
	public void getBackgroundData() {
		(new PropertyAvailability(this)).execute();
		(new PropertyReviews(this)).execute();
	}
}
