/*
 * Robolectric tests that drive the Splash launcher screen through its lifecycle and check its
 * timers, its ad handling and the counter it stores. start and tap record a time mark, and
 * advanceTo moves the main looper's clock to a time relative to that mark. It then drains the
 * background handler's looper and the main looper again, so each delay is measured from the last
 * start or tap. Preferences written by one start are still there for a later start in the same
 * test, which is how the second-start ad case is reached. Ads come from the stub InterstitialAd,
 * which loads and shows through posted main-looper tasks.
 */
package com.dailypedia;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.google.android.gms.ads.InterstitialAd;
import com.leo.tolstoy.daily.R;
import com.leo.tolstoy.daily.Splash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** The jobs of the launcher screen, each started as the app starts it. */
@RunWith(RobolectricTestRunner.class)
public class SplashJobsTest {

	/**
	 * Replaced by each start or rebuild; a second start leaves the first activity's controller
	 * behind.
	 */
	private ActivityController<Splash> controller;
	private long mark;
	private Splash splash;

	private void start() {
		// The mark is taken before setup, so time the setup spends drawing frames already counts
		// toward every delay measured from it.
		mark = SystemClock.uptimeMillis();
		controller = Robolectric.buildActivity(Splash.class).setup();
		splash = controller.get();
	}

	private View viewQuote() {
		return splash.findViewById(R.id.viewQuoteBtn);
	}

	private Dialog tap() {
		mark = SystemClock.uptimeMillis();
		viewQuote().performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	/**
	 * Advances the clock to the given time after the last start or tap (the frames that the main
	 * looper draws move it too), runs what is due on the splash's "UIHandler" thread, then on the
	 * main looper.
	 */
	private void advanceTo(long ms) {
		// Math.max keeps the idle time non-negative when drawn frames have already moved the clock
		// past the target, e.g. mark 1000, ms 100 and the clock at 1150 gives 0.
		ShadowLooper.idleMainLooper(Math.max(0, mark + ms - SystemClock.uptimeMillis()), MILLISECONDS);
		// Idling the background looper only after the clock has moved lets messages that just
		// became due run now; whatever they post back is drained by the last call.
		Handler handler = ReflectionHelpers.getField(splash, "mHandler");
		shadowOf(handler.getLooper()).idle();
		ShadowLooper.idleMainLooper();
	}

	private Intent nextStarted() {
		return shadowOf(splash).getNextStartedActivity();
	}

	/**
	 * getNextStartedActivity consumes the intent, so the null after a further 10 s proves that no
	 * second start was queued.
	 */
	private void assertDailyOpensOnce() {
		Intent next = nextStarted();
		assertEquals(DailyActivity.class.getName(), next.getComponent().getClassName());
		assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(splash.isFinishing());
		advanceTo(10000);
		assertNull(nextStarted());
	}

	private SharedPreferences prefs() {
		return MyApplication.getInstance().getSharedPreferences();
	}

	@Test
	public void launcherIntentOpensSplashWithViewQuote() throws Exception {
		// The launcher is resolved from the manifest rather than named, so a change of launcher
		// activity or application class fails here.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.leo.tolstoy.daily");
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		assertTrue(activity instanceof Splash);
		assertTrue(activity.getApplication() instanceof MyApplication);
		assertTrue(activity.findViewById(R.id.viewQuoteBtn).isShown());
	}

	@Test
	public void messageZeroConfiguresTheApplication() {
		start();
		MyApplication app = MyApplication.getInstance();
		// Checking at 99 and then at 100 pins message 0 to exactly 100 ms after start.
		advanceTo(99);
		assertNull(app.masterImgNames);
		advanceTo(100);
		// Each drawable id is followed by a comma, including the last one.
		assertEquals(R.drawable.daily1 + "," + R.drawable.daily2 + "," + R.drawable.daily3 + ",", app.masterImgNames);
		assertEquals("LeoTolstoy/dailypedia.db", app.DBFilePath);
		assertEquals("YOUR_INTERSTITIAL_AD_UNIT_ID", app.interstitalAdsId);
		assertEquals(R.raw.chinese_music, app.music_raw);
		assertEquals(R.drawable.arrow_right, app.arrow_right_image);
		assertEquals("ad_free_tolstoy", app.in_app_productsId);
		assertTrue(app.showAdAtSplash);
	}

	@Test
	public void destroyEndsTheUIHandlerThread() throws Exception {
		start();
		Thread thread = ReflectionHelpers.<Handler>getField(splash, "mHandler").getLooper().getThread();
		controller.pause().stop().destroy();
		// join waits at most 1 s, so a looper that never quits fails the test instead of hanging
		// it.
		thread.join(1000);
		assertFalse(thread.isAlive());
	}

	@Test
	public void firstStartStoresCounterTwoAndLoadsNoAd() {
		start();
		// A default of 0 means the key is missing, so 2 proves the first start wrote it.
		assertEquals(2, prefs().getInt("isShowFulScreenAd", 0));
		assertNull(ReflectionHelpers.getField(splash, "interstitial"));
	}

	@Test
	public void viewQuoteWithoutAdOpensDailyAfterFiveSeconds() {
		start();
		Dialog dialog = tap();
		// Because the dialog is not cancelable, back cannot dismiss it during the wait.
		assertFalse(shadowOf(dialog).isCancelable());
		advanceTo(4999);
		assertNull(nextStarted());
		advanceTo(5000);
		assertDailyOpensOnce();
	}

	@Test
	public void adFreeLoadsNoAdAndOpensDailyAfterOneSecond() {
		// commit writes at once, before start reads the values. A counter of 2 alone would load an
		// ad, as the second-start test shows, so the null interstitial proves that the
		// subscription flag wins.
		prefs().edit().putBoolean("IsSubscriptionDone", true).putInt("isShowFulScreenAd", 2).commit();
		start();
		assertNull(ReflectionHelpers.getField(splash, "interstitial"));
		tap();
		advanceTo(999);
		assertNull(nextStarted());
		advanceTo(1000);
		assertDailyOpensOnce();
	}

	/** The ad opens and closes: the button is hidden, the dialog gone, and the daily screen opens 800 ms later. */
	private void assertAdShownThenDailyOpens(Dialog dialog) {
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		// Tasks run one at a time and stop as soon as the button hides, so the clock is not moved
		// past the start of the 800 ms timer; the idle check stops the loop if nothing hides the
		// button.
		while (viewQuote().getVisibility() == View.VISIBLE && !main.isIdle()) {
			main.runOneTask();
		}
		mark = SystemClock.uptimeMillis();
		assertEquals(View.INVISIBLE, viewQuote().getVisibility());
		assertFalse(dialog.isShowing());
		advanceTo(799);
		assertNull(nextStarted());
		advanceTo(800);
		assertDailyOpensOnce();
	}

	@Test
	public void secondStartLoadsAdThatATapShows() {
		start();
		// The second start reads the counter that the first start stored.
		start();
		assertTrue(ReflectionHelpers.<InterstitialAd>getField(splash, "interstitial").isLoaded());
		assertAdShownThenDailyOpens(tap());
	}

	@Test
	public void tapBeforeTheAdLoadsShowsItOnLoad() {
		start();
		// Up to resume only: visible() would idle the main looper and so load the ad.
		controller = Robolectric.buildActivity(Splash.class).create().start().postCreate(null).resume();
		splash = controller.get();
		// The stub's load task is still queued on the main looper, so the ad first loads inside
		// the helper's loop, after the tap.
		assertFalse(ReflectionHelpers.<InterstitialAd>getField(splash, "interstitial").isLoaded());
		assertAdShownThenDailyOpens(tap());
	}

	@Test
	public void leavingAfterTheTapOpensNothing() {
		start();
		Dialog dialog = tap();
		// The full 5000 ms advance that follows shows the timed open was cancelled, not just
		// delayed.
		controller.userLeaving();
		assertFalse(dialog.isShowing());
		advanceTo(5000);
		assertNull(nextStarted());
	}

	@Test
	public void backLeavesTheSplashOpen() {
		start();
		splash.onBackPressed();
		assertFalse(splash.isFinishing());
	}
}
