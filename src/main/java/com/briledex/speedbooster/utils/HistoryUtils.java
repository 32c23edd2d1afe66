/*
 * Clears one kind of history chosen by a HistoryInfo item. deleteHistoryProcess first checks the
 * item's category and sends CATEGORY_ID_APP_DEL items to the given package's settings screen.
 * Otherwise it switches on the item id to a helper that deletes call log or SMS rows through the
 * ContentResolver, empties the clipboard, or removes download manager entries. An id that matches
 * no case does nothing.
 */
package com.briledex.speedbooster.utils;

import android.app.DownloadManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.CallLog;
import android.provider.Settings;
import android.provider.Telephony;

import com.briledex.speedbooster.model.HistoryConfig;
import com.briledex.speedbooster.model.HistoryInfo;

/**
 * Deletes the history behind one HistoryConfig item: call log, an SMS box, the clipboard or the
 * download list. History that only its own app can clear (CATEGORY_ID_APP_DEL) is handed to the
 * user through that app's details settings.
 */
public class HistoryUtils {

    private static final String TAG = LogUtils.makeLogTag(HistoryUtils.class);

    /**
     * Root of the SMS provider; the box to clear is picked by the type column rather than by path.
     */
    private static final Uri SMS_URI = Uri.parse("content://sms");

    /**
     * @param packageName the app whose details settings open for a CATEGORY_ID_APP_DEL item;
     *                    unused for the other items
     */
    public void deleteHistoryProcess(Context context, HistoryInfo item, String packageName) {
        // The category check runs before the id switch, so such an item opens settings whatever
        // its id.
        if (item.categoryId == HistoryConfig.CATEGORY_ID_APP_DEL) {
            openAppDetails(context, packageName);
            return;
        }
        ContentResolver resolver = context.getContentResolver();
        switch (item.id) {
            case HistoryConfig.ITEM_ID_CHAKUSHIN:
                deleteCallLog(resolver, item, CallLog.Calls.INCOMING_TYPE);
                break;
            case HistoryConfig.ITEM_ID_HASSHIN:
                deleteCallLog(resolver, item, CallLog.Calls.OUTGOING_TYPE);
                break;
            case HistoryConfig.ITEM_ID_FUZAI:
                deleteCallLog(resolver, item, CallLog.Calls.MISSED_TYPE);
                break;
            case HistoryConfig.ITEM_ID_FAIL_SMS:
                deleteSms(resolver, Telephony.Sms.MESSAGE_TYPE_FAILED);
                break;
            case HistoryConfig.ITEM_ID_SHITAGAKI_SMS:
                deleteSms(resolver, Telephony.Sms.MESSAGE_TYPE_DRAFT);
                break;
            case HistoryConfig.ITEM_ID_JYUSHIN_SMS:
                deleteSms(resolver, Telephony.Sms.MESSAGE_TYPE_INBOX);
                break;
            case HistoryConfig.ITEM_ID_SOUSHIN_SMS:
                deleteSms(resolver, Telephony.Sms.MESSAGE_TYPE_SENT);
                break;
            case HistoryConfig.ITEM_ID_CLIP_BOARD:
                clearClipboard(context);
                break;
            case HistoryConfig.ITEM_ID_DOWNLOAD_HISTORY:
                deleteDownloads(context);
                break;
        }
    }

    /**
     * Deletes the single entry callId when it is set, else every call of the given type.
     */
    private void deleteCallLog(ContentResolver resolver, HistoryInfo item, int type) {
        // -1 means no single call was chosen; e.g. callId 42 deletes only the row with _ID 42,
        // while -1 with MISSED_TYPE deletes every missed call.
        if (item.callId != -1) {
            resolver.delete(CallLog.Calls.CONTENT_URI, CallLog.Calls._ID + "=?",
                    new String[]{String.valueOf(item.callId)});
        } else {
            resolver.delete(CallLog.Calls.CONTENT_URI, CallLog.Calls.TYPE + "=?",
                    new String[]{String.valueOf(type)});
        }
    }

    private void deleteSms(ContentResolver resolver, int box) {
        // Every message in the given box is removed; e.g. MESSAGE_TYPE_DRAFT removes all drafts.
        resolver.delete(SMS_URI, Telephony.Sms.TYPE + "=?", new String[]{String.valueOf(box)});
    }

    private void clearClipboard(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // clearPrimaryClip exists from API 28 on; older releases get an empty plain-text clip in
        // place of the current one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            clipboard.clearPrimaryClip();
        } else {
            clipboard.setPrimaryClip(ClipData.newPlainText("", ""));
        }
    }

    /**
     * Removes every entry the download manager lists for this app.
     */
    private void deleteDownloads(Context context) {
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor cursor = manager.query(new DownloadManager.Query());
        if (cursor == null) {
            return;
        }
        // Sized to the row count and filled by cursor position, so each row id lands at its own
        // index and no slot stays unused.
        long[] ids = new long[cursor.getCount()];
        while (cursor.moveToNext()) {
            ids[cursor.getPosition()] = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID));
        }
        cursor.close();
        // An empty list skips the remove call altogether.
        if (ids.length > 0) {
            manager.remove(ids);
        }
    }

    private void openAppDetails(Context context, String packageName) {
        // The "package:" URI names the app whose details screen opens.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + packageName));
        context.startActivity(intent);
    }
}
