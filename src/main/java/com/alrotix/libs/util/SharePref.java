/*
 * Wraps the app's private SharedPreferences file, which is named after the package, with a boolean
 * read that falls back to a given default and a boolean write.
 */
package com.alrotix.libs.util;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's SharedPreferences, so values outlive the activity. */
public class SharePref {

	private final SharedPreferences preferences;

	public SharePref(Context context) {
		preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		return preferences.getBoolean(key, defaultValue);
	}

	public void set(String key, boolean value) {
		// apply updates the in-memory values at once and writes to disk in the background, so a
		// getBoolean straight after sees the new value.
		preferences.edit().putBoolean(key, value).apply();
	}
}
