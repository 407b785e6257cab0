package com.dralatix.quickstart.localization;

import android.content.ContentValues;

import com.dralatix.application.QMApplication;
import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.database.QPDatabaseManagerImpl;
import com.dralatix.quickstart.configuration.QPLocaleManagerCore;
import com.dralatix.quickstart.configuration.QPMultiEventManagerImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LTest {

	private static void literal(String key, String androidStr, String defaultStr) {
		ContentValues row = new ContentValues();
		row.put("literalId", key);
		row.put("androidStr", androidStr);
		row.put("defaultStr", defaultStr);
		QPDatabaseManagerImpl.getInstance(QMApplication.context)
				.getQPDatabase(new QPDBContext("ev2", new QPLocaleManagerCore(null).getSelectedLocale()), "ConferenceDB")
				.getDatabase().insert("Literals", null, row);
	}

	@Test
	public void givesTheCurrentEventsLiteralElseTheDefault() {
		literal("LABEL_MAP", "Floor plan", "Map");
		literal("LABEL_DETAILS", null, "About");
		literal("BUTTON_ADD_TO_MYSCHEDULE", "Add to {0}", null);
		QPMultiEventManagerImpl.getInstance().setCurrentQuickEventId("ev2");

		assertEquals("Floor plan", L.getString(L.LABEL_MAP, "Map!"));
		assertEquals("About", L.getString(L.LABEL_DETAILS, "Details"));
		assertEquals("Time", L.getString(L.LABEL_TIME, "Time"));
		assertEquals("Add to My Agenda", QPMultiEventManagerImpl.getInstance().getCurrentQuickEvent().getLocaler()
				.getString(L.BUTTON_ADD_TO_MYSCHEDULE, "Add", "My Agenda"));
	}
}
