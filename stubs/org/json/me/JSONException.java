/* Stand-in for org.json.me (JSON for J2ME, not served by a registry): hands on to org.json. */
package org.json.me;

public class JSONException extends Exception {
	public JSONException(String message) {
		super(message);
	}
}
