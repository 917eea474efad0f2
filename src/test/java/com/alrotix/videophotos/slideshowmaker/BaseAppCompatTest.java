/*
 * Robolectric tests that drive a fully set-up BaseAppCompat through its helpers and check the
 * visible effects. Many helpers post their work to the main looper, so a test calls idle before it
 * asserts on dialogs, handler work or ad callbacks. Started intents are read one at a time from
 * the shadow activity's queue, and dialogs are read through ShadowDialog's latest one. A fresh
 * activity is built before each test, so no test depends on another's dialogs or intents.
 */
package com.alrotix.videophotos.slideshowmaker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.arch.lifecycle.Lifecycle;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alrotix.libs.ConfigLibs;
import com.alrotix.libs.asyntask.IDoBackGround;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BaseAppCompatTest {
	/**
	 * Kept so the banner test can drive the activity through pause, stop and destroy.
	 */
	private ActivityController<BaseAppCompat> controller;
	private BaseAppCompat activity;

	@Before
	public void start() {
		// setup runs create, start, post-create, resume and visible, so each test starts from a
		// RESUMED activity with its content attached.
		controller = Robolectric.buildActivity(BaseAppCompat.class).setup();
		activity = controller.get();
	}

	private void idle() {
		// Runs the tasks that are due on the main looper, so any work a helper posted has run
		// before the next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Intent nextStarted() {
		// Removes and returns the oldest intent the activity started, or null when none is left,
		// so each call consumes one intent.
		return shadowOf(activity).getNextStartedActivity();
	}

	private Intent chooserTarget() {
		// The share helpers wrap their intent in a chooser; this asserts that and hands back the
		// wrapped intent.
		Intent chooser = nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	private MaterialDialog latestDialog() {
		// Throws ClassCastException if the latest dialog is not a MaterialDialog, such as the
		// ProgressDialog from showLoading.
		return (MaterialDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void starts() {
		// RESUMED confirms that setup completed the whole lifecycle.
		assertEquals(Lifecycle.State.RESUMED, activity.getLifecycle().getCurrentState());
		assertNotNull(activity.getSupportActionBar());
		assertEquals("OK", activity.getString(R.string.ok));
	}

	@Test
	public void loadingDialogTogglesAndDismisses() {
		// Dismissing before any loading dialog exists must neither throw nor create a dialog.
		activity.dismissLoading();
		idle();
		assertNull(ShadowDialog.getLatestDialog());
		// showLoading posts its work, so no dialog exists until the looper runs.
		activity.showLoading("Saving");
		assertNull(ShadowDialog.getLatestDialog());
		idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Processing...", shadowOf((ProgressDialog) dialog).getTitle().toString());
		assertEquals("Saving", shadowOf((ProgressDialog) dialog).getMessage().toString());
		// A second call while the dialog is showing hides it rather than stacking another, so
		// showLoading toggles.
		activity.showLoading("Saving");
		idle();
		assertFalse(dialog.isShowing());
		// When both are queued in the same turn, the dismiss runs after the show, so the dialog
		// ends hidden.
		activity.showLoading("Again");
		activity.dismissLoading();
		idle();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void backgroundWorkRunsOffMainThenCompletesOnMain() throws Exception {
		List<String> events = new ArrayList<>();
		// Each step records its thread: the work must see not cancelled and run off the main
		// thread, and the completion must run on it.
		activity.doBackGround(new IDoBackGround() {
			@Override
			public void onDoBackGround(boolean isCancelled) {
				events.add("work cancelled=" + isCancelled + " main=" + Looper.getMainLooper().isCurrentThread());
			}

			@Override
			public void onCompleted() {
				events.add("completed main=" + Looper.getMainLooper().isCurrentThread());
			}
		});
		// The first idle runs whatever doBackGround posted, get waits up to 10 seconds for the
		// worker, and the second idle delivers the completion posted back to the main looper.
		idle();
		activity.asyncTaskLoader.get(10, TimeUnit.SECONDS);
		idle();
		assertEquals(Arrays.asList("work cancelled=false main=false", "completed main=true"), events);

		List<Integer> order = new ArrayList<>();
		// handlerDoWork only queues the work, so nothing has run until idle, and then the items
		// run in the order they were queued.
		activity.handlerDoWork(() -> order.add(1));
		activity.handlerDoWork(() -> order.add(2));
		assertTrue(order.isEmpty());
		idle();
		assertEquals(Arrays.asList(1, 2), order);
	}

	@Test
	public void storagePermission() {
		// Robolectric grants no permissions by default, and granting READ_EXTERNAL_STORAGE alone
		// is enough for the check to pass.
		assertFalse(activity.isStoragePermision());
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
		assertTrue(activity.isStoragePermision());
	}

	@Test
	public void bannerLoadsIntoLayoutAndIsDestroyed() {
		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = connectivity.getActiveNetworkInfo();
		// With no active network, AdView's posted load reports an error, and the call must not
		// throw. Its id differs from the one the layout gets below. The network is restored
		// afterwards.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		activity.addFacebookBaner(0x7f0f0002, AdSize.BANNER_HEIGHT_50);
		idle();
		shadowOf(connectivity).setActiveNetworkInfo(online);

		LinearLayout layout = new LinearLayout(activity);
		layout.setId(0x7f0f0001);
		// The banner goes in as a child of the view found by id, so the layout must be the content
		// view before the call.
		activity.setContentView(layout);
		activity.addFacebookBaner(layout.getId(), AdSize.BANNER_HEIGHT_50);
		assertTrue(layout.getChildAt(0) instanceof AdView);
		idle();
		// The load is posted, so the loaded log line under the tag adlog appears only after idle.
		assertTrue(ShadowLog.getLogsForTag("adlog").stream().anyMatch(l -> l.msg.startsWith("addFacebookBaner: onAdLoaded")));

		List<String> loaded = new ArrayList<>();
		AdListener listener = new AdListener() {
			public void onError(Ad ad, AdError adError) {}
			public void onAdLoaded(Ad ad) { loaded.add("loaded"); }
			public void onAdClicked(Ad ad) {}
			public void onLoggingImpression(Ad ad) {}
		};
		// A banner with the caller's listener is appended beside the first one instead of
		// replacing it, and that listener hears exactly one load.
		activity.addFacebookBaner(layout.getId(), AdSize.BANNER_HEIGHT_50, listener);
		assertEquals(2, layout.getChildCount());
		idle();
		assertEquals(1, loaded.size());
		// This third banner's load is still queued when the activity is destroyed, and the count
		// stays at 1, so destroying the activity tears down its banners before their loads arrive.
		activity.addFacebookBaner(layout.getId(), AdSize.BANNER_HEIGHT_50, listener);
		controller.pause().stop().destroy();
		idle();
		assertEquals(1, loaded.size());
	}

	@Test
	public void interstitialCallsListenerAtOnceOrAfterClose() {
		int[] calls = {0};
		activity.loadFacebookFull();
		// The load has not run yet, so no ad is ready and the listener is called at once instead
		// of waiting.
		activity.showFacebookFullWithListener(() -> calls[0]++);
		assertEquals(1, calls[0]);
		idle();
		// Once the ad is loaded it shows as a dialog, and the listener is called only after that
		// dialog is dismissed.
		activity.showFacebookFullWithListener(() -> calls[0]++);
		Dialog ad = ShadowDialog.getLatestDialog();
		assertTrue(ad.isShowing());
		assertEquals(1, calls[0]);
		ad.dismiss();
		idle();
		assertEquals(2, calls[0]);
		// show uses up a loaded ad, so seeing a new dialog here means another ad finished loading
		// by the idle after the close.
		activity.showFacebookFull();
		assertNotSame(ad, ShadowDialog.getLatestDialog());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	// FileProvider caches its roots for the process, while Robolectric gives each test a new
	// external storage folder: so every share of a file is in this one test.
	@Test
	public void sharesFileThroughProviderToChooserOrOneApp() throws Exception {
		// Only the path is used; FileProvider builds the content URI from the path and does not
		// need the file to exist.
		String path = new File(Environment.getExternalStorageDirectory(), "clip.mp4").getPath();
		activity.shareImageAndText(path, "Subject", "Text");
		Intent send = chooserTarget();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// The stream is a content URI under the app's provider authority, not a file URI.
		assertTrue(uri.toString().startsWith("content://com.alrotix.videophotos.slideshowmaker.provider/"));
		assertEquals("video/mp4", send.getType());
		assertEquals("Subject", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Text", send.getStringExtra(Intent.EXTRA_TEXT));

		// The target package is not installed yet, so sentVideoShare opens its store page instead.
		activity.sentVideoShare(path, "Subject", "Text", Config.INSTA);
		assertEquals(Uri.parse("market://details?id=" + Config.INSTA), nextStarted().getData());
		ComponentName share = new ComponentName(Config.INSTA, Config.INSTA + ".ShareActivity");
		ShadowPackageManager packages = shadowOf(activity.getPackageManager());
		// Registers an activity in that package that accepts ACTION_SEND for video, so the intent
		// now resolves to it.
		packages.addActivityIfNotPresent(share);
		IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataType("video/*");
		packages.addIntentFilterForActivity(share, filter);
		// The share now goes straight to that component and carries the same content URI as the
		// chooser share.
		activity.sentVideoShare(path, "Subject", "Text", Config.INSTA);
		Intent sent = nextStarted();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals(share, sent.getComponent());
		assertEquals(uri, sent.getParcelableExtra(Intent.EXTRA_STREAM));

		// With checkActivities on, starting an intent that nothing resolves throws. Nothing is
		// recorded as started and the test goes on, so sentVideoShare handles the failure itself.
		shadowOf(activity.getApplication()).checkActivities(true);
		activity.sentVideoShare(path, "Subject", "Text", "com.example.missing");
		assertNull(nextStarted());
	}

	@Test
	public void sharesLinksAndFeedback() {
		// Both link shares put ConfigLibs.linkPlay followed by the given id into the chooser's
		// text.
		activity.shareTextLink("Title", "com.example.app");
		assertEquals(ConfigLibs.linkPlay + "com.example.app", chooserTarget().getStringExtra(Intent.EXTRA_TEXT));
		activity.shareApp("Title", "com.example.other");
		assertEquals(ConfigLibs.linkPlay + "com.example.other", chooserTarget().getStringExtra(Intent.EXTRA_TEXT));

		activity.sentFeedback("me@example.com", "Hello", "Body");
		// Feedback is sent as plain text, with the address as the first item of the EXTRA_EMAIL
		// array.
		Intent mail = chooserTarget();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("text/plain", mail.getType());
		assertEquals("me@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals("Hello", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Body", mail.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void scalesAndSquaresBitmaps() {
		Bitmap landscape = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		// scaleBitmap fits the longer side to the bound and keeps the ratio: 400x300 at 200 gives
		// 200x150, 300x400 gives 150x200, and a 500 square gives 200x200.
		Bitmap scaled = activity.scaleBitmap(landscape, 200);
		assertEquals(Arrays.asList(200, 150), Arrays.asList(scaled.getWidth(), scaled.getHeight()));
		scaled = activity.scaleBitmap(Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888), 200);
		assertEquals(Arrays.asList(150, 200), Arrays.asList(scaled.getWidth(), scaled.getHeight()));
		scaled = activity.scaleBitmap(Bitmap.createBitmap(500, 500, Bitmap.Config.ARGB_8888), 200);
		assertEquals(Arrays.asList(200, 200), Arrays.asList(scaled.getWidth(), scaled.getHeight()));
		// Both sides of the square equal the shorter side of the source: 400x300 gives 300x300.
		Bitmap square = activity.getSquareBitmap(landscape);
		assertEquals(Arrays.asList(300, 300), Arrays.asList(square.getWidth(), square.getHeight()));
	}

	@Test
	public void asksMediaScannerToScan() {
		// ShadowMediaScannerConnection records the paths it is asked to scan instead of scanning
		// them.
		activity.updateMedia("/sdcard/clip.mp4");
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains("/sdcard/clip.mp4"));
	}

	@Test
	@org.robolectric.annotation.Config(qualifiers = "420dpi")
	public void convertsSizes() {
		// At 420dpi the density is 2.625, so 10 units are exactly 26.25 pixels. dp gives 27, above
		// that value, while SpToPixels and dpToPx give 26.
		assertEquals(27, activity.dp(10));
		assertEquals(26, BaseAppCompat.SpToPixels(10, activity));
		assertEquals(26, activity.dpToPx(activity, 10));
	}

	@Test
	public void showsToasts() {
		activity.showToast("Saved");
		assertEquals("Saved", ShadowToast.getTextOfLatestToast());
		// showToastCenter also sets the toast's gravity to the centre.
		activity.showToastCenter("Centred");
		assertEquals("Centred", ShadowToast.getTextOfLatestToast());
		assertEquals(Gravity.CENTER, ShadowToast.getLatestToast().getGravity());
	}

	@Test
	public void opensLinksAndStorePages() {
		activity.openLink("example.com");
		assertEquals(Uri.parse("http://example.com"), nextStarted().getData());
		activity.showDetailApp("com.example.app");
		assertEquals(Uri.parse("market://details?id=com.example.app"), nextStarted().getData());
		// Only the end of the developer page link is checked: the developer id taken from
		// ConfigLibs.DEV_STORE.
		activity.showMoreApps();
		Intent more = nextStarted();
		assertEquals(Intent.ACTION_VIEW, more.getAction());
		assertTrue(more.getDataString().endsWith("developer?id=" + ConfigLibs.DEV_STORE));
	}

	@Test
	public void warnDialogClosesOnOk() {
		// The warn dialog shows the given string as its content and closes on its positive button.
		activity.showDialogWarn(R.string.love_app);
		MaterialDialog dialog = latestDialog();
		assertEquals(activity.getString(R.string.love_app), dialog.getContentView().getText().toString());
		dialog.getActionButton(DialogAction.POSITIVE).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void rateDialogNegativeKeepsAskingNeutralOpensStore() {
		activity.showDialogRateRadom(1);
		MaterialDialog first = latestDialog();
		assertEquals(activity.getString(R.string.love_app), first.getTitleView().getText().toString());
		// The negative button closes the dialog without ending the prompts, so the next check
		// shows a new dialog.
		first.getActionButton(DialogAction.NEGATIVE).performClick();
		assertFalse(first.isShowing());
		activity.showDialogRateCheck();
		MaterialDialog second = latestDialog();
		assertNotSame(first, second);
		// The neutral button opens this app's store page and ends the prompts, so the following
		// check shows no new dialog.
		second.getActionButton(DialogAction.NEUTRAL).performClick();
		assertEquals(Uri.parse("market://details?id=" + activity.getPackageName()), nextStarted().getData());
		activity.showDialogRateCheck();
		assertSame(second, latestDialog());
	}

	@Test
	public void rateDialogPositiveStopsAsking() {
		activity.showDialogRateCheck();
		MaterialDialog dialog = latestDialog();
		// The positive button also ends the prompts, so the next check shows nothing new.
		dialog.getActionButton(DialogAction.POSITIVE).performClick();
		assertFalse(dialog.isShowing());
		activity.showDialogRateCheck();
		assertSame(dialog, latestDialog());
	}

	@Test
	public void setsAndClearsTranslucentStatusBar() {
		// The toggle sets and then clears FLAG_TRANSLUCENT_STATUS in the window's attributes.
		activity.setStatusBarTranslucent(true);
		assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		activity.setStatusBarTranslucent(false);
		assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	}
}
