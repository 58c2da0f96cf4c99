/*
 * Carries one response's data as a string-keyed map, null until setData stores one; setData
 * returns this for chaining.
 */
package uk.co.melledex.service;

import java.util.Map;

public class ServiceResponse {

    //Response Params
    public static final String CALL_SUCCESS = "success";

    private Map<String, Object> mData = null;

    /* 
     * Setter Methods
     */
    
    public ServiceResponse setData(Map<String, Object> data) {
        mData = data;
        return this;
    }

    public Map<String, Object> getData() {
        return mData;
    }

}
