/*
 * Base activity that keeps a static reference to the latest created or resumed instance and a
 * static foreground flag. onCreate locks small screens to portrait, sets the base layout before
 * adding the first fragment, then configures the image loader and navigation. The screen helpers
 * wrap their fragments and hand them to setFragment, which swaps the page_contents container.
 * launchActivity starts the target activity unless it is this same class, in which case localRelay
 * runs instead.
 */
package uk.co.melledex.cottagefinder.wrappers;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.L;

import uk.co.melledex.android.R;
import uk.co.melledex.android.activities.BookingsActivity;
import uk.co.melledex.android.activities.ContactActivity;
import uk.co.melledex.android.activities.FavouritesActivity;
import uk.co.melledex.android.activities.InformationActivity;
import uk.co.melledex.android.activities.MainActivity;
import uk.co.melledex.android.activities.UserActivity;
import uk.co.melledex.cottagefinder.config.system.Environment;
import uk.co.melledex.cottagefinder.config.system.Utils;
import uk.co.melledex.cottagefinder.database.SQLiteDataSource;
import uk.co.melledex.cottagefinder.fragments.ConnectionErrorFragment;
import uk.co.melledex.cottagefinder.fragments.InterstitalFragment;
import uk.co.melledex.cottagefinder.fragments.WarningMessageFragment;

public abstract class ActivityWrapper extends SearchWrapper { 
	
	public static final int INITIALISE_VIEW = R.id.page_contents;

	/**
	 * Static, so it points at whichever subclass instance last ran onCreate or onResume.
	 */
	private static ActivityWrapper mInstance;
	/**
	 * True from onResume to onPause; one flag is shared by every activity built on this class.
	 */
	protected static boolean mActive = false;

	public static boolean isActive(){
		return mActive;
	}
	
	public static void setActive(boolean active){
		mActive = active;
	}
	
	@Override
	public void onResume(){
		setActive(true);
		mInstance = this;
		super.onResume();
		// Recreates the database singleton on resume if it has been cleared.
		if (SQLiteDataSource.instance() == null){
			SQLiteDataSource.instance(getApplicationContext());
		}
	}
	
	@Override
	public void onPause(){
		setActive(false);
		super.onPause();
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		Utils.setResource(getResources());
		Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
		mInstance = this;
	
		initialiseScreen();
		
		overridePendingTransition(R.animator.slide_in,R.animator.slide_out);
		
		// The layout must be set before setInitialFragment, since the fragment goes into its
		// page_contents container.
		setContentView(R.layout.__a__base);
		
		// On recreation the fragment manager restores the earlier fragment, so adding the first
		// one again would stack a second copy.
		if (icicle == null) {
			setInitialFragment();
		}
		
		setupConfig();
		
		initialiseNavigation();
	}
	

	public void initialiseScreen() {
		// Screens that Utils.getScreenSize reports below 720 stay portrait.
		if (720 > Utils.getScreenSize(this)){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	protected boolean mRequiresLogin = false;

	private void setupConfig() {//set up image loader
		
		// Only a size of 720 changes the 480 by 320 defaults; the 240 branch sets the same values.
		// The memory cache limit is 3 * w * h, so 460,800 by default or 1,440,000 at 720.
		int width = 512;
		int w = 480;
		int h = 320;
		
		int res_size = Utils.getScreenSize(this);
		
		if(720 == res_size) {
			w = 800;
			h = 600;
		}else if(240 == res_size) {
			w = 480;
			h = 320;
		}
		Environment.setImageResScale(width);
		
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
				.memoryCache(new LruMemoryCache(3 * w * h))
				.memoryCacheExtraOptions(w, h)
				.discCacheExtraOptions(w, h, Bitmap.CompressFormat.JPEG, 80, null)
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();
		// Disc images are saved as JPEG at quality 80, and LIFO loads the most recent request
		// first.
		L.disableLogging();
		ImageLoader.getInstance().init(config);
	}

	public void setInterstitial(int icon) {
		Fragment mFragment = InterstitalFragment.create(icon);
		setFragment(mFragment);
	}
	
	public void setConnectionError(int resId, View.OnClickListener onClickListener){
		ConnectionErrorFragment connectionErrorFragment = (ConnectionErrorFragment)ConnectionErrorFragment.create(resId);
		connectionErrorFragment.setOnClickListener(onClickListener);
		setFragment(connectionErrorFragment);		
	}
	
	public void setWarningMessage(int resId){
		Fragment dialogFragment = WarningMessageFragment.create(resId); 
		setFragment(dialogFragment);
		
	}

	public static ActivityWrapper instance() {
		return mInstance;
	}
	
	/**
	 * Replaces the page content under the tag MAIN_FRAGMENT and adds it to the back stack so Back
	 * returns to the previous fragment. commitAllowingStateLoss also commits after state is saved,
	 * but that change may be missing when state is restored.
	 */
	@Override /*ActivityNavigationInterface*/ public void setFragment(Fragment mFragment){
		getSupportFragmentManager().
		beginTransaction().
		setCustomAnimations(R.animator.slide_in, R.animator.slide_out, R.animator.slide_back_out, R.animator.slide_back_in).
		replace(R.id.page_contents, mFragment, "MAIN_FRAGMENT").addToBackStack(null).
		commitAllowingStateLoss();		
	}

	@Override
	public void setContact() {
		launchActivity(ContactActivity.class);		
	}

	@Override
	public void setInformation() {
		launchActivity(InformationActivity.class);		
	}

	@Override
	public void setManageFavourites(){
		launchActivity(FavouritesActivity.class);
	}

	@Override
	public void setBookings(){
		launchActivity(BookingsActivity.class);
	}


	@Override
	public void setHome() {
		launchActivity(MainActivity.class);	
	}

	@Override
	public void setManageAccount(){
		launchActivity(UserActivity.class);
	}

	@Override
	public void launchActivity(Class<?> cls) {
		String thisActivity = this.getClass().getName();
		String navigateTo = cls.getName();
		// Same class name: no new activity is started and localRelay, empty here, runs instead.
		if( 0 == thisActivity.compareTo(navigateTo)){
			localRelay();
		}else{
			Intent intent = new Intent(this, cls);
			startActivity(intent);
		}
	}

	@Override
	public void localRelay(){
	}
	
	@Override
	public void loggedOut(){
		// mRequiresLogin is false unless a subclass sets it, so only those activities go home on
		// logout.
		if (mRequiresLogin ){
			setHome();
		}
	}	
}
