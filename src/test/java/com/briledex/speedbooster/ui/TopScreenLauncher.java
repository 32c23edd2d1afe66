/*
 * Reuses StartTest.startToTopScreen to bring up the top screen with native graphics. It then
 * prints the activity's simple name, the memory and storage percentages with their texts, each
 * feature button's label, and the four config counters. Finally it draws the decor view into an
 * ARGB_8888 bitmap and writes it as a PNG. The config server serves ConfigServer.DEFAULT_ROOT and
 * is stopped whether or not the start succeeds.
 */
package com.briledex.speedbooster.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.briledex.speedbooster.App;
import com.briledex.speedbooster.R;
import com.briledex.speedbooster.ui.feature.junk.JunkCleanActivityTest;
import com.briledex.speedbooster.utils.Preference;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import server.ConfigServer;

/**
 * Starts the app on Robolectric, its Android host here, with the config server stand-in on the
 * port of -Dhttp.proxyPort, then prints what the top screen shows and saves a screenshot of it to
 * target/top-screen.png. The README's start command runs it; its name keeps it out of the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TopScreenLauncher {

    @Test
    public void start() throws Exception {
        // Integer.getInteger reads the JVM system property and falls back to DEFAULT_PORT when it
        // is absent or not a number.
        HttpServer server = ConfigServer.start(Integer.getInteger("http.proxyPort", ConfigServer.DEFAULT_PORT),
                new File(ConfigServer.DEFAULT_ROOT));
        try {
            Activity top = StartTest.startToTopScreen();
            System.out.println("== " + top.getClass().getSimpleName());
            System.out.println("Free memory  " + StartTest.text(top, R.id.memory_percentage) + " %   "
                    + StartTest.text(top, R.id.memory_text));
            System.out.println("Free storage " + StartTest.text(top, R.id.storage_percentage) + " %   "
                    + StartTest.text(top, R.id.cache_text));
            for (int id : new int[]{R.id.memory_button, R.id.junk_button, R.id.history_button,
                    R.id.call_sms_button, R.id.app_button, R.id.game_button}) {
                System.out.println("[ " + StartTest.text(top, id) + " ]");
            }
            Preference pref = new Preference(top, App.getInstance().getPrefName(), Context.MODE_PRIVATE);
            // The -1 defaults tell a counter that was never stored apart from a stored 0.
            System.out.println("Config counters: notify " + pref.getPreferencesLong("pref_app_notify_base", -1)
                    + ", interstitial " + pref.getPreferencesInt("pref_interstital_base_count", -1)
                    + ", memory " + pref.getPreferencesInt("pref_memory_base_count", -1)
                    + ", junk " + pref.getPreferencesInt("pref_junk_base_count", -1));

            // The buttons appear one after another within 2 s of the start.
            final long shown = System.currentTimeMillis() + 2500;
            JunkCleanActivityTest.waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return System.currentTimeMillis() > shown;
                }
            });
            // NATIVE graphics mode lets draw render real pixels; the bitmap takes the decor view's
            // laid-out width and height.
            View root = top.getWindow().getDecorView();
            Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(screen));
            // try-with-resources closes the file even if compress throws; the target directory
            // must already exist, or FileOutputStream throws.
            try (FileOutputStream out = new FileOutputStream("target/top-screen.png")) {
                screen.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: target/top-screen.png");
        } finally {
            // Stopping the server here frees its port even when the start fails.
            server.stop(0);
        }
    }
}
