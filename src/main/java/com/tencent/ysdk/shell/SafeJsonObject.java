/*
 * A JSONObject whose typed getters return a default instead of throwing when a key is absent:
 * false, -1, an empty array, an empty SafeJsonObject or an empty string. A present key with an
 * unconvertible value still throws as in JSONObject. A returned -1 cannot be told apart from a
 * stored -1.
 */
package com.tencent.ysdk.shell;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SafeJsonObject extends JSONObject {

	public SafeJsonObject() {
		super();
	}

	public SafeJsonObject(String josnstr) throws JSONException {
		super(josnstr);
	}

	/**
	 * Builds from the source's JSON text, so nested values are reparsed into new objects.
	 */
	public SafeJsonObject(JSONObject json) throws JSONException {
		super(json.toString());
	}

	@Override
	public boolean getBoolean(String key) throws JSONException {
		if (!has(key)) {
			return false;
		}
		return super.getBoolean(key);
	}

	@Override
	public double getDouble(String key) throws JSONException {
		if (!has(key)) {
			return -1;
		}
		return super.getDouble(key);
	}

	@Override
	public int getInt(String key) throws JSONException {
		if (!has(key)) {
			return -1;
		}
		return super.getInt(key);
	}

	@Override
	public JSONArray getJSONArray(String key) throws JSONException {
		if (!has(key)) {
			return new JSONArray();
		}

		return super.getJSONArray(key);
	}

	@Override
	public JSONObject getJSONObject(String key) throws JSONException {
		if (!has(key)) {
			return new SafeJsonObject();
		}

		return super.getJSONObject(key);
	}

	@Override
	public long getLong(String key) throws JSONException {
		if (!has(key)) {
			return -1;
		}
		return super.getLong(key);
	}

	@Override
	public String getString(String key) throws JSONException {
		if (!has(key)) {
			return "";
		}
		return super.getString(key);
	}
}
