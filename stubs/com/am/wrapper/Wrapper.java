/*
 * Stand-in for the ad and analytics wrapper SDK, which is not available here.
 * Every activity forwards its lifecycle calls to it; this stand-in shows no ads,
 * sends nothing and does nothing with the calls.
 */
package com.am.wrapper;

import android.app.Activity;
import android.content.res.Configuration;

public class Wrapper {

    public static void onCreate(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    public static void onBackPressed(Activity activity) {
    }

    public static void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }
}
