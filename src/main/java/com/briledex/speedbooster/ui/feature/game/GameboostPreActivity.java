/*
 * Acts as a pass-through screen. Each time it resumes, it starts GameboostShortcutActivity as the
 * root of a fresh task and finishes itself, so its own layout shows only briefly.
 */
package com.briledex.speedbooster.ui.feature.game;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.IntentCompat;
import android.support.v7.app.ActionBarActivity;

import com.briledex.speedbooster.R;

public class GameboostPreActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gameboost_pre);
    }


    @Override
    protected void onResume() {
        super.onResume();
        intentSilently();

    }

    private void intentSilently() {
        Intent preIntent = new Intent(this, GameboostShortcutActivity.class);
        preIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        preIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

        ComponentName cn = preIntent.getComponent();
        // makeRestartActivityTask builds an intent for this component with new-task and clear-task
        // flags, so any activities already in that task are removed before it starts.
        Intent restartIntent = IntentCompat.makeRestartActivityTask(cn);

        startActivity(restartIntent);
        finish();
    }
}
