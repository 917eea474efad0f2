/*
 * Base activity holding shared helpers for the app's screens. Callers pass UI work to
 * handlerDoWork, which posts each IHandler to mIHandlerHandler so that doWork runs later, in queue
 * order, on the main thread. The loading dialog and doBackGround both go through that queue. The
 * Facebook ads, sharing, store, toast and rate-dialog helpers are called directly.
 * loadFacebookFull has to run before showFacebookFull or showFacebookFullWithListener, because
 * those read interstitialAd without a null check. onDestroy releases the ads and the dialog that
 * are still held in the fields.
 */
package com.alrotix.videophotos.slideshowmaker;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;
import com.alrotix.libs.ConfigLibs;
import com.alrotix.libs.asyntask.AsyncCallBack;
import com.alrotix.libs.asyntask.AsyncTaskLoader;
import com.alrotix.libs.asyntask.IDoBackGround;
import com.alrotix.libs.asyntask.IHandler;
import com.alrotix.libs.util.SharePref;

import java.io.File;
import java.util.List;

@SuppressWarnings({"deprecation","unused"})
public class BaseAppCompat extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback {

	// Replaced on every doBackGround call, so it refers only to the most recently started task.
	public AsyncTaskLoader asyncTaskLoader;
	// Non-null exactly while a progress dialog is showing; showLoading, dismissLoading and
	// onDestroy all null it after dismissing.
	private ProgressDialog mProgressDialog;
	private NativeAd nativeAd;
	private String TAG = BaseAppCompat.class.getSimpleName() ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ConfigLibs.init(this);
		super.onCreate(savedInstanceState);
		// Stores the "isShowRate" flag that the rate dialog reads and writes.
		sharePref = new SharePref(this);
		asyncTaskLoader = new AsyncTaskLoader();
	}
	
	// Toggles the progress dialog: dismisses it if shown, otherwise shows it
	public void showLoading(final String content) {
		handlerDoWork(new IHandler() {
			@Override
			public void doWork() {
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
					mProgressDialog = null;
				} else {
					// Because showLoading is queued, two quick calls both run: the first shows a
					// dialog and the second dismisses it.
					mProgressDialog = new ProgressDialog(BaseAppCompat.this);
					mProgressDialog.setCancelable(false);
					mProgressDialog.setTitle("Processing...");
					mProgressDialog.setMessage(content);
					mProgressDialog.show();
				}
			}
		});
	}

	
	public void dismissLoading() {
		// Queued like showLoading, so it runs after any showLoading posted earlier and dismisses
		// the dialog that call showed.
		handlerDoWork(new IHandler() {
			@Override
			public void doWork() {
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}				
			}
		});
	}
	
	public void doBackGround(final IDoBackGround mIDoBackGround){
		 
		handlerDoWork(new IHandler() {
			@Override
			public void doWork() {
				// The callbacks read the local task, not the field, so a later doBackGround that
				// replaces asyncTaskLoader does not change whose cancelled flag is checked.
				final AsyncTaskLoader task = asyncTaskLoader = new AsyncTaskLoader();
				task.execute(new AsyncCallBack(null) {
					@Override
					public void workToDo() {
						super.workToDo();
						// This task's cancelled flag is read once, as the work starts.
						mIDoBackGround.onDoBackGround(task.isCancelled());
					}

					@Override
					public void onComplete() {
						super.onComplete();
						mIDoBackGround.onCompleted();
					}

					@Override
					public void onCancelled() {
						super.onCancelled();
					}

					@Override
					public void onCancelled(boolean cancelled) {
						super.onCancelled(cancelled);
					}

				});
			}
		});
	}
	
	
	// The no-argument Handler binds to the looper of the thread that constructs the activity,
	// which is the main thread, so every queued doWork runs on the UI thread.
	final Handler mIHandlerHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			((IHandler) msg.obj).doWork();
		}
	};

	public void handlerDoWork(IHandler mIHandler) {
		Message msg = mIHandlerHandler.obtainMessage(0, mIHandler);
		mIHandlerHandler.sendMessage(msg);
	}

	public boolean isStoragePermision() {
		// Below API 23, permissions are granted at install time, so the check passes without
		// asking; only read access is tested.
		return (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
	}


	
	public void addFacebookBaner(int resID,  com.facebook.ads.AdSize adsize){

		Log.d("adlog","addFacebookBaner - "+getClass().getName());
		// The view with this id has to be a LinearLayout for this assignment; when it is missing,
		// the banner still loads but is never attached.
		final LinearLayout adContainer = findViewById(resID);
		// Overwrites adView, and onDestroy destroys only what the field holds, which is the banner
		// last added.
		adView = new com.facebook.ads.AdView(this, Config.FACEBOOK_BANNER, adsize);
		adView.setAdListener(new com.facebook.ads.AdListener() {

			@Override
			public void onError(Ad ad, AdError adError) {
				if (adContainer != null) {
					// INVISIBLE keeps the container's space in the layout, so the screen does not
					// shift when the ad fails.
					adContainer.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void onAdLoaded(Ad ad) {
				Log.d("adlog","addFacebookBaner: onAdLoaded - "+getClass().getName());
			}

			@Override
			public void onAdClicked(Ad ad) {

			}

			@Override
			public void onLoggingImpression(Ad ad) {

			}
		});

		if (adContainer != null) {
			adContainer.addView(adView);
		}
		adView.loadAd();
	}
	
	// The caller's listener replaces the default one; with null, no listener is set and the
	// container stays visible on error.
	public void addFacebookBaner(int resID,  com.facebook.ads.AdSize adsize, com.facebook.ads.AdListener listener){
		final LinearLayout adContainer = findViewById(resID);
		adView = new com.facebook.ads.AdView(this, Config.FACEBOOK_BANNER, adsize);
		if (listener!=null) {
			adView.setAdListener(listener);
		}
		if (adContainer != null) {
			adContainer.addView(adView);
		}
		adView.loadAd();
	}

	
	private AdView adView;
	private InterstitialAd interstitialAd;

	// Keeps one interstitial preloaded. The old ad is destroyed before a new one is created, and
	// the listener starts a fresh load after an error and after each dismissal.
	public void loadFacebookFull() {
		Log.d("adlog","showFacebookFullWithListener - "+getClass().getName());
		if (interstitialAd != null) {
			interstitialAd.destroy();
		}
		interstitialAd = new InterstitialAd(this, Config.FACEBOOK_FULL);
		interstitialAd.setAdListener(new com.facebook.ads.InterstitialAdListener() {
			@Override
			public void onError(Ad ad, AdError adError) {
				Log.d("adlog","showFacebookFullWithListener: onError - "+getClass().getName());
				loadFacebookFull();
			}

			@Override
			public void onAdLoaded(Ad ad) {
				Log.d("adlog","showFacebookFullWithListener: onAdLoaded - "+getClass().getName());

			}

			@Override
			public void onAdClicked(Ad ad) {

			}

			@Override
			public void onInterstitialDisplayed(Ad ad) {

			}

			@Override
			public void onInterstitialDismissed(Ad ad) {
				Log.d("adlog","showFacebookFullWithListener: onInterstitialDismissed - "+getClass().getName());
				loadFacebookFull();
			}

			@Override
			public void onLoggingImpression(Ad ad) {
			}
		});

		interstitialAd.loadAd();
	}

	public void showFacebookFull() {
		// When no ad has loaded yet, nothing is shown and the call returns quietly.
		if (interstitialAd.isAdLoaded()) {
			interstitialAd.show();
		}
	}
	
	public void showFacebookFullWithListener(AdLoadListener listener) {
		Log.d("adlog","showFacebookFullWithListener - "+getClass().getName());
		// This replaces the reloading listener from loadFacebookFull. An error or dismissal restores
		// it by calling loadFacebookFull again.
		interstitialAd.setAdListener(new com.facebook.ads.InterstitialAdListener() {

			@Override
			public void onError(Ad errorAd, AdError adError) {
				loadFacebookFull();
			}

			@Override
			public void onAdLoaded(Ad loadedAd) {
				Log.d("adlog","showFacebookFullWithListener: onAdLoaded - "+getClass().getName());

			}

			@Override
			public void onAdClicked(Ad clickedAd) {
			}

			@Override
			public void onInterstitialDisplayed(Ad displayedAd) {
			}

			@Override
			public void onInterstitialDismissed(Ad dismissedAd) {
				Log.d("adlog","showFacebookFullWithListener: onInterstitialDismissed _1 - "+getClass().getName());
				// The next ad starts loading before control returns to the caller through the
				// listener.
				loadFacebookFull();
				listener.onAdFailOrClose();
			}

			@Override
			public void onLoggingImpression(Ad ad) {
				
			}
		});

		// Without a loaded ad, the listener fires at once so the caller's flow continues;
		// otherwise it fires when the ad is dismissed.
		if (interstitialAd.isAdLoaded()) {
			interstitialAd.show();
		} else {
			listener.onAdFailOrClose();
		}
		
	}
	// Lets the caller resume its own step once the interstitial closes or cannot be shown.
	public interface AdLoadListener  {
        void onAdFailOrClose();  
    }

	public void shareImageAndText(String path, String title, String message){
		File file = new File(path);
		MimeTypeMap map = MimeTypeMap.getSingleton();
		// Takes the text after the last dot. For example, "clip.mp4" gives "mp4", and
		// getMimeTypeFromExtension gives "video/mp4". A name without a dot yields the whole name,
		// and an unknown extension gives a null type.
		String ext = file.getName().substring(file.getName().lastIndexOf(".") + 1);
		String type = map.getMimeTypeFromExtension(ext);

		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		Uri uri2 = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ) ? FileProvider.getUriForFile(this, "com.alrotix.videophotos.slideshowmaker.provider", file)
				: Uri.fromFile(file);
		sendIntent.putExtra(Intent.EXTRA_STREAM, uri2);
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, title);
		sendIntent .putExtra(Intent.EXTRA_TEXT, message);
		sendIntent.setType(type);

		startActivity(Intent.createChooser(sendIntent, "Share using"));
	}

	// Shares to the first installed app whose package starts with appPackage, or opens its store page
	public void sentVideoShare(String path, String title, String message, String appPackage) {
		File file = new File(path);
		MimeTypeMap map = MimeTypeMap.getSingleton();
		String ext = file.getName().substring(file.getName().lastIndexOf(".") + 1);
		String type = map.getMimeTypeFromExtension(ext);
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType(type);
		Uri photoURI = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ) ? FileProvider.getUriForFile(this, "com.alrotix.videophotos.slideshowmaker.provider", file)
				: Uri.fromFile(file);
		Log.e("Kiemtra", "photoURI = "+photoURI);
		shareIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
		shareIntent.putExtra(Intent.EXTRA_TEXT, message);
		PackageManager pm = this.getPackageManager();  
        // Lists the activities that accept a send of this MIME type; the loop below picks one of
        // them directly instead of offering a chooser.
        List<ResolveInfo> matches = pm.queryIntentActivities(shareIntent, 0);
       
        Boolean isCheckApp = false;
        for (ResolveInfo info : matches) {
            // appPackage is matched as a package prefix. The first match in queryIntentActivities
            // order wins.
            if (info.activityInfo.packageName.startsWith(appPackage)) { 
            ActivityInfo activityinfo = info.activityInfo;   
            ComponentName name = new ComponentName(activityinfo.applicationInfo.packageName, activityinfo.name);    
            shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);        
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);          
            // An explicit component sends the intent straight to the matched app, without a
            // chooser.
            shareIntent.setComponent(name);   
            isCheckApp = true;
            break;
            }
        }
         
        if(isCheckApp){
        startActivity(shareIntent);   
         } else {
         
        // Without a match, appPackage is used as the store id, so it should be a full package name.
        Intent intent1 = new Intent(Intent.ACTION_VIEW);
        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The store app opens the listing; if no app handles market: URIs, the exception is caught
        // and nothing happens.
        intent1.setData(Uri.parse("market://details?id="+appPackage));
        try {
        startActivity(intent1);
        } catch (ActivityNotFoundException e) {
        }
        }
	}
	
	public void shareTextLink(String title, String message){
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		sendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		sendIntent.putExtra(Intent.EXTRA_SUBJECT , title);
		// The message is appended to ConfigLibs.linkPlay as is, so callers pass only the part that
		// completes the link.
		sendIntent.putExtra(Intent.EXTRA_TEXT , ConfigLibs.linkPlay+message);
		startActivity(Intent.createChooser(sendIntent , "Share link!"));
	}
	
	public void sentFeedback(String email, String subject, String content){
		Intent sentFB = new Intent(Intent.ACTION_SEND);  
  	  	sentFB.putExtra(Intent.EXTRA_EMAIL, new String[] {email, ""});  
  	  	sentFB.putExtra(Intent.EXTRA_SUBJECT, subject);  
  	  	sentFB.putExtra(Intent.EXTRA_TEXT, content);
  	  	sentFB.setType("text/plain");  
        startActivity(Intent.createChooser(sentFB, "Send mail...")); 
	}
	
	// Scales so that the longer side equals Size, keeping the aspect ratio
	public Bitmap scaleBitmap(Bitmap mBitmap, int Size){
		// Width-based height, used only in the landscape branch. For example, 400x200 with Size
		// 100 gives h = 200*(100/400) = 50, so the result is 100x50.
		int h = (int) (mBitmap.getHeight() * ((float) Size / mBitmap.getWidth()));
		Bitmap bitmap = null;
		if (mBitmap.getWidth()<mBitmap.getHeight()) {
			// Portrait uses integer math: 200x400 with Size 100 gives 200*100/400 = 50, so the
			// result is 50x100; fractions are truncated.
			bitmap = Bitmap.createScaledBitmap(mBitmap,  mBitmap.getWidth()*Size/mBitmap.getHeight(), Size, true);	
		} else if(mBitmap.getWidth()>mBitmap.getHeight()){
			bitmap = Bitmap.createScaledBitmap(mBitmap, Size, h, true);	
		} else {
			bitmap = Bitmap.createScaledBitmap(mBitmap, Size, Size, true);	
		}
		return bitmap;
	}
	
	// Crops from the top-left corner with a side equal to the shorter dimension. For example,
	// 300x200 gives the 200x200 region at (0,0), not a centered crop.
	public Bitmap getSquareBitmap(Bitmap mBitmap) {
		Bitmap bitmap = null;
		if (mBitmap.getHeight()<mBitmap.getWidth()) {
			bitmap = Bitmap.createBitmap(mBitmap, 0, 0,mBitmap.getHeight(), mBitmap.getHeight());
		}else {
			bitmap = Bitmap.createBitmap(mBitmap, 0, 0,mBitmap.getWidth(), mBitmap.getWidth());
		}
		return bitmap;
		
	}
	
	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		if (interstitialAd != null) {
			interstitialAd.destroy();
		}
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
		super.onDestroy();
	}
	
	public void updateMedia(String nameMedia){
		// Asks the media scanner to index the file at this path, so galleries pick up newly
		// written media; no callback is attached.
		MediaScannerConnection.scanFile(getApplicationContext(), new String[] { nameMedia },
				null, null);
	}

	public int dp(float value) {
		// Rounds up. At density 1.5, 3 dp gives 4.5, which becomes 5 px; dpToPx would truncate the
		// same value to 4.
		return (int) Math.ceil(value*getResources().getDisplayMetrics().density);
	}
	
	public static int SpToPixels(float value, Context mContext) {
		// SP units include the user's font scale; the float result is truncated to an int.
		return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value,
				mContext.getResources().getDisplayMetrics()));
	}
	
	public void shareApp(String title, String linkApp) {
		// Any failure while building or starting the chooser is caught and only logged.
		try {
			Intent shareIntent = new Intent(  android.content.Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
			shareIntent.putExtra(Intent.EXTRA_TEXT, ConfigLibs.linkPlay + linkApp);
			startActivity(Intent.createChooser(shareIntent, "Share using"));
		} catch (Exception e) {
			Log.e("", "shareImageAndText error = " + e.toString());
		}
	}

	private SharePref sharePref;
	public void showToast(String content){
		Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
	}
	
	public void showToastCenter(String content){
		Toast toast = Toast.makeText(this, content, Toast.LENGTH_SHORT);
		// Centers the toast and halves its default offsets.
		toast.setGravity(Gravity.CENTER, toast.getXOffset()/2, toast.getYOffset()/2);
		toast.show();
	}

	public void openLink(String address){
		// Prefixes the scheme itself, so address has to be a bare host and path; passing a value
		// that already has a scheme would double it.
		Intent i = new Intent(Intent.ACTION_VIEW,Uri.parse("http://" + address));
		startActivity(i);
	}
	
	public void showDialogWarn(int content){
	    new MaterialDialog.Builder(this)
		.content(content)
		.positiveText(R.string.ok)
		.onPositive(new MaterialDialog.SingleButtonCallback() {
			@Override
			public void onClick(MaterialDialog dialog, DialogAction which) {
				dialog.dismiss();
			}
		}).show();
	}

	// Shows the rate check with a chance of one in ratio
	public void showDialogRateRadom(int ratio){
		if (ConfigLibs.getRandomIndex(1,ratio)==1) {
			showDialogRateCheck();
		}
	}
	
	public void showDialogRateCheck(){
		// The flag is set by the positive and neutral buttons; cancel leaves it unset, so the
		// dialog can appear again later.
		boolean isShowRate = sharePref.getBoolean("isShowRate", false);
		if (!isShowRate) showDialogRate();
	}
	
	public void showDialogRate(){
		new MaterialStyledDialog.Builder(this)
		.setTitle(R.string.love_app)
		 .setDescription(R.string.love_app_content)
	     .setHeaderColor(R.color.colorTextButton)
	     .withDarkerOverlay(true)
	     .withIconAnimation(true)
	     .setIcon(R.drawable.ic_rate)
	     .setPositiveText(R.string.rate_dialog_no)
	     .setNegativeText(R.string.rate_dialog_cancel)
	     .setNeutralText(R.string.rate_dialog_ok)
	     .onPositive(new MaterialDialog.SingleButtonCallback() {
	         @Override
	         public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
	             sharePref.set("isShowRate", true);
	             dialog.dismiss();
	         }
	     })
	     .onNegative(new MaterialDialog.SingleButtonCallback() {
	         @Override
	         public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
	             dialog.dismiss();
	         }
	     }) .onNeutral(new MaterialDialog.SingleButtonCallback() {
			@Override
			public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
				showDetailApp(getPackageName());
				sharePref.set("isShowRate", true);
	            dialog.dismiss();
			}
		}).show();
	}

	public int dpToPx(Context  context, int dp) {
		// Uses the system display metrics; the context parameter is not read.
		return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
	}

	public void showDetailApp(String packageName){
		try {
			// Exceptions, such as no app handling market: URIs, are swallowed, so the call may do
			// nothing.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+packageName));
			startActivity(intent);
		} catch (Exception e) {
		}
	}
	
	public void showMoreApps(){
		try {
			// The developer id comes from ConfigLibs.DEV_STORE.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id="+ConfigLibs.DEV_STORE));
			startActivity(intent);
		} catch (Exception e) {
		}
	}
	protected void setStatusBarTranslucent(boolean makeTranslucent) {
		// Below Lollipop the window flags are left untouched.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			if (makeTranslucent) {
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			} else {
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			}
		}
	}

}
