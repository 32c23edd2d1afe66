/*
 * Offers one static helper that reads how many rows the connection's last write changed, by
 * running SQLite's changes() as a one-value query.
 */
package com.briledex.speedbooster.data.utils;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

/**
 * Database helpers shared by the provider.
 */
public class DataUtils {

    /**
     * Returns the number of rows changed by the last INSERT, UPDATE or DELETE on this connection.
     */
    public static int changes(SQLiteDatabase db) {
        return (int) DatabaseUtils.longForQuery(db, "SELECT changes()", null);
    }
}
