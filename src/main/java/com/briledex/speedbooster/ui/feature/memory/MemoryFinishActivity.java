/*
 * Shows the result screen after a memory boost: the amount freed, a memory percentage that counts
 * up, and a list of follow-up suggestions wrapped by a native ad adapter. onCreate binds the views
 * and shows the freed size passed in the intent extra. onPostCreate builds the suggestion list,
 * reads memory figures on a worker thread and starts the endless rotation of the circle. A worker
 * thread then posts one message per step to a main-thread handler, which moves the shown
 * percentage toward the target. Reaching the target fades in the size texts, and the end of that
 * fade slides the suggestion panel up. onDestroy releases the native ad adapter and cancels the
 * rotation.
 */
package com.briledex.speedbooster.ui.feature.memory;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.briledex.speedbooster.App;
import com.briledex.speedbooster.R;
import com.briledex.speedbooster.mopubcustomevent.MopubNativeAd;
import com.briledex.speedbooster.ui.base.BaseActionBarActivity;
import com.briledex.speedbooster.ui.feature.FeatureSuggestionAdapter;
import com.briledex.speedbooster.ui.feature.Suggestion;
import com.briledex.speedbooster.ui.feature.game.GameBoostActivity;
import com.briledex.speedbooster.ui.feature.junk.JunkCleanActivity;
import com.briledex.speedbooster.utils.FormatterUtils;
import com.briledex.speedbooster.utils.IntentUtils;
import com.briledex.speedbooster.utils.LogUtils;
import com.briledex.speedbooster.utils.MemoryUtils;
import com.briledex.speedbooster.utils.Preference;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;
import com.mopub.nativeads.MoPubAdAdapter;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class MemoryFinishActivity extends BaseActionBarActivity {

    private static final String TAG = LogUtils.makeLogTag(MemoryFinishActivity.class);

    /**
     * ButterKnife.inject fills these fields in onCreate, so they are null before it runs.
     */
    @InjectView(R.id.adview) MoPubView mAdView;
    @InjectView(R.id.feature_suggestions) ListView mListView;
	@InjectView(R.id.feature_suggestions_base) LinearLayout mSuggestBase;
    @InjectView(R.id.btn_share) Button mShareButton;
    @InjectView(R.id.btn_done) Button mDoneButton;
    @InjectView(R.id.img_base_circle) ImageView mCircle;
    @InjectView(R.id.memory_percentage) TextView mPercentage;
    @InjectView(R.id.memory_size) TextView mSize;
    @InjectView(R.id.mb_size) TextView mSuffix;
    @InjectView(R.id.boost_complete) View mCompleteView;
    @InjectView(R.id.memory_cleaned) View mCleanedView;

    /**
     * Holds the suggestion rows. The ListView shows mAdAdapter, which wraps this adapter, not this
     * adapter directly.
     */
    private FeatureSuggestionAdapter mAdapter;

    /**
     * Null until initListView runs, and still null if initNativeAd got no adapter back. The list
     * only gets an adapter when this field is set.
     */
    private MoPubAdAdapter mAdAdapter;

    /**
     * Set only by initInterstitalAd. The listener and destroyAd both check it for null.
     */
    private MoPubInterstitial mInterstital;

    /**
     * The strings are read through the App singleton while the instance is being built, so App
     * must exist by then. buildSuggestions indexes mTitles and mDescs together, so mDescs must be
     * at least as long as mTitles.
     */
    private final String[] mTitles = {
            App.getInstance().getString(R.string.feature_suggest_title1),
            App.getInstance().getString(R.string.feature_suggest_title2)
    };

    private final String[] mDescs = {
            App.getInstance().getString(R.string.feature_suggest_desc1),
            App.getInstance().getString(R.string.feature_suggest_desc2)
    };

    private final int[] mTypes = {
            1,
            1
    };

    /**
     * createIntent writes this extra key and getIntentSize reads it back.
     */
    private static final String INTENT_SIZE_KEY = "size_key";

    private static final int LOOP_VIEW_SPEED = 3;
    /**
     * One full turn of the circle every 5000 ms, repeated until onDestroy cancels it.
     */
    private static final int CIRCLE_ANIM_DURATION = 5000;
    private static final int SUGGEST_ANIM_DURATION = 500;

    /**
     * Milliseconds between percentage steps. For example, counting from 0 to 70 takes about 70 ×
     * 30 = 2100 ms, after the 800 ms start delay.
     */
    private static final int PERCENT_SLEEP_COUNT = 30;
    private static final int PERCENT_START_DELAY = 800;

    /**
     * mPercent is the target, mMovingPercent is the value on screen, and mCleanedSize is the extra
     * scaled by 1024 before each formatting call. The two percentages are shared between worker
     * threads and the main-thread handler.
     */
    private long mPercent = 0;
    private long mMovingPercent = 0;
    private long mCleanedSize = 0;

    /**
     * Set when the interstitial is first shown, so later load callbacks do not show it again.
     */
    private boolean mFirst = false;

    /**
     * Kept so onDestroy can cancel the endless rotation started in onPostCreate.
     */
    private ObjectAnimator mCircleAnim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finish_memory);
        // Binding must come before initViewAcceleration, setCleanedSizeText and
        // initButtonTypeface, which all use injected views.
        ButterKnife.inject(this);

        initViewAcceleration();

        // Falls back to 0 when the starting intent has no size extra.
        mCleanedSize = getIntentSize();
        setCleanedSizeText();

        initActionBar();
        initButtonTypeface();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // initListView sets mAdapter again from initAdapter, so the instance the list shows is
        // that later one.
        mAdapter = new FeatureSuggestionAdapter(this, null);
        mAdapter.setData(buildSuggestions());
        initListView();
        // Returns at once. The figures are read on another thread, and the count starts after
        // PERCENT_START_DELAY.
        getMemoryPercentage();

        rotateAnimation();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The native ad adapter is released before the base class tears down.
        destroyNativeAd();
        super.onDestroy();

        // The rotation repeats without end, so it must be cancelled here or it keeps running after
        // the screen is gone.
        mCircleAnim.cancel();
        mCircle.clearAnimation();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means no options menu is shown for this screen.
        return false;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        return false;
    }

    private void openNextActivity(Intent intent) {
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Both buttons are routed here and the view id picks the branch. Any other id does nothing.
     */
    @OnClick({R.id.btn_done, R.id.btn_share})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_share:
                // Uses the same 1024 scaling as setCleanedSizeText, so the shared text matches the
                // amount on screen.
                String sizeText = FormatterUtils.formatFileSize(this, mCleanedSize * 1024);
                IntentUtils.execIntentShareMemory(this, sizeText);
                break;
            case R.id.btn_done:
                finishActivity();
                break;
        }
    }

    @OnItemClick(R.id.feature_suggestions)
    void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        if (mAdapter != null) {
            // List positions include ad rows, so they are mapped back to the suggestion index
            // first. The trailing filler row opens nothing.
            Suggestion item = mAdapter.getItem(mAdAdapter.getOriginalPosition(position));
            // Only JUNK and GAME rows do anything. Each opens its feature and then closes this
            // screen with the fade transition.
            if (item.type == Suggestion.Type.JUNK) {
                startJunkIntent();
                finishActivity();
            } else if (item.type == Suggestion.Type.GAME) {
                startGameIntent();
                finishActivity();
            }

        }
    }

    private Bitmap createBitmap(int drawableId) {
        Resources resource = getResources();
        Bitmap bmp = BitmapFactory.decodeResource(resource, drawableId);
        return bmp;
    }

    /**
     * Puts the rotating circle on a hardware layer on API 11 and above. On older versions the call
     * is skipped, since setLayerType only exists from Honeycomb.
     */
    private void initViewAcceleration() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mCircle.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
    }

    /**
     * Replaces the default title with a custom view. The theme must supply a support action bar,
     * because its result is used directly.
     */
    private void initActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setIcon(R.drawable.memboost_icon_head);

        View v = getLayoutInflater().inflate(R.layout.actionbar_base, null);
        TextView title = (TextView) v.findViewById(R.id.apptitle);
        title.setText(R.string.memory_title);
        actionBar.setCustomView(v);
    }

    private FeatureSuggestionAdapter initAdapter() {
        return new FeatureSuggestionAdapter(this, buildSuggestions());
    }

    private void initListView() {
        // Builds a new suggestion adapter, then wraps it in the MoPub ad adapter. The ListView
        // gets an adapter only when that wrapping worked, otherwise it stays empty.
        mAdapter = initAdapter();
        initNativeAd(mAdapter);

        mListView.setScrollingCacheEnabled(false);
        mListView.setItemsCanFocus(false);
        if (mAdAdapter != null) {
            mListView.setAdapter(mAdAdapter);
        }
    }

    private void initButtonTypeface() {
        Typeface tf = App.getInstance().getProximaLight();
        mShareButton.setTypeface(tf);
        mDoneButton.setTypeface(tf);
    }

    /**
     * The MopubNativeAd singleton builds the adapter that places ad rows among the suggestion
     * rows.
     */
    private void initNativeAd(FeatureSuggestionAdapter adapter) {
        if (adapter != null) {
            mAdAdapter = MopubNativeAd.getInstance().getAdAdapter(this, adapter);
        }
    }

    /**
     * Loads ads for the unit id in a string resource, and does nothing until mAdAdapter exists.
     */
    private void loadNativeAd() {
        if (mAdAdapter != null) {
            mAdAdapter.loadAds(getString(R.string.native_ad_memory));
        }
    }

    private void destroyNativeAd() {
        if (mAdAdapter != null) {
            mAdAdapter.destroy();
        }
    }

    /**
     * Entry point for callers. cleanedSize is stored under INTENT_SIZE_KEY, and the screen scales
     * it by 1024 before formatting.
     */
    public static Intent createIntent(Context context, long cleanedSize) {
        Intent intent = new Intent(context, MemoryFinishActivity.class);
        intent.putExtra(INTENT_SIZE_KEY, cleanedSize);
        return intent;
    }

    private long getIntentSize() {
        Intent i = getIntent();
        return i.getLongExtra(INTENT_SIZE_KEY, 0);
    }

    private void setCleanedSizeText() {
        // Index 0 is shown as the number and index 1 as its suffix. When the formatter returns
        // null, both views keep their layout text.
        String[] arrSize = FormatterUtils.formatFileSizeArray(this, mCleanedSize * 1024);
        if (arrSize != null) {
            mSize.setText(arrSize[0]);
            mSuffix.setText(arrSize[1]);
        }
    }

    private void getMemoryPercentage() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The map must hold both MemTotal and Active, because their values are unboxed
                // directly. For example, with MemTotal 2000000 and Active 600000, used is 1400000
                // and the percentage is 70.0, rounded to 70.
                Map<String, Long> map = MemoryUtils.readAvailMemory();
                long used = map.get("MemTotal") - map.get("Active");
                // Casting to float avoids integer division, which would give 0 for any used value
                // below MemTotal.
                float percentage = ((float) used / (float) map.get("MemTotal"))*100F;
                mPercent = Math.round(percentage);

                percentStartDelay(PERCENT_START_DELAY);
            }
        }).start();
    }

    /**
     * Sends a step message every sleepCount ms until the shown value equals the target. The value
     * is changed only by the handler on the main thread, so the loop ends once the handler has
     * caught up.
     */
    private void threadPercentage(final int sleepCount) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (mMovingPercent != mPercent) {
                        Thread.sleep(sleepCount);
                        mPercentHandler.sendMessage(mPercentHandler.obtainMessage());
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private Handler mLoopHandler = new Handler();
    /**
     * Built while the activity is constructed on the main thread, so its messages run there and
     * may touch views.
     */
    private Handler mPercentHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Steps are skipped once the percentage view field is cleared.
            if (mPercentage != null) {
                if (mMovingPercent < mPercent) {
                    mMovingPercent++;
                } else if (mMovingPercent > mPercent) {
                    mMovingPercent--;
                } else {
                    // A step queued after the target was reached changes nothing.
                    return;
                }
                // Only the step that reaches the target starts the fade-in, because later messages
                // return early. If the target is 0, the worker sends no message and the fade-in
                // does not start.
                if (mMovingPercent == mPercent) {
                    appearAnimation();
                }
                mPercentage.setText(String.format("%d", mMovingPercent));
            }
        }
    };

    private void percentStartDelay(final int delay) {
        // A new Timer thread per call. It runs the task once after delay ms and then ends.
        Timer timer = new Timer();
        // The task runs on the Timer's thread, only starts the stepping worker, and then cancels
        // its own timer.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                threadPercentage(PERCENT_SLEEP_COUNT);
                timer.cancel();
            }
        }, delay);
    }

    /**
     * Shared exit for Done, Back and the suggestion rows, so every way out uses the fade
     * transition.
     */
    private void finishActivity() {
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * One row per title, plus a trailing filler row with visibility Suggestion.GONE and no title.
     */
    private ArrayList<Suggestion> buildSuggestions() {
        ArrayList<Suggestion> suggestions = new ArrayList<Suggestion>();

        for (int i = 0; i < mTitles.length; i++) {
            Suggestion item = new Suggestion();
            item.title = mTitles[i];
            item.description = mDescs[i];
            item.visibility = Suggestion.VISIBLE;
            item.icon = getImgDrawable(i);
            item.type = getType(i);

            // Only the first row, the junk one, has the stored junk size added to its description,
            // for example the description text followed by a space and the formatted size.
            if (i == 0) {
                String size = FormatterUtils.formatFileSize(this, getJunkSize());
                item.description = getString(R.string.feature_suggest_desc1)+" "+size;
            }
            suggestions.add(item);
        }

        // trailing empty item
        Suggestion item = new Suggestion();
        item.visibility = Suggestion.GONE;
        suggestions.add(item);

        return suggestions;
    }

	/**
	 * Reads the junk size saved under App.PREF_KEY_JUNK_SIZE, or 0 if none was ever stored.
	 */
	private long getJunkSize() {
		Preference pref = new Preference(this, App.getInstance().getPrefName()
                                , Context.MODE_PRIVATE);
		return pref.getPreferencesLong(App.PREF_KEY_JUNK_SIZE, 0);
	}

    /**
     * Position 0 maps to JUNK, 1 to GAME and any other position to MEMORY. This matches
     * getImgDrawable, so the two must change together.
     */
    private Suggestion.Type getType(int position) {
        Suggestion.Type type;
        switch (position) {
            case 0:
                type = Suggestion.Type.JUNK;
                break;
            case 1:
                type = Suggestion.Type.GAME;
                break;
            default:
                type = Suggestion.Type.MEMORY;
                break;
        }
        return type;
    }

    /**
     * Uses the same position mapping as getType, so each row's icon matches its action.
     */
    private Drawable getImgDrawable(int position) {
		Drawable drawable;
        switch (position) {
            case 0: // junk
				drawable = getResources().getDrawable(R.drawable.img_cleanjunk);
                break;
            case 1: // game
				drawable = getResources().getDrawable(R.drawable.img_boostgame);
                break;
            default: // memory
				drawable = getResources().getDrawable(R.drawable.img_boostmem);
                break;
        }
        return drawable;
    }

    private void rotateAnimation() {
        // Turns from 0 to 360 degrees at a steady speed, so each repeat joins the last with no
        // pause or change in speed.
        ObjectAnimator objAnim =ObjectAnimator.ofFloat(mCircle, "rotation", 0, 360);
        objAnim.setDuration(CIRCLE_ANIM_DURATION);
        objAnim.setInterpolator(new LinearInterpolator());
        objAnim.setRepeatCount(ValueAnimator.INFINITE);
        objAnim.start();
        mCircleAnim = objAnim;
    }

    private void translateAnimation() {
        // Slides the panel from 500 px below its place back to its layout position, slowing as it
        // arrives, after a 100 ms delay.
        ObjectAnimator objAnim =ObjectAnimator.ofFloat(mSuggestBase, "translationY", 500, 0);
        objAnim.setDuration(SUGGEST_ANIM_DURATION);
        objAnim.setInterpolator(new DecelerateInterpolator());
        objAnim.setStartDelay(100);
        objAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The panel is made visible only as the slide begins.
                mSuggestBase.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mSuggestBase.clearAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancel is handled like an end, so the animation is cleared either way.
                onAnimationEnd(animation);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });
        objAnim.start();
    }

    private void appearAnimation() {
        // Fades the two size texts and the two completion views in together over 500 ms.
        ObjectAnimator objAnim1 = ObjectAnimator.ofFloat(mSize, "alpha", 0, 1);
        ObjectAnimator objAnim2 = ObjectAnimator.ofFloat(mSuffix, "alpha", 0, 1);
        ObjectAnimator objAnim3 = ObjectAnimator.ofFloat(mCleanedView, "alpha", 0, 1);
        ObjectAnimator objAnim4 = ObjectAnimator.ofFloat(mCompleteView, "alpha", 0, 1);

        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(objAnim1, objAnim2, objAnim3, objAnim4);
        animSet.setDuration(SUGGEST_ANIM_DURATION);
        animSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The views become visible as the fade starts, so they first appear at alpha 0.
                mSize.setVisibility(View.VISIBLE);
                mSuffix.setVisibility(View.VISIBLE);
                mCleanedView.setVisibility(View.VISIBLE);
                mCompleteView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mSize.clearAnimation();
                mSuffix.clearAnimation();
                mCleanedView.clearAnimation();
                mCompleteView.clearAnimation();

                // The suggestion panel slides in only after the fade has ended or been cancelled.
                translateAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                onAnimationEnd(animation);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });
        animSet.start();
    }

    @Override
    public void onBackPressed() {
        // Back uses the same fade exit as the Done button.
        finishActivity();
    }

////////////////////////////junk feature code start///////////////////////////////////////////////////////

    private void startJunkIntent() {
        // Starts the junk feature with the default transition. The caller then finishes this
        // screen.
        Intent intent = JunkCleanActivity.createIntent(this);
        startActivity(intent);
    }

////////////////////////////game feature code start///////////////////////////////////////////////////////

    private void startGameIntent() {
        Intent intent = GameBoostActivity.createIntent(this);
        startActivity(intent);
    }

////////////////////////////mopub code start///////////////////////////////////////////////////////
    private boolean checkInterstitalAd() {
        boolean check = false;

        Preference pref = new Preference(this, App.getInstance().getPrefName()
                , Context.MODE_PRIVATE);
        int base = pref.getPreferencesInt("pref_memory_base_count", 1);
        int count = pref.getPreferencesInt("pref_memory_count", 1);
        count = count+1;
        // The counter is saved before the check, so every call moves it on, even when it returns
        // false.
        pref.setPreferencesInt("pref_memory_count", count);

        // A base of 0 is treated as 1, which avoids a modulo by zero and makes every call return
        // true.
        if (base == 0) {
            base = 1;
        }

        if (count % base == 0) {
            check = true;
        }

        return check;
    }

    /**
     * Creates the interstitial and registers the listener, which shows it once it has loaded.
     */
    private void initInterstitalAd() {

        mInterstital = new MoPubInterstitial(MemoryFinishActivity.this, "YOUR_INTERSTITIAL_AD_UNIT_ID");
        mInterstital.setInterstitialAdListener(mInterstitialAdListener);

        Handler handler = new Handler();
        Thread thread = new Thread(new Runnable() {
            public void run() {
                // The worker only posts to a handler bound to the calling thread, so load itself
                // runs on that thread.
                handler.post(new Runnable() {
                    public void run() {
                        mInterstital.load();
                    }
                });
            }
        });
        thread.start();
    }

    private void initBannerAd() {
        mAdView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        // With auto-refresh off, the banner loads once for each loadAd call.
        mAdView.setAutorefreshEnabled(false);

        Handler handler = new Handler();
        Thread thread = new Thread(new Runnable() {
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        // As with the interstitial, the actual load is posted back to the thread
                        // that created the handler.
                        mAdView.loadAd();
                    }
                });
            }
        });
        thread.start();
    }

    private void destroyAd() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        if (mInterstital != null) {
            mInterstital.destroy();
        }
    }

    private MoPubInterstitial.InterstitialAdListener mInterstitialAdListener =
            new MoPubInterstitial.InterstitialAdListener() {

                @Override
                public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                    // Shows the ad only when it is ready and has not been shown before on this
                    // screen.
                    if (interstitial.isReady() && mInterstital != null && !mFirst) {
                        mFirst = true;
                        mInterstital.show();
                    }
                }

                @Override
                public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {

                }

                @Override
                public void onInterstitialShown(MoPubInterstitial interstitial) {

                }

                @Override
                public void onInterstitialClicked(MoPubInterstitial interstitial) {

                }

                @Override
                public void onInterstitialDismissed(MoPubInterstitial interstitial) {

                }
            };
}
