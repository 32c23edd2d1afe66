/*
 * Defines the column names, content URIs and MIME types of the provider table of preinstalled
 * apps, and converts between AppInfo objects and its rows. Writers build ContentValues with
 * createValuesForRecord or createValues, and readers call getAppInfoByCursor, which reads each
 * column by name and turns the stored enable integer back into a boolean. All URIs share the
 * authority "com.briledex.speedbooster.provider", and getUriWithPackage builds the per-package
 * form that CONTENT_NAME_URI_PATTERN matches.
 */
package com.briledex.speedbooster.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.briledex.speedbooster.App;
import com.briledex.speedbooster.model.AppInfo;

public class PreInAppTable implements BaseColumns{

	private static final String PACKAGE_NAME = "com.briledex.speedbooster";

	public static final String TABLE_NAME = "prein_apps";  

    public static final String CONTENT_NAME = "prein_apps";  

    public static final Uri CONTENT_URI = Uri.parse("content://" + PACKAGE_NAME + ".provider/" + CONTENT_NAME);

    public static final Uri CONTENT_ID_URI_BASE = Uri.parse("content://" + PACKAGE_NAME + ".provider/" + CONTENT_NAME);

    public static final Uri CONTENT_ID_URI_PATTERN = Uri.parse("content://" + PACKAGE_NAME + ".provider/" + CONTENT_NAME + "/#");

    /**
     * Matches URIs made by getUriWithPackage, where the last segment is a package name rather than
     * a numeric row ID.
     */
    public static final Uri CONTENT_NAME_URI_PATTERN = Uri.parse("content://" + PACKAGE_NAME + ".provider/" + CONTENT_NAME + "/package" + "/*");

    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.com.briledex.speedbooster.prein_apps";

    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.com.briledex.speedbooster.prein_apps";

    public static final String COLUMN_APP_NAME = "app_name";

    public static final String COLUMN_APP_PACKAGE = "app_package_name";

    public static final String COLUMN_APP_UID = "app_uid";
    
    public static final String COLUMN_APP_ENABLE = "app_enable";

    
    /**
     * Create a {@link ContentValues} object from a {@link AppInfo} object.
     * @return ContentValues object that contains all relevant fields.
     */
    public static ContentValues createValuesForRecord(AppInfo item) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_APP_NAME, item.appName);
        values.put(COLUMN_APP_PACKAGE, item.packageName);
        values.put(COLUMN_APP_UID, item.uId);
        // The enable column is filled from item.type (App.TYPE_ENABLE or App.TYPE_DISABLE as set
        // by DataUpdateService), not from item.enable; stateEnability turns it back into a boolean
        // on read.
        values.put(COLUMN_APP_ENABLE, item.type);
        return values;
    }
    
    /**
     * Returns ContentValues holding only the enable column, or empty ContentValues when
     * nEnableType is -1.
     */
    public static ContentValues createValues(int nEnableType) {
        ContentValues values = new ContentValues();
        // -1 leaves the enable state out
        if(nEnableType != -1)
        	values.put(COLUMN_APP_ENABLE, nEnableType);
        return values;
    }
    
    public static Uri getUriWithPackage(String packageName) {
    	return Uri.parse(String.format(CONTENT_URI + "/package" + "/%s", packageName));
    }

    /** Returns a value from a specific column in a cursor. */
    public static long getId(Cursor cursor) {
        // Columns are looked up by name, so the cursor's projection must include every column
        // these getters read.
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
    
    public static int getAppEnable(Cursor cursor) {
    	return cursor.getInt(cursor.getColumnIndex(COLUMN_APP_ENABLE));
    }
    
    public static AppInfo getAppInfoByCursor(Cursor cursor) {
    	AppInfo item = new AppInfo();
    	item.appName = getAppName(cursor);
    	item.packageName = getPackageName(cursor);
    	item.uId = getAppUid(cursor);
    	// Only a stored value equal to App.TYPE_ENABLE gives true; any other stored value gives
    	// false.
    	item.enable = stateEnability(getAppEnable(cursor));
    	return item;
    }
    
    private static boolean stateEnability(int n) {
    	return n == App.TYPE_ENABLE;
    }
}
