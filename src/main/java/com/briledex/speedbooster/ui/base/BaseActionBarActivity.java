package com.briledex.speedbooster.ui.base;

import android.support.v7.app.ActionBarActivity;

import com.briledex.speedbooster.App;

/**
 * Base of the app's screens: reports each screen to analytics when it starts.
 */
public class BaseActionBarActivity extends ActionBarActivity {

    @Override
    protected void onStart() {
        super.onStart();
        App.getInstance().trackScreen(getClass().getSimpleName());
    }
}
