/*
 * Static wrappers over Android's Log that write every entry under one shared, changeable tag. The
 * message-only overloads prefix the caller's source file name, while the throwable overloads wrap
 * the message in brackets (error, warning, info) or pass it unchanged (debug, verbose).
 */
package com.norrera.database.utils;

import android.util.Log;

/**
 * Android logger
 */
public final class L {

    /**
     * Public and non-final, so the app can set its own tag; until then every entry uses
     * "Undefined".
     */
    public static String LOG_TAG = "Undefined";

    public static void e(String error, Throwable throwable) {
        Log.e(LOG_TAG, "[" + error + "]", throwable);
    }

    public static void e(String error) {
        // Frame 0 is this method, so frame 1 is whoever called L.e, giving for example
        // "[MainActivity.java] msg".
        String file = new Throwable().getStackTrace()[1].getFileName();
        Log.e(LOG_TAG, "[" + file + "] " + error);
    }

    public static void w(String warning, Throwable throwable) {
        Log.w(LOG_TAG, "[" + warning + "]", throwable);
    }

    public static void w(String warning) {
        String file = new Throwable().getStackTrace()[1].getFileName();
        Log.w(LOG_TAG, "[" + file + "] " + warning);
    }

    public static void i(String info, Throwable throwable) {
        Log.i(LOG_TAG, "[" + info + "]", throwable);
    }

    public static void i(String info) {
        String file = new Throwable().getStackTrace()[1].getFileName();
        Log.i(LOG_TAG, "[" + file + "] " + info);
    }

    public static void d(String debug, Throwable throwable) {
        Log.d(LOG_TAG, debug, throwable);
    }

    public static void d(String info) {
        String file = new Throwable().getStackTrace()[1].getFileName();
        Log.d(LOG_TAG, "[" + file + "] " + info);
    }

    public static void v(String verbose, Throwable throwable) {
        Log.v(LOG_TAG, verbose, throwable);
    }

    public static void v(String info) {
        String file = new Throwable().getStackTrace()[1].getFileName();
        Log.v(LOG_TAG, "[" + file + "] " + info);
    }
}
