/*
 * Shows the user's chosen games in a grid and restarts their query on every resume, so changes
 * made in GameEditActivity appear. A tap sends an analytics event, ends other background processes
 * through ProcessCleanTask while sparing the game's own package, and starts the game once that
 * task has finished. The action bar setup, the game start and the loader callback are
 * package-visible statics so GameboostShortcutActivity can reuse them.
 */
package com.briledex.speedbooster.ui.feature.game;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.briledex.speedbooster.App;
import com.briledex.speedbooster.R;
import com.briledex.speedbooster.data.GameTable;
import com.briledex.speedbooster.model.AppInfo;
import com.briledex.speedbooster.ui.base.BaseActionBarActivity;
import com.briledex.speedbooster.ui.base.BaseListAdapter;
import com.briledex.speedbooster.ui.feature.memory.ProcessCleanTask;
import com.briledex.speedbooster.utils.LogUtils;

import java.util.ArrayList;

/**
 * Grid of the games the user chose (state App.GAME_ON). A tap frees memory like the memory boost
 * and then starts the game; the edit button, or the empty text when no game is chosen yet, opens
 * GameEditActivity.
 */
public class GameBoostActivity extends BaseActionBarActivity {

    private static final String TAG = LogUtils.makeLogTag(GameBoostActivity.class);

    private GridView mGridView;

    private GameAdapter mAdapter;

    private GamesCallback mGamesCallback;

    public static Intent createIntent(Context context) {
        return new Intent(context, GameBoostActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_boost);
        initActionBar(this);

        // The adapter starts with no list, so the empty view shows until the first load delivers
        // the games.
        mAdapter = new GameAdapter(this, null);
        mGamesCallback = new GamesCallback(this, mAdapter);
        mGridView = (GridView) findViewById(R.id.gridview);
        // The empty view also gets the edit listener below, so tapping it when no game is chosen
        // leads to GameEditActivity.
        mGridView.setEmptyView(findViewById(R.id.game_empty));
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                App.getInstance().trackAction(App.ANALYTICS_CATEGORY_KPI, App.ANALYTICS_ACTION_KEY,
                        App.ANALYTICS_LABEL_GAMEBOOST);
                boostAndStart(mAdapter.getItem(position));
            }
        });

        View.OnClickListener editListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(GameEditActivity.createIntent(GameBoostActivity.this));
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        };
        findViewById(R.id.btn_edit).setOnClickListener(editListener);
        findViewById(R.id.game_empty).setOnClickListener(editListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The choice may have changed in GameEditActivity.
        getSupportLoaderManager().restartLoader(R.id.id_game_boost, null, mGamesCallback);
    }

    /**
     * The game boost title; shared with GameboostShortcutActivity.
     */
    static void initActionBar(ActionBarActivity activity) {
        ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setIcon(R.drawable.game_icon_head);
        // Inflated with no parent, since the action bar attaches the custom view itself.
        View view = activity.getLayoutInflater().inflate(R.layout.actionbar_base, null);
        ((TextView) view.findViewById(R.id.apptitle)).setText(R.string.game_title_actionbar);
        actionBar.setCustomView(view);
    }

    /**
     * Ends the other background processes, then starts the game.
     */
    private void boostAndStart(final AppInfo game) {
        // Passing the package makes the task keep that process. onPostExecute runs on the main
        // thread after doInBackground returns, so the game starts only after the cleanup.
        new ProcessCleanTask(this, game.packageName) {
            @Override
            protected void onPostExecute(Void result) {
                startGame(GameBoostActivity.this, game);
            }
        }.execute();
    }

    /**
     * Starts the game's launcher activity; nothing happens for a package without one.
     */
    static void startGame(Context context, AppInfo game) {
        // getLaunchIntentForPackage returns null for a package with no launcher activity, for
        // example one uninstalled since the list was loaded.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(game.packageName);
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    /**
     * Loads the chosen games, sorted by name, into the adapter; shared with
     * GameboostShortcutActivity.
     */
    static class GamesCallback implements LoaderManager.LoaderCallbacks<Cursor> {
        /**
         * The adapter is the base type, so both GameAdapter and GameShortcutAdapter can receive
         * the results.
         */
        private final Context mContext;
        private final BaseListAdapter<AppInfo> mAdapter;

        GamesCallback(Context context, BaseListAdapter<AppInfo> adapter) {
            mContext = context;
            mAdapter = adapter;
        }

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // The URI's "#" stands for the state.
            Uri uri = Uri.parse(GameTable.CONTENT_URI_STATE.toString().replace("#", String.valueOf(App.GAME_ON)));
            // The last argument is the sort order, so rows arrive ordered by the app name column.
            return new CursorLoader(mContext, uri, null, null, null, GameTable.COLUMN_APP_NAME);
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            ArrayList<AppInfo> games = new ArrayList<>();
            // moveToFirst is false on an empty cursor, giving an empty list; the grid then shows
            // its empty view.
            for (boolean row = data.moveToFirst(); row; row = data.moveToNext()) {
                games.add(GameTable.getAppInfoByCursor(data));
            }
            // The rows are copied into AppInfo objects, so the adapter never holds the cursor that
            // the loader owns and may close.
            mAdapter.setData(games);
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
            // A null list makes getCount return 0, so the grid stops touching the old rows when
            // the loader is reset.
            mAdapter.setData(null);
        }
    }
}
