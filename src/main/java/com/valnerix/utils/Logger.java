/*
 * Sends the app's messages to Logcat under one tag: errors are prefixed with the calling class's
 * simple name, and debug messages are passed as given.
 */
package com.valnerix.utils;

import android.util.Log;

/**
 * Writes the app's messages to the system log
 * Пишет сообщения приложения в системный лог
 */
public class Logger {

    private static final String TAG = "valnerix";

    public static void errorLog(Class<?> from, String message) {
        Log.e(TAG, from.getSimpleName() + ": " + message);
    }

    public static void plainLog(String message) {
        // String.valueOf turns a null message into the text "null".
        Log.d(TAG, String.valueOf(message));
    }
}
