/*
 * Defines the apps table's column names, content URIs and MIME types, and converts between AppInfo
 * or JunkChild objects and provider rows. createValuesForRecord builds the ContentValues that
 * AppProvider's insert and upsert read. Each cursor getter reads one column from the current row,
 * and getAppInfoByCursor and getJunkChildByCursor combine them.
 */
package com.briledex.speedbooster.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.briledex.speedbooster.model.AppInfo;
import com.briledex.speedbooster.ui.feature.junk.model.JunkChild;

public class AppTable implements BaseColumns {

    public static final String TABLE_NAME = "apps";

    /**
     * These names must equal the columns created in AppDatabase and listed in AppProvider's
     * projection map.
     */
    public static final String COLUMN_APP_NAME = "app_name";
    public static final String COLUMN_APP_PACKAGE = "app_package_name";
    public static final String COLUMN_APP_UID = "app_uid";

    private static final String PACKAGE_NAME = "com.briledex.speedbooster";

    public static final String CONTENT_NAME = TABLE_NAME;
    /**
     * The authority built here equals AppProvider.AUTHORITY.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + PACKAGE_NAME + ".provider/" + TABLE_NAME);
    /**
     * Same as CONTENT_URI; insert appends the new row id to it.
     */
    public static final Uri CONTENT_ID_URI_BASE = Uri.parse("content://" + PACKAGE_NAME + ".provider/" + TABLE_NAME);
    public static final Uri CONTENT_ID_URI_PATTERN = Uri.parse("content://" + PACKAGE_NAME + ".provider/" + TABLE_NAME + "/#");
    /**
     * Returned by AppProvider.getType for the list and single-row URIs.
     */
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd." + PACKAGE_NAME + ".apps";
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd." + PACKAGE_NAME + ".apps";

    /**
     * Carries all three data columns, which the apps insert and upsert both require.
     */
    public static ContentValues createValuesForRecord(AppInfo item) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_APP_NAME, item.appName);
        values.put(COLUMN_APP_PACKAGE, item.packageName);
        values.put(COLUMN_APP_UID, item.uId);
        return values;
    }

    /**
     * Each getter reads the cursor's current row, so the cursor must be positioned on a row and
     * its projection must include the column.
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

    public static int getAppUid(Cursor cursor) {
        return cursor.getInt(cursor.getColumnIndex(COLUMN_APP_UID));
    }

    public static AppInfo getAppInfoByCursor(Cursor cursor) {
        AppInfo item = new AppInfo();
        item.appName = getAppName(cursor);
        item.packageName = getPackageName(cursor);
        item.uId = getAppUid(cursor);
        return item;
    }

    /**
     * Reads only name and package; the uid is left unread.
     */
    public static JunkChild getJunkChildByCursor(Cursor cursor) {
        JunkChild item = new JunkChild();
        item.appName = getAppName(cursor);
        item.packageName = getPackageName(cursor);
        return item;
    }

}
