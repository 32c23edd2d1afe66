/*
 * Opens the recommend screen, checks that it lists three shipped apps, and taps the second one.
 * The tap must start a store page view for that app and record an analytics hit with the more-apps
 * label.
 */
package com.briledex.speedbooster.ui.feature.recommend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.briledex.speedbooster.App;
import com.briledex.speedbooster.R;
import com.briledex.speedbooster.ui.feature.Suggestion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RecommendAppActivityTest {

    @Test
    public void listsTheShippedAppsAndATapOpensTheStorePage() {
        RecommendAppActivity activity = Robolectric.setupActivity(RecommendAppActivity.class);
        ListView list = (ListView) activity.findViewById(R.id.listview);

        assertEquals(3, list.getAdapter().getCount());
        // Index 1 is the second entry in the shipped list.
        assertEquals("Sample Weather", ((Suggestion) list.getAdapter().getItem(1)).title);

        shadowOf(list).performItemClick(1);

        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=org.example.weather", store.getDataString());
        // The tracker keeps its hits, so the newest one is at the end. "&el" holds the event label
        // in a hit's map.
        List<Map<String, String>> hits = App.getInstance().getTracker().getHits();
        assertEquals(App.ANALYTICS_LABEL_MORE_APPS, hits.get(hits.size() - 1).get("&el"));
    }
}
