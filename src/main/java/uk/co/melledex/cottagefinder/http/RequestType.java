/*
 * Sends one request to the service and turns the reply into a processed response. exec builds the
 * service URL, and getFeed posts the request's form-encoded body. getFeed returns a reader only
 * for a 2xx reply. exec then parses the reader with Gson into ResponseHandler<T> and calls
 * processData or noData, depending on the status field. The outcome is mapped to the codes defined
 * in Request.
 */
package uk.co.melledex.cottagefinder.http;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;

import uk.co.melledex.android.utilites.logs.Logging;
import uk.co.melledex.cottagefinder.config.system.Environment;
import uk.co.melledex.cottagefinder.config.system.Utils;
import uk.co.melledex.cottagefinder.http.requests.RequestAbstract;
import uk.co.melledex.cottagefinder.http.responses.ResponseHandler;

public class RequestType<T, K> {

	@SuppressWarnings("unchecked")
	private K mRequest;

	public RequestType(K request) {
		mRequest = request;
	}

	public int exec(Type type) {
		InputStreamReader stream = null;
		try {
			// The service path is used as a format pattern, with protocol and domain as its
			// arguments in that order.
			String feedURL = String.format(Environment.getServicePath(), Environment.getServiceProtocol(), Environment.getWebsiteDomain());
			stream = getFeed(feedURL, (RequestAbstract)mRequest);
		} catch (Exception e) {
			Logging.EXCEPTION(this, "exec", e);
		}
		if (stream == null) {
			return Request.REQUEST_FAIL;
		} else {
			try {
				ResponseHandler<T> responseHandler = new Gson().fromJson(stream, type);
				// A status of 1 is the only value treated as success.
				if (1 == responseHandler.status) {
					Utils.debug("RequestType::exec", "Request Good");
					responseHandler.processData();
					Utils.debug("RequestType::exec", "Data Processed");
					return Request.REQUEST_GOOD;
				} else {
					Utils.debug("RequestType::exec", "Request Invalid");
					responseHandler.noData();
					return Request.REQUEST_BAD;
				}
			} catch (Exception e) {
				Logging.EXCEPTION(this, "exec", e);
				return Request.REQUEST_FAIL;
			} finally {
				// The reader closes the connection's stream under it
				try {
					// stream is non-null on this branch. The finally block closes it on every
					// path, after the return value has already been chosen.
					stream.close();
				} catch (Exception e) {
					Logging.EXCEPTION(this, "exec", e);
				}
			}
		}
	}

	@SuppressWarnings("rawtypes")
	public InputStreamReader getFeed(String url, RequestAbstract params) {
		InputStreamReader responseReader = null;
		try {
			Utils.error("Request::getFeed", "HTTP URL : " + url);
			URL request = new URL(url);
			HttpURLConnection connection = (HttpURLConnection) request.openConnection();
			// With null params nothing is posted and null is returned, so exec reports
			// REQUEST_FAIL.
			if (params != null) {
				connection.setDoOutput(true);
				OutputStreamWriter wr = new OutputStreamWriter(connection.getOutputStream());
				wr.write(params.getPostData());
				wr.flush();
				int httpCode = connection.getResponseCode();
				Utils.error("Request::getFeed", "HTTP Code : " + httpCode);
				// Integer division keeps only the status class. For example, 204/100 = 2 is
				// accepted, while 301/100 = 3 or 500/100 = 5 leave the reader null.
				if (2 == (httpCode / 100)) {
					responseReader = new InputStreamReader(connection.getInputStream());
				}
			}
		} catch (Exception e) {
			Logging.EXCEPTION(this, "getFeed", e);
		}
		return responseReader;
	}

}
