/*
 * Runs the call-and-SMS cleaner screens under Robolectric against in-memory content providers
 * registered for the call_log and sms authorities, so deletions can be checked directly on the
 * providers' row lists. Each test seeds rows with provider(), builds CallSmsActivity, moves
 * through its category list and detail list with click() or tap(), and presses Clean. It then
 * asserts on the remaining rows, the clipboard and the finish screen that was started. The gesture
 * helpers idle the main looper afterwards so that work queued on the main thread has run before
 * the next assertion.
 */
package com.briledex.speedbooster.ui.feature.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.CallLog.Calls;
import android.provider.Telephony.Sms;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.briledex.speedbooster.R;
import com.nineoldandroids.animation.ValueAnimator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CallSmsActivityTest {

    /** The host's call log or SMS store: a list of rows; selections have the form "column=?". */
    public static class ListProvider extends ContentProvider {
        /**
         * Rows in the column order _id, type, number, date; query and delete read and change this
         * list directly, and tests inspect it afterwards.
         */
        final List<Object[]> rows = new ArrayList<>();

        @Override public boolean onCreate() { return true; }

        /**
         * Ignores the uri, projection and sort order: every query returns all four columns in
         * insertion order, filtered only by matches().
         */
        @Override public Cursor query(Uri uri, String[] p, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "type", "number", "date"});
            for (Object[] row : rows) {
                if (matches(row, selection, args)) cursor.addRow(row);
            }
            return cursor;
        }

        /**
         * Returns how many rows were removed, e.g. 3 rows of which 2 match leaves 1 and returns 3
         * - 1 = 2.
         */
        @Override public int delete(Uri uri, String selection, String[] args) {
            int before = rows.size();
            rows.removeIf(row -> matches(row, selection, args));
            return before - rows.size();
        }

        /**
         * A null selection matches every row. Otherwise only the column comes from the selection's
         * prefix ("_id..." reads index 0, anything else reads the type at index 1), and args[0] is
         * compared as text, so "type=?" with args {"2"} matches rows whose type is 2. A non-null
         * selection with empty args throws ArrayIndexOutOfBoundsException.
         */
        private static boolean matches(Object[] row, String selection, String[] args) {
            return selection == null
                    || String.valueOf(row[selection.startsWith("_id") ? 0 : 1]).equals(args[0]);
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private static ListProvider provider(String authority, int... types) {
        // Registers a fresh provider under the authority; ids count from 1, so types (INCOMING,
        // OUTGOING, MISSED) become rows 1, 2 and 3 with numbers ending in 1, 2 and 3 and date 0.
        ListProvider provider = Robolectric.setupContentProvider(ListProvider.class, authority);
        for (int i = 0; i < types.length; i++) {
            provider.rows.add(new Object[]{i + 1, types[i], "555-010" + (i + 1), 0L});
        }
        return provider;
    }

    private static ListView categories(CallSmsActivity activity) {
        // The cast assumes the container currently shows the category ListFragment; called while
        // another kind of fragment fills it, this throws ClassCastException.
        return ((ListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container)).getListView();
    }

    private static void click(ListView list, int position) {
        // Builds a detached row view for the item and reports it as clicked, with the position
        // doubling as the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // Runs everything queued on the main looper so the click's effects are visible to the next
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger's tap on the view, sent through the list as the screen would. */
    private static void tap(ListView list, View view) {
        int[] at = new int[2];
        int[] origin = new int[2];
        view.getLocationInWindow(at);
        list.getLocationInWindow(origin);
        // Coordinates are relative to the list: the view's window position minus the list's, plus
        // half the view. A 48x48 view at (40, 300) in a list at (0, 200) is tapped at (64, 124).
        float x = at[0] - origin[0] + view.getWidth() / 2f;
        float y = at[1] - origin[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down, so the pair reads as a short tap rather than a
        // long press.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Advancing a full second lets any delayed tap handling run before the helper returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void selectAllThenCleanEmptiesCallLogSmsAndClipboardAndOpensFinish() {
        // Three calls and four messages, one of each type, spread across the two providers.
        ListProvider calls = provider("call_log", Calls.INCOMING_TYPE, Calls.OUTGOING_TYPE, Calls.MISSED_TYPE);
        ListProvider sms = provider("sms", Sms.MESSAGE_TYPE_INBOX, Sms.MESSAGE_TYPE_SENT,
                Sms.MESSAGE_TYPE_DRAFT, Sms.MESSAGE_TYPE_FAILED);
        CallSmsActivity activity = Robolectric.buildActivity(CallSmsActivity.class).setup().get();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("", "secret"));

        ListView list = categories(activity);
        // Eleven category rows are expected, with the received-messages row at position 5.
        assertEquals(11, list.getCount());
        TextView name = (TextView) list.getAdapter().getView(5, null, list).findViewById(R.id.name);
        assertEquals("Received messages", name.getText().toString());

        // Select all then Clean must empty both providers and the clipboard, start
        // CallSmsFinishActivity and finish this screen.
        activity.findViewById(R.id.btn_select_all).performClick();
        activity.findViewById(R.id.btn_clean).performClick();

        assertTrue(calls.rows.isEmpty());
        assertTrue(sms.rows.isEmpty());
        assertFalse(clipboard.hasPrimaryClip());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CallSmsFinishActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The circle's endless animator stops with the finish screen.
        int running = ValueAnimator.getCurrentAnimationsCount();
        // running was counted before this screen is built, so animators left over from earlier
        // work don't skew the comparison.
        ActivityController<CallSmsFinishActivity> finish = Robolectric.buildActivity(CallSmsFinishActivity.class, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Setting up the finish screen must add exactly one running animator, and destroying it
        // must take that animator away again.
        assertEquals(running + 1, ValueAnimator.getCurrentAnimationsCount());
        finish.pause().stop().destroy();
        assertEquals(running, ValueAnimator.getCurrentAnimationsCount());
    }

    @Test
    public void cleaningTwoSelectedIncomingCallsDeletesJustThose() throws InterruptedException {
        // Ids 1 to 3 are incoming calls and id 4 is outgoing.
        ListProvider calls = provider("call_log", Calls.INCOMING_TYPE, Calls.INCOMING_TYPE,
                Calls.INCOMING_TYPE, Calls.OUTGOING_TYPE);
        CallSmsActivity activity = Robolectric.buildActivity(CallSmsActivity.class).setup().get();

        // Position 1 of the category list opens the incoming-call details.
        click(categories(activity), 1);
        ListView details = (ListView) activity.findViewById(R.id.call_details_list);
        // The details fill in after the click returns, so this polls with real sleeps, idling the
        // looper each round, for up to five seconds until rows appear.
        for (long end = System.currentTimeMillis() + 5000;
                details.getCount() == 0 && System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(3, details.getCount());
        // The detail view rebuilt (detached, attached) lists the same calls.
        Fragment detail = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        activity.getSupportFragmentManager().beginTransaction().detach(detail).commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        activity.getSupportFragmentManager().beginTransaction().attach(detail).commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        // Fetched again because attaching builds a new view hierarchy, which leaves the old
        // ListView reference stale.
        details = (ListView) activity.findViewById(R.id.call_details_list);
        assertEquals(3, details.getCount());
        // Rows 0 and 2 of the detail list are calls 1 and 3, so after Clean ids 2 and 4 remain, in
        // that order.
        click(details, 0);
        click(details, 2);
        activity.findViewById(R.id.btn_clean).performClick();

        assertEquals(2, calls.rows.size());
        assertEquals(2, calls.rows.get(0)[0]);
        assertEquals(4, calls.rows.get(1)[0]);
    }

    @Test
    public void aReusedRowTicksItsOwnCategoryAndTheListOffersSelectAllAgain() {
        // Two incoming calls that none of the steps below may delete.
        ListProvider calls = provider("call_log", Calls.INCOMING_TYPE, Calls.INCOMING_TYPE);
        CallSmsActivity activity = Robolectric.buildActivity(CallSmsActivity.class).setup().get();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("", "secret"));
        TextView select = (TextView) activity.findViewById(R.id.btn_select_all);

        // Select all in the (empty) outgoing list, then Clean or Back: the list offers "Select all".
        click(categories(activity), 2);
        // Position 2 is the outgoing-calls category, which has no rows here; Select all on it
        // followed by Clean must reset the button label.
        select.performClick();
        activity.findViewById(R.id.btn_clean).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Select all", select.getText().toString());
        // The same steps ending in Back instead of Clean must reset the label too.
        click(categories(activity), 2);
        select.performClick();
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Select all", select.getText().toString());

        // A short list scrolled to its end shows Clipboard in a reused call row.
        ListView list = categories(activity);
        // A list only 150 pixels tall shows a few rows at a time, so scrolling makes it recycle
        // row views.
        list.getLayoutParams().height = 150;
        list.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        // Forty scrolls of 20 pixels move 800 pixels in all, enough to reach the last row.
        for (int i = 0; i < 40; i++) {
            list.scrollListBy(20);
        }
        // Position 10 is the last of the eleven categories; subtracting the first visible position
        // turns that adapter position into a child index.
        View row = list.getChildAt(10 - list.getFirstVisiblePosition());
        // The recycled row must not keep the icon of the call category it showed before.
        assertNull(((ImageView) row.findViewById(R.id.icon)).getDrawable());
        // Ticked with touch events on the check view rather than through performItemClick.
        tap(list, row.findViewById(R.id.check));
        activity.findViewById(R.id.btn_clean).performClick();

        assertFalse(clipboard.hasPrimaryClip());
        // Only the clipboard was ticked, so both call rows stay.
        assertEquals(2, calls.rows.size());
    }
}
