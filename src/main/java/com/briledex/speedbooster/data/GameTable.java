/*
 * Plays the same role for the games table, with app_state in place of uid. The two ContentValues
 * builders differ only in whether they carry the state. getUriWithPackage builds the per-package
 * URI that AppProvider.update accepts for changing the rows of one package.
 */
package com.briledex.speedbooster.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.briledex.speedbooster.model.AppInfo;

public class GameTable implements BaseColumns {

    public static final String TABLE_NAME = "games";

    public static final String COLUMN_APP_NAME = "app_name";
    public static final String COLUMN_APP_PACKAGE = "app_package_name";
    public static final String COLUMN_APP_STATE = "app_state";

    private static final String PACKAGE_NAME = "com.briledex.speedbooster";

    public static final String CONTENT_NAME = TABLE_NAME;
    public static final Uri CONTENT_URI = Uri.parse("content://" + PACKAGE_NAME + ".provider/" + TABLE_NAME);
    public static final Uri CONTENT_ID_URI_BASE = Uri.parse("content://" + PACKAGE_NAME + ".provider/" + TABLE_NAME);
    public static final Uri CONTENT_ID_URI_PATTERN = Uri.parse("content://" + PACKAGE_NAME + ".provider/" + TABLE_NAME + "/#");
    public static final Uri CONTENT_URI_STATE = Uri.parse("content://" + PACKAGE_NAME + ".provider/" + TABLE_NAME + "/game/#");
    /**
     * Returned by AppProvider.getType for the list and single-row URIs.
     */
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd." + PACKAGE_NAME + ".games";
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd." + PACKAGE_NAME + ".games";

    public static ContentValues createValuesForRecord(AppInfo item) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_APP_NAME, item.appName);
        values.put(COLUMN_APP_PACKAGE, item.packageName);
        // insert stores this state, but the upsert in AppProvider.update on the list URI ignores
        // it and keeps the stored state.
        values.put(COLUMN_APP_STATE, item.state);
        return values;
    }

    /**
     * Omits the state, so it fits the list-URI upsert, where an existing game keeps its state and
     * a new one gets 0; a plain insert would store NULL.
     */
    public static ContentValues createValuesForServiceRecord(AppInfo item) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_APP_NAME, item.appName);
        values.put(COLUMN_APP_PACKAGE, item.packageName);
        return values;
    }

    public static Uri getUriWithPackage(String packageName) {
        return Uri.parse(String.format(CONTENT_URI + "/package/%s", packageName));
    }

    /**
     * Each getter reads the cursor's current row, so the cursor must be positioned on a row and
     * must include the column.
     */
    public static long getId(Cursor cursor) {
        return cursor.getLong(cursor.getColumnIndex(_ID));
    }

    public static String getAppName(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(COLUMN_APP_NAME));
    }

    public static String getPackageName(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(COLUMN_APP_PACKAGE));
    }

    public static int getGameState(Cursor cursor) {
        return cursor.getInt(cursor.getColumnIndex(COLUMN_APP_STATE));
    }

    /**
     * Fills name, package and state; the uid of the AppInfo is not set.
     */
    public static AppInfo getAppInfoByCursor(Cursor cursor) {
        AppInfo item = new AppInfo();
        item.appName = getAppName(cursor);
        item.packageName = getPackageName(cursor);
        item.state = getGameState(cursor);
        return item;
    }

}
