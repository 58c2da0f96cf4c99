/*
 * Base for each service call. A subclass fills mParams, request() sends them and stores
 * mServiceResponse, and process() reads that reply and sets mState and, at times, mMessage. Both
 * methods return the object, so callers can chain them and then read state() and getMessage().
 */
package uk.co.melledex.cottagefinder.api;

import java.util.HashMap;

import uk.co.melledex.service.ServiceResponse;

abstract public class APIAbstract
{
    public static final int STATE_UNKNOWN = 0x00;
    public static final int STATE_SUCCESSFUL = 0x01;
    public static final int STATE_CLIENT_ERROR = 0x02;
    public static final int STATE_USER_ERROR = 0x03;
    public static final int STATE_CONNECTION_ERROR = 0x04;
    public static final int STATE_NO_DATA = 0x05;

    /**
     * Most subclasses send and process only while this is STATE_UNKNOWN, so setting any other
     * state in a constructor skips the call.
     */
    protected int mState = STATE_UNKNOWN;
    protected String mMessage = null;
    protected ServiceResponse mServiceResponse;
    protected HashMap<String, Object> mParams = new HashMap<>();


    public APIAbstract()
    {
    }


    abstract public APIAbstract request();


    abstract public APIAbstract process() throws ClassCastException, NullPointerException;


    public int state()
    {
        return mState;
    }


    protected void state(final int state)
    {
        mState = state;
    }


    public String getMessage()
    {
        return mMessage;
    }
}
