package com.appnext.base;

import android.util.Log;

/**
 * The library's log. Errors go to the Android log under the tag "Logger".
 */
public class Logger {

    private static final String TAG = "Logger";

    public static void logException(Throwable t) {
        Log.e(TAG, t.toString(), t);
    }
}
