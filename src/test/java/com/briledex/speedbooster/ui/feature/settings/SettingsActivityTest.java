/*
 * Reaches the settings screen from the top screen's menu and then works through each row. The test
 * flips the reminder, picks a day interval and sets a time both before and after a rotation. Each
 * choice is checked in both its label and the shared preferences. Last, it checks that the
 * add-shortcut row broadcasts an install-shortcut intent for the game-boost pre-screen. Dialogs
 * are fragments, so the helpers idle the looper before looking them up by tag.
 */
package com.briledex.speedbooster.ui.feature.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.briledex.speedbooster.App;
import com.briledex.speedbooster.R;
import com.briledex.speedbooster.ui.TopActivity;
import com.briledex.speedbooster.ui.feature.game.GameboostPreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /** With the choreographer paused, each frame (and what waits for it) comes as time passes. */
    private static void idle() {
        // 100 ms of looper time is enough for the paused choreographer's next frame and for the
        // fragment commits that wait on it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static DialogFragment dialog(SettingsActivity activity, String tag) {
        // A dialog fragment is added by a transaction that has not run yet, so the lookup would
        // return null without this idle.
        idle();
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void settingsItemOpensTheScreenWhoseRowsStoreTheChoices() {
        ShadowChoreographer.setPaused(true); // the top screen's circles rotate endlessly
        ActivityController<TopActivity> topScreen = Robolectric.buildActivity(TopActivity.class).setup();
        TopActivity top = topScreen.get();
        shadowOf(top).clickMenuItem(R.id.action_settings);
        topScreen.pause().stop(); // covered by Settings, which stops its background loop
        Intent next = shadowOf(top).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class, next).setup();
        SettingsActivity activity = controller.get();
        SharedPreferences prefs = activity.getSharedPreferences(App.getInstance().getPrefName(),
                Context.MODE_PRIVATE);

        activity.findViewById(R.id.reminder).performClick();
        // The reminder starts on, so one click must store false. The default of true makes a
        // missing key fail this check.
        assertFalse(prefs.getBoolean(App.PREF_KEY_REMINDER, true));

        activity.findViewById(R.id.days).performClick();
        ListView choices = ((AlertDialog) dialog(activity, "Dialog").getDialog()).getListView();
        // Every 2 days is the preset choice.
        assertTrue(choices.isItemChecked(App.EVERY2DAYS));
        shadowOf(choices).performItemClick(App.EVERY3DAYS);
        assertEquals("Every 3 days", ((TextView) activity.findViewById(R.id.tv_days)).getText().toString());
        // Picking a row both relabels the setting and stores an int, which is 2 for the
        // every-3-days row.
        assertEquals(2, prefs.getInt(App.PREF_KEY_DAYS, -1));

        activity.findViewById(R.id.time).performClick();
        TimePickerDialog picker = (TimePickerDialog) dialog(activity, "time_picker").getDialog();
        picker.updateTime(7, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The picker's callback and the label update run only after the looper moves on.
        idle();
        // The label uses 12-hour time with AM/PM, while the stored hour stays on the 24-hour
        // scale.
        assertEquals("07:30 AM", ((TextView) activity.findViewById(R.id.tv_time)).getText().toString());
        assertEquals(7, prefs.getInt(App.PREF_KEY_TIME_HOUR, -1));
        assertEquals(30, prefs.getInt(App.PREF_KEY_TIME_MINUTE, -1));

        // The picker rebuilt with the rotated screen still sets the time there; 12:30 is PM.
        activity.findViewById(R.id.time).performClick();
        // The picker is opened and committed before the rotation, so that it is the recreated
        // activity's copy that gets used.
        dialog(activity, "time_picker");
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // The configuration change makes a new activity. Views and dialogs must be read from the
        // returned one.
        activity = controller.configurationChange(landscape).get();
        // The restored picker is found under the same tag and must report to the new activity.
        picker = (TimePickerDialog) dialog(activity, "time_picker").getDialog();
        picker.updateTime(12, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // An hour of 12 shows as 12:30 PM and is stored as 12.
        assertEquals("12:30 PM", ((TextView) activity.findViewById(R.id.tv_time)).getText().toString());
        assertEquals(12, prefs.getInt(App.PREF_KEY_TIME_HOUR, -1));

        activity.findViewById(R.id.add_shortcut).performClick();
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last broadcast is the one sent by the click.
        Intent shortcut = sent.get(sent.size() - 1);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
        Intent target = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(GameboostPreActivity.class.getName(), target.getComponent().getClassName());
    }
}
