/*
 * Writes SDK messages to the Android log under one tag at the debug, info, warn, error and verbose
 * levels, and reads the SDK's debug switch.
 */
package com.lp.lpsdk.util;

import android.util.Log;

import java.util.Map;

/**
 * The SDK's log, under the tag "lpSDK".
 */
public class Logger {
    private static final String TAG = "lpSDK";

    /**
     * The SDK's debug switch: the manifest meta-data "lp_debug".
     */
    public static boolean isDebug() {
        // Only the exact text "true" turns the switch on. getMetaData returns null for a missing
        // key or an application that has not started, and that gives false.
        return "true".equals(PackageUtil.getMetaData("lp_debug"));
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }

    public static void verbose(String msg) {
        Log.v(TAG, msg);
    }

    public static void logRequest(String url, Map<String, String> params) {
        Log.d(TAG, "request " + url + " " + params);
    }
}
