/*
 * Base activity that builds the action-bar search menu and lets the user edit one shared search
 * object held by the SearchCache singleton. onCreateOptionsMenu inflates the menu, keeps its
 * items, gives the cached search defaults, sets up the search view with autocomplete and calls
 * renderMenu, which rewrites the item titles from the cache. Expanding the search view shows the
 * filter, dates, party and discard items. Submitting text stores it in the cache, starts a
 * SearchProperties run against the fragment tagged MAIN_FRAGMENT and broadcasts INITIATED_SEARCH.
 * The feature and party dialogs write into the cache and then call renderMenu.
 */
package uk.co.melledex.cottagefinder.wrappers;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.Spinner;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.SearchView;

import java.util.LinkedList;

import uk.co.melledex.android.R;
import uk.co.melledex.android.application.CottageFinder;
import uk.co.melledex.android.utilites.logs.Logging;
import uk.co.melledex.cottagefinder.adapter.AutoCompleteAdapter;
import uk.co.melledex.cottagefinder.cache.AutoCompleteCache;
import uk.co.melledex.cottagefinder.cache.SearchCache;
import uk.co.melledex.cottagefinder.config.system.Utils;
import uk.co.melledex.cottagefinder.database.SQLiteDataSource;
import uk.co.melledex.cottagefinder.l337hax.L337HaxDialogFragment;
import uk.co.melledex.cottagefinder.listeners.AutoCompleteClickListener;
import uk.co.melledex.cottagefinder.listeners.AutoCompleteItemSelectListener;
import uk.co.melledex.cottagefinder.structure.AutoCompleteResult;
import uk.co.melledex.cottagefinder.structure.Search;
import uk.co.melledex.cottagefinder.threads.SearchProperties;

public abstract class SearchWrapper extends NavigationWrapper {

	/**
	 * Events
	 */
	public enum Events {
		/**
		 * Search Initiated
		 */
		INITIATED_SEARCH
	}

	/**
	 * These menu items stay null until onCreateOptionsMenu finds them; the expand listener uses
	 * them without null checks, so it depends on the menu having been created first.
	 */
	protected MenuItem							mDiscardMenuItem;
	protected AutoCompleteTextView				mAutoCompleteTextView;
	protected MenuItem							mDatesMenuItem;
	protected MenuItem							mDeleteMenuItem;
	protected MenuItem							mFilterMenuItem;
	protected SearchManager						mSearchManager;
	protected SearchView						mSearchView;
	/**
	 * Read by onCreateOptionsMenu and the expand listener; setDeletedVisibility changes it and
	 * asks for the menu to be rebuilt so the new value is applied.
	 */
	protected boolean							mShowDeleted							= false;
	protected MenuItem							mPartyMenuItem;
	/**
	 * Hold the spinner positions while the party dialog is open; only the dialog's OK button
	 * copies them into the cached search, so Cancel leaves the cache unchanged.
	 */
	protected int tmpPartySizeAdults=0;
	protected int tmpPartySizeChildren=0;
	protected int tmpPartySizeInfants=0;
	protected int tmpPartySizePets=0;

	/**
	 * Show Search / Hide Search
	 */
	protected boolean							mShowSearch								= true;

	/**
	 * Shows / hides the search menu items as the search view expands or collapses
	 */
	protected MenuItem.OnActionExpandListener	mOnActionExpandListener					= new MenuItem.OnActionExpandListener() {
																							// Collapsing hides the search-only items, and the
																							// delete item comes back only when mShowDeleted
																							// allows it.
																							@Override
																							public boolean onMenuItemActionCollapse(final MenuItem item) {
																								SearchWrapper.this.mFilterMenuItem.setVisible(false);
																								SearchWrapper.this.mDatesMenuItem.setVisible(false);
																								SearchWrapper.this.mPartyMenuItem.setVisible(false);
																								SearchWrapper.this.mDiscardMenuItem.setVisible(false);
																								if (SearchWrapper.this.mShowDeleted) {
																									SearchWrapper.this.mDeleteMenuItem.setVisible(true);
																								}
																								return true;
																							}

																							@Override
																							public boolean onMenuItemActionExpand(final MenuItem item) {
																								SearchWrapper.this.mFilterMenuItem.setVisible(true);
																								SearchWrapper.this.mDatesMenuItem.setVisible(true);
																								SearchWrapper.this.mPartyMenuItem.setVisible(true);
																								SearchWrapper.this.mDiscardMenuItem.setVisible(true);
																								if (SearchWrapper.this.mShowDeleted) {
																									SearchWrapper.this.mDeleteMenuItem.setVisible(false);
																								}
																								// On expand the titles are refreshed first, then the
																								// search view expands and its text is restored from
																								// the cached search string.
																								renderMenu();
																								mSearchView.onActionViewExpanded();
																								setSearchQuery();
																								return true;
																							}
																						};

	/**
	 * Party Size Listener
	 */
	protected AdapterView.OnItemSelectedListener mPartySpinnerListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
			// One listener serves all four spinners, so the spinner id picks the field and the
			// selected position is stored as the count; for example, picking position 2 on the
			// children spinner sets tmpPartySizeChildren to 2.
			switch (parent.getId()) {
			case R.id.party_size_adults:
				tmpPartySizeAdults=position;
				break;
			case R.id.party_size_children:
				tmpPartySizeChildren=position;
				break;
			case R.id.party_size_infants:
				tmpPartySizeInfants=position;
				break;
			case R.id.party_size_pets:
				tmpPartySizePets=position;
				break;
			default:
				break;
			}

		}

		@Override
		public void onNothingSelected(final AdapterView<?> parent) {
		}
	};

	/**
	 * Party Size Picked
	 */
	protected DialogInterface.OnClickListener	mPartyClickListener			= new DialogInterface.OnClickListener() {
																		@Override
																		public void onClick(final DialogInterface dialog, final int which) {
																			// All four temporary counts are written to the
																			// cached search together, then renderMenu updates
																			// the party title, for example to "3 People".
																			SearchCache.instance().getData()
																					.setAdults(tmpPartySizeAdults)
																					.setChildren(tmpPartySizeChildren)
																					.setInfants(tmpPartySizeInfants).setPets(tmpPartySizePets);
																			renderMenu();
																		}
																	};

	/**
	 * Add Feature
	 */
	protected DialogInterface.OnMultiChoiceClickListener	mMultiChoiceClickListener	= new DialogInterface.OnMultiChoiceClickListener() {
																		@Override
																		public void onClick(final DialogInterface dialog, final int which, final boolean isChecked) {
																			// Each tick or untick is written straight to the
																			// cached search, so the dialog's buttons only decide
																			// whether renderMenu runs afterwards.
																			SearchCache.instance().getData().setFeatureDefault(which, isChecked);
																		}
																	};

	/**
	 * Features picked - refresh the menu
	 */
	protected DialogInterface.OnClickListener	mFeatureClickListener		= new DialogInterface.OnClickListener() {
																		@Override
																		public void onClick(final DialogInterface dialog, final int which) {
																			renderMenu();
																		}
																	};

	/**
	 * Query String Listener
	 */
	private SearchView.OnQueryTextListener	mOnQueryTextListener		= new SearchView.OnQueryTextListener() {

																			@Override
																			public boolean onQueryTextChange(final String newText) {
																				// Reports the change as handled only when the text
																				// is longer than two characters: "abc" returns true,
																				// while "ab" and null return false.
																				return newText != null && 2 < newText.length();
																			}

																			/**
																			 * Query Passed
																			 */
																			@Override
																			public boolean onQueryTextSubmit(final String query) {
																				// The query is stored before runQuery so the search
																				// run reads the new string from the cache.
																				SearchCache.instance().getData().setSearchString(query);
																				runQuery();
																				// notify ...
																				final Intent intent = new Intent(CottageFinder.APP_MESSAGE_ACTION);
																				// Broadcasts the event name as an app-wide message.
																				intent.putExtra(CottageFinder.APP_MESSAGE_EVENT_TYPE, Events.INITIATED_SEARCH.name());
																				CottageFinder.broadcast(intent);
																				return true;
																			}
																		};

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		// all active menus to be inflated here
		getSupportMenuInflater().inflate(R.menu.initialise, menu);

		mMenuBar = menu.findItem(R.id.action_search);
		mDeleteMenuItem = menu.findItem(R.id.action_delete);
		mFilterMenuItem = menu.findItem(R.id.action_filters);
		mDatesMenuItem = menu.findItem(R.id.action_dates);
		mPartyMenuItem = menu.findItem(R.id.action_person);
		mDiscardMenuItem = menu.findItem(R.id.action_discard);

		// Default Visibility
		mDeleteMenuItem.setVisible(mShowDeleted);
		mMenuBar.setVisible(mShowSearch);

		// Shows / hides the search menu items as the search view expands or collapses
		mMenuBar.setOnActionExpandListener(mOnActionExpandListener);

		final Search search = SearchCache.instance().getData();

		// The search is given defaults (one adult, zero duration, no dates set) when the cache has
		// never been initialised or the start year or start date is zero or negative. For example,
		// a start year of 0 forces the reset even after initialisation.
		if (!SearchCache.instance().getInitialised() || 0 >= search.getStartYear() || 0 >= search.getStartDate()) {
			search.setAdults(1).setDuration(0).setDateSet(false);
			SearchCache.instance().setInitialised();
		}

		// The menu items are found before renderMenu runs, so their titles can be set; renderMenu
		// also null-checks each item for calls made before any menu exists.
		initialiseAutoComplete(menu);

		renderMenu();
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Any exception is logged and swallowed so menu creation still finishes. In that case
	 * mSearchView or mAutoCompleteTextView may stay null, which setSearchQuery checks for.
	 */
	public void initialiseAutoComplete(final Menu menu) {
		try {

			mSearchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
			mSearchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
			mSearchView.setSearchableInfo(mSearchManager.getSearchableInfo(getComponentName()));
			mSearchView.setQueryHint(getString(R.string.search_hint));
			mSearchView.setIconified(true);
			mSearchView.setOnQueryTextListener(mOnQueryTextListener);

			// Get the auto completer - so we can manage the view
			mAutoCompleteTextView = (AutoCompleteTextView) mSearchView.findViewById(com.actionbarsherlock.R.id.abs__search_src_text);

			// Hint and typed text share the same grey colour.
			mAutoCompleteTextView.setHintTextColor(getResources().getColor(R.color.grey4));
			mAutoCompleteTextView.setTextColor(getResources().getColor(R.color.grey4));
			// Both listeners are given this activity, and the adapter is given the text view's id.
			mAutoCompleteTextView.setOnItemClickListener(new AutoCompleteClickListener(this));
			mAutoCompleteTextView.setOnItemSelectedListener(new AutoCompleteItemSelectListener(this));
			mAutoCompleteTextView.setAdapter(new AutoCompleteAdapter(this, mAutoCompleteTextView.getId()));

		} catch (final Exception e) {
			Logging.EXCEPTION(this, "initialiseAutoComplete", e);
		}
	}

	/**
	 * Utilised by Auto Complete Listener
	 */
	public void setAutoComplete(final int position) {
		// Picking an entry copies its name, type id and id into the cached search and puts the
		// name in the search view without submitting it.
		try {
			final LinkedList<AutoCompleteResult> results = AutoCompleteCache.instance().getData()
					.getResults();
			// The position must index the cached results; with 3 results, positions 0 to 2 are
			// used and 3 or -1 are ignored.
			if (null != results && results.size() > position && 0 <= position) {// safety
				final AutoCompleteResult result = results.get(position);
				if (null != result) {
					SearchCache.instance().getData().setSearchString(result.getName())
							.setQueryStringTypeID(result.getTypeID()).setQueryStringID(result.getID());
					// Set the query text ..
					mSearchView.setQuery(result.getName(), false);
				}
			}

		} catch (final Exception e) {
			Logging.EXCEPTION(this, "mAutoCompleteItemSelect", e);
		}
	}

	public Activity getActivity() {
		return this;
	}

	private void initialiseDatePicker() {
		new L337HaxDialogFragment().show(getSupportFragmentManager(), "dialog");
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {

		// If the drawer toggle consumes the item, nothing else runs and true is returned.
		// Otherwise the drawer is closed, the item is handled by its id, and unknown ids go to the
		// superclass.
		boolean returnVal = true;
		checkDrawer();
		if (!mDrawerToggle.onOptionsItemSelected(item)) {
			// Close any open menus ..
			mDrawerLayout.closeDrawer(mLayoutWrapper);
			final int itemID = item.getItemId();
			switch (itemID) {
			// Communication ...
			case R.id.action_delete:
				notifyFragment(itemID);
				break;
			case R.id.action_filters:
				initialiseFeaturePicker();
				break;
			case R.id.action_dates:
				initialiseDatePicker();
				break;
			case R.id.action_person:
				initialisePartyPicker();
				break;
			case R.id.action_discard:
				clearSearchConfirm();
				break;
			default:
				returnVal = super.onOptionsItemSelected(item);
				break;
			}
		}
		return returnVal;
	}

	public void notifyFragment(final int menuItem) {

		final FragmentManager fragmentManager = getSupportFragmentManager();

		if (null == fragmentManager) {
			Utils.warn("ActivityWrapper::notifyFragment", "fragmentManager is null");
		} else {
			// The fragment registered under the tag MAIN_FRAGMENT is cast to FragmentWrapper and
			// receives the menu item id.
			final FragmentWrapper fragmentWrapper = (FragmentWrapper) fragmentManager
					.findFragmentByTag("MAIN_FRAGMENT");
			fragmentWrapper.notifyFragment(menuItem);
		}
	}

	/**
	 * Walks up from v's parent to the top of the view tree. Each ancestor's width is set to wrap
	 * content, and it is centred horizontally when its params are FrameLayout params, which
	 * happens when its own parent is a FrameLayout. The loop stops at the first parent that is not
	 * a View, and layout is then requested on the topmost view reached. v's own params are left
	 * unchanged because current moves to the parent before the params are read.
	 */
	protected void wrapContent(final View v) {
		View current = v;
		do {
			final ViewParent parent = current.getParent();
			if (null == parent) {
				break;
			} else {
				try {
					if (parent instanceof View) {
						current = (View) parent;
					} else {
						break;
					}
				} catch (final ClassCastException e) {
					Logging.EXCEPTION(this, "wrapContent", e);
					break;
				}
			}
			final ViewGroup.LayoutParams p = current.getLayoutParams();
			p.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			if (p instanceof FrameLayout.LayoutParams) {
				((FrameLayout.LayoutParams) p).gravity = android.view.Gravity.CENTER_HORIZONTAL;
			}
		} while (null != current.getParent());
		current.requestLayout();
	}

	/**
	 * Copies the cached search string into both the text field and the search view without
	 * submitting it. Focus is disabled while the text is replaced and restored afterwards. The
	 * suggestion dropdown is then dismissed before the field takes focus.
	 */
	public void setSearchQuery() {
		final Search search = SearchCache.instance().getData();
		if (null != mAutoCompleteTextView && null != mSearchView) {
			mAutoCompleteTextView.setFocusable(false);
			mAutoCompleteTextView.setFocusableInTouchMode(false);
			mAutoCompleteTextView.setText(search.getSearchString());
			mAutoCompleteTextView.setFocusable(true);
			mAutoCompleteTextView.setFocusableInTouchMode(true);
			mSearchView.setQuery(search.getSearchString(), false);
			mAutoCompleteTextView.dismissDropDown();
			mAutoCompleteTextView.requestFocus();
		}
	}

	/**
	 * The drawer is closed and the search view collapsed, which also hides the search-only items
	 * through the collapse listener. SearchProperties then runs for the MAIN_FRAGMENT fragment and
	 * the currently focused view.
	 */
	public void runQuery() {
		// close the drawer
		mDrawerLayout.closeDrawer(mLayoutWrapper);
		// Close the search ..
		mMenuBar.collapseActionView();
		// Get the fragment
		final SherlockFragment fragment = (SherlockFragment) getSupportFragmentManager().findFragmentByTag("MAIN_FRAGMENT");
		(new SearchProperties(fragment, getCurrentFocus())).execute();
	}

	/**
	 * Initialise the feature picker
	 */
	private void initialiseFeaturePicker() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The feature list is reloaded from the database before names and checked states are read,
		// so both arrays come from the same list.
		SearchCache.instance().getData().setFeatures(SQLiteDataSource.instance().getFeaturesList());
		builder.setTitle(R.string.label_features);
		final String[] names = SearchCache.instance().getData().getFeatureNames();
		final boolean[] values = SearchCache.instance().getData().getFeatureDefaults();
		builder.setMultiChoiceItems(names, values, mMultiChoiceClickListener);
		builder.setIcon(getResources().getDrawable(R.drawable.ic_action_settings));
		builder.setNegativeButton(Utils.getString(this, R.string.label_cancel), null);
		builder.setPositiveButton(Utils.getString(this, R.string.label_ok), mFeatureClickListener);
		builder.show();
	}

	private void initialisePartyPicker() {
		// The themed context is used only to inflate the picker layout; the dialog itself is built
		// on the activity.
		final Context contextThemeWrapper = new ContextThemeWrapper(this, R.style.CalendarView);
		final LayoutInflater inflater = LayoutInflater.from(contextThemeWrapper);
		final View _view = inflater.inflate(R.layout.__d__party_picker, null);
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(Utils.getString(this, R.string.label_party_size));
		builder.setIcon(getResources().getDrawable(R.drawable.ic_action_go_to_today));
		builder.setNegativeButton(Utils.getString(this, R.string.label_cancel), null);
		builder.setPositiveButton(Utils.getString(this, R.string.label_ok), mPartyClickListener);
		
		// Set the values ..
		final Search searchCache = SearchCache.instance().getData(); 
		
		// Each spinner gets the shared listener and starts at the cached count, used directly as
		// its position, with no animation.
		final Spinner partySizeSpinner = (Spinner) _view.findViewById(R.id.party_size_adults);
		partySizeSpinner.setOnItemSelectedListener(mPartySpinnerListener);
		partySizeSpinner.setSelection(searchCache.getAdults(),false);
		
		final Spinner partySizeSpinnerChildren = (Spinner) _view.findViewById(R.id.party_size_children);
		partySizeSpinnerChildren.setOnItemSelectedListener(mPartySpinnerListener);
		partySizeSpinnerChildren.setSelection(searchCache.getChildren(),false);
		
		final Spinner partySizeSpinnerInfants = (Spinner) _view.findViewById(R.id.party_size_infants);
		partySizeSpinnerInfants.setOnItemSelectedListener(mPartySpinnerListener);
		partySizeSpinnerInfants.setSelection(searchCache.getInfants(), false);
		
		final Spinner partySizeSpinnerPets = (Spinner) _view.findViewById(R.id.party_size_pets);
		partySizeSpinnerPets.setOnItemSelectedListener(mPartySpinnerListener);
		partySizeSpinnerPets.setSelection(searchCache.getPets(), false);
		
		builder.setView(_view);
		builder.show();
	}

	/**
	 * Rebuilds the dates, party and features titles from the cached search; every item is
	 * null-checked because this can run before the menu exists.
	 */
	public void renderMenu() {
		// Update the menu
		final Search search = SearchCache.instance().getData();
		if (null != mDatesMenuItem) {
			mDatesMenuItem.setTitle("Dates");
		}
		String paxAppend = " People";
		// "Person" is used only for a party of exactly one; 0 or 3 gives "0 People" or "3 People".
		if (1 == search.getFullPartySize()) {
			paxAppend = " Person";
		}

		if (null != mPartyMenuItem) {
			mPartyMenuItem.setTitle(String.valueOf(search.getFullPartySize()) + paxAppend);
		}

		// Counts the checked feature flags: 0 gives "No Features", 1 gives "1 Feature", 4 gives "4
		// Features".
		int count = 0;
		for (int i = 0; i < search.featuresSize(); i++) {
			if (search.getFeatureDefaults()[i]) {
				++count;
			}
		}
		String featureText = String.valueOf(count) + " Features";
		if (1 == count) {
			featureText = String.valueOf(count) + " Feature";
		} else if (0 == count) {
			featureText = "No Features";
		}

		if (null != mFilterMenuItem) {
			mFilterMenuItem.setTitle(featureText);
		}
	}

	/**
	 * Ask for confirmation, then clear the current search
	 */
	public void clearSearchConfirm() {

		// OK empties the whole search cache, then refreshes the titles and the search text from
		// the emptied cache; Cancel only closes the dialog.
		new AlertDialog.Builder(this)
				.setIcon(R.drawable.ic_action_refresh).setTitle(R.string.title_clear_search)
				.setMessage(R.string.label_confirm_clear)

				// Clear
				.setPositiveButton(R.string.label_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog, final int which) {
						// clear ..
						SearchCache.instance().clearFull();
						renderMenu();
						setSearchQuery();
					}
				})
				// Clear not pressed ..
				.setNegativeButton(R.string.label_cancel, null).show();
	}

	public void setDeletedVisibility(final boolean visibility) {
		mShowDeleted = visibility;
		// Invalidating the menu makes it rebuild, so onCreateOptionsMenu applies the new delete
		// visibility.
		invalidateOptionsMenu();
	}

}
