/*
 * Shows a home screen with two rotating rings, counters that step up or down to a memory and a
 * storage percentage, six buttons that open feature screens, and a looping background image.
 * onCreate injects the views and starts the loop, and onPostCreate sets up the action bar, records
 * the language, asks for a review and staggers the button entrance. Each onResume reloads the app
 * table, recomputes both percentages on worker threads and refreshes the usage text. After a
 * one-second Timer delay, a counting thread posts messages to a main-thread Handler, and each
 * message moves the shown number one step toward its target. The loaded rows feed a JunkSizeTask
 * whose callbacks add up cache sizes and store the total in preferences once every package has
 * reported.
 */
package com.briledex.speedbooster.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.briledex.speedbooster.App;
import com.briledex.speedbooster.R;
import com.briledex.speedbooster.data.AppTable;
import com.briledex.speedbooster.ui.base.BaseActionBarActivity;
import com.briledex.speedbooster.ui.feature.apps.AppsActivity;
import com.briledex.speedbooster.ui.feature.call.CallSmsActivity;
import com.briledex.speedbooster.ui.feature.game.GameBoostActivity;
import com.briledex.speedbooster.ui.feature.history.HistoryCleanActivity;
import com.briledex.speedbooster.ui.feature.junk.JunkCleanActivity;
import com.briledex.speedbooster.ui.feature.junk.JunkSizeCallback;
import com.briledex.speedbooster.ui.feature.junk.JunkSizeTask;
import com.briledex.speedbooster.ui.feature.junk.model.JunkChild;
import com.briledex.speedbooster.ui.feature.memory.MemoryCleanActivity;
import com.briledex.speedbooster.ui.feature.recommend.RecommendAppActivity;
import com.briledex.speedbooster.ui.widget.ImageLoopView;
import com.briledex.speedbooster.utils.DeviceUtils;
import com.briledex.speedbooster.utils.FormatterUtils;
import com.briledex.speedbooster.utils.IntentUtils;
import com.briledex.speedbooster.utils.JunkUtils;
import com.briledex.speedbooster.utils.LogUtils;
import com.briledex.speedbooster.utils.MemoryUtils;
import com.briledex.speedbooster.utils.Preference;
import com.briledex.speedbooster.utils.UIUtils;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import jp.igry.promotion.IgryPromotion;

public class TopActivity extends BaseActionBarActivity {

    private static final String TAG = LogUtils.makeLogTag(TopActivity.class);

    /**
     * Length in ms of each button's fade-and-grow entrance.
     */
    private static final int BUTTON_APPEAR_DURATION = 307;

    private static final int JUNK_ANIM_DURATION = 4500;
    private static final int MEM_ANIM_DURATION = 3000;

    private static final int PERCENT_ANIM_DURATION = 300;
    /**
     * Numerator of the per-step sleep, so a full count from 0 lasts about this many ms whatever
     * the target: a target of 62 sleeps 1538 / 62 = 24 ms per step, and 62 steps take about 1.5 s.
     */
    private static final int PERCENT_SLEEP_BASE_COUNT = 1538;
    private static final int PERCENT_START_DELAY = 1000;

    /**
     * The targets mMemPercent and mStorePercent are written by worker threads. The moving values
     * are what the Handlers currently show, and each message moves them by one.
     */
    private long mMemPercent = 0;
    private long mMemMovingPercent = 0;
    private long mStorePercent = 0;
    private long mStoreMovingPercent = 0;

    /**
     * Running sum of the cache sizes reported through mSizeCallback. It goes back to 0 after each
     * save.
     */
    private long mTotalJunkUsage = 0;

    @InjectView(R.id.img_memory_circle) View mMemoryCircle;
    @InjectView(R.id.img_storage_circle) View mStorageCircle;
    @InjectView(R.id.memory_button) Button mMemoryButton;
    @InjectView(R.id.junk_button) Button mJunkButton;
    @InjectView(R.id.history_button) Button mHistoryButton;
    @InjectView(R.id.call_sms_button) Button mCallSmsButton;
    @InjectView(R.id.app_button) Button mAppButton;
    @InjectView(R.id.game_button) Button mGameButton;
    @InjectView(R.id.top_base_relative) RelativeLayout mTopBase;
    @InjectView(R.id.memory_percentage) TextView mMemoryPercentage;
    @InjectView(R.id.storage_percentage) TextView mStorePercentage;
    @InjectView(R.id.memory_text) TextView mMemoryText;
    @InjectView(R.id.cache_text) TextView mStorageText;
    @InjectView(R.id.adview) MoPubView mAdView;
    @InjectView(R.id.ad_base) View mAdBase;
    @InjectView(R.id.image_loop_view) ImageLoopView mLoopView;
    private String mLocale;
    /**
     * Keeps every infinite rotation so that onDestroy can cancel them.
     */
    private List<ObjectAnimator> mRotateAnims = new ArrayList<ObjectAnimator>();

    /**
     * Created on the main thread, so the loop view's posts run on the UI thread.
     */
    private Handler mLoopHandler = new Handler();
    /**
     * Each message moves the shown memory value one step toward the target and redraws it. A
     * message that arrives when the two are already equal only redraws the same number. The null
     * check skips the update once the views are reset.
     */
    private Handler mMemPercentHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mMemoryPercentage != null) {
                if (mMemMovingPercent < mMemPercent) {
                    mMemMovingPercent++;
                } else if (mMemMovingPercent > mMemPercent) {
                    mMemMovingPercent--;
                }
                mMemoryPercentage.setText(String.format("%d", mMemMovingPercent));
            }
        }
    };
    /**
     * Steps the storage figure in the same way the memory Handler steps its figure.
     */
    private Handler mStorePercentHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mStorePercentage != null) {
                if (mStoreMovingPercent < mStorePercent) {
                    mStoreMovingPercent++;
                } else if (mStoreMovingPercent > mStorePercent) {
                    mStoreMovingPercent--;
                }
                mStorePercentage.setText(String.format("%d", mStoreMovingPercent));
            }
        }
    };

    /**
     * Maps package name to its row. It is rebuilt on every load, and its size is the number of
     * callbacks expected before the total is saved.
     */
    private Map<String, JunkChild> mSysCacheMap;
    /**
     * Callbacks received so far in the current round, compared against the size of mSysCacheMap.
     */
    private int mAppSizeCount = 0;

    private LoaderManager.LoaderCallbacks<Cursor> mLoaderCallback = new LoaderManager.LoaderCallbacks<Cursor>() {
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
            // Queries every row and column of the app table, with no selection or sort order.
            return new CursorLoader(TopActivity.this,
                    AppTable.CONTENT_URI, null, null, null, null);
        }

        @Override
        public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
            // A null or empty cursor keeps the previous map and starts no size task, so that load
            // saves no total.
            if (cursor != null && cursor.getCount() > 0) {
                if (mSysCacheMap != null) {
                    mSysCacheMap.clear();
                    mSysCacheMap = null;
                }
                mSysCacheMap = new HashMap<String, JunkChild>();
                List<JunkChild> sysCacheList = new ArrayList<JunkChild>();

                while (cursor.moveToNext()) {
                    JunkChild junk = AppTable.getJunkChildByCursor(cursor);
                    // A repeated packageName overwrites the earlier entry, so the map holds one
                    // entry per package.
                    mSysCacheMap.put(junk.packageName, junk);
                    sysCacheList.add(junk);
                }
                // The task gets the map and reports each package back through mSizeCallback.
                new JunkSizeTask(TopActivity.this, mSizeCallback, mSysCacheMap)
                        .execute();
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> cursorLoader) {

        }
    };

    private JunkSizeCallback mSizeCallback = new JunkSizeCallback() {
        @Override
        public void onGetSystemSize(JunkChild child) {
            // only count caches of at least 25000 bytes toward the total
            if (child.cacheableSize >= 25000L) {
                mTotalJunkUsage += child.cacheableSize;
            }
            // When the count reaches the map size, every package has reported, so the sum is saved
            // and both counters go back to 0. Example: three packages reporting 30000, 10000 and
            // 50000 bytes save 80000, because 10000 is under the threshold.
            mAppSizeCount++;
            if (mSysCacheMap.size() == mAppSizeCount) {
                mAppSizeCount = 0;
                saveJunkSizeInPreference();
            }
            // The formatted and raw sizes are written back into the reporting package's map entry.
            // A package that is not in the map makes get return null, which throws here.
            String size = FormatterUtils.formatFileSize(TopActivity.this
                    , child.cacheableSize);
            mSysCacheMap.get(child.packageName).sizeStr = size;
            mSysCacheMap.get(child.packageName).cacheableSize = child.cacheableSize;

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top2);
        // Injection has to follow setContentView, because the init calls below use the injected
        // views.
        ButterKnife.inject(this);
        initIgry();
        initLoopView();
        // Gives the two continuously rotating rings hardware layers.
        initViewAcceleration();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        initActionBar();
        initButtonTypeface();

        // mLocale is captured here, before the first onResume compares against it.
        initLocale();
        showReviewDialog();
        initAnimation();
        // The ad container starts hidden.
        mAdBase.setVisibility(View.GONE);
    }

    private void initIgry() {
        // Builds the promotion settings from XML resources before init.
        IgryPromotion.Settings settings = IgryPromotion.Settings.createSettingsFromXmlResources(this);
        IgryPromotion.init(this, settings);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Destroying the loader first forces a new CursorLoader and query on every resume.
        // initLoader alone would reuse the existing loader and its data.
        getSupportLoaderManager().destroyLoader(R.id.id_junk_size);
        getSupportLoaderManager().initLoader(R.id.id_junk_size, null, mLoaderCallback);
        // Restarts the screen if the stored language differs from the one recorded at creation.
        updateLocale();
        // Both targets are computed off the main thread. The shown values then count toward them
        // from wherever they stand, so a second resume counts up or down from the last value.
        getMemoryPercentage();
        getStorePercentage();
        setMemoryUsage();
        setStorageUsage();
        // The check avoids restarting a loop that is already running, such as the one initLoopView
        // began in onCreate, on the first resume.
        if (!mLoopView.isLoop()) {
            mLoopView.startLoop();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the loop while the screen is hidden; onResume starts it again.
        if (mLoopView.isLoop()) {
            mLoopView.stopLoop();
        }

    }

    @Override
    protected void onDestroy() {
        // Ads and the loader are released before super. After it, the infinite rotations are
        // cancelled, animations are cleared from the rings and the loop view frees its bitmap.
        destroyAd();
        getSupportLoaderManager().destroyLoader(R.id.id_junk_size);
        super.onDestroy();
        for (ObjectAnimator rotateAnim : mRotateAnims) {
            rotateAnim.cancel();
        }
        mMemoryCircle.clearAnimation();
        mStorageCircle.clearAnimation();
        mLoopView.destroyBitmap();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.top, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Returns true without calling super, so the menu is always shown as inflated.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean success = true;
        Preference preference = new Preference(this, App.getInstance().getPrefName(), Context.MODE_PRIVATE);
        switch (item.getItemId()) {
            case R.id.item:
                // Raises the stored notify value to the base value when it is lower. For example,
                // 2 with a base of 5 becomes 5, while 7 with a base of 5 stays 7.
                long notify = preference.getPreferencesLong("pref_app_notify", 0L);
                long notify_base = preference.getPreferencesLong("pref_app_notify_base", 0L);
                if (notify < notify_base) {
                    preference.setPreferencesLong("pref_app_notify", notify_base);
                }
                item.setIcon(R.drawable.appstore);
                Locale locale = Locale.getDefault();
                Configuration cfg = new Configuration();
                cfg.locale = locale;
                // A Japanese device language takes the IntentUtils route; any other language opens
                // RecommendAppActivity with the fade transition.
                if (cfg.locale.getLanguage().equals("ja")) {
                    IntentUtils.execIntentAmoadActivity(this);
                } else {
                    openNextActivity(RecommendAppActivity.createIntent(this));
                }
                break;
            default:
                // Any other item is handled by the base class.
                success = super.onOptionsItemSelected(item);
                break;
        }
        return success;
    }

    @OnClick({R.id.memory_button, R.id.junk_button, R.id.history_button,
            R.id.call_sms_button, R.id.app_button, R.id.game_button})
    void onClick(View v) {
        // Each button logs its own analytics label and then maps to its screen. An unmatched id
        // leaves intent null, so nothing opens.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.memory_button:
                App.getInstance().trackAction(App.ANALYTICS_CATEGORY_KPI, App.ANALYTICS_ACTION_KEY,
                        App.ANALYTICS_LABEL_TOP_MEMORY);
                intent = MemoryCleanActivity.createIntent(this);
                break;
            case R.id.junk_button:
                App.getInstance().trackAction(App.ANALYTICS_CATEGORY_KPI, App.ANALYTICS_ACTION_KEY,
                        App.ANALYTICS_LABEL_TOP_JUNK);
                intent = JunkCleanActivity.createIntent(this);
                break;
            case R.id.history_button:
                App.getInstance().trackAction(App.ANALYTICS_CATEGORY_KPI, App.ANALYTICS_ACTION_KEY,
                        App.ANALYTICS_LABEL_TOP_HISTORY);
                intent = HistoryCleanActivity.createIntent(this);
                break;
            case R.id.call_sms_button:
                App.getInstance().trackAction(App.ANALYTICS_CATEGORY_KPI, App.ANALYTICS_ACTION_KEY,
                        App.ANALYTICS_LABEL_TOP_CALL_HISTORY);
                intent = CallSmsActivity.createIntent(this);
                break;
            case R.id.app_button:
                App.getInstance().trackAction(App.ANALYTICS_CATEGORY_KPI, App.ANALYTICS_ACTION_KEY,
                        App.ANALYTICS_LABEL_TOP_APP_MANAGER);
                intent = AppsActivity.createIntent(this);
                break;
            case R.id.game_button:
                App.getInstance().trackAction(App.ANALYTICS_CATEGORY_KPI, App.ANALYTICS_ACTION_KEY,
                        App.ANALYTICS_LABEL_TOP_GAMEBOOST);
                intent = GameBoostActivity.createIntent(this);
                break;

        }
        if (intent != null) {
            openNextActivity(intent);
        }
    }

    private void openNextActivity(Intent intent) {
        startActivity(intent);
        // The fade pair is set right after startActivity, so it replaces the default transition.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    private void initLocale() {
        Preference preference = new Preference(this, App.getInstance().getPrefName(), Context.MODE_PRIVATE);
        Locale locale = Locale.getDefault();
        Configuration cfg = new Configuration();
        cfg.locale = locale;
        String deviceLanguage = cfg.locale.getLanguage();
        // A stored language preference wins, and the device language is used only when none is
        // stored.
        mLocale = preference.getPreferencesString(App.PREF_KEY_LANGUAGE, deviceLanguage);
    }

    private void updateLocale() {
        Preference preference = new Preference(this, App.getInstance().getPrefName(), Context.MODE_PRIVATE);
        Locale locale = Locale.getDefault();
        Configuration cfg = new Configuration();
        cfg.locale = locale;
        String deviceLanguage = cfg.locale.getLanguage();
        String storedLanguage = preference.getPreferencesString(App.PREF_KEY_LANGUAGE, deviceLanguage);
        // Uses the same lookup as initLocale. If the result differs from the language seen at
        // creation, the screen restarts so that its resources reload.
        if (!mLocale.equals(storedLanguage)) {
            refresh();
        }
    }

    private void initLoopView() {
        // The bitmap goes to the loop view, which is asked to free it in onDestroy.
        Bitmap loopBitmap = createBitmap(R.drawable.bgd_top);
        mLoopView.setBitmap(loopBitmap);
        mLoopView.setHandler(mLoopHandler);
        mLoopView.startLoop();
    }

    private Bitmap createBitmap(int resid) {
        Resources resources = getResources();
        Bitmap bitmap = BitmapFactory.decodeResource(resources, resid);
        return bitmap;
    }

    private void setMemoryUsage() {
        // Shows active memory in MB followed by the used label.
        long usage = MemoryUtils.getActiveMemorySize();
        mMemoryText.setText(UIUtils.convertBytesToMb(usage)
                + getString(R.string.top_used));
    }

    private void setStorageUsage() {

        // Used storage is the external total minus the free space, and UIUtils chooses the unit.
        long total = JunkUtils.getExternalTotalStorageSize();
        long free = JunkUtils.getExternalFreeStorageSize(total);
        mStorageText.setText(UIUtils.convertBytesToBiggerOne(total - free)
                + getString(R.string.top_used));
    }

    private void initActionBar() {
        ActionBar actionBar = getSupportActionBar();
        // Hides the title and the up arrow, and a custom view with the app name takes the title's
        // place.
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setIcon(R.drawable.broom);
        View view = getLayoutInflater().inflate(R.layout.actionbar_base, null);
        TextView textView = (TextView) view.findViewById(R.id.apptitle);
        textView.setText(R.string.app_name);
        actionBar.setCustomView(view);
    }

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, TopActivity.class);
        return intent;
    }

    private void initButtonTypeface() {
        Typeface proximaReg = App.getInstance().getProximaReg();
        mMemoryButton.setTypeface(proximaReg);
        mJunkButton.setTypeface(proximaReg);
        mHistoryButton.setTypeface(proximaReg);
        mCallSmsButton.setTypeface(proximaReg);
        mAppButton.setTypeface(proximaReg);
        mGameButton.setTypeface(proximaReg);
    }

    private void initViewAcceleration() {
        // Layer types exist only from API 11, so older devices skip this step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mMemoryCircle.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            mStorageCircle.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
    }

    private void initAnimation() {
        // The memory ring turns once every 3 s and the storage ring once every 4.5 s.
        rotateAnimation(mMemoryCircle, MEM_ANIM_DURATION);
        rotateAnimation(mStorageCircle, JUNK_ANIM_DURATION);

        // The delays stagger the entrances from 1000 ms for memory to 1600 ms for game, and each
        // entrance lasts 307 ms.
        scaleAnimation(mMemoryButton, 1000);
        scaleAnimation(mJunkButton, 1200);
        scaleAnimation(mHistoryButton, 1300);
        scaleAnimation(mCallSmsButton, 1400);
        scaleAnimation(mAppButton, 1500);
        scaleAnimation(mGameButton, 1600);
    }

    private void rotateAnimation(View view, int duration) {
        ObjectAnimator rotateAnim = ObjectAnimator.ofFloat(view, "rotation", 0f, 360f);
        rotateAnim.setDuration(duration);
        rotateAnim.setInterpolator(new LinearInterpolator());
        // Memory turns once every 3 s and storage once every 4.5 s, both at constant speed until
        // onDestroy cancels them.
        rotateAnim.setRepeatCount(ObjectAnimator.INFINITE);
        rotateAnim.start();
        mRotateAnims.add(rotateAnim);
    }

    private void scaleAnimation(final View view, int delay) {
        // Alpha and both scales run from 0 to 1 together.
        ObjectAnimator alphaF = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);

        ObjectAnimator scaleXF = ObjectAnimator.ofFloat(view, "scaleX", 0f, 1f);
        ObjectAnimator scaleYF = ObjectAnimator.ofFloat(view, "scaleY", 0f, 1f);
        final AnimatorSet scaleS = new AnimatorSet();
        scaleS.playTogether(alphaF, scaleXF, scaleYF);
        scaleS.setDuration(BUTTON_APPEAR_DURATION);
        scaleS.setInterpolator(new LinearInterpolator());
        scaleS.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // A cancelled run is handled like an end, and only the view animation is cleared;
                // the animated properties keep their final value of 1.
                view.clearAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                onAnimationEnd(animation);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // A daemon Timer does not keep the process alive. The Handler is created on the calling
        // thread, and the TimerTask runs on the timer's own thread, so the post moves the start
        // back onto the calling thread.
        Timer timer = new Timer(true);
        final Handler handler = new Handler();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        scaleS.start();
                    }
                });
            }
        }, delay);
    }

    private void getMemoryPercentage() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, Long> memMap = MemoryUtils.readAvailMemory();
                // The figure is the share of memory that is not active: MemTotal 4000000 with
                // Active 1500000 gives 62.5, which rounds to 63. If either key is missing from the
                // map, unboxing null throws.
                long usage = memMap.get("MemTotal") - memMap.get("Active");
                float usagef = (float) usage / (float) memMap.get("MemTotal") * 100f;
                mMemPercent = Math.round(usagef);
                percentMemStartDelay(PERCENT_START_DELAY);
            }
        }).start();
    }

    private void threadMemPercentage(final int baseCount) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The condition reads a value that the Handler advances later, so a few extra
                    // messages may go out before the two match. Those extra messages only redraw
                    // the same number.
                    while (mMemMovingPercent != mMemPercent) {
                        // The sleep uses long division and gets shorter as the target grows. A
                        // target of 0 divides by 1.
                        Thread.sleep(baseCount / Math.max(mMemPercent, 1));
                        mMemPercentHandler.sendMessage(mMemPercentHandler.obtainMessage());
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void getStorePercentage() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                long total = JunkUtils.getExternalTotalStorageSize();
                long free = JunkUtils.getExternalFreeStorageSize(total);
                long available = JunkUtils.getExternalAvailableStorageSize();
                // The storage figure is the free share of the total: 8 GB free out of 32 GB gives
                // 25.
                mStorePercent = Math.round((free / (double) total) * 100d);
                percentStoreStartDelay(PERCENT_START_DELAY);
            }
        }).start();
    }

    private void threadStorePercentage(final int baseCount) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (mStoreMovingPercent != mStorePercent) {
                        // Paced the same way as the memory count, from the same base.
                        Thread.sleep(baseCount / Math.max(mStorePercent, 1));
                        mStorePercentHandler.sendMessage(mStorePercentHandler.obtainMessage());
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void saveJunkSizeInPreference() {
        Preference pref = new Preference(this, App.getInstance().getPrefName(), Context.MODE_PRIVATE);
        // Overwrites the stored total and starts the next round's sum at 0.
        pref.setPreferencesLong(App.PREF_KEY_JUNK_SIZE, mTotalJunkUsage);
        mTotalJunkUsage = 0;
    }

    /**
     * Waits 1000 ms before the count-up begins. The timer's thread ends once it has started it.
     */
    private void percentMemStartDelay(final int delay) {
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Starts the memory count with the shared pacing base.
                threadMemPercentage(PERCENT_SLEEP_BASE_COUNT);
                timer.cancel();
            }
        }, delay);

    }

    /**
     * Does for storage what percentMemStartDelay does for memory, using the same delay passed in
     * from getStorePercentage.
     */
    private void percentStoreStartDelay(final int delay) {
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                threadStorePercentage(PERCENT_SLEEP_BASE_COUNT);
                timer.cancel();
            }
        }, delay);

    }

    private void translateAnimation(final View view) {
        Point point = DeviceUtils.getDisplaySize(this);
        // Slides the view in from one screen width to the left over 300 ms, after a 500 ms delay
        // and with deceleration.
        ObjectAnimator tranX = ObjectAnimator.ofFloat(view, "translationX", -point.x, 0f);
        tranX.setDuration(300);
        tranX.setInterpolator(new DecelerateInterpolator());
        tranX.setStartDelay(500);
        tranX.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.clearAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                onAnimationEnd(animation);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        tranX.start();
    }

    private void refresh() {
        Intent intent = new Intent(this, TopActivity.class);
        // Starting a new instance with no animation and finishing this one swaps the screen
        // without a visible transition, so it comes back with the current language.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        finish();
    }

    private void showReviewDialog() {
        ReviewDialog reviewdialog = new ReviewDialog();
        /********************
         * 設定
         *******************/
        reviewdialog.setTitle(getString(R.string.review_title));
        reviewdialog.setMessage(getString(R.string.review_message));
        reviewdialog.setReview(getString(R.string.review_button_review));
        reviewdialog.setNothanks(getString(R.string.review_button_nothanks));
        reviewdialog.setLater(getString(R.string.review_button_later));
        // Every label comes from string resources. reviewPlease gets the activity and the fragment
        // manager to show the dialog.
        reviewdialog.reviewPlease(this, getSupportFragmentManager());
    }

    private boolean checkInterstitalAd() {
        Preference preference = new Preference(this, App.getInstance().getPrefName(), Context.MODE_PRIVATE);
        // Increments the stored count and returns true on every base-th call. With a base of 3 and
        // a stored count of 2, the count becomes 3 and the call returns true; the next call stores
        // 4 and returns false. A base of 0 is treated as 1, so every call returns true.
        int interstitalBase = preference.getPreferencesInt("pref_interstital_base_count", 1);
        String interstitalCount = "pref_interstital_count";
        int interstitalCnt = preference.getPreferencesInt(interstitalCount, 1);
        preference.setPreferencesInt(interstitalCount, ++interstitalCnt);
        interstitalBase = (interstitalBase == 0) ? 1 : interstitalBase;
        if (interstitalCnt % interstitalBase == 0) {
            return true;
        }
        return false;
    }

    private void initInterstitalAd() {
        mInterstital = new MoPubInterstitial(this,"YOUR_INTERSTITIAL_AD_UNIT_ID");
        // The listener is set before load, so it receives the loaded callback.
        mInterstital.setInterstitialAdListener(interstitialAdListener);

        final Handler handler = new Handler();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The worker thread only posts. The load itself runs on the thread that created
                // the handler.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        mInterstital.load();
                    }
                });
            }
        }).start();
    }

    private void initBannerAd() {
        mAdView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        // With auto-refresh off, the banner changes only when loadAd is called.
        mAdView.setAutorefreshEnabled(false);
        final Handler handler = new Handler();
        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        mAdView.loadAd();
                    }
                });
            }
        }).start();
    }

    private void destroyAd() {
        if(mAdView != null){
            mAdView.destroy();
        }
        // mInterstital exists only after initInterstitalAd has run, so it may be null here.
        if(mInterstital != null){
            mInterstital.destroy();
        }
    }

    /**
     * Once an interstitial has been shown, mFirst stays true, so an activity instance shows at
     * most one.
     */
    private boolean mFirst = false;
    private MoPubInterstitial mInterstital;
    private MoPubInterstitial.InterstitialAdListener interstitialAdListener = new MoPubInterstitial.InterstitialAdListener() {
        @Override
        public void onInterstitialLoaded(MoPubInterstitial interstitial) {
            if (interstitial.isReady() && mInterstital != null && !mFirst) {
                mFirst = true;
                mInterstital.show();
            }
        }

        @Override
        public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
            // Failures are only logged, and no retry is made.
            LogUtils.LOGD(TAG,errorCode.toString());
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
