/*
 * A property-browsing fragment that inflates one of several layouts named in its arguments and
 * turns on only the parts that layout contains: a result list, a details pane, a page viewer, a
 * tabbed multi-page viewer and a map. onCreateView finds those parts and sets the availability
 * flags. onActivityCreated adds the map and details child fragments. onResume rereads the
 * arguments, restores the caches from the saved IDs, wires the adapters and fetches the map. The
 * current selection is kept in the shared PropertyListCache: list taps, page swipes and marker
 * taps all set it there, and the other parts then refresh from it. A floating button opens a sort
 * dialog that re-sorts that shared list and rebuilds the numbered markers.
 */
package uk.co.melledex.cottagefinder.fragments.property;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.astuetz.PagerSlidingTabStrip;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.melnykov.fab.FloatingActionButton;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import me.drakeet.materialdialog.MaterialDialog;

import uk.co.melledex.android.R;
import uk.co.melledex.android.utilites.logs.Logging;
import uk.co.melledex.cottagefinder.adapter.PropertyPageListAdapter;
import uk.co.melledex.cottagefinder.adapter.PropertyPageViewerAdapter;
import uk.co.melledex.cottagefinder.adapter.PropertyResultsAdapter;
import uk.co.melledex.cottagefinder.cache.AssetCache;
import uk.co.melledex.cottagefinder.cache.PropertyCache;
import uk.co.melledex.cottagefinder.cache.PropertyListCache;
import uk.co.melledex.cottagefinder.structure.Property;
import uk.co.melledex.cottagefinder.structure.PropertyList;
import uk.co.melledex.cottagefinder.structure.comparators.PropertyComparator;
import uk.co.melledex.cottagefinder.structure.comparators.PropertyLocationAscendingComparator;
import uk.co.melledex.cottagefinder.structure.comparators.PropertyLocationDescendingComparator;
import uk.co.melledex.cottagefinder.structure.comparators.PropertyNameAscendingComparator;
import uk.co.melledex.cottagefinder.structure.comparators.PropertyNameDescendingComparator;
import uk.co.melledex.cottagefinder.structure.comparators.PropertyPriceAscendingComparator;
import uk.co.melledex.cottagefinder.structure.comparators.PropertyPriceDescendingComparator;
import uk.co.melledex.cottagefinder.structure.comparators.PropertyRatingAscendingComparator;
import uk.co.melledex.cottagefinder.structure.comparators.PropertyRatingDescendingComparator;
import uk.co.melledex.cottagefinder.structure.comparators.PropertySleepsAscendingComparator;
import uk.co.melledex.cottagefinder.structure.comparators.PropertySleepsDescendingComparator;
import uk.co.melledex.cottagefinder.wrappers.FragmentWrapper;

public class PropertyFragment extends FragmentWrapper implements View.OnClickListener, AdapterView.OnItemClickListener, ViewPager.OnPageChangeListener, GoogleMap.OnMarkerClickListener
{
	/**
	 * onItemClick treats the tapped row of the sort dialog as one of these values, so they must
	 * follow the order of the R.array.sorting_options entries that the dialog lists.
	 */
	public static final int SORT_PRICE_ASC = 0;
	public static final int SORT_PRICE_DESC = 1;
	public static final int SORT_SLEEPS_ASC = 2;
	public static final int SORT_SLEEPS_DESC = 3;
	public static final int SORT_RATING_ASC = 4;
	public static final int SORT_RATING_DESC = 5;
	public static final int SORT_LOCATION_ASC = 6;
	public static final int SORT_LOCATION_DESC = 7;
	public static final int SORT_NAME_ASC = 8;
	public static final int SORT_NAME_DESC = 9;
	
	/**
	 * The chosen layout decides which views exist. FULL_VIEW also changes the list adapter's mode
	 * and makes setPropertyEvent act only on an accepted selection. PROP_VIEW makes resumeCache
	 * restore a single property instead of a list.
	 */
	public static final int FULL_VIEW = R.layout.__f__property;
	public static final int LIST_VIEW = R.layout.__f__property_list_viewer;
	public static final int MAP_VIEW = R.layout.__f__property_list_map;
	public static final int PROP_VIEW = R.layout.__f__prototype_property_details;
	
	protected GoogleMap mGoogleMap;
	protected SupportMapFragment mSupportMapFragment;
	protected ListView mListView;
	protected ViewPager mPropertyViewPager;
	protected ViewPager mMultiViewPager;
	protected PagerSlidingTabStrip mPagerSlidingTabStrip;
	protected FloatingActionButton mFloatingActionButton;
	
	protected PropertyPageListAdapter mPropertyPageListAdapter;
	protected PropertyPageViewerAdapter mPropertyPageViewerAdapter;
	protected PropertyResultsAdapter mPropertyResultsAdapter;
	
	/**
	 * The flags are only ever set to true, in onCreateView, and they gate every later use of the
	 * matching view or child fragment.
	 */
	protected boolean mMapAvailable = false;
	protected boolean mListAvailable = false;
	protected boolean mPropertyAvailable = false;
	protected boolean mPropertyViewerAvailable = false;
	protected boolean mMultiViewPagerAvailable = false;
	
	/**
	 * This default holds only when there are no arguments; with arguments but no "LAYOUT_RESOURCE"
	 * key, setBundle falls back to LIST_VIEW.
	 */
	protected int mLayoutResource = FULL_VIEW;
	
	/**
	 * Maps each marker to its index in the cached list when the markers were built. It is null
	 * until setMapMarkers first runs and is replaced on every rebuild.
	 */
	protected HashMap<Marker, Integer> mMarkerMap;
	
	/**
	 * Both IDs come from the arguments and are handed to checkRestore in resumeCache; on a fresh
	 * instance with no such keys they stay 0.
	 */
	protected int mSavedPropertyID;
	protected int mSavedPropertyListID;
	
	/**
	 * A separate listener is needed because the fragment's own onItemClick handles rows of the
	 * sort dialog; rows of the result list select a property instead.
	 */
	protected AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			setPropertyEvent(position);
		}
	};

	@Override
	public boolean onMarkerClick(Marker marker)
	{
		// The stored value is the marker's position in list order, which is the same index the
		// list and the page viewer use.
		int position = mMarkerMap.get(marker);
		try {
			// The list and pager move only when the cache accepts the new index. Returning false
			// keeps the map's default marker handling, which centres the camera and opens the info
			// window.
			if (PropertyListCache.instance().setProperty(position))
			{
				replaceProperty();
				if (mListAvailable) {
					mListView.smoothScrollToPosition(position);
				}
				if (mPropertyViewerAvailable) {
					mPropertyViewPager.setCurrentItem(position);
				}
			}
		} catch (Exception e) {
			Logging.EXCEPTION(this, "onMarkerClick", e);
		}
		return false;
	}
	
	@Override
	public void onPageScrolled(int i, float v, int i2) {
	}

	@Override
	public void onPageSelected(int position) {
		// A swipe selects the property at the new page and, through setPropertyCache, recentres
		// the map.
		setPropertyCache(position);
	}

	@Override
	public void onPageScrollStateChanged(int i) {
	}

	@Override
	public void onClick(View view) {
		// The cases for ids 1 and 2 only close the sort dialog; the floating button opens it.
		switch (view.getId())
		{
			case 1:
				mMaterialDialog.dismiss();
				break;
			case 2:
				mMaterialDialog.dismiss();
				break;
			case R.id.fab:
				sortPicker();
				break;
		}
	}

	private MaterialDialog mMaterialDialog;

	/**
	 * The fragment is passed as both the row listener and the button listener, so tapped rows
	 * reach onItemClick and the Dismiss button reaches onClick. Each call builds a new dialog,
	 * which replaces mMaterialDialog.
	 */
	public void sortPicker()
	{
		String[] options = getResources().getStringArray(R.array.sorting_options);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, options);
		mMaterialDialog = new MaterialDialog(getActivity());
		mMaterialDialog.setTitle("Sort");
		mMaterialDialog.setListView(R.layout.__d__property_sort, adapter, this);
		mMaterialDialog.setPositiveButton("Dismiss", this);
		mMaterialDialog.show();
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A position outside 0–9 leaves the comparator null, so nothing is sorted, but the list
		// refresh and the dialog dismissal below still run.
		PropertyComparator comparator = null;
		switch (position)
		{
			case SORT_PRICE_ASC:
				comparator = new PropertyPriceAscendingComparator();
				break;
			case SORT_PRICE_DESC:
				comparator = new PropertyPriceDescendingComparator();
				break;
			case SORT_SLEEPS_ASC:
				comparator = new PropertySleepsAscendingComparator();
				break;
			case SORT_SLEEPS_DESC:
				comparator = new PropertySleepsDescendingComparator();
				break;
			case SORT_RATING_ASC:
				comparator = new PropertyRatingAscendingComparator();
				break;
			case SORT_RATING_DESC:
				comparator = new PropertyRatingDescendingComparator();
				break;
			case SORT_LOCATION_ASC:
				comparator = new PropertyLocationAscendingComparator();
				break;
			case SORT_LOCATION_DESC:
				comparator = new PropertyLocationDescendingComparator();
				break;
			case SORT_NAME_ASC:
				comparator = new PropertyNameAscendingComparator();
				break;
			case SORT_NAME_DESC:
				comparator = new PropertyNameDescendingComparator();
				break;
		}
		if (comparator != null)
		{
			// Sorting reorders the shared list, so the marker indices built earlier no longer
			// match and must be rebuilt.
			PropertyListCache.instance().sort(comparator);
			// The pins are numbered by list order, here and on the map page beside this list,
			// which shares the parent's child fragments with this one.
			if (getParentFragment() == null) {
				setMapMarkers();
			} else {
				for (Fragment sibling : getParentFragment().getChildFragmentManager().getFragments()) {
					if (sibling instanceof PropertyFragment) {
						((PropertyFragment) sibling).setMapMarkers();
					}
				}
			}
		}
		if (mPropertyPageListAdapter != null) {
			mPropertyPageListAdapter.notifyDataSetChanged();
		}
		if (mListView != null) {
			// Scrolls back to the selected property's index, read from the cache after the sort.
			mListView.setSelection(PropertyListCache.instance().getPropertyIndex());
		}
		if (mMaterialDialog != null) {
			mMaterialDialog.dismiss();
		}
	}

	public PropertyFragment() { }

	/**
	 * The arguments capture the current cache IDs, so a recreated fragment can restore the same
	 * list and selection in onResume.
	 */
	public static PropertyFragment create()
	{
		PropertyFragment fragment = new PropertyFragment();
		Bundle arguments = new Bundle();
		arguments.putInt("LAYOUT_RESOURCE", FULL_VIEW);
		arguments.putInt("PROPERTY_ID", PropertyCache.instance().getID());
		arguments.putInt("PROPERTY_LIST_ID", PropertyListCache.instance().getID());
		fragment.setArguments(arguments);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The arguments are read here and again in onResume, so the fields are set before
		// onCreateView picks the layout.
		setBundle();
	}

	public void resumeCache()
	{
		// The single-property layout restores only the property; every other layout restores the
		// list together with its selected property.
		if (PROP_VIEW != mLayoutResource) {
			PropertyListCache.instance().checkRestore(mSavedPropertyListID, mSavedPropertyID);
		} else {
			PropertyCache.instance().checkRestore(mSavedPropertyID);
		}
	}

	public void setBundle()
	{
		Bundle bundle = getArguments();
		if (bundle != null) {
			// Each ID falls back to its current field value when its key is absent.
			mLayoutResource = bundle.getInt("LAYOUT_RESOURCE", LIST_VIEW);
			mSavedPropertyID = bundle.getInt("PROPERTY_ID", mSavedPropertyID);
			mSavedPropertyListID = bundle.getInt("PROPERTY_LIST_ID", mSavedPropertyListID);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		
		// The layout is inflated first; which IDs it contains then decides every availability flag
		// below.
		ViewGroup viewGroup = (ViewGroup) inflater.inflate(mLayoutResource, container, false);

		// findViewById returns null for a missing id. The try only catches a cast failure, and if
		// that happens on the list, the button lookup is skipped.
		try {
			mListView = (ListView) viewGroup.findViewById(R.id.property_page_list);
			mFloatingActionButton = (FloatingActionButton) viewGroup.findViewById(R.id.fab);
		} catch (Exception e) {
			Logging.EXCEPTION(this, "onCreateView", e);
		}
		if (mListView != null) {
			mListAvailable = true;
		}

		// Here the map and details containers are only flagged; setFragments fills them with child
		// fragments once the activity exists.
		if (viewGroup.findViewById(R.id.property_page_map) != null)
		{
			mMapAvailable = true;
		}
		if (viewGroup.findViewById(R.id.property_page_details) != null)
		{
			mPropertyAvailable = true;
		}
		
		mPropertyViewPager = (ViewPager) viewGroup.findViewById(R.id.property_page_viewer);
		if (mPropertyViewPager != null)
		{
			mPropertyViewerAvailable = true;
		}

		mMultiViewPager = (ViewPager) viewGroup.findViewById(R.id.property_multi_page_viewer);
		// The tab strip is looked up whatever the layout is, but it is used only when the
		// multi-page viewer is present.
		mPagerSlidingTabStrip = (PagerSlidingTabStrip) viewGroup.findViewById(R.id.bookings_list_tabs);

		if (mMultiViewPager != null) {
			mMultiViewPagerAvailable = true;
		}

		return viewGroup;
	}
	
	/**
	 * This runs on every onResume, so the adapters are built again each time the fragment resumes.
	 */
	public void initialiseView()
	{
		if (mListAvailable)
		{
			initialiseListView();
		}

		if (mPropertyViewerAvailable)
		{
			initialiseViewPager();
		}

		if (mMultiViewPagerAvailable) {
			initialiseMultiPageViewer();
		}
	}

	public void initialiseMultiPageViewer() {
		try {
			mMultiViewPager = (ViewPager) getView().findViewById(R.id.property_multi_page_viewer);

			mPropertyResultsAdapter = new PropertyResultsAdapter(this);

			mMultiViewPager.setAdapter(mPropertyResultsAdapter);
			mMultiViewPager.invalidate();
			mPropertyResultsAdapter.notifyDataSetChanged();

			// The strip reads its pages from the pager's adapter, so it is attached only after
			// setAdapter.
			mPagerSlidingTabStrip.setViewPager(mMultiViewPager);
		} catch (Exception e) {
			Logging.EXCEPTION(this, "initialiseMultiPageViewer", e);
		}
	}

	public void initialiseListView () {
		try {
			// The adapter's second argument is true only for the full layout.
			mPropertyPageListAdapter = new PropertyPageListAdapter(getActivity(), FULL_VIEW == mLayoutResource);
			mListView.setAdapter(mPropertyPageListAdapter);
			mPropertyPageListAdapter.notifyDataSetChanged();
			mListView.setOnItemClickListener(mOnItemClickListener);
			// This restores the scroll position to the currently selected property when the list
			// is rebuilt.
			mListView.setSelection(PropertyListCache.instance().getPropertyIndex());

			mListView.setScrollingCacheEnabled(false);
			mListView.setScrollContainer(false);
			mListView.setFastScrollEnabled(true);
			mListView.setSmoothScrollbarEnabled(true);

			mFloatingActionButton.attachToListView(mListView);
			mFloatingActionButton.setOnClickListener(this);
		} catch (Exception e) {
			Logging.EXCEPTION(this, "initialiseListView", e);
		}
	}

	public void initialiseViewPager()
	{
		try {
			// The pages are fragments nested in this one, so they use the child manager.
			mPropertyPageViewerAdapter = new PropertyPageViewerAdapter(getChildFragmentManager());
			mPropertyViewPager.setAdapter(mPropertyPageViewerAdapter);
			// Page changes come back through onPageSelected, which updates the cache.
			mPropertyViewPager.setOnPageChangeListener(this);
			mPropertyPageViewerAdapter.notifyDataSetChanged();
			// Jumping to the cached index works only after the adapter is set.
			mPropertyViewPager.setCurrentItem(PropertyListCache.instance().getPropertyIndex());
		} catch (Exception e) {
			Logging.EXCEPTION(this, "initialiseViewPager", e);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// This must run after onCreateView has set the map and details flags.
		setFragments();
	}

	public void setPropertyEvent(int position)
	{
		// In the full layout nothing happens unless the cache accepts the position; other layouts
		// always go on. With a details pane the pane is updated in place; otherwise a page
		// fragment is pushed over the activity's content.
		if (setPropertyCache(position) || FULL_VIEW != mLayoutResource) {
			if (mPropertyAvailable)
			{
				replaceProperty();
				showSelectedProperty();
			} else {
				setSelectedProperty();
			}
		}
	}
	
	public boolean setPropertyCache(int position)
	{
		// The map recentres whether or not the cache accepted the position; only the result is
		// passed back to the caller.
		boolean finished = PropertyListCache.instance().setProperty(position);
		showSelectedProperty();
		return finished;
	}
	
	public void setSelectedProperty()
	{
		Fragment fragment = PropertyPageFragment.create();

		// This uses the activity's manager and adds to the back stack, so Back returns to this
		// list.
		FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
		fragmentManager.beginTransaction()
				.setCustomAnimations(R.animator.slide_in, R.animator.slide_out, R.animator.slide_back_out, R.animator.slide_back_in)
				.replace(R.id.page_contents, fragment, "MAIN_FRAGMENT")
				.addToBackStack(null)
				.commit();
	}
	
	public void replaceProperty()
	{
		try {
			FragmentManager fragmentManager = getChildFragmentManager();

			// This only replaces a details fragment that already exists. When there is none,
			// nothing is added here; setFragments adds the first one.
			Fragment existingFragment = fragmentManager.findFragmentByTag("PROPERTY_DETAILS");
			if (existingFragment != null) {
				existingFragment = PropertyDetailsFragment.create();
				fragmentManager.beginTransaction()
						.setCustomAnimations(R.animator.slide_in, R.animator.slide_out, R.animator.slide_back_out, R.animator.slide_back_in)
						.replace(R.id.property_page_details, existingFragment, "PROPERTY_DETAILS")
						.commit();
			}

			if (mListAvailable)
			{
				mPropertyPageListAdapter.notifyDataSetChanged();
			}

			if (mPropertyViewerAvailable)
			{
				mPropertyPageViewerAdapter.notifyDataSetChanged();
			}

		} catch (Exception e) {
			Logging.EXCEPTION(this, "replaceProperty", e);
		}
	}
	
	public void setFragments()
	{
		try {
			FragmentManager fragmentManager = getChildFragmentManager();

			if (mMapAvailable) {
				// Searching by tag first reuses a map fragment that the child manager already
				// holds instead of stacking a second one.
				mSupportMapFragment = (SupportMapFragment) fragmentManager.findFragmentByTag("MAP_FRAGMENT");

				if (mSupportMapFragment == null) {
					mSupportMapFragment = SupportMapFragment.newInstance();
					fragmentManager.beginTransaction()
							.replace(R.id.property_page_map, mSupportMapFragment, "MAP_FRAGMENT")
							.commit();
				}
			}

			if (mPropertyAvailable) {
				Fragment existingFragment = fragmentManager.findFragmentByTag("PROPERTY_DETAILS");

				// As with the map, an existing details fragment under this tag is kept rather than
				// added again.
				if (existingFragment == null) {
					existingFragment = PropertyDetailsFragment.create();
					fragmentManager.beginTransaction()
							.replace(R.id.property_page_details, existingFragment, "PROPERTY_DETAILS")
							.commit();
				}
			}
		} catch (Exception e) {
			Logging.EXCEPTION(this, "setFragments", e);
		}
	}
	
	public void setMapMarkers()
	{
		// This needs the map object, which is fetched only in onResume.
		if (mMapAvailable && mGoogleMap != null)
		{
			try {
				// Clearing removes the old markers, so every marker left matches the current list
				// order.
				mGoogleMap.clear();
				mGoogleMap.setMyLocationEnabled(true);

				PropertyList propertyList = PropertyListCache.instance().getData();
				LinkedList<Property> properties = propertyList.getProperties();
				// Index i is the position in the cached list at this moment, which is the value
				// onMarkerClick later hands to setProperty.
				mMarkerMap = new HashMap<Marker, Integer>();

				for (int index = 0; index < properties.size(); index++)
				{
					Property property = properties.get(index);
					LatLng propertyPosition = new LatLng(property.getLatitude(), property.getLongitude());
					MarkerOptions markerOptions = new MarkerOptions().title(property.getName()).position(propertyPosition).icon(AssetCache.instance().getBitmapDescriptor(R.drawable.ic_map_pin));
					Marker marker = mGoogleMap.addMarker(markerOptions);
					mMarkerMap.put(marker, index);
				}
				// The markers were just replaced, so the selected one's info window is opened
				// again.
				showSelectedProperty();
			} catch (Exception e) {
				Logging.EXCEPTION(this, "setMapMarkers", e);
			}
		}
	}
	
	public void showSelectedProperty()
	{
		if (mMapAvailable)
		{
			try {
				// Zoom level 10 is applied around the cached property's coordinates.
				Property property = PropertyCache.instance().getData();
				if (property != null) {
					LatLng propertyPosition = new LatLng(property.getLatitude(), property.getLongitude());

					if (mGoogleMap != null) {
						mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(propertyPosition, 10f));
					}

					for (Map.Entry<Marker, Integer> entry : mMarkerMap.entrySet()) {
						// This is a linear search for the marker whose stored index equals the
						// selected index; at most one window is opened.
						if (PropertyListCache.instance().getPropertyIndex() == entry.getValue()) {
							Marker marker = entry.getKey();
							marker.showInfoWindow();
							break;
						}
					}
				}
			} catch (Exception e) {
				Logging.EXCEPTION(this, "showSelectedProperty", e);
			}
		}
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		// Order matters here: the arguments first, then the cache restore, then the views, so the
		// adapters read restored data.
		setBundle();
		resumeCache();
		initialiseView();

		try {
			if (mSupportMapFragment != null && mGoogleMap == null) {
				// The map is fetched only while the field is null, so the markers are placed once
				// per fragment instance and before the click listener is set.
				mGoogleMap = mSupportMapFragment.getMap();
				setMapMarkers();
				mGoogleMap.setOnMarkerClickListener(this);
			}
		} catch (Exception e) {
			Logging.EXCEPTION(this, "onResume", e);
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// Clears the support Fragment's private child-manager field by reflection after
			// detaching. A missing field or denied access is rethrown as a RuntimeException.
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);
		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
