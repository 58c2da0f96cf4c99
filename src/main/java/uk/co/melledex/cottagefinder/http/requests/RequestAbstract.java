/*
 * Holds a request's parameters as nested maps and flattens them into a form-encoded POST body. The
 * top level holds key, action and entity. It also holds the input, output and controls sub-maps,
 * each created empty on first access, and subclasses fill input from their constructors.
 * getPostData walks the tree recursively, writing top-level scalars by their bare name and nested
 * ones under bracketed, encoded paths rooted at "params".
 */
package uk.co.melledex.cottagefinder.http.requests;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import uk.co.melledex.android.utilites.logs.Logging;
import uk.co.melledex.cottagefinder.config.system.Environment;

public abstract class RequestAbstract {

	public static final char PAIR_SPLIT = '&';
	public static final char IDENTIFIER_OPEN = '[';
	public static final char IDENTIFIER_CLOSE = ']';

	/**
	 * Values are either scalars, written with toString, or HashMaps, which are recursed into.
	 */
	private HashMap<String, Object> mParams = new HashMap<String, Object>();

	public RequestAbstract(String action, String entity) {
		setParam("key", getKey());
		setParam("action", action);
		setParam("entity", entity);
	}

	/**
	 * getInput creates the input map on first use, so this works on a fresh request. A repeated
	 * key replaces the earlier value.
	 */
	public RequestAbstract setInputValue(String key, Object value) {
		getInput().put(key, value);
		return this;
	}

	@SuppressWarnings("unchecked")
	public RequestAbstract setInput(HashMap<String, Object> params) {
		return setParam("input", (Object) params);
	}

	public HashMap<String, Object> getInput() {
		return getParam("input");
	}

	public RequestAbstract setOutputValue(String key, Object value) {
		getOutput().put(key, value);
		return this;
	}

	@SuppressWarnings("unchecked")
	public RequestAbstract setOutput(HashMap<String, Object> params) {
		return setParam("output", (Object) params);
	}

	public HashMap<String, Object> getOutput() {
		return getParam("output");
	}

	public RequestAbstract setControlsValue(String key, Object value) {
		getControls().put(key, value);
		return this;
	}

	@SuppressWarnings("unchecked")
	public RequestAbstract setControls(HashMap<String, Object> controls) {
		return setParam("controls", (Object) controls);
	}

	public HashMap<String, Object> getControls() {
		return getParam("controls");
	}

	public RequestAbstract setParam(String key, Object value) {
		// A null value is stored as an empty map, which is how getParam creates sub-maps. A null
		// key is ignored.
		if (key != null) {
			if (null == value) {
				value = new HashMap<String, Object>();
			}
			if (mParams.containsKey(key)) {
				mParams.remove(key);
			}
			mParams.put(key, value);
		}
		return this;
	}

	@SuppressWarnings("unchecked")
	public HashMap<String, Object> getParam(String key) {
		if (!mParams.containsKey(key)) {
			setParam(key, null);
		}
		return (HashMap<String, Object>) mParams.get(key);
	}

	public String getKey() {
		return Environment.getServiceKey();
	}

	public String getEncoding() {
		return Environment.getCharacterEncoding();
	}

	public String getPostData() {
		try {
			return buildQueryString(new StringBuilder(), mParams, 0, "params").toString();
		} catch (Exception e) {
			Logging.EXCEPTION(this, "getPostData", e);
			e.printStackTrace();
		}
		// Returns null when building the body throws.
		return null;
	}

	@SuppressWarnings("unchecked")
	public StringBuilder buildQueryString(StringBuilder query, HashMap<String, Object> store, int level, String previous) throws Exception {
		if (store != null && store.size() > 0) {
			// Suppresses the '&' before the first written pair. Entries with a null key or value
			// are skipped and do not count as the first pair.
			boolean ignore = true;
			for (Map.Entry<String, Object> entity : store.entrySet()) {
				if (entity.getKey() != null && entity.getValue() != null) {
					if (ignore) {
						ignore = false;
					} else {
						query.append(PAIR_SPLIT);
					}
					// Only the bracketed key is encoded. With previous "params" and key "input",
					// tmp is "params%5Binput%5D". A nested term "abc" is then written as
					// params%5Binput%5D%5Bterm%5D=abc, while a top-level action is written as
					// action=getDetails.
					String tmp = previous + URLEncoder.encode(IDENTIFIER_OPEN + entity.getKey() + IDENTIFIER_CLOSE, getEncoding());
					if (!(entity.getValue() instanceof HashMap)) {
						if (level == 0) {
							query.append(entity.getKey());
						} else {
							query.append(tmp);
						}
						query.append("=" + URLEncoder.encode(entity.getValue().toString(), getEncoding()));
					} else {
						// Pairs appear in HashMap iteration order, so their order in the body is
						// not fixed.
						buildQueryString(query, (HashMap<String, Object>)entity.getValue(), level + 1, tmp);
					}
				}
			}
		}
		return query;
	}

}
