/*
 * Adds a navigation drawer, a log-in/out button and back-key handling to an activity.
 * initialiseNavigation must run after the content layout is set, since it looks up the drawer,
 * list and button views that every other method relies on. Drawer clicks either open a screen
 * through the subclass's set… methods or load a favourites group or saved search into its cache,
 * then render a property page or list. The button either starts the login activity or clears the
 * cached account data, and checkLogin keeps its icon and label in step with the login state held
 * in LoginCache.
 */
package uk.co.melledex.cottagefinder.wrappers;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.MenuItem;
import com.facebook.Session;
import com.sherlock.navigationdrawer.compat.SherlockActionBarDrawerToggle;

import uk.co.melledex.android.R;
import uk.co.melledex.android.activities.LoginActivity;
import uk.co.melledex.android.utilites.logs.Logging;
import uk.co.melledex.cottagefinder.adapter.NavigationDrawerAdapter;
import uk.co.melledex.cottagefinder.adapter.container.DrawerItem;
import uk.co.melledex.cottagefinder.adapter.container.DrawerItemFavouritesGroup;
import uk.co.melledex.cottagefinder.adapter.container.DrawerItemFavouritesManage;
import uk.co.melledex.cottagefinder.adapter.container.DrawerItemSearch;
import uk.co.melledex.cottagefinder.cache.ActivityStackCache;
import uk.co.melledex.cottagefinder.cache.BookingListCache;
import uk.co.melledex.cottagefinder.cache.ConsumerCache;
import uk.co.melledex.cottagefinder.cache.DirectionsCache;
import uk.co.melledex.cottagefinder.cache.FavouritesCache;
import uk.co.melledex.cottagefinder.cache.FavouritesPrototypeCache;
import uk.co.melledex.cottagefinder.cache.FavouritesPrototypeListCache;
import uk.co.melledex.cottagefinder.cache.LoginCache;
import uk.co.melledex.cottagefinder.cache.PasswordChangeCache;
import uk.co.melledex.cottagefinder.cache.PropertyCache;
import uk.co.melledex.cottagefinder.cache.PropertyListCache;
import uk.co.melledex.cottagefinder.cache.SavedPreferencesCache;
import uk.co.melledex.cottagefinder.cache.SearchCache;
import uk.co.melledex.cottagefinder.config.system.Utils;
import uk.co.melledex.cottagefinder.fragments.login.LoginFragment;
import uk.co.melledex.cottagefinder.listeners.DrawerListener;
import uk.co.melledex.cottagefinder.renders.PropertyListRenderer;
import uk.co.melledex.cottagefinder.renders.PropertyPageRenderer;
import uk.co.melledex.cottagefinder.structure.customer.FavouritesGroup;
import uk.co.melledex.cottagefinder.structure.customer.Login;

/**
 * Class provides an extended Activity class with specific
 * methods to allow for the navigation user interface widget.
 * 
 */
public abstract class NavigationWrapper
			extends			AnalyticsWrapper
			implements		ExpandableListView.OnChildClickListener,
							ExpandableListView.OnGroupClickListener,
							View.OnClickListener                        {

	protected DrawerLayout				mDrawerLayout;
	protected SherlockActionBarDrawerToggle		mDrawerToggle;
	protected MenuItem					mMenuBar;
	protected ExpandableListView		mListView;
	protected NavigationDrawerAdapter	mNavigationDrawerAdapter;
	/**
	 * The drawer panel itself: every closeDrawer call in this class passes this view.
	 */
	protected RelativeLayout			mLayoutWrapper;

	/**
	 * Filled in by initialiseNavigation and redrawn by checkLogin whenever the login state may
	 * have changed.
	 */
	protected RelativeLayout			mLogInOutButton;
	protected ImageView					mLogInOutIcon;
	protected TextView					mLogInOutText;

	/**
	 * Search the embedded XML layout for the list view
	 * and left/right wrapper.
	 */
	public void initialiseNavigation() {
		// Each lookup assumes the current layout has these ids; if one is missing, the first call
		// on it throws a NullPointerException.
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mListView =(ExpandableListView) findViewById(R.id.left_drawer);
		mNavigationDrawerAdapter = NavigationDrawerAdapter.instance(getApplicationContext());

		// Set the drawer shadow
		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
		mListView.setAdapter(mNavigationDrawerAdapter);

		mListView.setOnChildClickListener(this);
		mListView.setOnGroupClickListener(this);
		
		// A zero colour hint (transparent) and no scrolling cache stop the list from drawing a
		// solid background while it scrolls over the drawer.
		mListView.setCacheColorHint(0);
		mListView.setScrollingCacheEnabled(false);
		mListView.setScrollContainer(false);
		mListView.setFastScrollEnabled(true);
		mListView.setSmoothScrollbarEnabled(true);

		// Removes the default expand arrows, so only the adapter's own views show group state.
		mListView.setGroupIndicator(null);

		mLayoutWrapper = (RelativeLayout) findViewById(R.id.relative_layout);
		// ENable AB Up navigation
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

		mDrawerToggle = new SherlockActionBarDrawerToggle(
										this,
										mDrawerLayout,
										R.drawable.ic_drawer_light,
										R.string.drawer_open,
										R.string.drawer_close
									);
		// The listener gets both the toggle and the adapter, so drawer events reach the action-bar
		// icon as well as the list data.
		mDrawerLayout.setDrawerListener(new DrawerListener(mDrawerToggle, mNavigationDrawerAdapter));
		// Called after the listener is attached so the home icon matches the drawer's current open
		// or closed state.
		mDrawerToggle.syncState();

		mLogInOutButton = (RelativeLayout) findViewById(R.id.log_in_out_button);
		mLogInOutButton.setClickable(true);
		mLogInOutButton.setOnClickListener(this);

		mLogInOutIcon = (ImageView) findViewById(R.id.log_in_out_icon);
		mLogInOutText = (TextView) findViewById(R.id.log_in_out_text);

		mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

		// Runs last because it writes to the button views found just above.
		checkLogin();
	}

	/**
	 * Group click listener.
	 */
	@Override
	public boolean onGroupClick(final ExpandableListView parent, final View v, final int groupPosition, final long id) {
		// Never set again, so every path returns false except exit; false lets the list expand or
		// collapse the group as usual.
		boolean ret = false;
		try {
			final Object item = NavigationDrawerAdapter.instance().getGroup(groupPosition);
			if(item instanceof	DrawerItem) {
				final DrawerItem	drawerItem = (DrawerItem) item;
				final String 		tag = drawerItem.mTag;
				// Tags are matched exactly; an unknown tag runs no action, but the drawer still
				// closes.
				if("__TAG__HOME".compareTo(tag) == 0) {
					setHome();
				}
				else if("__TAG__EXIT".compareTo(tag) == 0) {
					closeApplication();
					// Returns at once, leaving the drawer open behind the exit dialog.
					return true;
				}
				else if("__TAG__FAVOURITES".compareTo(tag) == 0) {
					// Returning before closeDrawer keeps the drawer open so the user can pick a
					// child from the expanded group; the saved-searches tag below does the same.
					return false;
				}
				else if("__TAG__FAVOURITE_OFFLINE".compareTo(tag) ==0) {
					setManageFavourites();
				}
				else if ("__TAG__BOOKINGS".compareTo(tag) == 0) {
					setBookings();
				}
				else if ("__TAG__ACCOUNTS".compareTo(tag) == 0) {
					setManageAccount();
				}
				else if("__TAG__SEARCHES".compareTo(tag) == 0) {
					return false;
				}
				else if("__TAG__CONTACT".compareTo(tag) == 0) {
					setContact();
				}
				else if("__TAG__INFORMATION".compareTo(tag) == 0) {
					setInformation();
				}
			}
			// Reached by every tag that does not return early, after its screen action has been
			// started.
			mDrawerLayout.closeDrawer(mLayoutWrapper);
		}
		catch(Exception ex) {
			// Any failure is only logged, so the drawer may stay open and the method returns
			// false.
			Logging.EXCEPTION(this, "onItemClick", ex);
		}

		return ret;
	}

	/**
	 * Select a favourites group or a saved search from the drawer list.
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
		try {
			final Object item = NavigationDrawerAdapter.instance().getChild(groupPosition, childPosition);
			if(item instanceof DrawerItemFavouritesGroup) {
				final DrawerItemFavouritesGroup		drawerItem = (DrawerItemFavouritesGroup) item;
				final FavouritesPrototypeCache		cache = FavouritesPrototypeCache.instance();
				// A group that is null or has no entries shows a toast instead, and the drawer
				// still closes below.
				if(null != drawerItem.mFavouritesGroup &&
					drawerItem.mFavouritesGroup.size() >0) {
					// Uses the same setData, copy, clear order as the search branch and
					// showFavouritesPropertyList before rendering.
					cache.setData(drawerItem.mFavouritesGroup);
					cache.copy();
					cache.clear();
					delayedPropertyList();
				}
				else {
					// No properties in the list..
					Toast.makeText(this, "No properties in the list.", Toast.LENGTH_SHORT).show();
				}
			}
			else if(item instanceof DrawerItemSearch) {
				// The saved search is not checked for null, unlike the favourites group above.
				final DrawerItemSearch	drawerItem = (DrawerItemSearch) item;
				final SearchCache 		cache = SearchCache.instance();
				cache.setData(drawerItem.mSearch);
				cache.copy();
				cache.clear();
				delayedPropertyList();
			}
			else if(item instanceof DrawerItemFavouritesManage) {
				setManageFavourites();
			}
		}
		catch(Exception e) {
			Logging.EXCEPTION(this, "onItemClick", e);
		}



		// Outside the try block, so the drawer closes even when loading the item failed.
		mDrawerLayout.closeDrawer(mLayoutWrapper);
		return false;
	}

	/**
	 * Loads the favourites group at this index and renders at once, with no drawer delay; an index
	 * outside the cached list throws out of this method.
	 */
	public void showFavouritesPropertyList(final int index)	 {
		final FavouritesGroup					favouritesGroup	= FavouritesPrototypeListCache.instance().getData().get(index);
		final FavouritesPrototypeCache		cache = FavouritesPrototypeCache.instance();

		cache.setData(favouritesGroup);
		cache.copy();
		cache.clear();

		initPropertyList();
	}



	/**
	 * In order to allow the drawer to animate closed a slight delay is added
	 * to the draw load.
	 */
	private void delayedPropertyList() {
		// The Handler is bound to the calling thread's looper, here the UI thread, so rendering
		// starts about 300 ms later, once the drawer has mostly closed.
		new Handler().postDelayed(new Runnable() {
            public void run() {
            	initPropertyList();
            }
        }, 300L);
	}

	/**
	 * Render either the property list or the single property selected.
	 */
	private void initPropertyList() {
		try {

			// A single property page is chosen only when the search names a property and the
			// screen size is under 720. For example, property id 42 with size 480 renders the
			// page, while id 42 with size 800, or id 0 at any size, renders the list.
			if(SearchCache.instance().getData().getPropertyID() > 0 &&
				720 > Utils.getScreenSize(this)) {
				PropertyPageRenderer renderer = new PropertyPageRenderer(this);
				renderer.render();
			}
			else {
				PropertyListRenderer renderer = new PropertyListRenderer(this);
				renderer.render();
			}
		}
		catch (Exception ex) {
			Logging.EXCEPTION(this, "initPropertyList", ex);
		}
	}

	@Override
	public void onClick(View v) {
		final Login login = LoginCache.instance().getData();
		// The drawer is closed first in both branches, so the login screen and the logged-out
		// state appear after it slides away.
		mDrawerLayout.closeDrawer(mLayoutWrapper);
		if(!login.getActive()) {
			// Uses the same 300 ms delay as delayedPropertyList so the login activity starts after
			// the drawer has closed.
			new Handler().postDelayed(new Runnable() {
	            public void run() {
	            	initLogin();
	            }
	        }, 300L);

		}
		else {
			// Clears each per-account cache before the login itself is destroyed.
			BookingListCache.instance().clear();
			ConsumerCache.instance().clear();
			DirectionsCache.instance().clear();
			FavouritesPrototypeListCache.instance().clear();
			PasswordChangeCache.instance().clear();
			login.destroy();
			loggedOut();

			// Remove the password field ready for next login
			SavedPreferencesCache.instance().removeKey(LoginFragment.PASSWORD);
			// Removes the stored Facebook email and token along with the password, so the next
			// login cannot reuse them.
			SavedPreferencesCache.instance().removeKey("facebook_email");
			SavedPreferencesCache.instance().removeKey("facebook_token");
			try {
				// A failure here is only logged; the local logout above has already taken effect.
				Session.getActiveSession().closeAndClearTokenInformation();
			}
			catch(Exception ex) {
				Logging.EXCEPTION(this, "onClick", ex);
			}

		}
		// This runs at once in both branches, so after the login branch the button still shows
		// sign-in until this screen comes back to the front (onResume).
		checkLogin();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes the button on return from the login activity, where the login state may have
		// changed.
		checkLogin();
	}

	/**
	 * Uses the application context to start the activity.
	 */
	private void initLogin() {
		startActivity(new Intent(getApplicationContext(), LoginActivity.class));
	}

	public void checkLogin() {
		final Login login = LoginCache.instance().getData();
		// The signed-out state shows the sign-up/login icon and label; the active state shows
		// sign-out.
		if(!login.getActive()) {
			mLogInOutIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_fa_sign_in));
			mLogInOutText.setText(R.string.label_sign_up_login);
		}
		else {
			mLogInOutIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_fa_sign_out));
			mLogInOutText.setText(R.string.label_sign_out);
		}
	}

	/**
	 * In order to maximise the screen potential this method
	 * will determine on hiding the action bar and increasing
	 * the screen real estate.
	 */
	public void toggleActionBar() {

		// Shows the bar when it is hidden and hides it when it is shown, then moves the
		// header_margin view to match.
		if(!getActionBar().isShowing()) {
			getActionBar().show();
		}
		else {
			getActionBar().hide();
		}
		final View view = findViewById(R.id.header_margin);
		if(null != view) {
			// Read after show or hide has been called, so the value may not yet reflect the new
			// layout.
			final int barHeight = getActionBar().getHeight();

			final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
			// The margin is grown only when it is still zero and the bar is now shown. For
			// example, with a visible frame top of 25 and a bar height of 48, the view slides to a
			// 73 px margin.
			if(0 == params.topMargin && getActionBar().isShowing()) {
				final Rect rectangle = new Rect();
				final Window window = getWindow();
				window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
				final int topMargin = rectangle.top + barHeight;
				view.startAnimation(getAnimation(view, topMargin, params.topMargin));
			}

			if(!getActionBar().isShowing()) {
				// When the bar is hidden, the view slides back to a zero margin.
				view.startAnimation(getAnimation(view, 0, params.topMargin));
			}
		}
	}

	/**
	 * Animation to apply to a layout when moving up or down.
	 * @param view				Layout to apply the animation to.
	 * @param fromMargin		Margin height to start at.
	 * @param toMargin			Margin height to end at.
	 * @return					The configured translate animation.
	 */
	private TranslateAnimation getAnimation(final View view, final int fromMargin, final int toMargin) {
		// Moves the view vertically by fromMargin minus toMargin over 100 ms; once it ends, the
		// real top margin is set to fromMargin. For example, from 73 to 0 moves the view down 73
		// px and leaves a 73 px margin.
		final TranslateAnimation anim = new TranslateAnimation(0, 0, 0, fromMargin - toMargin);
		anim.setDuration(100);
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {
				// The animation is cleared before the margin changes, so the view is not shifted
				// twice.
				view.clearAnimation();
				ViewGroup.MarginLayoutParams layoutParams =
		            (ViewGroup.MarginLayoutParams)view.getLayoutParams();
			  	layoutParams.topMargin = fromMargin;
			    view.requestLayout();
			}
		});
		return anim;
	}

	protected void checkDrawer() {
		try {
			// Rebuilds all navigation views, so a fresh toggle and drawer listener replace the old
			// ones.
			initialiseNavigation();
			if(null != mNavigationDrawerAdapter) {
				mNavigationDrawerAdapter.notifyDataSetChanged();
			}
		}
		catch(Exception ex) {
			Logging.EXCEPTION(this, "checkDrawer", ex);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Runs before the toggle below is told of the change, so the notice reaches the newly
		// built toggle.
		checkDrawer();
		// The home button checks the orientation.
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	/**
	 * Retrieve the list of favourites from the <code>'FavouritesCache'</code>
	 * and display them with a <code>'PropertyListRenderer'</code>.
	 */
	public void showFavourites() {
		// An empty favourites cache shows a toast and renders nothing.
		if(FavouritesCache.instance().size() <= 0) {
			Toast.makeText(getApplicationContext(), R.string.label_no_favourites, Toast.LENGTH_LONG).show();
		}
		else {
			final PropertyListCache	cacheProperties = PropertyListCache.instance();
			final PropertyCache		cacheProperty = PropertyCache.instance();

			cacheProperties.setData(FavouritesCache.instance().getData().getProperties());
			// The first property also becomes the current property, as the renderer's starting
			// selection.
			cacheProperty.setData(cacheProperties.getData().getProperty(0));

			try {
				PropertyListRenderer renderer = new PropertyListRenderer(this);
				renderer.render();
			}
			catch (Exception ex) {
				Logging.EXCEPTION(this, "showFavourites", ex);
			}
		}

	}

	/**
	 * Confirm whether the user wants to exit the application
	 */
	public void closeApplication() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.ic_action_warning);
		builder.setTitle(R.string.title_exit_application);
		builder.setMessage(R.string.label_confirm_exit);
		builder.setPositiveButton(R.string.label_ok, new DialogInterface.OnClickListener() {
		   public void onClick(DialogInterface dialog, int which) {
			  // Confirming only finishes this activity; the cancel button has no listener and just
			  // closes the dialog.
			  finish();
		   }
		});
		builder.setNegativeButton(R.string.label_cancel, null);
		builder.show();
	}

	/**
	 * Quick toast feature.
	 * @param message		Message to display with the toast.
	 */
	public void showToast(final CharSequence message) {
		int duration = Toast.LENGTH_SHORT;
		Toast toast = Toast.makeText(getApplicationContext(), message, duration);
		toast.show();
	}

	@Override
	public void onBackPressed() {
		final FragmentManager fragmentManager = getSupportFragmentManager();
		if(null == fragmentManager) {
			Utils.warn("ActivityWrapper::notifyFragment", "fragmentManager is null");
		}
		else {
			// The main fragment may handle back itself; when backOverride returns true, nothing
			// else happens here.
			final FragmentWrapper fragment = (FragmentWrapper) fragmentManager.findFragmentByTag("MAIN_FRAGMENT");
			if(!fragment.backOverride()) {
				// check fragment stack size. If 0 then close or finish the activity
				if(0 == fragmentManager.getBackStackEntryCount()) {
					if(1== ActivityStackCache.size()) {
						closeApplication();
					}
					else {
						// The reason for the above stack check is only
						// to see if the application is the only one.
						finish();

					}
				}
				else {
					// Otherwise the framework pops the top fragment transaction.
					super.onBackPressed();
				}
			}
		}
	}



}
