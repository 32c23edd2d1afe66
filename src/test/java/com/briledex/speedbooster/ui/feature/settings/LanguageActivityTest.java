/*
 * Opens the language list, moves the single check from English to German and presses done. The
 * test then checks that the choice is stored in the app's preferences, that the default locale
 * changes and that the screen closes.
 */
package com.briledex.speedbooster.ui.feature.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.Checkable;
import android.widget.ListView;

import com.briledex.speedbooster.App;
import com.briledex.speedbooster.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LanguageActivityTest {

    /**
     * The default locale is captured when the test object is built. It is restored afterwards
     * because done changes the JVM-wide default, which later tests would otherwise inherit.
     */
    private final Locale mLocale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(mLocale);
    }

    @Test
    public void doneStoresTheTappedLanguageAndAppliesIt() {
        LanguageActivity activity = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.language_list);
        assertEquals(17, list.getCount());
        // With no stored choice, English starts checked.
        assertTrue(list.isItemChecked(App.LANG_ENGLISH));

        shadowOf(list).performItemClick(App.LANG_DEUTSCH);
        assertFalse(list.isItemChecked(App.LANG_ENGLISH));
        // Reading the child at the Deutsch position assumes that the list shows its rows from the
        // top, so that a position equals a child index.
        assertTrue(((Checkable) list.getChildAt(App.LANG_DEUTSCH)).isChecked());

        activity.findViewById(R.id.btn_done).performClick();
        assertEquals("de", activity.getSharedPreferences(App.getInstance().getPrefName(),
                Context.MODE_PRIVATE).getString(App.PREF_KEY_LANGUAGE, null));
        // Storing "de" alone is not enough: the locale must change before the screen finishes.
        assertEquals(Locale.GERMAN, Locale.getDefault());
        assertTrue(activity.isFinishing());
    }
}
