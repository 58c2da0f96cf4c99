/* Stand-in for the PribeLix SDK's missing classes: receives a value the library looked up. */
package com.pribelix.android.sdk;

public abstract class OLAndroidAsyncResponseHandler {

    public abstract void onSuccess(String results);
}
