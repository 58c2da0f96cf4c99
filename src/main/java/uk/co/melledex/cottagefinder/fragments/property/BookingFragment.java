/*
 * Shows a property's booking or enquiry page in a WebView. create() packs the enquiry flag, start
 * date, stay length and property ID into the fragment arguments, and onCreate copies them into
 * fields. onCreateView builds the booking URL from those fields, environment settings and two
 * tracking values, then loads it. A WebViewClient tracks redirects so the loading overlay is
 * hidden only when the final page finishes. webViewCanBack steps back through the page history
 * when it can.
 */
package uk.co.melledex.cottagefinder.fragments.property;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pribelix.android.sdk.OlAndroidLibrary;

import uk.co.melledex.android.R;
import uk.co.melledex.cottagefinder.cache.PropertyCache;
import uk.co.melledex.cottagefinder.config.system.Environment;
import uk.co.melledex.cottagefinder.config.system.Utils;
import uk.co.melledex.cottagefinder.tools.PribeLixManager;
import uk.co.melledex.cottagefinder.wrappers.ActivityWrapper;
import uk.co.melledex.cottagefinder.wrappers.FragmentWrapper;

@SuppressLint("NewApi")
public class BookingFragment extends FragmentWrapper {
	protected boolean mEnquire;
	protected String mDate;
	protected int mDuration;
	protected int mPropertyID;
	
	private WebView mWebView;
	private ViewGroup mLoading;

	/**
	 * The keys written here must match those read in onCreate; with no arguments the fields keep
	 * false, null and 0.
	 */
	public static Fragment create(boolean enquire, String date, int duration, int propertyID) {
		Fragment frag = new BookingFragment();
		Bundle arguments = new Bundle();
		
		arguments.putBoolean("ENQUIRE", enquire);
		arguments.putString("DATE", date);
		arguments.putInt("DURATION", duration);
		arguments.putInt("PROPERTY", propertyID);
		
		frag.setArguments(arguments);
		
		return frag;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
		
        Bundle args = getArguments();
        if(null != args) {
        	mEnquire = args.getBoolean("ENQUIRE");
        	mDate = args.getString("DATE");
        	mDuration = args.getInt("DURATION");
        	mPropertyID = args.getInt("PROPERTY");
        }
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup root = (ViewGroup) inflater.inflate(R.layout.__f__booking_page, container, false);	
		
		mWebView = (WebView) root.findViewById(R.id.webview_booking);
		mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		mLoading = (ViewGroup) root.findViewById(R.id.loading_progress);
		
		//Enable file scheme cookies (API 12+)
		if (12 <=  android.os.Build.VERSION.SDK_INT) {
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptFileSchemeCookies(true);
		 }
        //Enable cookies
		 CookieManager cookieManager = CookieManager.getInstance();
         cookieManager.setAcceptCookie(true);
         
		// Enable Javascript
		mWebView.getSettings().setJavaScriptEnabled(true);
	    
		mWebView.setWebViewClient(new WebViewClient() {
			// mIsLoading starts true because the loadUrl at the end of onCreateView is already in
			// progress when the first callback arrives.
			private boolean mIsLoading = true;
			private boolean mIsRedirecting = false;
		    @Override
		    public boolean shouldOverrideUrlLoading(WebView view, String url) {		 
		        // A URL arriving while a load is still running is flagged as a redirect, so the
		        // next onPageFinished belongs to the page being left rather than the final one.
		        if (mIsLoading) {
		            mIsRedirecting = true;
		        } 
		        mIsLoading = true;
		        view.loadUrl(url);
		        Utils.error("shouldOverrideUrlLoading", url);
		        // Loaded above, so the web view does not load it again.
		        return true;
		    }
		    
		    @Override
		    public void onPageFinished(WebView view, String url) {
		    	// Trace for one redirect: the first page's finish sees mIsRedirecting true, keeps
		    	// mIsLoading true and clears the flag; the redirected page's finish then sets
		    	// mIsLoading false and hides the overlay. With no redirect, the first finish hides
		    	// it directly.
		    	if (!mIsRedirecting) {
		            mIsLoading = false;
		        }
		        if (mIsLoading || mIsRedirecting) {
		            mIsRedirecting = false;
		        } else {
					mLoading.setVisibility(View.GONE);
		        }
		        Utils.error("onPageFinished", url);
		    }
	    });
	    
	    // getBookingPath supplies the format string, which must consume these seven arguments in
	    // this order; the enquiry flag goes in as the literal text true or false.
	    String book = String.format(Environment.getBookingPath(), 
   								    Environment.getBookingProtocol(), 
									Environment.getWebsiteDomain(), 
									mPropertyID, 
									mDate,
									mDuration,
									Environment.getRFXCode(),
									mEnquire ? "true" : "false");
	    
		OlAndroidLibrary olLib = OlAndroidLibrary.getInstance(getActivity().getApplicationContext());
	    String id = Uri.encode(olLib.getTrackingId());

	    String phash = Uri.encode(PribeLixManager.phash);
	    
	    // The added parameters begin with an ampersand, so the formatted path must already carry a
	    // query string; both values are percent-encoded by Uri.encode first.
	    book = book.concat(String.format("&olid=%s&phash=%s", id, phash));
	    mWebView.loadUrl(book);
	    
		return root;
	}
	
    @Override
    public void onResume() {
		super.onResume();
        ActivityWrapper.analyticsNotification("Property Booking", "Fragment", "onResume", "ID", PropertyCache.instance().getData().getID());
    }
	
	public boolean webViewCanBack() {
		// Returns true only after stepping back a page, so the caller can treat the back press as
		// handled; returns false before onCreateView or when there is no history.
		if (null != mWebView && mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected void setDefaultOptions() {
		// A retained instance keeps the argument fields across configuration changes, but
		// onCreateView still runs again and builds a new WebView that reloads the URL.
		setRetainInstance(true);
    	setHasOptionsMenu(true);	
	}
}
