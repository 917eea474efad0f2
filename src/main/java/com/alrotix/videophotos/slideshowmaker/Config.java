/*
 * Static settings read across the app: folder and file name segments that start with a slash so
 * they can be joined into paths, package names fit for sentVideoShare's prefix match, and the ad
 * placement ids read by BaseAppCompat's banner and interstitial helpers.
 */
package com.alrotix.videophotos.slideshowmaker;

public class Config {
	 	
		public static String PATH_FOLDER = "/AlroTix/VideoSlideshow";
		public static String PATH_VIDEO = "/MyVideos";
		public static String PATH_FRAME = "/.Frames";
		public static String PATH_IMAGE_INPUT = "/.Images";
		public static String PATH_IMAGE_INPUT_TMP = "/.ImagesTMP";
		public static String PATH_VIDEO_TMP = "/.VideoTMP";
		public static String PATH_VIDEO_EFFECT = "/.Effects";
		public static String NAME_FILE_TMP = "IMG.png";
		public static String INSTA = "com.instagram.android";
		public static String YOUTU = "com.google.android.youtube";
		public static String FACE = "com.facebook.katana";
		/**
		 * Passed as the placement id to the AdView in both addFacebookBaner overloads;
		 * FACEBOOK_FULL goes to loadFacebookFull's InterstitialAd.
		 */
		public static  String FACEBOOK_BANNER = "YOUR_FACEBOOK_BANNER_PLACEMENT_ID";
		public static String FACEBOOK_FULL = "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID";

		public static String POLICY_URL = "https://policy.example";

		public static String SENT_PATH = "path_new";
		public static String NAME_FILE_LOOP = "in.txt";

		//merge.
		public static String SENT_LIST_VIDEO = "path_list_merge_video";
		public static String ISMERGE = "mergectivity";
		
}
