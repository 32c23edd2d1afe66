/*
 * Lets the user switch each listed game on or off, then saves the choices. onCreate binds the
 * views and gives the list an empty adapter. onPostCreate starts a cursor loader over the game
 * table, whose rows fill that adapter and set each row's checked mark from its state. Taps flip an
 * item's state in memory. The save button writes every item back as one batch of content-provider
 * updates on a background thread, then closes the screen with a fade.
 */
package com.briledex.speedbooster.ui.feature.game;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.briledex.speedbooster.App;
import com.briledex.speedbooster.R;
import com.briledex.speedbooster.data.AppProvider;
import com.briledex.speedbooster.data.GameTable;
import com.briledex.speedbooster.model.AppInfo;
import com.briledex.speedbooster.ui.base.BaseActionBarActivity;
import com.briledex.speedbooster.utils.LogUtils;
import com.mopub.mobileads.MoPubView;

import java.util.ArrayList;

public class GameEditActivity extends BaseActionBarActivity {

    private static final String TAG = LogUtils.makeLogTag(GameEditActivity.class);

    @InjectView(R.id.btn_save)
    Button mSaveButton;
    @InjectView(R.id.listview)
    ListView mListView;
    @InjectView(R.id.adview)
    MoPubView mAdView;

    /**
     * Holds the activity so the anonymous loader callbacks can pass it as the Context for the
     * CursorLoader.
     */
    private GameEditActivity self = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_edit);
        // Must follow setContentView so the ids can be found, and precede the init methods, which
        // use the bound fields.
        ButterKnife.inject(this);

        initActionBar();
        initButtonTypeface();
        initListView();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The loader starts only after onCreate has installed the adapter that onLoadFinished
        // casts and fills; initLoader reconnects to an existing loader with the same id.
        getSupportLoaderManager().initLoader(R.id.id_edit_game, null, mAppsCallback);
    }

    @Override
    protected void onDestroy() {
        // The banner is destroyed before ButterKnife.reset nulls mAdView; after reset, the null
        // check in destroyAd would skip it.
        destroyAd();
        super.onDestroy();
        ButterKnife.reset(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_game_edit, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.btn_save)
    void onClick() {
        // The save runs on another thread and the screen finishes at once, without waiting for the
        // write.
        saveDatas();
        finishActivity();
    }

    @OnItemClick(R.id.listview)
    void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the item's state flips here; the row's checked mark toggles through the list's
        // multiple-choice mode. For example, GAME_ON becomes GAME_OFF, and any other value becomes
        // GAME_ON.
        EditAdapter adapter = (EditAdapter) mListView.getAdapter();
        if (adapter.getItem(position).state == App.GAME_ON) {
            adapter.getItem(position).state = App.GAME_OFF;
        } else {
            adapter.getItem(position).state = App.GAME_ON;
        }
    }

    private void saveDatas() {
        // Builds one update per adapter item, keyed by package name, with values from
        // GameTable.createValuesForRecord, and applies them as a single batch to AppProvider's
        // authority; errors are printed and dropped.
        Thread saveThread = new Thread(new Runnable() {
            @Override
            public void run() {
                EditAdapter adapter = (EditAdapter) mListView.getAdapter();
                ArrayList<AppInfo> datas = adapter.getData();
                ContentResolver resolver = getContentResolver();
                ArrayList<ContentProviderOperation> ops = new ArrayList<>();
                for (AppInfo info : datas) {
                    ContentValues values = GameTable.createValuesForRecord(info);
                    Uri uri = GameTable.getUriWithPackage(info.packageName);
                    ops.add(ContentProviderOperation.newUpdate(uri).withValues(values).build());
                }
                // Nothing is sent when the adapter is empty, as it is when no load has delivered
                // rows yet.
                if (ops.size() > 0) {
                    try {
                        resolver.applyBatch(AppProvider.AUTHORITY, ops);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    } catch (OperationApplicationException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        saveThread.start();
    }

    private void initActionBar() {
        ActionBar actionBar = getSupportActionBar();
        // Title and home-up are turned off so that the custom view inflated below, with its game
        // title text, is the header beside the icon.
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setIcon(R.drawable.game_icon_head);
        View actionbar = getLayoutInflater().inflate(R.layout.actionbar_base, null);
        TextView title = (TextView) actionbar.findViewById(R.id.apptitle);
        title.setText(getString(R.string.game_title_actionbar));
        actionBar.setCustomView(actionbar);
    }

    private void initListView() {
        EditAdapter adapter = new EditAdapter(this, new ArrayList<AppInfo>());
        mListView.setScrollingCacheEnabled(false);
        mListView.setItemsCanFocus(false);
        // Multiple-choice mode gives each row a checked state, which updateListView sets from each
        // item's state.
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mListView.setAdapter(adapter);
    }

    private void initButtonTypeface() {
        Typeface normalTypeface = App.getInstance().getProximaLight();
        mSaveButton.setTypeface(normalTypeface);
    }

    private void updateListView() {
        EditAdapter adapter = (EditAdapter) mListView.getAdapter();
        // Every row's mark is set explicitly, so rows that are off get unchecked rather than
        // keeping an older mark.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (isGameStateOn(adapter.getItem(i))) {
                mListView.setItemChecked(i, true);
            } else {
                mListView.setItemChecked(i, false);
            }
        }
    }

    private boolean isGameStateOn(AppInfo item) {
        return item.state == App.GAME_ON;
    }

    private LoaderManager.LoaderCallbacks<Cursor> mAppsCallback = new LoaderManager.LoaderCallbacks<Cursor>() {

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // Rows with app_state above zero come first, then names sort within each group. For
            // example, states 1, 0, 2 for names C, A, B give the order B, C, A.
            String order = "app_state > 0 desc,app_name";
            return new CursorLoader(self, GameTable.CONTENT_URI, null, null, null, order);
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            // A null or empty cursor leaves the list as it was, so an empty table never clears
            // rows already shown. A retained loader hands a recreated screen the same cursor, read
            // to its end, so reading starts again from the first row.
            if (data != null && data.getCount() > 0) {
                ArrayList<AppInfo> games = new ArrayList<>();
                data.moveToPosition(-1);
                while (data.moveToNext()) {
                    AppInfo item = GameTable.getAppInfoByCursor(data);
                    games.add(item);
                }
                EditAdapter adapter = (EditAdapter) mListView.getAdapter();
                adapter.setData(games);
                // Checked marks are applied after setData so that positions match the new rows.
                updateListView();
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {

        }
    };

    /**
     * Returns intent object to fire this activity.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, GameEditActivity.class);
    }

    @Override
    public void onBackPressed() {
        // Back closes with the same fade as saving but does not save.
        finishActivity();
    }

    private void finishActivity() {
        finish();
        // Must follow finish so the fades replace the default exit animation.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    private void initBannerAd() {
        mAdView.setAdUnitId("YOUR_MOPUB_AD_UNIT_ID"); // banner adunit

        //关闭自动刷新，必须在loadAd()之前设置
        mAdView.setAutorefreshEnabled(false);

        final Handler handler = new Handler();
        Thread loadAddThread = new Thread(new Runnable() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        mAdView.loadAd();
                    }
                });
            }
        });
        loadAddThread.start();
    }

    private void destroyAd() {
        if (mAdView != null) {
            mAdView.destroy();
        }
    }
}
