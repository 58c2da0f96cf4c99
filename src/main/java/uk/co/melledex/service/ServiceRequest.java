/*
 * Describes one call to the remote service by service, controller and action names, an HTTP method
 * name and a parameter map, set through chained setters and then run with execute. execute always
 * sends authentication and confirmation calls. It sends all other calls only while ServiceSession
 * reports an active session, and otherwise logs an error and returns null. getURL fills the
 * ServiceConfig URL pattern with these names; for every method but POST it also adds a query
 * string built by marshallData. connectionIssue hands failures to the configured callback.
 */
package uk.co.melledex.service;

import static uk.co.melledex.service.constants.ServiceCalls.AUTHENTICATION_CONTROLLER;
import static uk.co.melledex.service.constants.ServiceCalls.AUTHENTICATION_SERVICE;
import static uk.co.melledex.service.constants.ServiceCalls.CONFIRMATION_CONTROLLER;

import java.util.HashMap;

import uk.co.melledex.service.helpers.Utils;
import uk.co.melledex.service.http.Request;

public class ServiceRequest {

    //Constants
    public static final String GET_REQUEST = "GET";
    public static final String POST_REQUEST = "POST";
    public static final String PUT_REQUEST = "PUT";
    public static final String DELETE_REQUEST = "DELETE";

    //Request Params
    private String mService = null;
    private String mController = null;
    private String mAction = null;
    private HashMap<String, Object> mParams = new HashMap<String, Object>();
    /**
     * Must be set before getURL or any isX check, since compareToIgnoreCase throws
     * NullPointerException on null.
     */
    private String mMethod = null;

    /* 
     * Setter Methods
     */
    
    public ServiceRequest setService(String service) {
        mService = service;
        return this;
    }
    
    public String getService() {
        return mService;
    }
   
    public ServiceRequest setController(String controller) {
        mController = controller;
        return this;
    }
    
    public String getController() {
        return mController;
    }
    
    public ServiceRequest setAction(String action) {
        mAction = action;
        return this;
    }

    public String getAction() {
        return mAction;
    }
    
    public ServiceRequest setMethod(String method) {
        mMethod = method;
        return this;
    }

    public String getMethod() {
        return mMethod;
    }
    
    public ServiceResponse execute() {
    	ServiceResponse response = null;

    	//Check we've logged in and got an active session
        if(AUTHENTICATION_SERVICE.compareTo(getService()) == 0 && AUTHENTICATION_CONTROLLER.compareTo(getController()) == 0) {
        	response = new Request(this).execute();
        }
        else if(CONFIRMATION_CONTROLLER.compareTo(getController()) == 0) {
        	response = new Request(this).execute();
        }
        else if(ServiceSession.isActive()) {
        	response = new Request(this).execute();
        }
        else {
        	// Callers receive null in this case and must check for it.
        	Utils.error("ServiceRequest", "No authentication token set.");
        }

    	return response;
    }

    public String getURL() {
        String query_string = "";
        //Generate URL dynamically
        if(POST_REQUEST.compareToIgnoreCase(mMethod) != 0) {
            query_string = "?" + marshallData();
        }
        return String.format(ServiceConfig.getServiceURL(), ServiceConfig.getServiceProtocol(), mService, mController, mAction, query_string);
    }
    
    public boolean isPost() {
        return (POST_REQUEST.compareToIgnoreCase(mMethod) == 0);
    }

    public boolean isGet() {
        return (GET_REQUEST.compareToIgnoreCase(mMethod) == 0);
    }

    public boolean isPut() {
        return (PUT_REQUEST.compareToIgnoreCase(mMethod) == 0);
    }

    public boolean isDelete() {
        return (DELETE_REQUEST.compareToIgnoreCase(mMethod) == 0);
    }

    public ServiceRequest setParams(HashMap<String, Object> request_params) {
        // Stores the caller's map itself rather than a copy, so later changes to that map show up
        // in the next marshallData call.
        mParams = request_params;    //Save request params
        return this;
    }
    
    /*
     * Flattens all of the data into a single line string
     */
    public String marshallData() {
        String query_string = null;
        try {
        	// Any exception from flattening is logged and printed, and null is returned instead of
        	// a string.
        	query_string = Utils.buildQueryString(new StringBuilder(), mParams, 0, "", true);
        } catch (Exception e) {
            Utils.logException(this, "getPostData", e);
            e.printStackTrace();
        }
        return query_string;
    }
    
    /*
     * Event Software Connection Issues
     */
    
    protected void connectionIssue() {
    	// Looked up at call time, so whichever callback is set when the issue occurs is used; with
    	// none set nothing happens.
    	ServiceConfig.ConnectionErrorEvent callback = ServiceConfig.getConnectionErrorEvent();
    	if(callback != null) {
    		callback.execute();
    	}
    }

}
