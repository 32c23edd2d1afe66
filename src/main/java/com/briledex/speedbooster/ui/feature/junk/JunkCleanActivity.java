/*
 * Scans for app and file cache, shows the freeable total and storage use, and deletes the groups
 * the user keeps selected. After the layout is set, a cursor loader reads the app table into a
 * package map, and a size task reports each package's cache through a callback. When every package
 * has reported, a file task builds the groups that fill the list, and the scan view gives way to
 * the list or to a no-data view. The running total is shared by the size callbacks, the selection
 * listeners, the button label and the countdown. A clean tap starts the delete task and two timer
 * threads: one counts the shown size down to zero, the other steps the progress bar until it opens
 * the finish screen.
 */
package com.briledex.speedbooster.ui.feature.junk;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.briledex.speedbooster.App;
import com.briledex.speedbooster.R;
import com.briledex.speedbooster.data.AppTable;
import com.briledex.speedbooster.ui.base.BaseActionBarActivity;
import com.briledex.speedbooster.ui.feature.junk.model.JunkChild;
import com.briledex.speedbooster.ui.feature.junk.model.JunkGroup;
import com.briledex.speedbooster.ui.widget.AnimatedExpandableListView;
import com.briledex.speedbooster.ui.widget.ImageLoopView;
import com.briledex.speedbooster.ui.widget.OriginalButton;
import com.briledex.speedbooster.utils.FormatterUtils;
import com.briledex.speedbooster.utils.JunkUtils;
import com.briledex.speedbooster.utils.LogUtils;
import com.mopub.mobileads.MoPubView;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class JunkCleanActivity extends BaseActionBarActivity {

    private static final String TAG = LogUtils.makeLogTag(JunkCleanActivity.class);

    /**
     * Length in milliseconds of the fade-in of the no-data view.
     */
    private static final int NO_DATA_ANIM_DURATION = 500;
    /**
     * Milliseconds per full turn, used by both endless rotations.
     */
    private static final int CIRCLE_ANIM_DURATION = 5000;

    private static final int PERCENT_SLEEP_COUNT = 40;
    /**
     * Milliseconds between progress-bar steps after a clean tap. The finish screen opens once the
     * bar reaches its maximum.
     */
    private static final int PROGRESS_SLEEP_COUNT = 20;
    /**
     * Milliseconds between countdown ticks of the shown size.
     */
    private static final int SIZE_DELETE_SLEEP_COUNT = 66;
    private static final int SIZE_SLEEP_COUNT = 1;

    private static final int PERCENT_START_DELAY = 1000;

    /**
     * Speed handed to the looping header image.
     */
    private static final int LOOP_VIEW_SPEED = 3;

    @InjectView(R.id.cleanable_listview)
    AnimatedExpandableListView mListView;

    @InjectView(R.id.btn_clean)
    OriginalButton mCleanButton;

    @InjectView(R.id.junk_circle)
    ImageView mCircle;

    @InjectView(R.id.junk_percentage)
    TextView mPercentage;

    @InjectView(R.id.junk_freeable_size)
    TextView mFreeableSize;

    @InjectView(R.id.size_suffix)
    TextView mSuffix;

    @InjectView(R.id.available_size)
    TextView mAvailSize;

    @InjectView(R.id.progress_junk)
    ProgressBar mProgress;

    @InjectView(R.id.scanning_base)
    RelativeLayout mScanBase;

    @InjectView(R.id.image_scan_junk)
    ImageView mScanCircle;

    @InjectView(R.id.ll_no_data)
    LinearLayout mNoDataBase;

    @InjectView(R.id.adview)
    MoPubView mAdView;

    @InjectView(R.id.image_loop_view)
    ImageLoopView mLoopView;

    /**
     * Holds the groups shown in the list. The delete task and the finish size both read its data.
     */
    private JunkExpandableAdapter mAdapter;

    /**
     * True once the list has at least one group. It decides whether the button shows the size and
     * cleans, or shows "back" and closes the screen.
     */
    private boolean mCleanable = false;

    /**
     * Package name to child entry, rebuilt on each load. Its size is the number of size callbacks
     * to wait for before the file scan starts.
     */
    private HashMap<String, JunkChild> mSysCacheMap = null;

    /**
     * The endless rotations, kept so they can be cancelled: the scan circle's when the scan view
     * hides, the circle's at destroy.
     */
    private ObjectAnimator mCircleAnim;
    private ObjectAnimator mScanAnim;

    /**
     * Amount subtracted from the shown size on each countdown tick.
     */
    private long mPerEach = 0l;
    /**
     * Free share of external storage, in whole percent.
     */
    private long mPercent = 0l;
    private long mMovingPercent = 0l;
    /**
     * Bytes currently counted as cleanable. It grows as sizes arrive, moves with selection
     * changes, and is set to 0 on clean so that it becomes the countdown's target.
     */
    private long mTotalJunkUsage = 0l;
    /**
     * The size shown during the countdown, lowered by one step per tick.
     */
    private long mMovingSize = 0l;
    private long mBoostSize = 0l;

    /**
     * Size callbacks received so far in the current round.
     */
    private int mAppSizeCount = 0;

    /**
     * Created with the activity, so posts through it run on the main thread.
     */
    private Handler mSizeHandler = new Handler();
    private Handler mLoopHandler = new Handler();

    private interface FinishProgress {
        void onFinishProgress();
    }

    /**
     * Runs when the progress bar is full. It passes the summed size of the selected groups to the
     * finish screen and closes this one.
     */
    private FinishProgress mFinishProgress = new FinishProgress() {
        @Override
        public void onFinishProgress() {
            long size = getCleanSize();

            Intent intent = JunkFinishActivity.createIntent(JunkCleanActivity.this, size);
            startActivity(intent);
            overridePendingTransition(R.anim.no_animation, 0);
            finish();
        }
    };

    /**
     * Each message from the countdown thread lowers the shown size by one step on the main thread.
     * The clamp at 0 lets the size meet the target of 0 exactly, which is what ends that thread's
     * loop. For example, 95 bytes gives a step of (95 + 29) / 30 = 4; after 23 ticks 3 bytes
     * remain, and the next tick clamps to 0.
     */
    private Handler mFreeableHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mFreeableSize != null) {

                if (mMovingSize > mTotalJunkUsage) {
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
     * One message from the progress thread adds one unit to the bar on the main thread.
     */
    private Handler mProgressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mProgress != null) {
                mProgress.incrementProgressBy(1);
            }
        }
    };

    /**
     * The system-cache group only expands or collapses with animation. Any other group toggles its
     * own selection and all of its children's, and moves the total by the group's size: with 10 MB
     * counted, deselecting a 3 MB group leaves 7 MB. Returning true stops the list's default
     * expand and collapse.
     */
    private ExpandableListView.OnGroupClickListener mGroupClickListener = new ExpandableListView.OnGroupClickListener() {
        @Override
        public boolean onGroupClick(final ExpandableListView parent, final View v,
                final int groupPosition, final long id) {

            JunkGroup item = mAdapter.getGroup(groupPosition);

            if (item.systemCache) {
                if (mListView.isGroupExpanded(groupPosition)) {
                    mListView.collapseGroupWithAnimation(groupPosition);
                } else {
                    mListView.expandGroupWithAnimation(groupPosition);
                }
            } else {
                if (item != null) {
                    if (item.selected) {
                        mTotalJunkUsage = mTotalJunkUsage - item.cacheableSize;
                        item.selected = false;

                        for (int i = 0; i < item.subItemsArray.size(); i++) {
                            JunkChild junkChild = item.subItemsArray.get(i);

                            junkChild.selected = false;
                        }
                    } else {
                        mTotalJunkUsage = mTotalJunkUsage + item.cacheableSize;
                        item.selected = true;

                        for (int i = 0; i < item.subItemsArray.size(); i++) {
                            JunkChild junkChild = item.subItemsArray.get(i);

                            junkChild.selected = true;
                        }
                    }

                    // Redraws the rows so the check marks match the new flags.
                    mAdapter.notifyDataSetChanged();
                }

                // Refreshes both the shown size and the button label from the new total.
                setTotalJunkText();
            }

            return true;
        }
    };

    /**
     * Reads the group's selected flag as its new state, adding the group's size when it is set and
     * subtracting it when it is not.
     */
    private JunkExpandableAdapter.OnCheckClickListener checkClickListener = new JunkExpandableAdapter.OnCheckClickListener() {
        @Override
        public void onCheckClickListener(JunkGroup item) {
            if (item != null) {
                if (item.selected) {
                    mTotalJunkUsage = mTotalJunkUsage + item.cacheableSize;
                } else {
                    mTotalJunkUsage = mTotalJunkUsage - item.cacheableSize;
                }
            }

            setTotalJunkText();
        }
    };

    /**
     * Queries every row and column of the app table with no selection or sort order.
     */
    private LoaderManager.LoaderCallbacks<Cursor> mLoaderCallback = new LoaderManager.LoaderCallbacks<Cursor>() {

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            return new CursorLoader(JunkCleanActivity.this, AppTable.CONTENT_URI, null, null, null,
                    null);
        }

        @Override
        public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
            // A null or empty result starts no size task, so the scan view stays up.
            if (cursor != null && cursor.getCount() > 0) {
                if (mSysCacheMap != null) {
                    mSysCacheMap.clear();
                    mSysCacheMap = null;
                }

                // Starts each load from zero so that a reload does not add to old sums.
                mSysCacheMap = new HashMap<String, JunkChild>();
                mTotalJunkUsage = 0l;
                mAppSizeCount = 0;

                ArrayList<JunkChild> sysCacheList = new ArrayList<JunkChild>();
                // A repeated package name replaces the earlier entry, so the map can hold fewer
                // entries than the cursor has rows.
                while (cursor.moveToNext()) {
                    JunkChild item = AppTable.getJunkChildByCursor(cursor);
                    mSysCacheMap.put(item.packageName, item);
                    sysCacheList.add(item);
                }

                // The task measures each package in the map and reports each one through the size
                // callback.
                JunkSizeTask task = new JunkSizeTask(JunkCleanActivity.this, mSizeCallback,
                        mSysCacheMap);
                task.execute();
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> cursorLoader) {
        }
    };

    /**
     * Counts reports until every package in the map has answered, then resets the count and starts
     * the file scan.
     */
    private JunkSizeCallback mSizeCallback = new JunkSizeCallback() {
        @Override
        public void onGetSystemSize(JunkChild item) {
            mAppSizeCount++;
            if (mSysCacheMap.size() == mAppSizeCount) {
                mAppSizeCount = 0;
                getFileCache();
            }

            String sizeText = FormatterUtils.formatFileSize(JunkCleanActivity.this,
                    item.cacheableSize);

            // The size is written into the map's own entry, so the system-cache group built from
            // the map later carries it.
            JunkChild junkItem = mSysCacheMap.get(item.packageName);
            junkItem.sizeStr = sizeText;
            junkItem.cacheableSize = item.cacheableSize;

            // Sizes under 25,000 bytes are kept on the entry but add nothing to the shown total:
            // 24,999 adds 0, while 25,000 is added.
            setFreeableSizeText(item.cacheableSize >= 25000l ? item.cacheableSize : 0l);
        }
    };

    /**
     * Views are injected before any of them is used. Showing the scan view starts the rotation
     * that hiding it later cancels, and the button starts with the "back" label.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clean_junk);

        ButterKnife.inject(this);

        initViewAcceleration();
        setScanVisibility(true);

        mAdapter = new JunkExpandableAdapter(this);
        mAdapter.setOnCheckClickListener(checkClickListener);

        initActionBar();

        initButtonTypeface();
        setButtonName(mCleanable);

        initLoopView();
    }

    /**
     * The adapter is attached before the loader can deliver data. The rotation started here is the
     * one cancelled at destroy, and the loader id is the same one destroyed there.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        initListView();
        rotateAnimation();
        getStorePercentage();

        getSupportLoaderManager().initLoader(R.id.id_junk_child, null, mLoaderCallback);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The loop was already started during creation, so this check avoids a second start on the
        // first resume.
        if (!mLoopView.isLoop()) {
            mLoopView.startLoop();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Stops the header loop while the screen is not visible.
        if (mLoopView.isLoop()) {
            mLoopView.stopLoop();
        }
    }

    @Override
    protected void onDestroy() {
        // The ad is destroyed before the base teardown. The bitmap, the endless rotation and the
        // loader are released after it.
        destroyAd();
        super.onDestroy();

        mLoopView.destroyBitmap();
        mCircleAnim.cancel();
        getSupportLoaderManager().destroyLoader(R.id.id_junk_child);
    }

    @OnClick(R.id.btn_clean)
    void onClick() {
        if (!mCleanable) {
            finish();
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            return;
        } else {
            App.getInstance().trackAction(App.ANALYTICS_CATEGORY_KPI, App.ANALYTICS_ACTION_KEY,
                    App.ANALYTICS_LABEL_JUNK_CLEAN);
            // One clean per screen: a second tap would start a second delete and finish screen.
            mCleanButton.setEnabled(false);

            // Moves the whole total into the shown size and sets the target to 0. This must come
            // before the countdown thread starts, because that thread loops until the two values
            // are equal.
            mMovingSize = mTotalJunkUsage;
            mTotalJunkUsage = 0l;

            // About 30 steps: 3,000,000 bytes gives 100,000 per step, and at 66 ms per tick the
            // countdown takes about 2 seconds. Rounded up, so under 30 bytes still steps by 1.
            mPerEach = (mMovingSize + 29) / 30;

            threadFreeSize(SIZE_DELETE_SLEEP_COUNT);

            createDeleteTask();
            threadProgress(PROGRESS_SLEEP_COUNT);

            // Rows slide out while the countdown and progress run.
            setSlideOutAnimation();
        }
    }

    /**
     * Decodes the header bitmap and hands it to the loop view with its speed and handler. The
     * bitmap is freed at destroy.
     */
    private void initLoopView() {
        Bitmap bmp = createBitmap(R.drawable.memclean_top);

        mLoopView.setSpeed(LOOP_VIEW_SPEED);
        mLoopView.setBitmap(bmp);
        mLoopView.setHandler(mLoopHandler);
        mLoopView.startLoop();
    }

    private Bitmap createBitmap(int resId) {
        return BitmapFactory.decodeResource(getResources(), resId);
    }

    /**
     * Gives the two rotating circles hardware layers on API 11 and later, where setLayerType
     * exists.
     */
    private void initViewAcceleration() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mCircle.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            mScanCircle.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
    }

    /**
     * The cleanable label embeds the formatted total, HTML-escaped because it is set as HTML text.
     */
    private void setButtonName(boolean avail) {
        if (avail) {
            String size = FormatterUtils.formatFileSize(this, mTotalJunkUsage);
            String text = getString(R.string.junk_button, TextUtils.htmlEncode(size));

            mCleanButton.setHtmlText(text);
        } else {
            mCleanButton.setText(getString(R.string.back));
        }
    }

    /**
     * Sums the size of every selected group, so the system-cache group counts with the total of
     * its children. The children's own flags are not read here.
     */
    private long getCleanSize() {
        ArrayList<JunkGroup> dataList = mAdapter.getData();
        long cleanableSize = 0l;

        for (JunkGroup item : dataList) {
            if (item.selected) {
                cleanableSize += item.cacheableSize;
            }
        }

        return cleanableSize;
    }

    /**
     * Each show starts a new scan rotation and each hide cancels the stored one, so a hide relies
     * on an earlier show having set it.
     */
    private void setScanVisibility(boolean show) {
        if (show) {
            mScanBase.setVisibility(View.VISIBLE);
            rotateScanAnimation();
        } else {
            mScanBase.setVisibility(View.GONE);
            stopRotateAnimation();
        }
    }

    /**
     * Showing fades the view in. The animation makes it visible as it starts.
     */
    private void setNoDataVisibility(boolean show) {
        if (show) {
            alphaAppearAnimation();
        } else {
            mNoDataBase.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the default title with a custom view holding the junk title.
     */
    private void initActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setIcon(R.drawable.junk_icon_head);

        View view = getLayoutInflater().inflate(R.layout.actionbar_base, null);
        TextView titleView = (TextView) view.findViewById(R.id.apptitle);
        titleView.setText(R.string.junk_title);

        actionBar.setCustomView(view);
    }

    private void initButtonTypeface() {
        Typeface light = App.getInstance().getProximaLight();

        mCleanButton.setTypeface(light);
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, JunkCleanActivity.class);
    }

    /**
     * A background thread sleeps, then asks the main thread to step the bar, until the bar reaches
     * its maximum. When it sees the bar full, it runs the finish callback on this thread. A null
     * bar skips the loop.
     */
    private void threadProgress(final int sleepCount) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    if (mProgress != null) {
                        while (mProgress.getProgress() < mProgress.getMax()) {
                            Thread.sleep(sleepCount);
                            Message msg = mProgressHandler.obtainMessage();
                            mProgressHandler.sendMessage(msg);

                            if (mProgress.getProgress() == mProgress.getMax()) {

                                mFinishProgress.onFinishProgress();
                            }
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    // Counts the displayed size down step by step until it reaches the remaining total.
    private void threadFreeSize(final int sleepCount) {
        // Each message lets the main thread subtract one step.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {

                    while (mMovingSize != mTotalJunkUsage) {
                        Thread.sleep(sleepCount);
                        Message msg = mFreeableHandler.obtainMessage();
                        mFreeableHandler.sendMessage(msg);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * The handler is created on the calling thread before the worker starts, so the texts are set
     * back on that thread. The percentage is free divided by total, times 100, rounded: 8 GB free
     * of 32 GB shows 25. A total of 0 makes 0/0, which is NaN, and Math.round returns 0.
     */
    private void getStorePercentage() {
        final Handler handler = new Handler();
        new Thread(new Runnable() {

            @Override
            public void run() {
                long total = JunkUtils.getExternalTotalStorageSize();
                long free = JunkUtils.getExternalFreeStorageSize(total);
                long avail = JunkUtils.getExternalAvailableStorageSize();

                mPercent = Math.round(((double)free / (double)total) * 100.0);

                final String totalSize = FormatterUtils.formatFileSize(JunkCleanActivity.this, total);
                final String availSize = FormatterUtils.formatFileSize(JunkCleanActivity.this, avail);

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        mPercentage.setText(String.format("%d", mPercent));
                        mAvailSize.setText(availSize + " / " + totalSize);
                    }
                });
            }
        }).start();
    }

    /**
     * The group listener replaces default group clicks, so the adapter must be set to show the
     * groups.
     */
    private void initListView() {
        mListView.setScrollingCacheEnabled(false);
        mListView.setItemsCanFocus(false);
        mListView.setOnGroupClickListener(mGroupClickListener);
        mListView.setAdapter(mAdapter);
    }

    /**
     * Index 0 holds the number and index 1 the unit. A null result leaves the old text in place.
     */
    private void setTotalJunkText() {
        String[] text = FormatterUtils.formatFileSizeArray(this, mTotalJunkUsage);

        if (text != null) {
            mFreeableSize.setText(text[0]);
            mSuffix.setText(text[1]);
        }

        setButtonName(mCleanable);
    }

    /**
     * With groups, the list slides in, the scan and no-data views hide, and cleaning is enabled.
     * With none, the button stays "back" and the no-data view fades in.
     */
    private void setListViewVisible() {
        if (mAdapter != null) {
            if (mAdapter.getGroupCount() > 0) {
                setSlideInAnimation();
                setScanVisibility(false);
                setNoDataVisibility(false);
                mCleanable = true;
                setButtonName(mCleanable);
            } else {
                mCleanable = false;
                setButtonName(mCleanable);
                setScanVisibility(false);
                setNoDataVisibility(true);
            }
        }
    }

    private void createDeleteTask() {
        // Hands the adapter's current groups, with their selection flags, to the delete task.
        JunkDeleteTask deleteTask = new JunkDeleteTask(JunkCleanActivity.this, mAdapter.getData());
        deleteTask.execute();
    }

    /**
     * Adds the size to the total. Formatting happens on the caller's thread, and the text is
     * posted to the UI thread.
     */
    private void setFreeableSizeText(final long size) {
        // Adds one package's size from the size callback, or one file group's size from the file
        // scan, to a total that onLoadFinished set to zero.
        mTotalJunkUsage += size;
        final String[] text = FormatterUtils.formatFileSizeArray(JunkCleanActivity.this,
                mTotalJunkUsage);

        mSizeHandler.post(new Runnable() {

            @Override
            public void run() {
                if (text != null) {
                    mFreeableSize.setText(text[0]);
                    mSuffix.setText(text[1]);
                }
            }
        });
    }

    /**
     * Shows the given size, not the total. It runs on the main thread for each countdown tick.
     */
    private void setFreeableText(long size) {
        String[] text = FormatterUtils.formatFileSizeArray(JunkCleanActivity.this, size);

        if (text != null) {
            mFreeableSize.setText(text[0]);
            mSuffix.setText(text[1]);
        }

        setButtonName(mCleanable);
    }

    private void getFileCache() {
        // When the file scan ends, builds the list with the system-cache group first, then the
        // file groups. The system-cache group sums its children: 20,000 and 10,000 bytes give
        // 30,000 and it stays, but a sum of 25,000 or less drops it.
        JunkFileTask task = new JunkFileTask(this, mSysCacheMap) {

            @Override
            protected void onPostExecute(List<JunkGroup> result) {
                super.onPostExecute(result);

                ArrayList<JunkGroup> items = new ArrayList<JunkGroup>();
                JunkGroup item = JunkUtils.createJunkGroupForSystemCache(mSysCacheMap);

                item.systemCache = true;
                item.appName = getString(R.string.junk_system_cache);
                item.icon = getResources().getDrawable(R.drawable.icon_systemtask);
                item.selected = true;

                for (int i = 0; i < item.subItemsArray.size(); i++) {
                    item.cacheableSize += item.subItemsArray.get(i).cacheableSize;
                }

                item.sizeStr = FormatterUtils.formatFileSize(JunkCleanActivity.this,
                        item.cacheableSize);

                if (item.cacheableSize <= 25000l) {
                    item = null;
                }

                if (item != null) {
                    items.add(item);
                }

                // Only the file groups are added to the total here, because the package sizes were
                // already added one at a time in the size callback.
                for (JunkGroup group : result) {
                    setFreeableSizeText(group.cacheableSize);
                }

                items.addAll(result);

                mAdapter.setData(items);

                // Ends the scan phase and chooses between the list and the no-data view.
                setListViewVisible();
            }
        };

        task.execute();
    }

    /**
     * On API 14 and later, each row fades in while sliding from one width to the right, over 250
     * ms after a 500 ms offset. The 0.5 delay staggers rows by about 125 ms. The post starts the
     * animation after pending layout.
     */
    private void setSlideInAnimation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            mListView.setLayoutAnimation(null);

            AnimationSet set = new AnimationSet(true);

            Animation animation = new AlphaAnimation(0.0f, 1.0f);
            animation.setDuration(250);
            animation.setStartOffset(500);
            set.addAnimation(animation);
            animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f);
            animation.setDuration(250);
            animation.setStartOffset(500);
            set.addAnimation(animation);

            LayoutAnimationController controller = new LayoutAnimationController(set, 0.5f);
            mListView.setLayoutAnimation(controller);
            Handler handle = new Handler();
            handle.post(new Runnable() {
                @Override
                public void run() {
                    mListView.startLayoutAnimation();
                    mListView.invalidate();
                }
            });
        }
    }

    /**
     * Alpha stays at 1, so rows only slide out one width to the left after 1000 ms. Fill-after
     * keeps them off screen.
     */
    private void setSlideOutAnimation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            mListView.setLayoutAnimation(null);

            AnimationSet set = new AnimationSet(true);

            Animation animation = new AlphaAnimation(1.0f, 1.0f);
            animation.setDuration(250);
            animation.setStartOffset(1000);
            set.addAnimation(animation);
            animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f);
            animation.setDuration(250);
            animation.setStartOffset(1000);
            set.addAnimation(animation);
            set.setFillAfter(true);

            LayoutAnimationController controller = new LayoutAnimationController(set, 0.5f);
            mListView.setLayoutAnimation(controller);
            Handler handle = new Handler();
            handle.post(new Runnable() {
                @Override
                public void run() {
                    mListView.startLayoutAnimation();
                    mListView.invalidate();
                }
            });

        }
    }

    /**
     * Spins the main circle endlessly at one turn per 5000 ms. The animator is kept so it can be
     * cancelled at destroy.
     */
    private void rotateAnimation() {
        ObjectAnimator rotateAnim = ObjectAnimator.ofFloat(mCircle, "rotation", 0, 360);
        rotateAnim.setDuration(CIRCLE_ANIM_DURATION);
        rotateAnim.setInterpolator(new LinearInterpolator());
        rotateAnim.setRepeatCount(Animation.INFINITE);
        rotateAnim.start();
        mCircleAnim = rotateAnim;
    }

    private void rotateScanAnimation() {
        ObjectAnimator rotateAnim = ObjectAnimator.ofFloat(mScanCircle, "rotation", 0, 360);
        rotateAnim.setDuration(CIRCLE_ANIM_DURATION);
        rotateAnim.setInterpolator(new LinearInterpolator());
        rotateAnim.setRepeatCount(Animation.INFINITE);
        rotateAnim.start();
        mScanAnim = rotateAnim;
    }

    /**
     * Clears any view animation on the scan circle and cancels the stored animator.
     */
    private void stopRotateAnimation() {
        if (mScanCircle.getAnimation() != null) {
            mScanCircle.clearAnimation();
        }
        mScanAnim.cancel();
    }

    /**
     * Fades the no-data view in from transparent over 500 ms. A cancel runs the same cleanup as an
     * end.
     */
    private void alphaAppearAnimation() {
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(mNoDataBase, "alpha", 0, 1);
        alphaAnim.setDuration(NO_DATA_ANIM_DURATION);
        alphaAnim.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                mNoDataBase.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mNoDataBase.clearAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                onAnimationEnd(animation);
            }
        });

        alphaAnim.start();
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    private void initBannerAd() {
        mAdView.setAdUnitId("YOUR_AD_UNIT_ID");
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

    /**
     * Destroys the ad only if its view was bound.
     */
    private void destroyAd() {
        if (mAdView != null) {
            mAdView.destroy();
        }
    }
}
