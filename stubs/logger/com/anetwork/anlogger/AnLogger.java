/*
 * Each level writes straight to android.util.Log under the given tag.
 */
package com.anetwork.anlogger;

import android.util.Log;

/**
 * Stand-in for the outside AnLogger logging library: each level goes to android.util.Log.
 */
public final class AnLogger {

    private AnLogger() {
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
