// Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here): a full-screen
// ad that loads later on the main thread and shows a plain "Ad" screen; closing it dismisses it.
package com.facebook.ads;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class InterstitialAd implements Ad {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Context context;
	private InterstitialAdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context, String placementId) {
		this.context = context;
	}

	public void setAdListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		handler.post(() -> {
			loaded = true;
			if (listener != null) listener.onAdLoaded(this);
		});
	}

	public boolean isAdLoaded() {
		return loaded;
	}

	public void show() {
		if (!loaded) return;
		loaded = false;
		Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		TextView view = new TextView(context);
		view.setText("Ad");
		view.setTextColor(Color.WHITE);
		view.setGravity(Gravity.CENTER);
		view.setOnClickListener(v -> dialog.dismiss());
		dialog.setContentView(view);
		dialog.setOnDismissListener(d -> {
			if (listener != null) listener.onInterstitialDismissed(this);
		});
		dialog.show();
		if (listener != null) listener.onInterstitialDisplayed(this);
	}

	public void destroy() {
		handler.removeCallbacksAndMessages(null);
		listener = null;
		loaded = false;
	}
}
