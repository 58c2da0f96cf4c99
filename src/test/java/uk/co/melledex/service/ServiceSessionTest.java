/*
 * Calls the service layer directly through ServiceRequest after launch(). It checks that a
 * customer call gets no response without an active ServiceSession, while authentication and
 * mailed-link confirmation calls are answered, and that a correct login lets the customer call
 * through. A second test covers the helpers behind the calls: password encryption, the local IP
 * address and query-string building.
 */
package uk.co.melledex.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.junit.Test;

import uk.co.melledex.android.AppTestCase;
import uk.co.melledex.service.helpers.Cryptography;
import uk.co.melledex.service.helpers.Utils;

/**
 * The session gate of the service calls: only authentication and the mailed-link confirmations go
 * out before a login succeeds.
 */
public class ServiceSessionTest extends AppTestCase {

    /**
     * Params come as key and value in turn, so there must be an even number of them, with a String
     * at every even index.
     */
    private static ServiceResponse call(String service, String controller, String action, String method, Object... params) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        for (int i = 0; i < params.length; i += 2) {
            map.put((String) params[i], params[i + 1]);
        }
        return new ServiceRequest().setService(service).setController(controller).setAction(action).setMethod(method)
                .setParams(map).execute();
    }

    @Test
    public void customerCallsWaitForALogin() {
        launch();
        // Before any login, a customer call returns null rather than a response.
        assertNull(call("customer", "customer", "details", "GET", "customer_id", 7));

        ServiceResponse refused = call("authentication", "authentication", "authenticate", "POST",
                "email_address", EMAIL, "key", "Wrong2015", "type", 1);
        assertEquals("fail", refused.getData().get("status"));
        assertFalse(ServiceSession.isActive());

        // A confirmation with an unknown hash still goes out before login, and is answered with
        // the expired-link message.
        ServiceResponse confirm = call("authentication", "confirmation", "registration", "PUT", "hash", "0000");
        assertEquals("This link has expired or has already been used.", confirm.getData().get("payload"));

        // EMAIL and PASSWORD come from AppTestCase; once they succeed, the session becomes active.
        call("authentication", "authentication", "authenticate", "POST", "email_address", EMAIL, "key", PASSWORD, "type", 1);
        assertTrue(ServiceSession.isActive());
        @SuppressWarnings("unchecked")
        Map<String, Object> details = (Map<String, Object>) call("customer", "customer", "details", "GET", "customer_id", 7)
                .getData().get("payload");
        assertEquals("Jane", details.get("first_name"));
    }

    @Test
    public void helpersOfTheCalls() throws Exception {
        launch();
        // The same password encrypts differently each time, and each decrypts under its key alone.
        String once = Cryptography.encrypt(PASSWORD);
        // Two encryptions of the same password differ, so each one must include something that
        // varies.
        assertFalse(once.equals(Cryptography.encrypt(PASSWORD)));
        String key = Cryptography.getCryptKeyString();
        // The saved key is put back before the last decrypt; without that, the final assertion
        // would run under the all-A key.
        Cryptography.instance().setCryptKey("AAAAAAAAAAAAAAAAAAAAAA==");
        assertFalse(PASSWORD.equals(Cryptography.decrypt(once)));
        Cryptography.instance().setCryptKey(key);
        assertEquals(PASSWORD, Cryptography.decrypt(once));

        // The login's address is this machine's own, as written.
        String address = Utils.getLocalIpAddress();
        // The address must already be in the form InetAddress prints, and must belong to one of
        // this machine's interfaces.
        assertEquals(address, InetAddress.getByName(address).getHostAddress());
        assertTrue(address, java.net.NetworkInterface.getByInetAddress(InetAddress.getByName(address)) != null);

        // A list goes in its own order.
        LinkedList<Object> ids = new LinkedList<Object>();
        StringBuilder expected = new StringBuilder();
        for (int i = 0; i < 12; i++) {
            ids.add(i);
            // Each item is expected as ids%5B%5D=i, the percent-encoded form of ids[], joined by &
            // in list order. Twelve items reach 10 and 11, which a string sort would place before
            // 2.
            expected.append(i == 0 ? "" : "&").append("ids%5B%5D=").append(i);
        }
        HashMap<String, Object> set = new HashMap<String, Object>();
        set.put("ids", ids);
        assertEquals(expected.toString(), Utils.buildQueryString(new StringBuilder(), set, 0, "", true));
    }
}
