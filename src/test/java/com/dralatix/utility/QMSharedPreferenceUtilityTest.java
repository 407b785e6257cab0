/*
 * Checks that QMSharedPreferenceUtility writes each value type, reads it back by the same key,
 * falls back to the caller's default for absent keys, keeps keys and string values out of plain
 * sight in the preferences file, and forgets a removed key.
 */
package com.dralatix.utility;

import android.content.Context;
import android.content.SharedPreferences;

import com.dralatix.application.QMApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class QMSharedPreferenceUtilityTest {

	@Test
	public void storesEachTypeEncryptedAndReadsItBack() {
		Context c = QMApplication.context;
		QMSharedPreferenceUtility.putStringSharedPreferences(c, "name", "Ada");
		QMSharedPreferenceUtility.putIntSharedPreferences(c, "count", 7);
		QMSharedPreferenceUtility.putLongSharedPreferences(c, "stamp", 1234567890123L);
		QMSharedPreferenceUtility.putBooleanSharedPreferences(c, "seenTC", true);
		QMSharedPreferenceUtility.putFloatSharedPreferences(c, "ratio", 0.5f);

		assertEquals("Ada", QMSharedPreferenceUtility.getStringSharedPreferences(c, "name", null));
		assertEquals(7, QMSharedPreferenceUtility.getIntSharedPreferences(c, "count", 0));
		assertEquals(1234567890123L, QMSharedPreferenceUtility.getLongSharedPreferences(c, "stamp", 0));
		assertTrue(QMSharedPreferenceUtility.getBooleanSharedPreferences(c, "seenTC", false));
		assertEquals(0.5f, QMSharedPreferenceUtility.getFloatSharedPreferences(c, "ratio", 0), 0);
		// An absent key yields the default passed in, for strings ("none") and ints (3) alike.
		assertEquals("none", QMSharedPreferenceUtility.getStringSharedPreferences(c, "missing", "none"));
		assertEquals(3, QMSharedPreferenceUtility.getIntSharedPreferences(c, "missing", 3));

		// enableEncryption is true: neither the key nor the string value is stored as plain text
		SharedPreferences file = c.getSharedPreferences(QMSharedPreferenceUtility.PREFS_NAME, 0);
		// The raw file has no entry under the plain key "name", so the utility must store entries
		// under some other form of the key.
		assertFalse(file.contains("name"));
		assertFalse(file.getAll().containsValue("Ada"));

		assertTrue(QMSharedPreferenceUtility.hasKey(c, "name"));
		QMSharedPreferenceUtility.removeKey(c, "name");
		assertFalse(QMSharedPreferenceUtility.hasKey(c, "name"));
		// After removal the read falls back to the default "gone", so removeKey clears the value
		// as well as what hasKey reports.
		assertEquals("gone", QMSharedPreferenceUtility.getStringSharedPreferences(c, "name", "gone"));
	}
}
