/*
 * Names integer codes for booking statuses and for notification types. The codes are neither
 * contiguous nor ordered by group, so a status is recognised by comparing against each constant,
 * not by a numeric range.
 */
package uk.co.melledex.service.constants;

public class LookupOptions {

    /* 
     * Booking Status
     */
    public static final int INVALID = 0;
    public static final int HELD_BOOKING = 79;
    public static final int ADVANCED_BOOKING = 80;
    public static final int CUSTOMER_BOOKING = 81;
    public static final int CANCELLED_BOOKING = 82;
    public static final int OWNER_BOOKING = 199;
    public static final int CANCELLED_OWNER = 200;
    public static final int OWNER_BOOKING_WITHDRAWING = 201;
    public static final int CANCELLED_HELD = 202;
    public static final int EXTENDED_HELD_BOOKING = 217;
    public static final int OWNER_OWN_USE = 224;
    public static final int OWNER_MAINTENANCE = 226;
    public static final int OWNER_WINTER_CLOSURE = 227;
    /**
     * Numerically 115 and 116 fall between the 79 to 82 codes and the codes from 199 upward,
     * despite being listed last.
     */
    public static final int CANCELLED_ADVANCED = 115;
    public static final int CANCELLED_CONFIRMED = 116;
    
    /* 
     * Notifications
     */
    public static final int NOTIFICATION_IMMINENT_BOOKING = 485;
    public static final int NOTIFICATION_MESSAGE = 486;
    public static final int NOTIFICATION_STANDARD_BOOKING = 488;
    public static final int NOTIFICATION_STATEMENT_READY = 489;
    public static final int NOTIFICATION_CUSTOMER_QUERY = 490;
}
