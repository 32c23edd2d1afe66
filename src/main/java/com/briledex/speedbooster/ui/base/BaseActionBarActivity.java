/*
 * Base class that every screen inherits. onStart sends the concrete subclass's simple name to
 * analytics. The options-menu handler consumes the settings item and passes every other item to
 * the superclass.
 */
package com.briledex.speedbooster.ui.base;

import android.content.Intent;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;

import com.briledex.speedbooster.App;
import com.briledex.speedbooster.R;
import com.briledex.speedbooster.ui.feature.settings.SettingsActivity;

/**
 * Base of the app's screens: reports each screen to analytics when it starts, and opens
 * SettingsActivity from the menus' settings item.
 */
public class BaseActionBarActivity extends ActionBarActivity {

    @Override
    protected void onStart() {
        super.onStart();
        // getClass() is the running subclass, so each screen reports under its own name and not
        // this base class's.
        App.getInstance().trackScreen(getClass().getSimpleName());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
