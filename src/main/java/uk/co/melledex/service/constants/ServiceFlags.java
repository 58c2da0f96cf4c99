/*
 * Collects values used with service calls: integer period selectors 0 to 4 for property lookups,
 * message filter strings and message field names.
 */
package uk.co.melledex.service.constants;

public class ServiceFlags {

    /* 
     * Property_Service Get Flags
     */
    public static final int THIS_YEAR = 0;
    public static final int LAST_YEAR = 1;
    public static final int GET_FUTURE = 2;
    public static final int GET_ALL = 3;
    public static final int GET_THREE_YEAR = 4;

    /* 
     * Filter Options
     */
    public static final String NEW_MESSAGES = "new";
    /**
     * Filters are lowercase strings, unlike the integer period flags above.
     */
    public static final String ALL_MESSAGES = "all";

    /* 
     * Message Fields
     */
    public static final String FIELD_CONTENT = "content";
    public static final String FIELD_SUBJECT = "subject";
    public static final String FIELD_FLAGGED = "flagged";
    public static final String FIELD_DELETED = "deleted";
}
