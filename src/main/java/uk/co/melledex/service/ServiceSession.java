/*
 * Tracks the login session in one lazily created shared instance with an active flag, a token and
 * a numeric login ID. Setters chain off instance() and getters are static. ServiceRequest.execute
 * checks only the active flag, so a token set without setActive(true) does not open the gated
 * calls.
 */
package uk.co.melledex.service;

public class ServiceSession {
    
    //Singleton 
    private static ServiceSession mInstance = null;

    //Session
    private boolean mActive = false;
    private String mToken = null;
    /**
     * Zero until setLoginID runs.
     */
    private int mLoginID = 0;
    
    public static synchronized ServiceSession instance() {
        if(mInstance == null) {
            mInstance = new ServiceSession();
        }
        return mInstance;
    }
    
    private ServiceSession() {
        //Enforce as singleton
    }

    /* 
     * Getter Methods
     */

    public static boolean isActive() {
        return instance().mActive;
    }

    /* 
     * Setter Methods
     */
    
    public ServiceSession setActive(boolean is_active) {
        mActive = is_active;
        return this;
    }

    /* 
     * Getter Methods
     */

    public static String getToken() {
        return instance().mToken;
    }

    /* 
     * Setter Methods
     */
    
    public ServiceSession setToken(String token) {
        mToken = token;
        return this;
    }
 
    /* 
     * Getter Methods
     */

    public static int getLoginID() {
        return instance().mLoginID;
    }

    /* 
     * Setter Methods
     */
    
    public ServiceSession setLoginID(int loginid) {
        mLoginID = loginid;
        return this;
    }

}
