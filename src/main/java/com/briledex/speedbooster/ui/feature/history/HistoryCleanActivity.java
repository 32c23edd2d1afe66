/*
 * Builds a multi-choice list of clearable histories when the activity is created: the default
 * browser row, the download row, then three app rows. A row with an app is added only when its
 * package resolves, and its package is stored by item id. The clean button walks the ListView's
 * checked positions and passes each item, with its stored package or null, to
 * HistoryUtils.deleteHistoryProcess. After that it clears the checks. The checks live only in the
 * ListView, not in the items.
 */
package com.briledex.speedbooster.ui.feature.history;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.briledex.speedbooster.App;
import com.briledex.speedbooster.R;
import com.briledex.speedbooster.model.HistoryConfig;
import com.briledex.speedbooster.model.HistoryInfo;
import com.briledex.speedbooster.ui.base.BaseActionBarActivity;
import com.briledex.speedbooster.ui.base.BaseListAdapter;
import com.briledex.speedbooster.utils.HistoryUtils;
import com.briledex.speedbooster.utils.LogUtils;

import java.util.ArrayList;

/**
 * Lists the histories of HistoryConfig items 10 to 14 whose app is installed (the download
 * history always) and cleans the checked ones through HistoryUtils.
 */
public class HistoryCleanActivity extends BaseActionBarActivity {

    private static final String TAG = LogUtils.makeLogTag(HistoryCleanActivity.class);

    /**
     * Packages that each gate one row: addAppItem looks them up and leaves the row out when
     * getApplicationInfo fails.
     */
    private static final String PACKAGE_GOOGLE_MAP = "com.google.android.apps.maps";
    private static final String PACKAGE_GOOGLE_EARTH = "com.google.earth";
    private static final String PACKAGE_GOOGLE_PLAY = "com.android.vending";

    private ListView mListView;
    private HistoryAdapter mAdapter;
    private HistoryUtils mHistoryUtils = new HistoryUtils();
    /**
     * The package of each listed app row, by item id.
     */
    private SparseArray<String> mPackages = new SparseArray<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_clean);
        initActionBar();
        mListView = (ListView) findViewById(R.id.history_list);
        // Multiple choice makes the ListView keep checks by position, which onClickClean reads
        // back through getCheckedItemPositions.
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // The rows are built once here, so an app installed while the screen is open shows only
        // after the activity is recreated.
        mAdapter = new HistoryAdapter(this, createItems());
        mListView.setAdapter(mAdapter);
        findViewById(R.id.btn_clean).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickClean();
            }
        });
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, HistoryCleanActivity.class);
    }

    private void initActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setIcon(R.drawable.history_icon_head);
        View actionView = getLayoutInflater().inflate(R.layout.actionbar_base, null);
        TextView title = (TextView) actionView.findViewById(R.id.apptitle);
        title.setText(getString(R.string.history_actionbar_title));
        actionBar.setCustomView(actionView);
    }

    /**
     * Hands each checked row to HistoryUtils, then unchecks the rows.
     */
    private void onClickClean() {
        App.getInstance().trackAction(App.ANALYTICS_CATEGORY_KPI, App.ANALYTICS_ACTION_KEY,
                App.ANALYTICS_LABEL_HISTORY_CLEAN);
        // Positions that were never checked are missing from the sparse array, and get returns
        // false for them.
        SparseBooleanArray checked = mListView.getCheckedItemPositions();
        for (int i = 0; i < mAdapter.getCount(); i++) {
            if (checked.get(i)) {
                HistoryInfo item = mAdapter.getItem(i);
                // The download row is never put into mPackages, so its lookup gives null. App rows
                // get the package they were found under.
                mHistoryUtils.deleteHistoryProcess(this, item, mPackages.get(item.id));
            }
        }
        // Clears the ListView's checks; notifyDataSetChanged makes the visible rows redraw
        // unchecked.
        mListView.clearChoices();
        mAdapter.notifyDataSetChanged();
    }

    private ArrayList<HistoryInfo> createItems() {
        ArrayList<HistoryInfo> items = new ArrayList<HistoryInfo>();
        // A null browser package skips the row, which shifts the rest: with no browser the
        // download row is at position 0.
        addAppItem(items, HistoryConfig.ITEM_ID_DEFAULT_BROWSER, R.string.history_browser, getDefaultBrowser());
        HistoryInfo download = new HistoryInfo(HistoryConfig.ITEM_ID_DOWNLOAD_HISTORY,
                HistoryConfig.CATEGORY_ID_WEB, getString(R.string.history_download), false);
        // The download row has no app, so it takes a platform icon and is added without a package
        // check.
        download.icon = getResources().getDrawable(android.R.drawable.ic_input_get);
        items.add(download);
        addAppItem(items, HistoryConfig.ITEM_ID_GOOGLE_MAP_HISTORY, R.string.history_google_map, PACKAGE_GOOGLE_MAP);
        addAppItem(items, HistoryConfig.ITEM_ID_GOOGLE_EARTH_HISTORY, R.string.history_google_earth, PACKAGE_GOOGLE_EARTH);
        addAppItem(items, HistoryConfig.ITEM_ID_GOOGLE_PLAY_HISTORY, R.string.history_google_play, PACKAGE_GOOGLE_PLAY);
        return items;
    }

    /**
     * Adds the row only when its app is installed; otherwise there is nothing to clean.
     */
    private void addAppItem(ArrayList<HistoryInfo> items, int id, int nameId, String packageName) {
        if (packageName == null) {
            return;
        }
        PackageManager pm = getPackageManager();
        try {
            // Flags 0 asks only for the basic record. A missing package throws
            // NameNotFoundException, which is caught below.
            ApplicationInfo appInfo = pm.getApplicationInfo(packageName, 0);
            HistoryInfo info = new HistoryInfo(id, HistoryConfig.CATEGORY_ID_APP_DEL, getString(nameId), false);
            info.icon = pm.getApplicationIcon(appInfo);
            items.add(info);
            // The key is the item id and not the position, because positions change with which
            // apps are present.
            mPackages.put(id, packageName);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.LOGD(TAG, packageName + " not installed");
        }
    }

    /**
     * The package of the app that opens web links, or null when there is none.
     */
    private String getDefaultBrowser() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://"));
        // MATCH_DEFAULT_ONLY restricts the match to activities that declare the DEFAULT category.
        ResolveInfo info = getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (info == null || info.activityInfo == null) {
            return null;
        }
        return info.activityInfo.packageName;
    }

    /**
     * Rows reuse item_memory: the app's icon and the history's name; the row itself is checkable.
     */
    private static class HistoryAdapter extends BaseListAdapter<HistoryInfo> {

        HistoryAdapter(Context context, ArrayList<HistoryInfo> items) {
            super(context, items);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id; the stable keys are item.id and mPackages.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Reuses a recycled row when one is given; icon and name are both set below, so no
                // earlier content remains.
                convertView = inflater.inflate(R.layout.item_memory, parent, false);
            }
            HistoryInfo item = getItem(position);
            ((ImageView) convertView.findViewById(R.id.app_icon)).setImageDrawable(item.icon);
            ((TextView) convertView.findViewById(R.id.app_name)).setText(item.name);
            return convertView;
        }
    }
}
