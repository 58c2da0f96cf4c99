/*
 * Holds process-wide settings for the service layer in one lazily created shared instance. These
 * are the debugging, OAuth, certificate and domain-verification flags, the OAuth credentials and
 * signature method, the endpoint protocol and URL pattern, the character encoding, the device type
 * and a connection-error callback. Setters are instance methods that return the same object, so
 * configuration is chained off instance(); getters are static and read through instance(), so
 * callers need no reference. Nothing validates values here: flags start false and other fields
 * null until set. ServiceRequest reads the protocol, URL pattern and callback from here.
 */
package uk.co.melledex.service;

public class ServiceConfig {

    //Singleton 
    private static ServiceConfig mInstance = null;

    //Global Params
    private boolean mDebugging = false;
    private boolean mOAuthEnabled = false;
    private boolean mVerifyCert = false;
    private boolean mVerifyDomain = false;
    
    //OAuth Params
    private String mOAuthVersion = null;
    private String mConsumerKey = null;
    private String mConsumerSecret = null;
    private String mSignatureMethod = null;
    
    //Service Endpoints
    private String mServiceProtocol = null;
    /**
     * Used by ServiceRequest.getURL as a String.format pattern taking five values in order:
     * protocol, service, controller, action and query string. For example, https, owner, owner,
     * dashboard and ?x=1 fill its five %s slots in that order.
     */
    private String mServiceURL = null;
    
    //Character Encoding
    private String mCharacterEncoding = null;
    
    //Device Type
    private String mDeviceType = null;

	/**
	 * Left null, connection problems trigger nothing, since ServiceRequest.connectionIssue only
	 * calls a non-null callback.
	 */
	private ConnectionErrorEvent mConnectionErrorEvent = null;
    
    /**
     * Synchronized so that two threads calling this first at the same moment cannot each build
     * their own instance and split the settings.
     */
    public static synchronized ServiceConfig instance() {
        if(mInstance == null) {
            mInstance = new ServiceConfig();
        }
        return mInstance;
    }
    
    /**
     * Private so instance() is the only way to obtain the object.
     */
    private ServiceConfig() {
        //Enforce as singleton
    }

    /* 
     * Getter Methods
     */
    
    public static boolean getVerifyDomain() {
        // Like every static getter here, calling it before any setter still creates the instance
        // and returns the field's default.
        return instance().mVerifyDomain;
    }
     
    /* 
     * Setter Methods
     */
    
    public ServiceConfig setVerifyDomain(boolean verify_domain) {
        // Returning this lets calls chain, e.g.
        // ServiceConfig.instance().setVerifyDomain(true).setDebugging(false).
        mVerifyDomain = verify_domain;
        return this;
    }

    /* 
     * Getter Methods
     */
    
    public static boolean getVerifyCert() {
        return instance().mVerifyCert;
    }
     
    /* 
     * Setter Methods
     */
    
    public ServiceConfig setVerifyCert(boolean verify_cert) {
        mVerifyCert = verify_cert;
        return this;
    }

    /* 
     * Getter Methods
     */
    
    public static boolean getDebugging() {
        return instance().mDebugging;
    }
     
    /* 
     * Setter Methods
     */
    
    public ServiceConfig setDebugging(boolean debugging) {
        mDebugging = debugging;
        return this;
    }

    /* 
     * Getter Methods
     */
    
    public static boolean getOAuthEnabled() {
        return instance().mOAuthEnabled;
    }
     
    /* 
     * Setter Methods
     */
    
    public ServiceConfig setOAuthEnabled(boolean enabled) {
        mOAuthEnabled = enabled;
        return this;
    }

    /* 
     * Getter Methods
     */
    
    public static String getOAuthVersion() {
        return instance().mOAuthVersion;
    }
     
    /* 
     * Setter Methods
     */
    
    public ServiceConfig setOAuthVersion(String version) {
        mOAuthVersion = version;
        return this;
    }
    
    /* 
     * Getter Methods
     */
    
    public static String getServiceProtocol() {
        return instance().mServiceProtocol;
    }
     
    /* 
     * Setter Methods
     */
    
    public ServiceConfig setServiceProtocol(String protocol) {
        mServiceProtocol = protocol;
        return this;
    }

    /* 
     * Getter Methods
     */
    
    public static ConnectionErrorEvent getConnectionErrorEvent() {
        return instance().mConnectionErrorEvent;
    }
     
    /* 
     * Setter Methods
     */
    
    public ServiceConfig setConnectionErrorEvent(ConnectionErrorEvent callback) {
        // Passing null clears the callback; it is read afresh on each connection issue, so a
        // change applies to the next one.
        mConnectionErrorEvent = callback;
        return this;
    }

    /* 
     * Getter Methods
     */
    
    public static String getConsumerKey() {
        return instance().mConsumerKey;
    }
     
    /* 
     * Setter Methods
     */
    
    public ServiceConfig setConsumerKey(String consumer_key) {
        mConsumerKey = consumer_key;
        return this;
    }
    
    /* 
     * Setter Methods
     */
    
    public ServiceConfig setSignatureMethod(String signature_method) {
        mSignatureMethod = signature_method;
        return this;
    }
    
    /* 
     * Getter Methods
     */
    
    public static String getSignatureMethod() {
        return instance().mSignatureMethod;
    }
     
    /* 
     * Setter Methods
     */
    
    public ServiceConfig setServiceURL(String service_url) {
        mServiceURL = service_url;
        return this;
    }

    /* 
     * Getter Methods
     */
    
    public static String getServiceURL() {
        return instance().mServiceURL;
    }
     
    /* 
     * Setter Methods
     */
    
    public ServiceConfig setCharacterEncoding(String encoding) {
        mCharacterEncoding = encoding;
        return this;
    }

    /* 
     * Getter Methods
     */
    
    public static String getCharacterEncoding() {
        return instance().mCharacterEncoding;
    }

    /* 
     * Setter Methods
     */
    
    public ServiceConfig setDeviceType(String dev_type) {
        mDeviceType = dev_type;
        return this;
    }

    /* 
     * Getter Methods
     */
    
    public static String getDeviceType() {
        return instance().mDeviceType;
    }


    /* 
     * Setter Methods
     */
    
    public ServiceConfig setConsumerSecret(String cons_secret) {
        mConsumerSecret = cons_secret;
        return this;
    }
 
    /* 
     * Getter Methods
     */
    
    public static String getConsumerSecret() {
        return instance().mConsumerSecret;
    }
    
    /*
     * Event Interfaces
     */
    
    public interface ConnectionErrorEvent {
    	/**
    	 * Takes no arguments and returns nothing, so the callback learns nothing about which
    	 * request failed.
    	 */
    	public void execute();
    }
    
}
