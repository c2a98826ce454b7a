/*
 * Holds the tracker's shared string parameters behind one lock, so put, get and snapshot can be
 * called from different threads.
 */
package galmevel.analytics;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

final class ParamStore {
	private Map<String, String> params;

	ParamStore() {
		params = new HashMap<String, String>();
	}

	public synchronized void put(final String key, final String value) {
		params.put(key, value);
	}

	public synchronized String get(final String key) {

		final String value = params.get(key);

		// A null or empty key yields "none" rather than the lookup result. A missing non-empty key
		// yields null.
		if (TextUtils.isEmpty(key))
			return "none";
		return value;
	}

	public synchronized Map<String, String> snapshot() {
		// Hands back a copy, so callers can merge it into event maps without touching the shared
		// map. The 9 is only an initial capacity.
		final Map<String, String> paramsCopy = new HashMap<String, String>(9);
		paramsCopy.putAll(params);
		return paramsCopy;
	}
}
