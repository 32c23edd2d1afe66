/*
 * Starts activities outside the app's own screens. execIntentBrowser hands a URL to whatever app
 * handles it. The two share methods put a size into a string resource and pass the text through
 * share to a chooser for ACTION_SEND, and execIntentAmoadActivity opens the AMoAd wall activity.
 */
package com.briledex.speedbooster.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.amoad.AMoAdWallActivity;
import com.briledex.speedbooster.R;

/**
 * Intents that leave the app: the store or a web page, the share sheet and the ad wall.
 */
public class IntentUtils {

    private static final String TAG = LogUtils.makeLogTag(IntentUtils.class);

    /**
     * Opens url, e.g. a market:// store page, in the app that handles it.
     */
    public static void execIntentBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // A new task lets this be called from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no app handles the URL nothing opens; the failure is only logged, and only in
            // debug builds.
            LogUtils.LOGD(TAG, "No app opens " + url);
        }
    }

    public static void execIntentShareMemory(Context context, String sizeText) {
        share(context, context.getString(R.string.share_memory_text, sizeText));
    }

    public static void execIntentShareJunk(Context context, String sizeText) {
        share(context, context.getString(R.string.share_junk_text, sizeText));
    }

    /**
     * Opens the AMoAd ad wall.
     */
    public static void execIntentAmoadActivity(Context context) {
        context.startActivity(new Intent(context, AMoAdWallActivity.class));
    }

    private static void share(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The chooser is shown every time, titled with share_title, rather than going straight to
        // a default app.
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_title)));
    }
}
