/*
 * Exercises TextEncryptionUtility: round trips with the built-in key and with a caller's key, an
 * IV made once and kept in the shared preferences under QMIV, and decryption failures that return
 * an empty string.
 */
package com.dralatix.utility;

import android.content.SharedPreferences;

import com.dralatix.application.QMApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class TextEncryptionUtilityTest {

	@Test
	public void roundTripsWithThePackageKeyAndWithAGivenKey() {
		String cipher = TextEncryptionUtility.encryptText("attendee@example.com");
		assertNotEquals("attendee@example.com", cipher);
		assertEquals("attendee@example.com", TextEncryptionUtility.decryptText(cipher));

		String key = "0123456789abcdef0123456789abcdef";
		String keyed = TextEncryptionUtility.encryptText(key, "secret");
		assertNotEquals(cipher, keyed);
		assertEquals("secret", TextEncryptionUtility.decryptText(key, keyed));
		// Decrypting with a different 32-character key gives "" instead of throwing, just as
		// non-cipher input does in the last test.
		assertEquals("", TextEncryptionUtility.decryptText("fedcba9876543210fedcba9876543210", keyed));
	}

	@Test
	public void makesTheIvOnceAndKeepsIt() {
		SharedPreferences prefs = QMSharedPreferenceUtility.getSharedPreferences(QMApplication.context);
		// Relies on the preferences starting without QMIV in this test, so the first getIv call is
		// the one that writes it.
		assertFalse(prefs.contains("QMIV"));
		byte[] first = TextEncryptionUtility.getIv().getIV();
		String stored = prefs.getString("QMIV", null);
		assertNotNull(stored);
		assertEquals(16, first.length);
		assertArrayEquals(first, TextEncryptionUtility.getIv().getIV());
		assertEquals(stored, prefs.getString("QMIV", null));
	}

	@Test
	public void textThatIsNotACipherDecryptsToEmpty() {
		assertEquals("", TextEncryptionUtility.decryptText("not a cipher text"));
	}
}
