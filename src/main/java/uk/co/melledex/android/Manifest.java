/*
 * Permission name constants for cloud messaging and map data, both named under the app package.
 */
package uk.co.melledex.android;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="uk.co.melledex.android.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE="uk.co.melledex.android.permission.MAPS_RECEIVE";
    }
}
