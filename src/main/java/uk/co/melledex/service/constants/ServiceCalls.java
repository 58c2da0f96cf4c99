/*
 * Names the lowercase path segments placed into requests: services, controllers and actions, with
 * actions grouped under the service they belong to. The three values chosen for a ServiceRequest
 * fill the second, third and fourth slots of ServiceConfig's URL pattern. ServiceRequest.execute
 * compares AUTHENTICATION_SERVICE, AUTHENTICATION_CONTROLLER and CONFIRMATION_CONTROLLER exactly
 * to let calls through without an active session, so editing their text changes which requests
 * need a login.
 */
package uk.co.melledex.service.constants;

public class ServiceCalls {
    
    /* 
     * Services
     */
    public static final String AUTHENTICATION_SERVICE = "authentication";
    public static final String OWNER_SERVICE = "owner";
    public static final String PROPERTY_SERVICE = "property";
    public static final String CUSTOMER_SERVICE = "customer";
    public static final String COMMUNICATIONS_SERVICE = "communications";
    
    /* 
     * Controllers
     */
    public static final String AUTHENTICATION_CONTROLLER = "authentication";
    /**
     * Several controller names repeat service names, so the same text can appear twice in a URL,
     * e.g. authentication, then authentication, then authenticate.
     */
    public static final String PROPERTY_CONTROLLER = "property";
    public static final String OWNER_CONTROLLER = "owner";
    public static final String CUSTOMER_CONTROLLER = "customer";
    public static final String CONFIRMATION_CONTROLLER = "confirmation";

    public static final String FAVOURITES_CONTROLLER = "favourites";
    public static final String MESSAGES_CONTROLLER = "messages";

    public static final String PUSH_CONTROLLER = "push";

    /* 
     * Actions - Authentication Service
     */
    public static final String AUTHENTICATE_ACTION = "authenticate";
    /**
     * The password actions lack the _ACTION suffix but are plain action names like the rest.
     */
    public static final String PASSWORD_RESET = "password_reset";
    public static final String PASSWORD_CHANGE = "password_change";
    public static final String REQUEST_PASSWORD_RESET = "request_password_reset";
    public static final String REQUEST_PASSWORD_CHANGE = "request_password_change";

    /* 
     * Actions - Customer Service
     */
    public static final String REGISTRATION_ACTION = "registration";
    public static final String MARKETING_PREFERENCES_ACTION = "marketing_preferences";
    public static final String FEEDBACK_LIST_ACTION = "feedback_list";
    
    /* 
     * Actions - Owner Service
     */
    public static final String PERMISSION_ACTION = "permission";
    public static final String DASHBOARD_ACTION = "dashboard";
    public static final String OWNER_COUNT_ACTION = "owner_count";
    /**
     * OWNER_ACTION, like PROPERTY_ACTION below, shares its text with a service and a controller
     * name.
     */
    public static final String OWNER_ACTION = "owner";
        //Statement Actions
    public static final String YEARLY_BREAKDOWN_ACTION = "yearly_breakdown";
    public static final String READ_ACTION = "read";
    public static final String STATEMENT_YEARS_ACTION = "statement_years";
    
    /* 
     * Actions - Property Service
     */
    public static final String BOOKING_LIST_ACTION = "booking_list";
    public static final String PROPERTY_ACTION = "property";
    public static final String PROPERTIES_ACTION = "properties";
        //Calendar Actions
    public static final String PIN_ACTION = "pin";
        //Setting Actions
    public static final String SETTING_ACTION = "setting";
    
    /* 
     * Actions - Shared
     */
    public static final String REGISTER_ACTION = "register";
    /**
     * Action names not grouped under a single service.
     */
    public static final String LIST_ACTION = "list";
    public static final String LOAD_ACTION = "load";
    public static final String DETAILS_ACTION = "details";
	public static final String LIST_ALL_ACTION = "list_all";
	public static final String LIST_DEFAULT_ACTION = "list_default";
	public static final String LIST_RENAME_ACTION = "list_rename";

    
}
