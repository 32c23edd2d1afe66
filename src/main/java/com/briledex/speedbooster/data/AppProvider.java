/*
 * Exposes the three AppDatabase tables through content URIs under one authority. A static
 * UriMatcher turns each path into a code, and query, getType, insert, delete and update switch on
 * that code to pick the table, the projection map and any WHERE term taken from the path; a code
 * without a case throws IllegalArgumentException. The helper is created once in onCreate and used
 * by every call. Writes notify the content resolver so cursors registered by query are told of
 * changes, and applyBatch runs a list of operations inside one transaction.
 */
package com.briledex.speedbooster.data;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.briledex.speedbooster.data.utils.DataUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AppProvider extends ContentProvider {

    /**
     * Must equal the authority that AppTable and GameTable build as the package name plus
     * ".provider", or their URIs never match.
     */
    public static final String AUTHORITY = "com.briledex.speedbooster.provider";

    // UriMatcher stuff
    private static final int CODE_APPS = 1;
    /**
     * Each table has a list code, an id code for a numeric last segment, and extra path codes; a
     * code that a method's switch lacks falls to its default case and throws
     * IllegalArgumentException.
     */
    private static final int CODE_APPS_ID = 2;
    private static final int CODE_APP_UNIQUE_ID = 3;

    private static final int CODE_PRE_APPS = 4;
    private static final int CODE_PRE_APPS_ID = 5;
    private static final int CODE_PRE_APPS_UNIQUE_ID = 6;
    private static final int CODE_PRE_APPS_PACKAGE = 7;

    private static final int CODE_GAME_APPS = 8;
    private static final int CODE_GAME_APPS_ID = 9;
    private static final int CODE_GAME_APPS_STATE = 10;
    private static final int CODE_GAME_APPS_PACKAGE = 11;

    /**
     * NO_MATCH is what match returns for an unregistered URI, and every switch sends it to the
     * default case.
     */
    private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    /**
     * Each map lists the columns a query may name, mapping each to itself; SQLiteQueryBuilder
     * rejects any other projection column, and a null projection selects all mapped columns.
     */
    private static final Map<String, String> sProjectionAppMap;
    private static final Map<String, String> sProjectionPreAppMap;
    private static final Map<String, String> sProjectionGameMap;

    /**
     * Built in onCreate; SQLiteOpenHelper opens the file lazily on the first getReadableDatabase
     * or getWritableDatabase call.
     */
    private AppDatabase mHelper;

    static {
        // Apps
        sUriMatcher.addURI(AUTHORITY, AppTable.CONTENT_NAME, CODE_APPS);
        // "#" matches one numeric segment, so apps/7 gives CODE_APPS_ID and the code later reads
        // "7" from path segment 1.
        sUriMatcher.addURI(AUTHORITY, AppTable.CONTENT_NAME + "/#", CODE_APPS_ID);
        sUriMatcher.addURI(AUTHORITY, AppTable.CONTENT_NAME + "/app/#", CODE_APP_UNIQUE_ID);

        sProjectionAppMap = new HashMap<>();
        sProjectionAppMap.put(BaseColumns._ID, BaseColumns._ID);
        sProjectionAppMap.put(AppTable.COLUMN_APP_NAME, AppTable.COLUMN_APP_NAME);
        sProjectionAppMap.put(AppTable.COLUMN_APP_PACKAGE, AppTable.COLUMN_APP_PACKAGE);
        sProjectionAppMap.put(AppTable.COLUMN_APP_UID, AppTable.COLUMN_APP_UID);

        // Pre-In Apps
        sUriMatcher.addURI(AUTHORITY, PreInAppTable.CONTENT_NAME, CODE_PRE_APPS);
        sUriMatcher.addURI(AUTHORITY, PreInAppTable.CONTENT_NAME + "/#", CODE_PRE_APPS_ID);
        sUriMatcher.addURI(AUTHORITY, PreInAppTable.CONTENT_NAME + "/app/#", CODE_PRE_APPS_UNIQUE_ID);
        // "*" matches any one segment, e.g. .../package/com.example.app; update reads the package
        // from path segment 2.
        sUriMatcher.addURI(AUTHORITY, PreInAppTable.CONTENT_NAME + "/package/*", CODE_PRE_APPS_PACKAGE);

        sProjectionPreAppMap = new HashMap<>();
        sProjectionPreAppMap.put(BaseColumns._ID, BaseColumns._ID);
        sProjectionPreAppMap.put(PreInAppTable.COLUMN_APP_NAME, PreInAppTable.COLUMN_APP_NAME);
        sProjectionPreAppMap.put(PreInAppTable.COLUMN_APP_PACKAGE, PreInAppTable.COLUMN_APP_PACKAGE);
        sProjectionPreAppMap.put(PreInAppTable.COLUMN_APP_UID, PreInAppTable.COLUMN_APP_UID);
        sProjectionPreAppMap.put(PreInAppTable.COLUMN_APP_ENABLE, PreInAppTable.COLUMN_APP_ENABLE);

        // Games
        sUriMatcher.addURI(AUTHORITY, GameTable.CONTENT_NAME, CODE_GAME_APPS);
        sUriMatcher.addURI(AUTHORITY, GameTable.CONTENT_NAME + "/#", CODE_GAME_APPS_ID);
        // Path games/game/3 has segments [games, game, 3], so query filters on app_state = 3.
        sUriMatcher.addURI(AUTHORITY, GameTable.CONTENT_NAME + "/game/#", CODE_GAME_APPS_STATE);
        sUriMatcher.addURI(AUTHORITY, GameTable.CONTENT_NAME + "/package/*", CODE_GAME_APPS_PACKAGE);

        sProjectionGameMap = new HashMap<>();
        sProjectionGameMap.put(BaseColumns._ID, BaseColumns._ID);
        sProjectionGameMap.put(GameTable.COLUMN_APP_NAME, GameTable.COLUMN_APP_NAME);
        sProjectionGameMap.put(GameTable.COLUMN_APP_PACKAGE, GameTable.COLUMN_APP_PACKAGE);
        sProjectionGameMap.put(GameTable.COLUMN_APP_STATE, GameTable.COLUMN_APP_STATE);
    }

    @Override
    public boolean onCreate() {
        // Only constructs the helper; returning true tells the platform the provider loaded.
        mHelper = new AppDatabase(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        // Conditions added with appendWhere are ANDed by SQLiteQueryBuilder with the caller's
        // selection.
        switch (sUriMatcher.match(uri)) {
            case CODE_APPS_ID:
                qb.setTables(AppTable.TABLE_NAME);
                qb.setProjectionMap(sProjectionAppMap);
                // Segment 1 is the row id; "#" only matches digits, so the concatenated term is a
                // numeric comparison.
                qb.appendWhere(BaseColumns._ID + " = " + uri.getPathSegments().get(1));
                break;

            case CODE_APPS:
                qb.setTables(AppTable.TABLE_NAME);
                qb.setProjectionMap(sProjectionAppMap);
                break;

            case CODE_PRE_APPS_ID:
                qb.setTables(PreInAppTable.TABLE_NAME);
                qb.setProjectionMap(sProjectionPreAppMap);
                qb.appendWhere(BaseColumns._ID + " = " + uri.getPathSegments().get(1));
                break;

            case CODE_PRE_APPS:
                qb.setTables(PreInAppTable.TABLE_NAME);
                qb.setProjectionMap(sProjectionPreAppMap);
                break;

            case CODE_GAME_APPS_ID:
                qb.setTables(GameTable.TABLE_NAME);
                qb.setProjectionMap(sProjectionGameMap);
                qb.appendWhere(BaseColumns._ID + " = " + uri.getPathSegments().get(1));
                break;

            case CODE_GAME_APPS:
                qb.setTables(GameTable.TABLE_NAME);
                qb.setProjectionMap(sProjectionGameMap);
                break;

            case CODE_GAME_APPS_STATE:
                qb.setTables(GameTable.TABLE_NAME);
                qb.setProjectionMap(sProjectionGameMap);
                // Segment 2 is the numeric state from games/game/N.
                qb.appendWhere(GameTable.COLUMN_APP_STATE + " = " + uri.getPathSegments().get(2));
                break;

            default:
                throw new IllegalArgumentException("Unsupported URI " + uri);
        }

        final SQLiteDatabase db = mHelper.getReadableDatabase();
        // groupBy and having are null; selectionArgs bind only the ? placeholders in selection.
        final Cursor cursor = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
        // Registers the cursor for notifyChange on this URI, so writes that notify it reach the
        // cursor's observers.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Only list and single-id URIs have MIME types; package and state paths throw like unknown
        // ones.
        switch (sUriMatcher.match(uri)) {
            case CODE_APPS_ID:
                return AppTable.CONTENT_ITEM_TYPE;

            case CODE_APPS:
                return AppTable.CONTENT_TYPE;

            case CODE_PRE_APPS_ID:
                return PreInAppTable.CONTENT_ITEM_TYPE;

            case CODE_PRE_APPS:
                return PreInAppTable.CONTENT_TYPE;

            case CODE_GAME_APPS_ID:
                return GameTable.CONTENT_ITEM_TYPE;

            case CODE_GAME_APPS:
                return GameTable.CONTENT_TYPE;

            default:
                throw new IllegalArgumentException("Unsupported URI " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (values == null) {
            throw new IllegalArgumentException("Cannot insert with undefined ContentValues");
        }

        // Each case requires a non-empty name and package; the values are then inserted as given.
        switch (sUriMatcher.match(uri)) {
            case CODE_APPS: {
                final String name = values.getAsString(AppTable.COLUMN_APP_NAME);
                final String packageName = values.getAsString(AppTable.COLUMN_APP_PACKAGE);
                // getAsInteger returns null when the key is absent, and unboxing null into int
                // throws NullPointerException, so the uid must be supplied.
                final int uid = values.getAsInteger(AppTable.COLUMN_APP_UID);

                if (TextUtils.isEmpty(name)) {
                    throw new IllegalArgumentException("Cannot insert app without appName");
                }
                if (TextUtils.isEmpty(packageName)) {
                    throw new IllegalArgumentException("Cannot isnert app without packageName");
                }

                final SQLiteDatabase db = mHelper.getWritableDatabase();
                // db.insert returns the new rowid, which is _id here, or -1 when the insert fails.
                final long id = db.insert(AppTable.TABLE_NAME, null, values);

                if (id > 0) {
                    // CONTENT_ID_URI_BASE equals the list URI, so row 5 gives .../apps/5, which
                    // matches CODE_APPS_ID.
                    Uri insertUri = ContentUris.withAppendedId(AppTable.CONTENT_ID_URI_BASE, id);
                    getContext().getContentResolver().notifyChange(insertUri, null);
                    return insertUri;
                }
                throw new SQLException("Failed to insert row into " + uri);
            }

            case CODE_PRE_APPS: {
                final String name = values.getAsString(PreInAppTable.COLUMN_APP_NAME);
                final String packageName = values.getAsString(PreInAppTable.COLUMN_APP_PACKAGE);
                final int uid = values.getAsInteger(PreInAppTable.COLUMN_APP_UID);
                // Like uid, the enable value must be present or unboxing throws
                // NullPointerException.
                final int enable = values.getAsInteger(PreInAppTable.COLUMN_APP_ENABLE);

                if (TextUtils.isEmpty(name)) {
                    throw new IllegalArgumentException("Cannot insert app without appName");
                }
                if (TextUtils.isEmpty(packageName)) {
                    throw new IllegalArgumentException("Cannot isnert app without packageName");
                }

                final SQLiteDatabase db = mHelper.getWritableDatabase();
                final long id = db.insert(PreInAppTable.TABLE_NAME, null, values);

                if (id > 0) {
                    Uri preInsertUri = ContentUris.withAppendedId(PreInAppTable.CONTENT_ID_URI_BASE, id);
                    getContext().getContentResolver().notifyChange(preInsertUri, null);
                    return preInsertUri;
                }
                throw new SQLException("Failed to insert row into " + uri);
            }

            case CODE_GAME_APPS: {
                final String name = values.getAsString(GameTable.COLUMN_APP_NAME);
                final String packageName = values.getAsString(GameTable.COLUMN_APP_PACKAGE);

                if (TextUtils.isEmpty(name)) {
                    throw new IllegalArgumentException("Cannot insert app without appName");
                }
                if (TextUtils.isEmpty(packageName)) {
                    throw new IllegalArgumentException("Cannot isnert app without packageName");
                }

                final SQLiteDatabase db = mHelper.getWritableDatabase();
                // When app_state is missing from values, the column stores NULL, since the games
                // table declares no default.
                final long id = db.insert(GameTable.TABLE_NAME, null, values);

                if (id > 0) {
                    Uri insertUri = ContentUris.withAppendedId(GameTable.CONTENT_ID_URI_BASE, id);
                    getContext().getContentResolver().notifyChange(insertUri, null);
                    return insertUri;
                }
                throw new SQLException("Failed to insert row into " + uri);
            }

            default:
                throw new IllegalArgumentException("Unsupported URI " + uri);
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        final SQLiteDatabase db = mHelper.getWritableDatabase();

        int count;

        switch (sUriMatcher.match(uri)) {
            case CODE_APPS_ID: {
                String appId = uri.getPathSegments().get(1);
                // The _id condition is ANDed in front of the caller's selection, which is kept in
                // parentheses so an OR in it cannot reach other rows. selectionArgs bind only
                // placeholders in selection.
                String where = BaseColumns._ID + " = " + appId;
                if (!TextUtils.isEmpty(selection))
                    where += " AND (" + selection + ')';
                count = db.delete(AppTable.TABLE_NAME, where, selectionArgs);
                break;
            }

            case CODE_APPS:
                // A null or empty selection removes every row in the table.
                count = db.delete(AppTable.TABLE_NAME, selection, selectionArgs);
                break;

            case CODE_PRE_APPS_ID: {
                String appId = uri.getPathSegments().get(1);
                // Same id-plus-selection rule as the apps case above.
                String where = BaseColumns._ID + " = " + appId;
                if (!TextUtils.isEmpty(selection))
                    where += " AND (" + selection + ')';
                count = db.delete(PreInAppTable.TABLE_NAME, where, selectionArgs);
                break;
            }

            case CODE_PRE_APPS:
                count = db.delete(PreInAppTable.TABLE_NAME, selection, selectionArgs);
                break;

            case CODE_GAME_APPS_ID: {
                String appId = uri.getPathSegments().get(1);
                String where = BaseColumns._ID + " = " + appId;
                if (!TextUtils.isEmpty(selection))
                    where += " AND (" + selection + ')';
                count = db.delete(GameTable.TABLE_NAME, where, selectionArgs);
                break;
            }

            case CODE_GAME_APPS:
                count = db.delete(GameTable.TABLE_NAME, selection, selectionArgs);
                break;

            default:
                throw new IllegalArgumentException("Unsupported URI " + uri);
        }

        // The request URI is notified for each matched case, even when no row was deleted.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        final SQLiteDatabase db = mHelper.getWritableDatabase();
        int count;

        switch (sUriMatcher.match(uri)) {
            // Upsert keyed by package name: the subquery finds the existing _id, and INSERT OR
            // REPLACE rewrites that row so its id is kept; for an unknown package the subquery
            // yields NULL and SQLite assigns a new id. Example: package p stored at _id 4 rewrites
            // row 4.
            case CODE_APPS: {
                final String name = values.getAsString(AppTable.COLUMN_APP_NAME);
                final String packageName = values.getAsString(AppTable.COLUMN_APP_PACKAGE);
                final int uid = values.getAsInteger(AppTable.COLUMN_APP_UID);
                final String UPDATE_SQL = "INSERT OR REPLACE INTO " + AppTable.TABLE_NAME + " VALUES ((SELECT _id FROM " + AppTable.TABLE_NAME + " WHERE app_package_name = ?), ?, ?, ?);";
                // Parameters follow the ? marks: package for the lookup, then name, package and
                // uid for the columns in table order.
                final Object[] params = {packageName, name, packageName, uid};
                db.execSQL(UPDATE_SQL, params);
                count = DataUtils.changes(db);
                break;
            }

            case CODE_PRE_APPS: {
                final String name = values.getAsString(PreInAppTable.COLUMN_APP_NAME);
                final String packageName = values.getAsString(PreInAppTable.COLUMN_APP_PACKAGE);
                final int uid = values.getAsInteger(PreInAppTable.COLUMN_APP_UID);
                final int enable = values.getAsInteger(PreInAppTable.COLUMN_APP_ENABLE);
                // Same upsert; the five values must follow the table's column order, ending with
                // the enable value.
                final String UPDATE_SQL = "INSERT OR REPLACE INTO " + PreInAppTable.TABLE_NAME + " VALUES ((SELECT _id FROM " + PreInAppTable.TABLE_NAME + " WHERE app_package_name = ?), ?, ?, ?, ?);";
                final Object[] params = {packageName, name, packageName, uid, enable};
                db.execSQL(UPDATE_SQL, params);
                count = DataUtils.changes(db);
                break;
            }

            case CODE_GAME_APPS: {
                final String name = values.getAsString(GameTable.COLUMN_APP_NAME);
                final String packageName = values.getAsString(GameTable.COLUMN_APP_PACKAGE);

                // Keeps the stored state of an existing game, 0 for a new one
                final String UPDATE_SQL = "INSERT OR REPLACE INTO " + GameTable.TABLE_NAME + " VALUES ((SELECT _id FROM " + GameTable.TABLE_NAME + " WHERE app_package_name = ?), ?, ?, COALESCE((SELECT app_state FROM " + GameTable.TABLE_NAME + " WHERE app_package_name = ?), 0));";
                // Package is bound three times: the id lookup, the column value and the state
                // lookup inside COALESCE.
                final Object[] params = {packageName, name, packageName, packageName};
                db.execSQL(UPDATE_SQL, params);
                count = DataUtils.changes(db);
                break;
            }

            case CODE_PRE_APPS_PACKAGE: {
                String appPackage = uri.getPathSegments().get(2);

                // sqlEscapeString wraps the value in single quotes and doubles any inner quote,
                // e.g. a'b becomes 'a''b', so the package stays one literal.
                String query = PreInAppTable.COLUMN_APP_PACKAGE + " = " + DatabaseUtils.sqlEscapeString(appPackage);
                if (!TextUtils.isEmpty(selection)) {
                    query += " AND (" + selection + ')';
                }
                // Only the columns present in values change; if no row matches, count is 0.
                count = db.update(PreInAppTable.TABLE_NAME, values, query, selectionArgs);
                // Notifies the table's list URI rather than the package URI, and returns early so
                // the shared notify below is skipped.
                getContext().getContentResolver().notifyChange(PreInAppTable.CONTENT_URI, null);
                return count;
            }

            case CODE_GAME_APPS_PACKAGE: {
                String appPackage = uri.getPathSegments().get(2);

                String query = GameTable.COLUMN_APP_PACKAGE + " = " + DatabaseUtils.sqlEscapeString(appPackage);
                if (!TextUtils.isEmpty(selection)) {
                    query += " AND (" + selection + ')';
                }
                count = db.update(GameTable.TABLE_NAME, values, query, selectionArgs);
                getContext().getContentResolver().notifyChange(GameTable.CONTENT_URI, null);
                return count;
            }

            default:
                throw new IllegalArgumentException("Unsupported URI " + uri);
        }
        // Reached only by the three upsert cases, which notify the list URI they were called with.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        // SQLiteOpenHelper returns the same open database to insert, update and delete, so the
        // operations run by super.applyBatch join this transaction.
        SQLiteDatabase db = mHelper.getWritableDatabase();
        ContentProviderResult[] results;
        db.beginTransaction();
        try {
            results = super.applyBatch(operations);
            // Reached only if every operation succeeded; if one throws, endTransaction rolls back
            // all earlier operations of the batch.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return results;
    }

}
