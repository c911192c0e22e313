/*
 * Keeps process-wide state for the app: onCreate stores the running instance in a static field and
 * creates one SharedPreferences editor, while the setters fill package-private settings fields
 * that code in the same package, such as the tests, reads directly. Callers must wait for
 * onCreate, because before it runs getInstance and getEditor both return null.
 */
package com.dailypedia;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

public class MyApplication extends Application {

	/**
	 * Static handle to the one Application object; it stays null until onCreate assigns it.
	 */
	private static MyApplication instance;
	/**
	 * Edits put through this editor stay pending until a caller commits or applies them, and any
	 * caller holding it can do that.
	 */
	private SharedPreferences.Editor editor;

	// The settings that Splash hands over in its message 0.
	String DBFilePath, dataBaseName_db, adUnitId, interstitalAdsId, mastername, about_master,
			top_title, masterImgNames, rateGooglePlay_msg, share_msg, in_app_billPublicKey,
			in_app_productsId;
	boolean showAdAtSplash;
	int app_icon, music_raw, arrow_left_image, arrow_right_image;

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// One editor for the whole app, so a put and a later commit reach the same edit.
		editor = getSharedPreferences().edit();
	}

	/**
	 * The file is named after the package and is private to the app; the test's prefs helper reads
	 * through this same method, so it sees what a commit wrote.
	 */
	public SharedPreferences getSharedPreferences() {
		return getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
	}

	public SharedPreferences.Editor getEditor() {
		return editor;
	}

	/**
	 * Setters only assign, with no checks: null, empty or zero values are stored as given and
	 * replace whatever was there before.
	 */
	public void setDBFilePath(String DBFilePath) { this.DBFilePath = DBFilePath; }
	public void setShowAdAtSplash(boolean showAdAtSplash) { this.showAdAtSplash = showAdAtSplash; }
	public void setDataBaseName_db(String dataBaseName_db) { this.dataBaseName_db = dataBaseName_db; }
	public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }
	public void setInterstitalAdsId(String interstitalAdsId) { this.interstitalAdsId = interstitalAdsId; }
	public void setMastername(String mastername) { this.mastername = mastername; }
	public void setAbout_master(String about_master) { this.about_master = about_master; }
	public void setApp_icon(int app_icon) { this.app_icon = app_icon; }
	public void setTop_title(String top_title) { this.top_title = top_title; }
	public void setMusic_raw(int music_raw) { this.music_raw = music_raw; }
	public void setMasterImgNames(String masterImgNames) { this.masterImgNames = masterImgNames; }
	public void setRateGooglePlay_msg(String rateGooglePlay_msg) { this.rateGooglePlay_msg = rateGooglePlay_msg; }
	public void setShare_msg(String share_msg) { this.share_msg = share_msg; }
	public void setArrow_left_image(int arrow_left_image) { this.arrow_left_image = arrow_left_image; }
	public void setArrow_right_image(int arrow_right_image) { this.arrow_right_image = arrow_right_image; }
	public void setIn_app_billPublicKey(String in_app_billPublicKey) { this.in_app_billPublicKey = in_app_billPublicKey; }
	public void setIn_app_productsId(String in_app_productsId) { this.in_app_productsId = in_app_productsId; }
}
