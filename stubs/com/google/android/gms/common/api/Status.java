/* Stand-in for Google Play services (com.google.android.gms.common.api): the outcome of a call. */
package com.google.android.gms.common.api;

/**
 * Empty here; the real Status reports success and a code.
 */
public final class Status {
}
