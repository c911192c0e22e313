// Stand-in for Google's ads SDK: the callbacks of an ad.
package com.google.android.gms.ads;

/**
 * Lacks the SDK's onAdFailedToLoad, so no failed load can reach a listener.
 */
public abstract class AdListener {
	public void onAdLoaded() {}
	public void onAdOpened() {}
	public void onAdClosed() {}
	public void onAdLeftApplication() {}
}
