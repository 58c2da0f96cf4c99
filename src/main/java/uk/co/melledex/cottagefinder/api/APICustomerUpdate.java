/*
 * Sends a customer's contact details for update. The constructor copies the consumer's ID into the
 * parameters. It also copies each non-null telephone, address and email value into a nested
 * "fields" map. request() then PUTs this to the customer details action. A null consumer sets
 * STATE_CLIENT_ERROR, and nothing is sent.
 */
package uk.co.melledex.cottagefinder.api;

import java.util.HashMap;
import java.util.Map;

import uk.co.melledex.cottagefinder.structure.customer.Consumer;
import uk.co.melledex.service.ServiceRequest;

public class APICustomerUpdate extends APIAbstract
{
    public APICustomerUpdate(Consumer consumer)
    {
        if (consumer == null)
        {
            mState = STATE_CLIENT_ERROR;
            // Returning early leaves mParams empty, but the error state already stops request().
            return;
        }

        mParams.put("customer_id", consumer.getID());
        // Values go out under the service's field names; for example, getTown() is sent as
        // address_town and getEmail1() as email_address_1.
        Map<String, String> fields = new HashMap<>();

        buildParam(fields, "telephone_home", consumer.getHomeTelephone());
        buildParam(fields, "telephone_mobile", consumer.getMobileTelephone());
        buildParam(fields, "telephone_work", consumer.getWorkTelephone());
        buildParam(fields, "address_line_1", consumer.getAddressLine1());
        buildParam(fields, "address_line_2", consumer.getAddressLine2());
        buildParam(fields, "address_line_3", consumer.getAddressLine3());
        buildParam(fields, "address_town", consumer.getTown());
        buildParam(fields, "address_postcode", consumer.getPostcode());
        buildParam(fields, "address_county", consumer.getCounty());
        buildParam(fields, "address_country", consumer.getCountry());
        buildParam(fields, "address_country_iso", consumer.getCountryISO());
        buildParam(fields, "email_address_1", consumer.getEmail1());
        buildParam(fields, "email_address_2", consumer.getEmail2());

        mParams.put("fields", fields);
    }


    /**
     * Puts the pair only when value is non-null, so a null getter result leaves that field out of
     * the request.
     */
    public void buildParam(Map<String, String> fields, String field, String value)
    {
        if (value != null)
        {
            fields.put(field, value);
        }
    }


    @Override
    public APICustomerUpdate request()
    {
        if (mState == STATE_UNKNOWN)
        {
            mServiceResponse = new ServiceRequest()
                    .setService("customer")
                    .setController("customer")
                    .setAction("details")
                    .setMethod("PUT")
                    .setParams(mParams)
                    .execute();
        }

        return this;
    }


    @Override
    public APICustomerUpdate process() throws ClassCastException, NullPointerException
    {
        if (mState == STATE_UNKNOWN)
        {
        }

        return this;
    }

}
