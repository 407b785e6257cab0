package com.dralatix.conference.gamification.model;

import android.database.Cursor;

import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.database.QPObject;

/** One instruction: its key (a GAME_ACTIVITY_ACTION_CODE for an action that earns points), icon (a drawable name), title and content. */
public class QPGameInstruction extends QPObject {

	public QPGameInstruction(QPDBContext dbContext, Cursor cursor, int position) {
		super(dbContext, cursor, position);
	}

	@Override
	public String getTableName() {
		return "GameInstructions";
	}

	@Override
	public String getDbName() {
		return "ConferenceDB";
	}

	public String getGameInstructionKey() {
		return getDataMapper().getString("gameInstructionKey");
	}

	public String getIcon() {
		return getDataMapper().getString("icon");
	}

	public String getTitle() {
		return getDataMapper().getString("title");
	}

	public String getContent() {
		return getDataMapper().getString("content");
	}
}
