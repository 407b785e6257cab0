/*
 * Turns the public method, id and params fields into a JSON-RPC request string; callers fill in
 * the fields, then call toJson.
 */
package com.dralatix.core.networking.retrofit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * A JSON-RPC request: {"method": ..., "id": ..., "params": [...]}.
 */
public class QPJsonRequestBody {
	public String method;
	public String id;
	public List<Object> params;

	public String toJson() {
		try {
			// A null params list becomes an empty array, so the params key is present even when
			// method or id is null and left out.
			return new JSONObject().put("method", method).put("id", id)
					.put("params", params == null ? new JSONArray() : new JSONArray(params)).toString();
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
