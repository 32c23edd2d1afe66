/*
 * Grid of chosen games for the shortcut entry, sharing GameBoostActivity's action bar, loader
 * callback and game start. A tap sets flags on the tapped game so its row can show progress, frees
 * memory and then launches the game.
 */
package com.briledex.speedbooster.ui.feature.game;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.briledex.speedbooster.App;
import com.briledex.speedbooster.R;
import com.briledex.speedbooster.model.AppInfo;
import com.briledex.speedbooster.ui.base.BaseActionBarActivity;
import com.briledex.speedbooster.ui.feature.memory.ProcessCleanTask;
import com.briledex.speedbooster.utils.LogUtils;

/**
 * Game boost from the home-screen shortcut (through GameboostPreActivity): the chosen games; a tap
 * marks the game selected while memory is freed, then checked, and starts it.
 */
public class GameboostShortcutActivity extends BaseActionBarActivity {

    private static final String TAG = LogUtils.makeLogTag(GameboostShortcutActivity.class);

    private GameShortcutAdapter mAdapter;

    public static Intent createIntent(Context context) {
        return new Intent(context, GameboostShortcutActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gameboost_shortcut);
        GameBoostActivity.initActionBar(this);

        mAdapter = new GameShortcutAdapter(this, null);
        GridView gridView = (GridView) findViewById(R.id.gridview);
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                App.getInstance().trackAction(App.ANALYTICS_CATEGORY_KPI, App.ANALYTICS_ACTION_KEY,
                        App.ANALYTICS_LABEL_GAMEBOOST_SHORTCUT);
                boostAndStart(mAdapter.getItem(position));
            }
        });
        // initLoader reuses an existing loader and its last result. Unlike GameBoostActivity, this
        // screen does not restart the query on resume.
        getSupportLoaderManager().initLoader(R.id.id_game_boost, null,
                new GameBoostActivity.GamesCallback(this, mAdapter));
    }

    private void boostAndStart(final AppInfo game) {
        // The flags are set on the adapter's own AppInfo, so notifyDataSetChanged redraws that
        // row. A later load creates new objects and the flags are lost.
        game.select = true;
        mAdapter.notifyDataSetChanged();
        new ProcessCleanTask(this, game.packageName) {
            @Override
            protected void onPostExecute(Void result) {
                // Runs on the main thread after the cleanup task has finished, before the game is
                // started.
                game.check = true;
                mAdapter.notifyDataSetChanged();
                GameBoostActivity.startGame(GameboostShortcutActivity.this, game);
            }
        }.execute();
    }
}
