/*
 * Checks how literals resolve for the current event: the Android string comes first, then the
 * row's default, then the fallback passed in, and {0} placeholders are filled from the extra
 * arguments.
 */
package com.dralatix.quickstart.localization;

import com.dralatix.quickstart.configuration.QPMultiEventManagerImpl;
import com.dralatix.testing.Events;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LTest {

	@Test
	public void givesTheCurrentEventsLiteralElseTheDefault() {
		Events.insert("ev2", "ConferenceDB", "Literals", "literalId", "LABEL_MAP", "androidStr", "Floor plan", "defaultStr", "Map");
		Events.insert("ev2", "ConferenceDB", "Literals", "literalId", "LABEL_DETAILS", "defaultStr", "About");
		Events.insert("ev2", "ConferenceDB", "Literals", "literalId", "BUTTON_ADD_TO_MYSCHEDULE", "androidStr", "Add to {0}");
		// L looks literals up in the current event, so ev2 must be made current before the
		// lookups.
		QPMultiEventManagerImpl.getInstance().setCurrentQuickEventId("ev2");

		// androidStr wins over both the row's default and the passed fallback.
		assertEquals("Floor plan", L.getString(L.LABEL_MAP, "Map!"));
		assertEquals("About", L.getString(L.LABEL_DETAILS, "Details"));
		// No row exists for LABEL_TIME, so the passed fallback is returned.
		assertEquals("Time", L.getString(L.LABEL_TIME, "Time"));
		// androidStr exists, so the fallback Add goes unused and {0} is replaced by the argument
		// My Agenda.
		assertEquals("Add to My Agenda", QPMultiEventManagerImpl.getInstance().getCurrentQuickEvent().getLocaler()
				.getString(L.BUTTON_ADD_TO_MYSCHEDULE, "Add", "My Agenda"));
	}
}
