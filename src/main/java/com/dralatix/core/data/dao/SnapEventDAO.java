package com.dralatix.core.data.dao;

import com.dralatix.core.data.model.QPSnapEvent;

import org.json.JSONObject;

/**
 * The events the container lists.
 */
public abstract class SnapEventDAO {

	/** Empties the list; true when that worked. */
	public abstract boolean deleteAll();

	/** Stores the event as the server describes it. */
	public abstract QPSnapEvent save(JSONObject event) throws Exception;
}
