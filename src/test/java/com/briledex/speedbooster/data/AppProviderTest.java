package com.briledex.speedbooster.data;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.database.Cursor;

import com.briledex.speedbooster.model.AppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppProviderTest {

    private static AppInfo app(String name, String packageName, int uid) {
        AppInfo item = new AppInfo();
        item.appName = name;
        item.packageName = packageName;
        item.uId = uid;
        return item;
    }

    @Test
    public void updateOnTheListUriInsertsOnceAndThenReplacesByPackage() {
        Robolectric.setupContentProvider(AppProvider.class, AppProvider.AUTHORITY);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

        assertEquals(1, resolver.update(AppTable.CONTENT_URI,
                AppTable.createValuesForRecord(app("Old", "org.example.a", 10001)), null, null));
        resolver.update(AppTable.CONTENT_URI,
                AppTable.createValuesForRecord(app("Other", "org.example.b", 10002)), null, null);
        resolver.update(AppTable.CONTENT_URI,
                AppTable.createValuesForRecord(app("New", "org.example.a", 10003)), null, null);

        Cursor cursor = resolver.query(AppTable.CONTENT_URI, null, null, null, AppTable.COLUMN_APP_PACKAGE);
        assertEquals(2, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("New", AppTable.getAppName(cursor));
        assertEquals(10003, AppTable.getAppUid(cursor));
        cursor.close();
    }
}
