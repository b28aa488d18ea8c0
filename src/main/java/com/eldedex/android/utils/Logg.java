package com.eldedex.android.utils;

import android.util.Log;

/**
 * The app's logging calls, handed on to android.util.Log.
 */
public class Logg {

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void i(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }
}
