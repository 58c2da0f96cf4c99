package uk.co.melledex.android;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
