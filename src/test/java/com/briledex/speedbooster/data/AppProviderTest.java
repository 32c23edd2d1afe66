/*
 * Drives AppProvider through the application's ContentResolver after Robolectric registers it
 * under AppProvider.AUTHORITY. The first test checks that an update on the table URI acts as an
 * insert, or as a replace when a row with the same package name already exists. The second test
 * checks that a delete on an item URI stays bounded to that row's id even when the selection joins
 * two names with OR. It then checks that AppDatabase.onUpgrade leaves the apps, prein_apps and
 * games tables queryable and empty.
 */
package com.briledex.speedbooster.data;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.briledex.speedbooster.model.AppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppProviderTest {

    /**
     * Builds an AppInfo with just the name, package and uId fields that
     * AppTable.createValuesForRecord is fed here; every other field keeps its default.
     */
    private static AppInfo app(String name, String packageName, int uid) {
        AppInfo item = new AppInfo();
        item.appName = name;
        item.packageName = packageName;
        item.uId = uid;
        return item;
    }

    @Test
    public void updateOnTheListUriInsertsOnceAndThenReplacesByPackage() {
        // The provider must be registered before the resolver is used, so that calls on the table
        // URI reach an AppProvider instance.
        Robolectric.setupContentProvider(AppProvider.class, AppProvider.AUTHORITY);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

        // With no selection and an empty table there is nothing to replace, yet one row is
        // reported, so this first update has to insert.
        assertEquals(1, resolver.update(AppTable.CONTENT_URI,
                AppTable.createValuesForRecord(app("Old", "org.example.a", 10001)), null, null));
        resolver.update(AppTable.CONTENT_URI,
                AppTable.createValuesForRecord(app("Other", "org.example.b", 10002)), null, null);
        // Same package as the first record: the count of 2 below shows that this row replaced that
        // one rather than adding a third.
        resolver.update(AppTable.CONTENT_URI,
                AppTable.createValuesForRecord(app("New", "org.example.a", 10003)), null, null);

        // Sorting by package puts org.example.a first, so the first row must carry the second
        // record's name and uid.
        Cursor cursor = resolver.query(AppTable.CONTENT_URI, null, null, null, AppTable.COLUMN_APP_PACKAGE);
        assertEquals(2, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("New", AppTable.getAppName(cursor));
        assertEquals(10003, AppTable.getAppUid(cursor));
        cursor.close();
    }

    @Test
    public void itemDeleteKeepsAnOrInTheSelectionToTheIdAndAnUpgradeLeavesUsableTables() {
        Robolectric.setupContentProvider(AppProvider.class, AppProvider.AUTHORITY);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // The item URI below assumes that A, the first row written into a fresh table, gets id 1.
        for (String name : new String[] {"A", "B", "C"}) {
            resolver.update(AppTable.CONTENT_URI,
                    AppTable.createValuesForRecord(app(name, "org.example." + name, 10001)), null, null);
        }

        // Row 1 is A; B, though named in the selection, is another row and stays.
        assertEquals(1, resolver.delete(ContentUris.withAppendedId(AppTable.CONTENT_URI, 1),
                "app_name = ? OR app_name = ?", new String[] {"A", "B"}));
        // Counting every row confirms that the single deleted row reported above matches what is
        // left in the table.
        Cursor cursor = resolver.query(AppTable.CONTENT_URI, null, null, null, null);
        assertEquals(2, cursor.getCount());
        cursor.close();

        // onUpgrade is called directly, going from version 1 to version 2, on a helper opened for
        // the application context.
        AppDatabase helper = new AppDatabase(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = helper.getWritableDatabase();
        helper.onUpgrade(db, 1, 2);
        // queryNumEntries throws on a missing table, so a 0 for each name shows that all three
        // tables exist and are empty.
        for (String table : new String[] {"apps", "prein_apps", "games"}) {
            assertEquals(0, DatabaseUtils.queryNumEntries(db, table));
        }
    }
}
