/*
 * Logs a user in. The constructor copies the cached username, password and login type into the
 * parameters, along with the device's local IP address. request() POSTs these to the
 * authentication service. process() writes the returned login ID and token onto the cached Login.
 * For each customer entity in the reply, it adds a Consumer to the consumer cache and records that
 * ID on the login, then marks the login active. With no cached username the state becomes
 * STATE_NO_DATA, and request() and process() both do nothing.
 */
package uk.co.melledex.cottagefinder.api;

import java.util.List;
import java.util.Map;

import uk.co.melledex.cottagefinder.cache.AuthCache;
import uk.co.melledex.cottagefinder.cache.ConsumerCache;
import uk.co.melledex.cottagefinder.cache.LoginCache;
import uk.co.melledex.cottagefinder.structure.customer.Authentication;
import uk.co.melledex.cottagefinder.structure.customer.Consumer;
import uk.co.melledex.cottagefinder.structure.customer.Login;
import uk.co.melledex.service.ServiceRequest;
import uk.co.melledex.service.helpers.Utils;

public class APIAuthenticate extends APIAbstract
{
    /**
     * Key read from each entry of the customer list to get that customer's ID.
     */
    public static final String ENTITY_KEY = "entity_id";
    public static final String CUSTOMER_TYPE = "customer";
    public static final String OWNER_TYPE = "owner";


    public APIAuthenticate()
    {
        Authentication auth = AuthCache.instance().getData();

        if (auth.getUsername() != null)
        {
            mParams.put("email_address", auth.getUsername());
            mParams.put("key", auth.getPassword());
            mParams.put("type", auth.getLoginType());

            String iFormat = Utils.getLocalIpAddress();
            mParams.put("ip_address", iFormat);

            // The cached credentials are destroyed only after they are copied, and only when a
            // username was present.
            auth.destroy();
        }
        else
        {
            mState = STATE_NO_DATA;
        }
    }


    @Override
    public APIAuthenticate request()
    {
        if (mState == STATE_UNKNOWN)
        {
            mServiceResponse = new ServiceRequest()
                    .setService("authentication")
                    .setController("authentication")
                    .setAction("authenticate")
                    .setMethod("POST")
                    .setParams(mParams)
                    .execute();
        }

        return this;
    }


    @Override
    public APIAuthenticate process() throws ClassCastException, NullPointerException
    {
        if (mState == STATE_UNKNOWN)
        {
            if (( mServiceResponse != null) && (mServiceResponse.getData() != null))
            {
                if ("success".compareTo(mServiceResponse.getData().get("status").toString()) == 0)
                {
                    Login login;
                    // payload is cast without a check; if it is not a map, the ClassCastException
                    // reaches the caller, as the signature declares.
                    Map<String, Object> data = (Map) mServiceResponse.getData().get("payload");
                    Map<String, Object> entities;

                    login = LoginCache.instance().getData();

                    // The ID may come as an Integer, a Double or a String. A Double such as 42.0,
                    // or the String "42.0", goes through parseDouble and the int cast truncates it
                    // to 42. Any other type leaves the login's ID unchanged.
                    if (data.get("login_id") instanceof Integer)
                    {
                        login.setID(((Integer) data.get("login_id")));
                    }
                    else if ((data.get("login_id") instanceof Double) || (data.get("login_id") instanceof String))
                    {
                        login.setID((int)Double.parseDouble(data.get("login_id").toString()));
                    }

                    // A missing token throws a NullPointerException here, after the ID has already
                    // been written to the login.
                    login.setToken(data.get("token").toString());

                    entities = (Map) data.get("entity_details");

                    // Only customer logins are supported; any other entity type is not marked successful
                    if ((entities != null) && entities.containsKey("customer"))
                    {
                        List<Map<String, String>> customers = (List) entities.get("customer");
                        ConsumerCache consumerCache = ConsumerCache.instance();

                        try
                        {
                            // IDs are read as strings, and entries without entity_id are skipped.
                            // An entry {entity_id: "17"} adds Consumer 17 to the cache and 17 to
                            // the login. An unparsable ID ends the loop through the catch and
                            // keeps the entries added before it. The login is still marked active
                            // below.
                            for (Map<String, String> obj : customers)
                            {
                                if (obj.containsKey(ENTITY_KEY))
                                {
                                    int customerID = Integer.parseInt(obj.get(ENTITY_KEY));
                                    consumerCache.addData(customerID, new Consumer(customerID));
                                    login.addEntity(customerID);
                                }
                            }
                        }
                        catch (Exception ex)
                        {
                            Utils.logException(this, "process", ex);
                        }

                        login.setActive(true);
                        mState = STATE_SUCCESSFUL;
                    }
                }
                else
                {
                    // On a non-success status the payload is taken to be a readable error message
                    // for the user.
                    mMessage = mServiceResponse.getData().get("payload").toString();
                    mState = STATE_USER_ERROR;
                }
            }
            else
            {
                mState = STATE_CONNECTION_ERROR;
            }
        }

        return this;
    }
}
