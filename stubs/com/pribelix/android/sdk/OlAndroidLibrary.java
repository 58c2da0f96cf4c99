/*
 * Stand-in for the PribeLix SDK's missing classes; its server is not rebuilt. Tags and the
 * tracking id are kept on the device in SharedPreferences, events and the device registration
 * go to the log (tag "PribeLix"), and init starts the SDK's location polls.
 */
package com.pribelix.android.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.pribelix.android.sdk.internal.location.geo.GeoLocationService;
import com.pribelix.android.sdk.internal.log.Logger;
import com.pribelix.android.sdk.tracking.tag.TagType;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.UUID;

public class OlAndroidLibrary {

    private static OlAndroidLibrary sInstance;

    private final SharedPreferences mTags;
    private final SharedPreferences mState;

    private OlAndroidLibrary(Context context) {
        mTags = context.getSharedPreferences("pribelix.tags", Context.MODE_PRIVATE);
        mState = context.getSharedPreferences("pribelix.state", Context.MODE_PRIVATE);
    }

    public static synchronized void init(Context context, Options options) {
        sInstance = new OlAndroidLibrary(context.getApplicationContext());
        Logger.d("init with app key " + options.appKey);
        GeoLocationService.start(context);
    }

    /** init must have run first. */
    public static OlAndroidLibrary getInstance(Context context) {
        return sInstance;
    }

    public void registerDevice(String senderId) {
        Logger.d("registerDevice " + getTrackingId() + " for sender " + senderId);
    }

    /** The device's id until setTrackingID gives it the user's. */
    public String getTrackingId() {
        String id = mState.getString("tracking_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            setTrackingID(id);
        }
        return id;
    }

    public void setTrackingID(String id) {
        mState.edit().putString("tracking_id", id).commit();
    }

    /** The stored value, or null if the tag was never set, handed over on the main thread. */
    public void getTagValue(String name, final OLAndroidAsyncResponseHandler handler) {
        final String value = mTags.getString(name, null);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                handler.onSuccess(value);
            }
        });
    }

    public void setTagValue(String name, String value, TagType type) {
        mTags.edit().putString(name, value).commit();
        Logger.d("tag " + name + " (" + type + ") = " + value);
    }

    /** Each tag is {name, type, value}, type one of "string", "numeric", "timestamp". */
    public void batchSetTag(List<JSONObject> tags) {
        for (JSONObject tag : tags) {
            try {
                setTagValue(tag.getString("name"), tag.getString("value"), TagType.valueOf(tag.getString("type").toUpperCase()));
            } catch (JSONException e) {
                Logger.d("batchSetTag skips " + tag);
            }
        }
    }

    public void registerAppEvent(String name, String data) {
        Logger.d("event " + name + " " + data);
    }
}
