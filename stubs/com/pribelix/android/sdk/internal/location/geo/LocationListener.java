/* Stand-in for the PribeLix SDK's missing classes: the SDK's own listener for location fixes. */
package com.pribelix.android.sdk.internal.location.geo;

public interface LocationListener extends com.google.android.gms.location.LocationListener {
}
