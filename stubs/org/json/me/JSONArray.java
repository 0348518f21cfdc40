/* Stand-in for org.json.me (JSON for J2ME, not served by a registry): hands on to org.json. */
package org.json.me;

public class JSONArray {
	final org.json.JSONArray json;

	public JSONArray() {
		json = new org.json.JSONArray();
	}

	public JSONArray(String source) throws JSONException {
		try {
			json = new org.json.JSONArray(source);
		} catch (org.json.JSONException e) {
			throw new JSONException(e.getMessage());
		}
	}

	public int length() {
		return json.length();
	}

	public String getString(int index) throws JSONException {
		try {
			return json.getString(index);
		} catch (org.json.JSONException e) {
			throw new JSONException(e.getMessage());
		}
	}

	public JSONArray put(int value) {
		json.put(value);
		return this;
	}

	public JSONArray put(Object value) {
		json.put(value instanceof JSONObject ? ((JSONObject) value).json : value);
		return this;
	}

	public String toString() {
		return json.toString();
	}
}
