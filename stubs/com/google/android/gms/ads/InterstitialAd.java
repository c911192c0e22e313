// Stand-in for Google's ads SDK: no ad network and no ad screen. A loaded ad is ready a moment
// after loadAd, and once shown it opens and closes at once, each answer on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private AdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	/**
	 * Ignores the ID, unlike the SDK, which keeps it and throws on loadAd if none was set.
	 */
	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		// Always succeeds one main-looper task later with no network, whereas the SDK can fail a
		// load.
		handler.post(() -> {
			loaded = true;
			listener.onAdLoaded();
		});
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		if (!loaded) {
			return;
		}
		loaded = false;
		// Opens and closes in one task, whereas the SDK keeps its ad on screen until the user
		// closes it.
		handler.post(() -> {
			listener.onAdOpened();
			listener.onAdClosed();
		});
	}
}
