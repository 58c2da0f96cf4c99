/* Stand-in for the PribeLix SDK's missing classes: the kinds of tag value. */
package com.pribelix.android.sdk.tracking.tag;

public enum TagType {
    STRING, NUMERIC, TIMESTAMP
}
