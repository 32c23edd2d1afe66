/*
 * Runs the memory-boost screen: it lists running processes with their memory, lets the user untick
 * rows, and animates a countdown to a finish screen when the clean button is pressed. onPostCreate
 * chains two async tasks. The first fills the adapter, and the second attaches per-row sizes in KB
 * and sums the checked ones into mTotalMemoryUsage and mBoostSize. Background threads pace the
 * on-screen numbers by sending messages to handlers created on the main thread, which move
 * mMovingSize toward mTotalMemoryUsage or step the progress bar. A click starts the clean task and
 * drains the displayed size to zero; once the progress bar is full, it opens MemoryFinishActivity
 * with mBoostSize.
 */
package com.briledex.speedbooster.ui.feature.memory;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.briledex.speedbooster.App;
import com.briledex.speedbooster.R;
import com.briledex.speedbooster.model.ProcessInfo;
import com.briledex.speedbooster.ui.base.BaseActionBarActivity;
import com.briledex.speedbooster.ui.widget.ImageLoopView;
import com.briledex.speedbooster.ui.widget.OriginalButton;
import com.briledex.speedbooster.utils.FormatterUtils;
import com.briledex.speedbooster.utils.MemoryUtils;
import com.mopub.mobileads.MoPubView;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class MemoryCleanActivity extends BaseActionBarActivity {

    @InjectView(R.id.cleanable_listview)
    ListView mListView;
    @InjectView(R.id.btn_clean)
    OriginalButton mCleanButton;
    @InjectView(R.id.memory_circle)
    ImageView mCircle;
    @InjectView(R.id.memory_percentage)
    TextView mPercentage;
    @InjectView(R.id.memory_freeable_size)
    TextView mFreeableSize;
    @InjectView(R.id.size_suffix)
    TextView mSuffix;
    @InjectView(R.id.tv_memory_count)
    TextView mCount;
    @InjectView(R.id.progress_memory)
    ProgressBar mProgress;
    @InjectView(R.id.adview)
    MoPubView mAdView;
    @InjectView(R.id.image_loop_view)
    ImageLoopView mLoopView;

    /**
     * Rows of the screen; created in onPostCreate before the list is wired, and filled once
     * ProcessDataTask returns.
     */
    private AppAdapter mAdapter;

    /**
     * The sleep values below are milliseconds between messages sent by the pacing threads.
     */
    private static final int PROGRESS_SLEEP_COUNT = 20;
    private static final int PERCENT_SLEEP_COUNT = 40;
    /**
     * Delay in ms before percentStartDelay starts the percentage thread.
     */
    private static final int PERCENT_START_DELAY = 1000;
    private static final int SIZE_SLEEP_COUNT = 1;
    private static final int SIZE_DELETE_SLEEP_COUNT = 66;
    private static final int LOOP_VIEW_SPEED = 3;

    private static final int CIRCLE_ANIM_DURATION = 5000;

    /**
     * KB removed from mMovingSize on each countdown tick; onClick sets it to one thirtieth of the
     * size being cleared, so the countdown takes about 30 ticks.
     */
    private long mPerEach = 0;

    /**
     * Percent of total memory not listed as active, computed off the main thread in
     * getMemoryPercentage.
     */
    private long mPercent = 0;
    private long mMovingPercent = 0;

    /**
     * Target in KB for the displayed freeable size: the sum of the checked rows' memory, then 0
     * once cleaning starts.
     */
    private long mTotalMemoryUsage = 0;
    /**
     * Value in KB currently shown; the pacing handlers step it toward mTotalMemoryUsage.
     */
    private long mMovingSize = 0;
    /**
     * Sum in KB of the checked rows, shown on the button and handed to the finish screen.
     */
    private long mBoostSize = 0;

    /**
     * Created with the activity on the main thread, so runnables posted to it from worker threads
     * run on the main thread.
     */
    private Handler mPercentHandler = new Handler();
    private Handler mLoopHandler = new Handler();
    private ObjectAnimator mCircleAnim;

    private interface FinishProgress {
        void onFinishProgress();
    }

    /**
     * Called from the progress thread once the bar is full. It opens the finish screen with the
     * boost size and no enter animation, then finishes this activity so Back does not return here.
     */
    private FinishProgress mFinishProgress = new FinishProgress() {
        @Override
        public void onFinishProgress() {
            Intent intent = MemoryFinishActivity.createIntent(MemoryCleanActivity.this, mBoostSize);
            startActivity(intent);
            overridePendingTransition(R.anim.no_animation, 0);
            finish();
        }
    };

    /**
     * Count-up tick: each message moves mMovingSize at most 10 KB toward the target. With a 1 ms
     * sleep and a start 10000 KB below the total, e.g. a total of 250000 KB counted from 240000,
     * the display reaches the target after 1000 messages.
     */
    private Handler mFreeableHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Messages arriving after the view field has been cleared do nothing.
            if (mFreeableSize != null) {
                for (int i = 0; i < 10; i++) {
                    if (mMovingSize < mTotalMemoryUsage) {
                        mMovingSize++;
                    } else if (mMovingSize > mTotalMemoryUsage) {
                        mMovingSize--;
                        // When counting down, the display never shows values under 10000 KB; it
                        // jumps straight to 0 and stops this tick.
                        if (mMovingSize < 10000) {
                            mMovingSize = 0;
                            break;
                        }
                    }
                }

                setFreeableText(mMovingSize);
            }
        }
    };

    /**
     * Countdown tick after a clean: subtracts mPerEach per message and clamps at 0. E.g. 300000 KB
     * gives mPerEach 10000, so 30 messages 66 ms apart, about 2 s.
     */
    private Handler mFinishFreeableHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mFreeableSize != null) {
                if (mMovingSize > mTotalMemoryUsage) {
                    mMovingSize = mMovingSize - mPerEach;
                    if (mMovingSize < 0) {
                        mMovingSize = 0;
                    }
                }

                setFreeableText(mMovingSize);
            }
        }
    };

    /**
     * Advances the bar one step per message on the main thread; threadProgress decides when to
     * stop sending.
     */
    private Handler mProgressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mProgress != null) {
                mProgress.incrementProgressBy(1);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clean_memory);

        // Views must be injected before the init calls below, which use mCircle and mCleanButton.
        ButterKnife.inject(this);

        initViewAcceleration();
        initActionBar();
        initButtonTypeface();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // The adapter must exist before initListView attaches it and before the data task's
        // callback fills it.
        mAdapter = new AppAdapter(this, null);

        // Runs on its own thread and posts the result, so the rest of setup does not wait for it.
        getMemoryPercentage();
        rotateAnimation();
        initListView();
        // Starts asynchronous loading; rows, count and sizes appear when its callbacks run.
        setData();
        initLoopView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // initLoopView already started the loop in onPostCreate, so the check avoids starting it
        // twice on the first resume.
        if (!mLoopView.isLoop()) {
            mLoopView.startLoop();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopped while the screen is hidden and restarted in onResume.
        if (mLoopView.isLoop()) {
            mLoopView.stopLoop();
        }
    }

    @Override
    protected void onDestroy() {
        destroyAd();
        super.onDestroy();
        // The rotation repeats infinitely, so it keeps running unless cancelled here.
        mCircleAnim.cancel();
        mCircle.clearAnimation();
        // Releases the bitmap handed to the loop view in initLoopView.
        mLoopView.destroyBitmap();
    }

    @OnClick(R.id.btn_clean)
    void onClick() {

        // kpi
        App.getInstance().trackAction(App.ANALYTICS_CATEGORY_KPI, App.ANALYTICS_ACTION_KEY,
                App.ANALYTICS_LABEL_MEMORY_BOOST);

        // One clean per screen: further taps on the button or the rows would start another run or
        // change the totals the countdown and the finish screen use.
        mCleanButton.setEnabled(false);
        mListView.setEnabled(false);

        // Progress starts first: when the bar fills, the finish screen opens, whatever the size
        // countdown is showing.
        threadProgress(PROGRESS_SLEEP_COUNT);

        // Order matters: the current total becomes the countdown start before the target is set to
        // 0, so threadDeleteFreeSize counts from it down to zero.
        mMovingSize = mTotalMemoryUsage;
        mTotalMemoryUsage = 0;

        // Computed from the start value, so it stays fixed for the whole countdown; e.g. 90000 KB
        // gives 3000 KB per tick.
        mPerEach = mMovingSize / 30;
        threadDeleteFreeSize(SIZE_DELETE_SLEEP_COUNT);

        setSlideOutAnimation();

        // With every row checked the task gets no list; otherwise it gets the adapter's rows with
        // their check flags.
        if (checkAllItemsChecked()) {
            new ProcessCleanTask(this).execute();
        } else {
            new ProcessCleanTask(this, mAdapter.getData()).execute();
        }
    }

    @OnItemClick(R.id.cleanable_listview)
    void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // Toggles the row's flag and moves its memory into or out of both sums. E.g. unticking a
        // 20480 KB row when mBoostSize is 100000 leaves 79520, and the button shows 79520 × 1024
        // bytes, since row values are KB while setButtonHtmlText takes bytes.
        if (mAdapter.getItem(position).check) {
            mAdapter.getItem(position).check = false;
            mBoostSize -= mAdapter.getItem(position).memory;
            mTotalMemoryUsage -= mAdapter.getItem(position).memory; //Remove data from total state
            setButtonHtmlText(mBoostSize * 1024L);
            setFreeableText(mTotalMemoryUsage);
        } else {
            mAdapter.getItem(position).check = true;
            mBoostSize += mAdapter.getItem(position).memory;
            mTotalMemoryUsage += mAdapter.getItem(position).memory; //Add size to total state
            setButtonHtmlText(mBoostSize * 1024L);
            setFreeableText(mTotalMemoryUsage);
        }

    }

    /**
     * True when no row is unchecked, which includes an empty or null adapter.
     */
    private boolean checkAllItemsChecked() {
        if (mAdapter != null) {
            for (int i = 0; i < mAdapter.getCount(); i++) {
                if (!mAdapter.getItem(i).check) {
                    return false;
                }
            }
        }
        return true;
    }

    private void initLoopView() {
        // The loop view uses this bitmap from here on, and onDestroy releases it.
        Bitmap bmp = createBitmap(R.drawable.memclean_top);
        mLoopView.setSpeed(LOOP_VIEW_SPEED);
        mLoopView.setBitmap(bmp);
        mLoopView.setHandler(mLoopHandler);
        mLoopView.startLoop();
    }

    private Bitmap createBitmap(int resourceId) {
        Resources resource = getResources();
        Bitmap bmp = BitmapFactory.decodeResource(resource, resourceId);

        return bmp;
    }

    private void initViewAcceleration() {
        // Draws the rotating circle from a hardware layer; setLayerType exists only from API 11.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) { // API 11
            mCircle.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
    }

    private void initActionBar() {
        final ActionBar actionBar = getSupportActionBar();
        // The title is hidden and a custom view shown, so the screen title comes from the inflated
        // layout's text view.
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);

        actionBar.setIcon(R.drawable.memboost_icon_head);

        final View view = getLayoutInflater().inflate(R.layout.actionbar_base, null);
        final TextView appTitle = (TextView) view.findViewById(R.id.apptitle);
        appTitle.setText(R.string.memory_title);
        actionBar.setCustomView(view);
    }

    private void initListView() {
        mListView.setScrollingCacheEnabled(false);
        mListView.setItemsCanFocus(false);
        // Multiple choice lets setAllCheck mark each row checked in the list's own state.
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mListView.setAdapter(mAdapter);
    }

    private void setData() {
        // The sizes task is started only from this callback, after the adapter holds the rows,
        // because sizes are matched to rows by position.
        new ProcessDataTask(this) {
            @Override
            protected void onPostExecute(ArrayList<ProcessInfo> processInfos) {
                super.onPostExecute(processInfos);
                mAdapter.setData(processInfos);
                mCount.setText(String.format("%d", processInfos.size()));
                setAllCheck(true);
                setSlideInAnimation();

                //Set memory size
                getMemorySize(processInfos);
            }
        }.execute();
    }

    private void getMemorySize(final ArrayList<ProcessInfo> processInfos) {
        new MemorySizeTask(this, processInfos) {
            @Override
            protected void onPostExecute(List<Integer> integers) {
                super.onPostExecute(integers);

                //Set each amount of memory
                for (int i = 0; i < mAdapter.getCount(); i++) {
                    // integers is read by row position, so it must hold at least one entry per
                    // adapter row, in the same order.
                    mAdapter.getItem(i).memory = integers.get(i);
                    if (mAdapter.getItem(i).check) {
                        // Only checked rows add to the total, which accumulates onto the field's
                        // current value, 0 on first load.
                        mTotalMemoryUsage = mTotalMemoryUsage + integers.get(i);
                    }
                }

                // The count-up starts 10000 KB below the total, or from 0 when the total is
                // smaller; e.g. 6000 KB counts from 0 to 6000 in 600 ticks of 10.
                mMovingSize = mTotalMemoryUsage - 10000;
                if (mTotalMemoryUsage < 10000) {
                    mMovingSize = 0;
                }
                mAdapter.notifyDataSetChanged();

                // Started after mMovingSize is set, so the thread's loop compares the new start
                // against the target.
                threadFreeSize(SIZE_SLEEP_COUNT);
                // The total counts only the checked rows, so the boost size is their sum.
                mBoostSize = mTotalMemoryUsage;
                setButtonHtmlText(mBoostSize * 1024L);
            }
        }.execute();
    }

    /**
     * Marks rows checked only in the ListView's choice state; the rows' own check flags, which
     * drive the sums, are not changed here.
     */
    private void setAllCheck(boolean isCheck) {
        for (int i = 0; i < mListView.getCount(); i++) {
            mListView.setItemChecked(i, isCheck);
        }

        mAdapter.notifyDataSetChanged();
    }

    private void initButtonTypeface() {
        Typeface tf = App.getInstance().getProximaLight();
        mCleanButton.setTypeface(tf);
    }

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, MemoryCleanActivity.class);
        return intent;
    }

    /**
     * Sends one message every sleepCount ms for as long as mMovingPercent and mPercent differ.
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

    /**
     * Use to set text on usual TextView
     *
     * @param size Size in Byte
     */
    private void setButtonText(long size) {
        String sizeText = "BOOST " + FormatterUtils.formatFileSize(this, size);
        mCleanButton.setText(sizeText);
    }

    /**
     * Use to set HTML text on the clean button
     *
     * @param size Size in Byte
     */
    private void setButtonHtmlText(long size) {
        String sizeText = FormatterUtils.formatFileSize(this, size);
        // The formatted size is HTML-escaped before it goes into the string resource that
        // setHtmlText reads as markup.
        String fullText = getString(R.string.memory_button, TextUtils.htmlEncode(sizeText));
        mCleanButton.setHtmlText(fullText);
    }

    /**
     * Use to set the freeable size and its suffix
     *
     * @param size Size in KB
     */
    private void setFreeableText(long size) {
        // Input is KB, converted to bytes for the formatter, which returns the number and the unit
        // as two strings; a null result leaves both views unchanged.
        String[] sizes = FormatterUtils.formatFileSizeArray(this, 1024L * size);
        if (sizes != null) {
            mFreeableSize.setText(sizes[0]);
            mSuffix.setText(sizes[1]);
        }
    }

    private void percentStartDelay(final int delay) {
        // The Timer thread only starts the percentage thread after delay ms.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                threadPercentage(PERCENT_SLEEP_COUNT);
            }
        }, delay);
    }

    private void setPercentage() {
        mPercentHandler.post(new Runnable() {
            @Override
            public void run() {
                mPercentage.setText(String.format("%d", mPercent));
            }
        });
    }

    private void getMemoryPercentage() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, Long> memoryMap = MemoryUtils.readAvailMemory();
                // Memory not in the Active entry counts as free; e.g. MemTotal 2000000 and Active
                // 1500000 give 500000, which is 25 % after rounding.
                long emptyMemory = memoryMap.get("MemTotal") - memoryMap.get("Active");
                float percentage = (float) emptyMemory / memoryMap.get("MemTotal") * 100;
                mPercent = Math.round(percentage);
                // Called on the worker thread; setPercentage posts the text update to the main
                // thread.
                setPercentage();
            }
        }).start();
    }

    private void threadFreeSize(final int sleepCount) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Loops until the displayed value equals the target, sending one count-up tick
                    // every sleepCount ms; the handler does the stepping on the main thread.
                    while (mMovingSize != mTotalMemoryUsage) {
                        Thread.sleep(sleepCount);
                        mFreeableHandler.sendMessage(mFreeableHandler.obtainMessage());
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void threadDeleteFreeSize(final int sleepCount) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs until mMovingSize reaches the target of 0 set in onClick, sending one
                    // countdown tick every sleepCount ms.
                    while (mMovingSize != mTotalMemoryUsage) {
                        Thread.sleep(sleepCount);
                        mFinishFreeableHandler.sendMessage(mFinishFreeableHandler.obtainMessage());
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void threadProgress(final int sleepCount) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mProgress != null) {
                        // Each message adds 1 to the progress on the main thread. Finishing is
                        // triggered once this thread sees progress equal max.
                        while (mProgress.getProgress() < mProgress.getMax()) {
                            Thread.sleep(sleepCount);
                            mProgressHandler.sendMessage(mProgressHandler.obtainMessage());
                        }
                        mFinishProgress.onFinishProgress();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void setSlideInAnimation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) // API 14
        {
            // Clearing the old controller first lets the new one replace any animation set before.
            mListView.setLayoutAnimation(null);
            // Set animation
            AnimationSet animationSet = new AnimationSet(true);

            Animation alphaAnimation = new AlphaAnimation(0f, 1f);
            alphaAnimation.setDuration(250);
            alphaAnimation.setStartOffset(500);
            animationSet.addAnimation(alphaAnimation);

            Animation translateAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
            translateAnimation.setDuration(250);
            translateAnimation.setStartOffset(500);
            animationSet.addAnimation(translateAnimation);

            // A delay of 0.5 staggers rows by half the 250 ms duration: row n starts at 500 +
            // 125·n ms, e.g. the third row at 750 ms.
            LayoutAnimationController aniController =
                    new LayoutAnimationController(animationSet, 0.5f);
            mListView.setLayoutAnimation(aniController);

            // Posted so the animation starts on a later pass of the main loop, after the current
            // work on the main thread finishes.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    mListView.startLayoutAnimation();
                    mListView.invalidate();
                }
            });
        }
    }

    private void setSlideOutAnimation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) // API 14
        {
            mListView.setLayoutAnimation(null);

            AnimationSet animationSet = new AnimationSet(true);

            // Alpha stays at 1, so rows only slide, moving left by their own width after a 1000 ms
            // offset.
            Animation alphaAnimation = new AlphaAnimation(1f, 1f);
            alphaAnimation.setDuration(250);
            alphaAnimation.setStartOffset(1000);
            animationSet.addAnimation(alphaAnimation);

            Animation translateAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
            translateAnimation.setDuration(250);
            translateAnimation.setStartOffset(1000);
            animationSet.addAnimation(translateAnimation);

            // Keeps each row at its end position, off to the left, instead of snapping back when
            // the animation ends.
            animationSet.setFillAfter(true);

            LayoutAnimationController aniController =
                    new LayoutAnimationController(animationSet, 0.5f);
            mListView.setLayoutAnimation(aniController);

            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    mListView.startLayoutAnimation();
                    mListView.invalidate();
                }
            });
        }
    }

    private void rotateAnimation() {
        // Animates the view's rotation property through the library's backport of property
        // animation, which also runs before API 11.
        ObjectAnimator anim = ObjectAnimator.ofFloat(
                mCircle,
                "rotation",
                0,
                360);

        // One full turn every 5 s at constant speed, repeated until cancelled in onDestroy.
        anim.setDuration(CIRCLE_ANIM_DURATION);
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(ValueAnimator.INFINITE);
        anim.start();
        mCircleAnim = anim;
    }

    @Override
    public void onBackPressed() {
        // Finishes with a fade transition instead of the default back behaviour.
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    private void initBannerAd() {
        mAdView.setAdUnitId("YOUR_MOPUB_AD_UNIT_ID");
        // With auto refresh off, the view loads only when loadAd is called.
        mAdView.setAutorefreshEnabled(false);

        // The handler belongs to the calling thread, so loadAd runs there even though it is posted
        // from a new thread.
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
        // Skips the call when the field is null, e.g. after reset cleared it.
        if (mAdView != null) {
            mAdView.destroy();
        }
    }
}
