/*
 * makeLogTag builds tags of the form "booster_" plus the simple class name, and LOGD writes debug
 * lines only when BuildConfig.DEBUG is true.
 */
package com.briledex.speedbooster.utils;

import android.util.Log;

import com.briledex.speedbooster.BuildConfig;

/**
 * Log tags and debug logging. Debug lines are written only in debug builds.
 */
public class LogUtils {

    private static final String LOG_PREFIX = "booster_";

    /** Longest tag android.util.Log accepts. */
    private static final int MAX_LOG_TAG_LENGTH = 23;

    public static String makeLogTag(Class<?> cls) {
        String tag = LOG_PREFIX + cls.getSimpleName();
        // E.g. "SingleChoiceDialogFragment" gives a 34-character tag, which is cut to its first 23
        // characters.
        return tag.length() > MAX_LOG_TAG_LENGTH ? tag.substring(0, MAX_LOG_TAG_LENGTH) : tag;
    }

    public static void LOGD(String tag, String message) {
        if (BuildConfig.DEBUG) {
            Log.d(tag, message);
        }
    }
}
