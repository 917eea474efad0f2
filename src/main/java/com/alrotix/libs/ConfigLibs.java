package com.alrotix.libs;

import android.content.Context;

import java.util.Random;

/**
 * Settings shared by the app's screens: store links and the random helper of the rate dialog.
 */
public class ConfigLibs {

	/** Store link prefix; an app id appended to it gives that app's page. */
	public static String linkPlay = "https://play.google.com/store/apps/details?id=";
	/** The developer's id on the store, for the list of its apps. */
	public static String DEV_STORE = "AlroTix";

	private static final Random random = new Random();

	// Called first in each screen's onCreate; the settings above need no set-up.
	public static void init(Context context) {
	}

	// A random int from min to max, both included.
	public static int getRandomIndex(int min, int max) {
		return min + random.nextInt(max - min + 1);
	}
}
