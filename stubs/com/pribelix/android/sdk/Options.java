/* Stand-in for the PribeLix SDK's missing classes (its server is not rebuilt): the app's keys. */
package com.pribelix.android.sdk;

public class Options {

    public String appKey;
    public String gcmSenderId;
}
