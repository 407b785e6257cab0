package com.dralatix.utility;

import android.content.Context;
import android.content.SharedPreferences;

import com.dralatix.application.QMApplication;
import com.dralatix.core.tools.log.QL;
import com.dralatix.multi.oracle.openworld16.R;

public class QMSharedPreferenceUtility {
	
	public static final String PREFS_NAME = "MyPrefsFile";
	public static SharedPreferences settings;
	private static TextEncryptionUtility encryptionUtility;

	static {
		try {
			encryptionUtility = new TextEncryptionUtility();
		} catch (Exception e) {
			QL.tag("QMSharedPreferenceUtility").e("unable to create encryption utility", e);
		}
	}

	//String values
	/**
	 * Set a String value as a key into the default DralaTix shared preferences file
	 * @param the current context
	 * @param the name of the key to save to the shared preferences
	 * @param the new String value to save to the shared preferences
	 * @return void
	 */
	public static void putStringSharedPreferences(Context mContext, String key, String value) {
		SharedPreferences settings = getSharedPreferences(mContext);
		if (settings != null) {
			SharedPreferences.Editor editor = settings.edit();
			editor.putString(encryptSharedPreferenceText(key), encryptSharedPreferenceText(value));
			editor.commit();
		}
	}

	/**
	 * Set an int value as a key into the default DralaTix shared preferences file
	 * @param the current context
	 * @param the name of the key to save to the shared preferences
	 * @param the new int value to save to the shared preferences
	 * @return void
	 */
	public static void putIntSharedPreferences(Context mContext, String key, int value) {
		SharedPreferences settings = getSharedPreferences(mContext);
		if (settings != null) {
			SharedPreferences.Editor editor = settings.edit();
			editor.putInt(encryptSharedPreferenceText(key), value);
			editor.commit();
		}
	}

	/**
	 * Set a long value as a key into the default DralaTix shared preferences file
	 * @param the current context
	 * @param the name of the key to save to the shared preferences
	 * @param the new long value to save to the shared preferences
	 * @return void
	 */
	public static void putLongSharedPreferences(Context mContext, String key, long value) {
		SharedPreferences settings = getSharedPreferences(mContext);
		if (settings != null) {
			SharedPreferences.Editor editor = settings.edit();
			editor.putLong(encryptSharedPreferenceText(key), value);
			editor.commit();
		}
	}

	/**
	 * Set a boolean value as a key into the default DralaTix shared preferences file
	 * @param the current context
	 * @param the name of the key to save to the shared preferences
	 * @param the new boolean value to save to the shared preferences
	 * @return void
	 */
	public static void putBooleanSharedPreferences(Context mContext, String key, boolean value) {
		SharedPreferences settings = getSharedPreferences(mContext);
		if (settings != null) {
			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean(encryptSharedPreferenceText(key), value);
			editor.commit();
		}
	}

	/**
	 * Set a float value as a key into the default DralaTix shared preferences file
	 * @param the current context
	 * @param the name of the key to save to the shared preferences
	 * @param the new float value to save to the shared preferences
	 * @return void
	 */
	public static void putFloatSharedPreferences(Context mContext, String key, float value) {
		SharedPreferences settings = getSharedPreferences(mContext);
		if (settings != null) {
			SharedPreferences.Editor editor = settings.edit();
			editor.putFloat(encryptSharedPreferenceText(key), value);
			editor.commit();
		}
	}

	/**
	 * Get a string from the default DralaTix shared preference file
	 * @param mContext the current context
	 * @param key the key to retrieve from the preferences file
	 * @param defVal the default string value to return if no<code>String</code>is found from the key in the preferences file
	 * @return the <code>String</code>value for the provided key
	 */
	public static String getStringSharedPreferences(Context mContext, String key, String defVal) {
		String value = defVal;
		SharedPreferences settings = getSharedPreferences(mContext);
		if (settings == null) {
			value = "";
		}else{
			value = settings.getString(encryptSharedPreferenceText(key), null);

			// the default value is plain text and must not go through decryption
			if (value == null) {
				value = defVal;
			} else {
				value = decryptSharedPreferenceText(value);
			}
		}
		return value;
	}

	
	/**
	 * Get an int from the default DralaTix shared preference file
	 * @param mContext the current context
	 * @param key the key to retrieve from the preferences file
	 * @param defVal the default int value to return if no<code>int</code>is found from the key in the preferences file
	 * @return the <code>int</code>value for the provided key
	 */
	public static int getIntSharedPreferences(Context mContext, String key, int defVal) {
		int value = defVal;
		SharedPreferences settings = getSharedPreferences(mContext);
		if (settings == null) {
			value = -1;
		}else{
			value = settings.getInt(encryptSharedPreferenceText(key), value);
		}
		return value;
	}

	/**
	 * Get a long from the default DralaTix shared preference file
	 * @param mContext the current context
	 * @param key the key to retrieve from the preferences file
	 * @param defVal the default long value to return if no<code>long</code>is found from the key in the preferences file
	 * @return the <code>long</code>value for the provided key
	 */
	public static long getLongSharedPreferences(Context mContext, String key, long defVal) {
		long value = defVal;
		SharedPreferences settings = getSharedPreferences(mContext);
		if (settings == null) {
			value = -1;
		}else{
			value = settings.getLong(encryptSharedPreferenceText(key), value);
		}
		return value;
	}

	/**
	 * Get a boolean from the default DralaTix shared preference file
	 * @param mContext the current context
	 * @param key the key to retrieve from the preferences file
	 * @param defVal the default boolean value to return if no<code>boolean</code>is found from the key in the preferences file
	 * @return the <code>boolean</code>value for the provided key
	 */
	public static boolean getBooleanSharedPreferences(Context mContext, String key, boolean defVal) {
		boolean value = defVal;
		SharedPreferences settings = getSharedPreferences(mContext);
		if (settings == null) {
			value = false;
		}else{
			value = settings.getBoolean(encryptSharedPreferenceText(key), value);
		}
		return value;
	}

	/**
	 * Get a float from the default DralaTix shared preference file
	 * @param mContext the current context
	 * @param key the key to retrieve from the preferences file
	 * @param defVal the default float value to return if no<code>float</code>is found from the key in the preferences file
	 * @return the <code>float</code>value for the provided key
	 */
	public static float getFloatSharedPreferences(Context mContext, String key, float defVal) {
		float value = defVal;
		SharedPreferences settings = getSharedPreferences(mContext);
		if (settings == null) {
			value = -1;
		}else{
			value = settings.getFloat(encryptSharedPreferenceText(key), value);
		}
		return value;
	}

	/**
	 * Check if the key exists in the preferences file
	 * @param Context context
	 * @param String key to check if exists
	 * @return boolean depending on if the key exists in the preferences file or not
	 */
	public static boolean hasKey(Context context, String key) {
		SharedPreferences settings = getSharedPreferences(context);
		if(settings == null) {
			return false;
		}
		else {
			return settings.contains(encryptSharedPreferenceText(key));
		}
	}

	/**
	 * Remove a given key from the Shared Preferences file
	 * @param Context context 
	 * @param String key to remove from the Shared Preferences file
	 */
	public static void removeKey(Context context, String key) {
		SharedPreferences settings = getSharedPreferences(context);
		if(settings != null) {
			SharedPreferences.Editor editor = settings.edit();
			editor.remove(encryptSharedPreferenceText(key));
			editor.commit();
		}
	}
	
	static SharedPreferences getSharedPreferences(Context mContext) {
		if (settings != null) {
			return settings;
		} else if (mContext != null) {
			return mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		}
		return null;
	}

	private static String encryptSharedPreferenceText(String textToEncrypt) {
		if (QMApplication.context.getResources().getBoolean(R.bool.enableEncryption)) {
			textToEncrypt = encryptionUtility.encryptText(textToEncrypt);
		}
	    return textToEncrypt;
	}

	private static String decryptSharedPreferenceText(String encryptedText) {
		if (QMApplication.context.getResources().getBoolean(R.bool.enableEncryption)) {
			encryptedText = encryptionUtility.decryptText(encryptedText);
		}
		return encryptedText;
		
	}
	
}
