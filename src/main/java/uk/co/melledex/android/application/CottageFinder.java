package uk.co.melledex.android.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.pribelix.android.sdk.OlAndroidLibrary;
import com.pribelix.android.sdk.Options;

import uk.co.melledex.android.utilites.application.ApplicationWrapper;
import uk.co.melledex.android.utilites.settings.Config;
import uk.co.melledex.cottagefinder.config.system.Environment;
import uk.co.melledex.cottagefinder.tools.PribeLixManager;

/**
 * Application wrapper to allow local storage which can then be used to more easily
 * access a context within the class.
 */
public class CottageFinder extends ApplicationWrapper {

    public static String APP_MESSAGE_ACTION = "uk.co.melledex.android.cottagefinder.UserEvent";
    public static String APP_MESSAGE_EVENT_TYPE = "uk.co.melledex.android.cottagefinder.UserEventType";
    public static String APP_MESSAGE_EVENT_VALUE_STRING = "uk.co.melledex.android.cottagefinder.UserEventValue";
    public static String APP_MESSAGE_EVENT_VALUE_HASHMAP = "uk.co.melledex.android.cottagefinder.UserEventValueMap";

    /**
     * Set in onCreate and kept for the process lifetime; while it is null, broadcast() silently
     * drops intents.
     */
    private static Context mContext;

    public CottageFinder() {
        super(Environment.getEnvironmentString());
    }

    /**
     * Receives user-event intents on the local broadcast bus and forwards each to the PribeLix
     * manager.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        private PribeLixManager pribeLix;

        @Override
        public void onReceive(Context context, Intent intent) {
            // The manager is created lazily on the first event and then reused for every later
            // intent.
            if (pribeLix == null) {
                pribeLix = new PribeLixManager(getApplicationContext());
            }
            pribeLix.handleIntent(intent);
        }
    };

    @Override
    public void onCreate(){
        super.onCreate();
        mContext = this;
        Config.REPORT_SCRIPT = Environment.getReportScript();

        // Initialise the PribeLix library with the app key and the GCM sender ID.
        Options options = new Options();
        options.appKey = "YOUR_PRIBELIX_APP_KEY";
        options.gcmSenderId = "YOUR_GCM_SENDER_ID";
        // Init must come before getInstance below, which relies on the library already being set
        // up.
        OlAndroidLibrary.init(this, options);

        // OlAndroidLibrary.init() must be called before obtaining a reference to the library.
        OlAndroidLibrary library = OlAndroidLibrary.getInstance(getApplicationContext());
        library.registerDevice("YOUR_GCM_SENDER_ID");

        // Registered only for APP_MESSAGE_ACTION, so senders must set that exact action string on
        // the intent.
        IntentFilter pribeLixFilter = new IntentFilter(APP_MESSAGE_ACTION);
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mBroadcastReceiver, pribeLixFilter);
    }

    /**
     * Send a notice using broadcast to any listening fragment.
     * @param intent
     * The information required for the listening class.
     */
    public static void broadcast(Intent intent) {
        // Calls made before onCreate has run are ignored rather than throwing.
        if (mContext != null) {
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        }
    }

}
