/*
 * Creates and versions the SQLite file behind the provider. It holds three tables, each with an
 * autoincrement _id plus name and package columns, and an upgrade discards every stored row and
 * rebuilds the schema.
 */
package com.briledex.speedbooster.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AppDatabase extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "apps.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade the next time an existing database
     * is opened.
     */
    private static final int DATABASE_VERSION = 1;

    public AppDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Create tables
        sqLiteDatabase.execSQL("CREATE TABLE apps(_id INTEGER PRIMARY KEY AUTOINCREMENT, app_name TEXT, app_package_name TEXT, app_uid INTEGER);");
        // The column order here is the order that the INSERT OR REPLACE statements in
        // AppProvider.update fill positionally, so adding or moving a column breaks them.
        sqLiteDatabase.execSQL("CREATE TABLE prein_apps(_id INTEGER PRIMARY KEY AUTOINCREMENT, app_name TEXT, app_package_name TEXT, app_uid INTEGER, app_enable INTEGER);");
        sqLiteDatabase.execSQL("CREATE TABLE games(_id INTEGER PRIMARY KEY AUTOINCREMENT, app_name TEXT, app_package_name TEXT, app_state INTEGER);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Every table is dropped, so an upgrade loses all rows; onCreate then rebuilds the empty
        // schema.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS apps;");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS prein_apps;");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS games;");
        onCreate(sqLiteDatabase);
    }
}
