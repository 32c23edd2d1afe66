/*
 * Covers the dialog that TopActivity shows on its fourth start. The start counter is kept under
 * ReviewDialog.PRE_KEY_KIDOU_COUNT in the preferences file ReviewDialog.PRE_NAME, and setUp seeds
 * it at 3. Offline, the start shows nothing and leaves the counter alone; online, it raises the
 * counter to 4 and shows the dialog. Either button stores 2 under PRE_KEY_REVIEW_SELECT. After an
 * orientation change, the dialog found is still showing, with its title and working buttons.
 */
package com.briledex.speedbooster.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.briledex.speedbooster.R;
import com.briledex.speedbooster.utils.Preference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ReviewDialogTest {

    /**
     * Both fields point at the same preferences file that the dialog reads, so the counter seeded
     * here is what each TopActivity built below sees.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final Preference pref = new Preference(context, ReviewDialog.PRE_NAME, Context.MODE_PRIVATE);

    /** The next start is the fourth. */
    @Before
    public void setUp() {
        // Pausing the Choreographer keeps frame callbacks from running on their own while the
        // screens below are built.
        ShadowChoreographer.setPaused(true);
        pref.setPreferencesInt(ReviewDialog.PRE_KEY_KIDOU_COUNT, 3);
    }

    @Test
    public void theFourthStartOnlineOffersTheReviewAndNoThanksEndsTheOffers() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The default active network is kept so that it can be restored after the offline part.
        NetworkInfo online = connectivity.getActiveNetworkInfo();

        // Offline, the fourth start shows nothing and is counted again next time.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Robolectric.buildActivity(TopActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
        // An unchanged 3 is what makes the following online start the fourth once more.
        assertEquals(3, pref.getPreferencesInt(ReviewDialog.PRE_KEY_KIDOU_COUNT, 0));

        shadowOf(connectivity).setActiveNetworkInfo(online);
        Robolectric.buildActivity(TopActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The start that shows the dialog is the one that raises the counter to 4.
        assertEquals(4, pref.getPreferencesInt(ReviewDialog.PRE_KEY_KIDOU_COUNT, 0));

        dialog.findViewById(R.id.nothanks_button).performClick();
        // No-thanks stores 2, the same value that the other button stores in the rotation test.
        assertEquals(2, pref.getPreferencesInt(ReviewDialog.PRE_KEY_REVIEW_SELECT, 0));
    }

    @Test
    public void theDialogRebuiltByARotationKeepsItsTextsAndButtons() {
        ActivityController<TopActivity> top = Robolectric.buildActivity(TopActivity.class).setup();
        Configuration landscape = new Configuration(top.get().getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Everything checked below is read from the dialog that exists after the orientation
        // change.
        top.configurationChange(landscape);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(context.getString(R.string.review_title),
                ((TextView) dialog.findViewById(R.id.title_textview)).getText().toString());
        dialog.findViewById(R.id.review_button).performClick();
        assertEquals("market://details?id=" + context.getPackageName(),
                shadowOf(top.get()).getNextStartedActivity().getDataString());
        assertEquals(2, pref.getPreferencesInt(ReviewDialog.PRE_KEY_REVIEW_SELECT, 0));
        assertFalse(dialog.isShowing());
    }
}
