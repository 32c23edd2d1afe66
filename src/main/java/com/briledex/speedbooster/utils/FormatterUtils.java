/*
 * Formats byte counts with Android's Formatter for the context's locale, and can split the result
 * at whitespace into the number and the unit.
 */
package com.briledex.speedbooster.utils;

import android.content.Context;
import android.text.format.Formatter;

/**
 * Byte sizes as text, e.g. "2.00 MB".
 */
public class FormatterUtils {

    public static String formatFileSize(Context context, long size) {
        return Formatter.formatFileSize(context, size);
    }

    /**
     * The formatted size split into the number and the unit, e.g. {"2.00", "MB"}; null when the
     * text has no unit.
     */
    public static String[] formatFileSizeArray(Context context, long size) {
        // Besides ordinary spaces, the split also accepts the no-break spaces some locales place
        // between number and unit; any number of parts other than two gives null.
        String[] parts = formatFileSize(context, size).trim().split("[\\s\\u00A0\\u202F]+");
        return parts.length == 2 ? parts : null;
    }
}
