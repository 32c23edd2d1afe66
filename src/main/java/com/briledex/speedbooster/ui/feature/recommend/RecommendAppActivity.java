/*
 * Reads the recommended apps from a JSON asset during onCreate and shows them with
 * FeatureSuggestionAdapter. Each entry becomes a visible Suggestion row, and its package is kept
 * in a parallel list at the same index. A tap sends an analytics event and opens the store URL
 * built from that row's package through IntentUtils.
 */
package com.briledex.speedbooster.ui.feature.recommend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.briledex.speedbooster.App;
import com.briledex.speedbooster.R;
import com.briledex.speedbooster.ui.base.BaseActionBarActivity;
import com.briledex.speedbooster.ui.feature.FeatureSuggestionAdapter;
import com.briledex.speedbooster.ui.feature.Suggestion;
import com.briledex.speedbooster.utils.IntentUtils;
import com.briledex.speedbooster.utils.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * Lists the recommended apps of assets/recommend_apps.json; a tap opens the app's store page.
 */
public class RecommendAppActivity extends BaseActionBarActivity {

    private static final String TAG = LogUtils.makeLogTag(RecommendAppActivity.class);

    private static final String DATA_FILE = "recommend_apps.json";

    private static final String STORE_URL = "market://details?id=";

    /** The package of each row, in list order. */
    private final ArrayList<String> mPackages = new ArrayList<>();

    public static Intent createIntent(Context context) {
        return new Intent(context, RecommendAppActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend);
        initActionBar();

        ListView listView = (ListView) findViewById(R.id.listview);
        // loadApps runs on the main thread before the click listener exists, so mPackages is
        // complete before any tap.
        listView.setAdapter(new FeatureSuggestionAdapter(this, loadApps()));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                App.getInstance().trackAction(App.ANALYTICS_CATEGORY_KPI, App.ANALYTICS_ACTION_AD,
                        App.ANALYTICS_LABEL_MORE_APPS);
                IntentUtils.execIntentBrowser(RecommendAppActivity.this, STORE_URL + mPackages.get(position));
            }
        });
    }

    private void initActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setIcon(R.drawable.ic_launcher);
        View view = getLayoutInflater().inflate(R.layout.actionbar_base, null);
        ((TextView) view.findViewById(R.id.apptitle)).setText(R.string.recommend_title);
        actionBar.setCustomView(view);
    }

    /**
     * Reads the rows of the data file; an unreadable file gives an empty list.
     */
    private ArrayList<Suggestion> loadApps() {
        ArrayList<Suggestion> apps = new ArrayList<>();
        // try-with-resources closes the asset stream on both the normal and the exception path.
        try (InputStream in = getAssets().open(DATA_FILE)) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // file as one token for JSONArray to parse.
            JSONArray array = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            for (int i = 0; i < array.length(); i++) {
                JSONObject entry = array.getJSONObject(i);
                Suggestion item = new Suggestion();
                // A missing key throws JSONException, which ends the loop. The catch logs it and
                // returns the rows read so far.
                item.title = entry.getString("title");
                item.description = entry.getString("description");
                // VISIBLE makes FeatureSuggestionAdapter show the row's views; only
                // Suggestion.GONE turns a row into a filler.
                item.visibility = Suggestion.VISIBLE;
                apps.add(item);
                mPackages.add(entry.getString("package"));
            }
        } catch (IOException | JSONException e) {
            LogUtils.LOGD(TAG, "Cannot read " + DATA_FILE + ": " + e);
        }
        return apps;
    }
}
