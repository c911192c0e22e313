/*
 * Shows a splash screen that copies the app's fixed settings into the shared MyApplication object
 * and then opens DailyActivity, sometimes after a full-screen interstitial ad. onCreate reads the
 * subscription flag, starts a background HandlerThread and posts message 0 to do the copying. Each
 * onStart may begin loading an interstitial, gated by a launch counter in shared preferences.
 * Tapping the quote button posts a delayed message 2 as a fallback that opens the next screen. If
 * the ad loads or opens first, cancelProgressBar removes that message, and closing the ad posts
 * message 3 instead.
 */
package com.leo.tolstoy.daily;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.dailypedia.DailyActivity;
import com.dailypedia.MyApplication;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.lang.ref.WeakReference;

public class Splash extends Activity {

	/**
	 * Fixed values that message 0 hands to MyApplication; adUnitFscreen is also used here to load
	 * the interstitial.
	 */
	private final String MasterName = "Leo Tolstoy Says",
			dataBaseName = "tolstoydaily",
			top_title = "Leo Tolstoy",
			about_master = "For years Leo Tolstoy has spoken to a worldwide audience on timeless issues such as meditation, freedom, love, happiness, and enlightenment.",
			rate_googlePLay_msg = "Rate Leo Tolstoy Daily now on Google Play Store.",
			share_msg = "Share Leo Tolstoy Daily with your fellow devotees!",
			adUnitId = "YOUR_BANNER_AD_UNIT_ID",
			adUnitFscreen = "YOUR_INTERSTITIAL_AD_UNIT_ID";

	/**
	 * IsSubscriptionDone comes from shared preferences in onCreate; when true no interstitial is
	 * built or shown and the fallback delay drops to 1000 ms.
	 */
	private boolean IsSubscriptionDone, isNextActvityCalled;
	private boolean isShowAdAtSplash = true;
	/**
	 * Resource ids that message 0 joins into one comma-separated string.
	 */
	private int masterImageAray[] = { R.drawable.daily1, R.drawable.daily2, R.drawable.daily3 },
	        app_icon = R.drawable.launch_icon,
			ringtone_file = R.raw.chinese_music;

	/**
	 * Non-null only while the wait dialog is up, so onAdLoaded treats it as a sign the user has
	 * already tapped the button.
	 */
	private ProgressDialog mProgressDialog = null;
	private InterstitialAd interstitial;
	private MyApplication myApplication;
	private HandlerClass mHandler = null;


	// Message 0 configures the application, messages 2 and 3 open the daily screen.
	private static class HandlerClass extends Handler {
		/**
		 * Held weakly so queued messages do not keep a finished Splash alive; if it has been
		 * collected, the message is dropped.
		 */
		private final WeakReference<Splash> mSplash;
		HandlerClass(Looper myLooper, Splash splash) {
			super(myLooper);
			mSplash = new WeakReference<Splash>(splash);
		}
		public void handleMessage(Message msg) {
			Splash splash = mSplash.get();
			if (splash != null) {
				switch(msg.what) {
					case 0:
						// Any exception is logged and the remaining setters are skipped.
						try {
							// For three ids a, b, c this builds "a,b,c," with a trailing comma.
							StringBuilder sbMasterImgName=new StringBuilder();
							for (int imgId:splash.masterImageAray) {
								sbMasterImgName.append(imgId);sbMasterImgName.append(",");
							}
							MyApplication myApplication= MyApplication.getInstance();
							myApplication.setDBFilePath(splash.dbFilePath);
							myApplication.setShowAdAtSplash(splash.isShowAdAtSplash);
							myApplication.setDataBaseName_db(splash.dataBaseName);
							myApplication.setAdUnitId(splash.adUnitId);
							myApplication.setInterstitalAdsId(splash.adUnitFscreen);
							myApplication.setMastername(splash.MasterName);
							myApplication.setAbout_master(splash.about_master);
							myApplication.setApp_icon(splash.app_icon);
							myApplication.setTop_title(splash.top_title);
							myApplication.setMusic_raw(splash.ringtone_file);
							myApplication.setMasterImgNames(sbMasterImgName.toString());
							myApplication.setRateGooglePlay_msg(splash.rate_googlePLay_msg);
							myApplication.setShare_msg(splash.share_msg);
							myApplication.setArrow_left_image(R.drawable.arrow_left);
							myApplication.setArrow_right_image(R.drawable.arrow_right);
							myApplication.setIn_app_billPublicKey(splash.base64EncodedPublicKey);
							myApplication.setIn_app_productsId(splash.inApp_productId);
						} catch (Exception e) {
							Log.e("", "exception :" + e);
							e.printStackTrace();
						}
						break;
					case 2:
						// Message 2 is the timed fallback from onViewQuote, used when no ad has
						// taken over first.
						splash.cancelProgressBar();
						splash.displayToast("Load Next Screen: "+splash.isNextActvityCalled);
						splash.isNextActvityCalled=true;
						Intent intent = new Intent(splash, DailyActivity.class);
						// CLEAR_TOP plus finish leaves the splash out of the back stack.
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						splash.startActivity(intent);
						splash.finish();
						break;
					case 3:
						intent = new Intent(splash, DailyActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						splash.startActivity(intent);
						splash.finish();
						break;
					default:
						break;
				}
			}
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		// Read here, before onStart runs, so that disFullScreenAd sees the stored value.
		myApplication = MyApplication.getInstance();IsSubscriptionDone = myApplication.getSharedPreferences().getBoolean("IsSubscriptionDone", false);
		if(mHandler==null) {
			HandlerThread handlerThread = new HandlerThread("UIHandler");
			handlerThread.start();
			mHandler = new HandlerClass(handlerThread.getLooper(), this);
		}
		// The 100 ms delay pushes the settings copy off onCreate onto the handler thread.
		mHandler.sendEmptyMessageDelayed(0,100);
	}

	@Override
	protected void onStart() {
		super.onStart();
		disFullScreenAd();
	}

	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
		displayToast("onUserLeaveHint");
		cancelProgressBar();
	}

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void onViewQuote(View v) {
		// Unsubscribed with ads on waits 5000 ms to give the ad time to load; otherwise the next
		// screen opens after 1000 ms.
		mHandler.sendEmptyMessageDelayed(2, !IsSubscriptionDone && isShowAdAtSplash ? 5000 : 1000);
		progressBar();
		// An ad that is already loaded is shown at once, and its onAdOpened then removes the
		// pending message 2.
		if(interstitial!=null && interstitial.isLoaded() && !IsSubscriptionDone) {
			interstitial.show();
		}
	}

	private void progressBar() {
		try {
			mProgressDialog = ProgressDialog.show(Splash.this, "", "", true);
			mProgressDialog.setCancelable(false);
			mProgressDialog.setCanceledOnTouchOutside(false);
		} catch (Exception e) {
			Log.e("", "exception :" + e);
			e.printStackTrace();
		}
	}

	private void cancelProgressBar() {
		try {
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
			// Removing message 2 stops the fallback from opening DailyActivity while an ad is
			// showing or after the user leaves.
			mHandler.removeMessages(2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Left empty so Back does nothing on the splash screen.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isNextActvityCalled=true;
		// quitSafely drops delayed messages that are not yet due, so a pending message 2 or 3 no
		// longer fires.
		mHandler.getLooper().quitSafely();
	}

	private void disFullScreenAd() {
		try {
			// Counter starts at 1: the first launch shows no ad and stores 2, and later launches
			// (value 2) load an ad unless subscribed.
			int isShowFulScreenAd=myApplication.getSharedPreferences().getInt("isShowFulScreenAd", 1);
			if(!IsSubscriptionDone && isShowFulScreenAd>1) {
				interstitial = new InterstitialAd(Splash.this);
				interstitial.setAdUnitId(adUnitFscreen);
				Bundle extras = new Bundle();
				extras.putString("max_ad_content_rating", "PG");
				AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
				interstitial.loadAd(adRequest);
				interstitial.setAdListener(new AdListener() {
					@Override
					public void onAdLoaded() {
						displayToast("onAdLoaded");
						// Shows the ad only if the user is already waiting on the dialog;
						// otherwise onViewQuote shows it on the tap.
						if(!IsSubscriptionDone && mProgressDialog!=null) {
							cancelProgressBar();
							interstitial.show();
						}
					}

					@Override
					public void onAdClosed() {
						super.onAdClosed();
						isNextActvityCalled=true;
						// After the ad closes, message 3 opens the next screen 800 ms later.
						mHandler.sendEmptyMessageDelayed(3, 800);
						displayToast("onAdClosed "+isNextActvityCalled);
					}

					@Override
					public void onAdLeftApplication() {
						displayToast("onAdLeftApplication");
						super.onAdLeftApplication();
					}

					@Override
					public void onAdOpened() {
						displayToast("onAdOpened");
						// Hiding the button stops a second tap from posting another message 2
						// while the ad is up.
						findViewById(R.id.viewQuoteBtn).setVisibility(View.INVISIBLE);
						cancelProgressBar();super.onAdOpened();
					}
				});
			} else if(isShowFulScreenAd<2) {
				myApplication.getEditor().putInt("isShowFulScreenAd", isShowFulScreenAd + 1);
				myApplication.getEditor().commit();
			}
		} catch (Exception e) {
			Log.e("", "exception :" + e);
			e.printStackTrace();
		}
	}

	private void displayToast(String toastMsg){
	}

	private String dbFilePath="LeoTolstoy/dailypedia.db";

	private String inApp_productId = "ad_free_tolstoy",
			base64EncodedPublicKey ="YOUR_BASE64_ENCODED_PUBLIC_KEY";
}
