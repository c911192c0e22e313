package com.dailypedia;

import android.app.Activity;

/** The daily screen that the splash opens. */
public class DailyActivity extends Activity {
}
