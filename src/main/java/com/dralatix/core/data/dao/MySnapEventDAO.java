package com.dralatix.core.data.dao;

import com.dralatix.core.data.model.QPMySnapEvent;

/**
 * The events the user chose.
 */
public abstract class MySnapEventDAO {

	/** The chosen event with the app id; one that does not exist when it was not chosen. */
	public abstract QPMySnapEvent init(String appId);

	public abstract boolean isMySnapEvent(String appId);

	/** Records the event as chosen, its data not yet ready. */
	public abstract QPMySnapEvent add(String appId, String name) throws Exception;

	/** Marks the event's data ready. */
	public abstract void setSetupComplete(String appId) throws Exception;

	/** Forgets the events whose data never became ready; gives their app ids. */
	public abstract java.util.List<String> deleteIncomplete();
}
