/*
 * Shows preinstalled apps in two lists, enabled and disabled, lets the user check rows, opens the
 * system app settings screen for each checked app, then writes the new enabled state back to
 * PreInAppTable. A CursorLoader on PreInAppTable feeds onLoadFinished, which merges rows into a
 * map of AppInfo keyed by package name, splits them by their enable flag, sorts them by the
 * activity's sort type and hands them to two adapters; a size task then reports each app's size
 * through mAppSizeCallback. The radio group sets mMode, and the helpers read it to pick the
 * adapter, request code and button text. Views are usable only between onViewCreated and
 * onDestroyView, and the host activity must be an AppsActivity.
 */
package com.briledex.speedbooster.ui.feature.apps.fragment;

import android.content.AsyncQueryHandler;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.briledex.speedbooster.App;
import com.briledex.speedbooster.R;
import com.briledex.speedbooster.data.PreInAppTable;
import com.briledex.speedbooster.model.AppInfo;
import com.briledex.speedbooster.ui.control.FragmentTab;
import com.briledex.speedbooster.ui.feature.apps.AppSizeCallback;
import com.briledex.speedbooster.ui.feature.apps.AppSizeTask;
import com.briledex.speedbooster.ui.feature.apps.AppsActivity;
import com.briledex.speedbooster.ui.feature.apps.adapter.AppAdapter;
import com.briledex.speedbooster.utils.SortUtils;
import com.mopub.mobileads.MoPubView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class PreInstalledFragment extends Fragment {

    /**
     * Request code for settings screens opened from the enabled list, where checked apps are to be
     * disabled; onActivityResult then looks rows up in mEnableAdapter.
     */
    private static final int INTENT_DISABLE_REQUEST_CODE = 1;
    /**
     * Request code for screens opened from the disabled list; results look rows up in
     * mDisableAdapter.
     */
    private static final int INTENT_ENABLE_REQUEST_CODE = 2;

    @InjectView(R.id.adview)
    MoPubView mAdView;

    @InjectView(R.id.listview)
    ListView mListView;

    @InjectView(R.id.btn_disable)
    Button mChangeStateButton;

    @InjectView(R.id.enable_disable)
    RadioGroup mRadioGroup;

    @InjectView(R.id.app_enabled)
    RadioButton mEnableButton;

    @InjectView(R.id.app_disabled)
    RadioButton mDisableButton;

    private AppsActivity mActivity;
    private AppAdapter mEnableAdapter;
    private AppAdapter mDisableAdapter;
    private ArrayList<AppInfo> mEnableAppInfos;
    private ArrayList<AppInfo> mDisableAppInfos;

    /**
     * Package name to AppInfo, created on the first non-empty load and kept across reloads, so an
     * app keeps one AppInfo object (with its size and check flag) while later loads refresh only
     * its type and enable flag.
     */
    private Map<String, AppInfo> mAppInfosMap;
    /**
     * Sizes reported so far, by package name. It stays null until the first getSize call, and that
     * null is what makes getSize start the size task only once.
     */
    private Map<String, Long> mAppSizeMap;

    private PackageManager mPackageManager;


    /**
     * Number of size callbacks received; when it equals the map's size, both lists are sorted
     * again.
     */
    private int mAppSizeCount = 0;

    /**
     * Built when the fragment object is constructed, so its posts run on that thread's message
     * loop.
     */
    private Handler mUpdateHandler = new Handler();

    /**
     * Last sort type pushed by the activity; the sorting code itself reads
     * mActivity.getSortType().
     */
    private int mSortType = 0;

    private Mode mMode = Mode.ENABLE;

    /** 列表數據的模式 */
    enum Mode {
        ENABLE, DISABLE
    }


    /**
     * Any change of the selected radio button re-derives mMode and swaps the list adapter and
     * button text.
     */
    private RadioGroup.OnCheckedChangeListener mCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            updateAllViews();
        }
    };

    private LoaderManager.LoaderCallbacks<Cursor> mPreinCallback = new LoaderManager.LoaderCallbacks<Cursor>() {
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // A null projection, selection and sort order load every column of every row of the
            // table.
            return new CursorLoader(getActivity(), PreInAppTable.CONTENT_URI, null,
                    null, null, null);
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
            // A null or empty cursor leaves the map, lists and adapters as they were.
            if (cursor != null && cursor.getCount() > 0) {

                if (mAppInfosMap == null) {
                    mAppInfosMap = new WeakHashMap<String, AppInfo>();
                    mAppInfosMap.clear();
                }

                AppInfo item;
                mEnableAppInfos.clear();
                mDisableAppInfos.clear();

                while (cursor.moveToNext()) {
                    item = PreInAppTable.getAppInfoByCursor(cursor);
                    if (mPackageManager != null) {
                        item.pm = mPackageManager;
                    }
                    // For a package seen before, only type and enable are copied onto the existing
                    // object, so its size and check flag survive the reload.
                    if (mAppInfosMap.containsKey(item.packageName)) {
                        mAppInfosMap.get(item.packageName).type = item.type;
                        mAppInfosMap.get(item.packageName).enable = item.enable;
                    } else {
                        mAppInfosMap.put(item.packageName, item);
                    }
                }

                // Both lists are rebuilt from the whole map, so a package keeps its place in the
                // map even when it is absent from the latest cursor.
                for (String key : mAppInfosMap.keySet()) {
                    item = mAppInfosMap.get(key);
                    if (item.enable) {
                        mEnableAppInfos.add(item);
                    } else {
                        mDisableAppInfos.add(item);
                    }
                }

                /**排列安裝過的應用程式  **/
                sortedAppInfos(mEnableAppInfos, mActivity.getSortType());
                sortedAppInfos(mDisableAppInfos, mActivity.getSortType());
                mEnableAdapter.updateData(mEnableAppInfos);
                mDisableAdapter.updateData(mDisableAppInfos);
                // Runs after updateData so the adapters already hold the lists that getSize fills
                // in from cached sizes.
                getSize();
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
        }
    };

    private AppSizeCallback mAppSizeCallback = new AppSizeCallback() {
        @Override
        public void onGetSize(AppInfo appInfo) {

            // Counts every callback, including repeats for the same package, against the map size
            // checked below.
            mAppSizeCount++;

            mAppSizeMap.put(appInfo.packageName, appInfo.size);

            // For an enabled app, the size goes onto the entry with the same package name in the
            // enabled list when that list contains the app (by AppInfo.equals), otherwise onto the
            // matching entry in the disabled list; callbacks for disabled apps only update
            // mAppSizeMap.
            if (appInfo.enable) {
                if (mEnableAppInfos.contains(appInfo)) {
                    for (int i = 0; i < mEnableAppInfos.size(); i++) {
                        if (mEnableAppInfos.get(i).packageName.equals(appInfo.packageName)) {
                            mEnableAppInfos.get(i).size = appInfo.size;
                            break;
                        }
                    }
                } else {
                    for (int i = 0; i < mDisableAppInfos.size(); i++) {
                        if (mDisableAppInfos.get(i).packageName.equals(appInfo.packageName)) {
                            mDisableAppInfos.get(i).size = appInfo.size;
                            break;
                        }
                    }
                }
            }

            // Once every package has reported a size, both lists are sorted again, since size
            // order can only be known now; on mUpdateHandler's thread, which reads them.
            if (mAppInfosMap.size() == mAppSizeCount) {
                mUpdateHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        sortedAppInfos(mEnableAppInfos, mActivity.getSortType());
                        sortedAppInfos(mDisableAppInfos, mActivity.getSortType());
                        mEnableAdapter.updateData(mEnableAppInfos);
                        mDisableAdapter.updateData(mDisableAppInfos);
                    }
                });
            }

        }
    };

    private AppsActivity.OnStateChangeListener mStateChangeListener = new AppsActivity.OnStateChangeListener() {
        @Override
        public void onSortTypeChanged(int type) {
            // Stores the new type, then re-sorts both adapters' data; the sort reads the type from
            // the activity again.
            mSortType = type;
            sortAdapterData();
        }
    };

    public static FragmentTab newInstance(String title) {
        // Packs this fragment class, an empty argument Bundle and the tab title into a
        // FragmentTab.
        return new FragmentTab(PreInstalledFragment.class, new Bundle(), title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast throws ClassCastException if the fragment is hosted by any other activity.
        mActivity = (AppsActivity) getActivity();
        mActivity.setPreInstalledListener(mStateChangeListener);

        // Adapters and lists are created here, before any view exists, so the loader and size
        // callbacks always find them non-null.
        mEnableAdapter = new AppAdapter(getActivity(), null);
        mDisableAdapter = new AppAdapter(getActivity(), null);
        mEnableAppInfos = new ArrayList<AppInfo>();
        mDisableAppInfos = new ArrayList<AppInfo>();

        mPackageManager = getActivity().getPackageManager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_preinstalled, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before the init calls below, which all use the injected fields.
        ButterKnife.inject(this, view);

        // initRadioGroup checks the enabled button, then updateAllViews runs as well, so the mode
        // and adapter are set even when that check fires no change event.
        initButtonTypeface();
        initListView();
        initRadioGroup();
        updateAllViews();

        // The loader is started only after the adapters are attached, since onLoadFinished pushes
        // data into them.
        getLoaderManager().initLoader(R.id.id_preinstall_app, null, mPreinCallback);


    }

    @Override
    public void onDestroyView() {
        // Runs before ButterKnife.reset, which would null mAdView and make destroyAd skip the ad.
        destroyAd();

        super.onDestroyView();

        ButterKnife.reset(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The loader outlives the view, so it is torn down only with the fragment.
        getLoaderManager().destroyLoader(R.id.id_preinstall_app);
    }

    /**
     * Collects the rows of the current mode whose check flag is set, in adapter order; with none
     * checked, no screen is opened.
     */
    private void checkItems() {
        ArrayList<AppInfo> checkedItems = new ArrayList<AppInfo>();
        for (AppInfo appInfo : getModeData()) {
            if (appInfo.check) {
                checkedItems.add(appInfo);
            }
        }
        changeStateCheckedItems(checkedItems);
    }

    /**
     * Opens one settings screen per checked app. Only the first reports back: it lies under the
     * others and closes last, so onActivityResult runs once, after every screen is closed.
     */
    private void changeStateCheckedItems(ArrayList<AppInfo> appInfos) {
        for (int i = 0; i < appInfos.size(); i++) {
            createChangeStateIntent(appInfos.get(i).packageName, i == 0);
        }
    }

    private void createChangeStateIntent(String packageName, boolean first) {
        // Opens the system's app details screen for the package, addressed as a "package:" URI.
        Intent intent = new Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", packageName, null));

        if (first) {
            startActivityForResult(intent, getRequestCode());
        } else {
            startActivity(intent);
        }
    }

    private int getRequestCode() {
        // In ENABLE mode the user is disabling apps, so the disable code is used, and the reverse
        // in DISABLE mode.
        return (mMode == Mode.ENABLE) ? INTENT_DISABLE_REQUEST_CODE : INTENT_ENABLE_REQUEST_CODE;
    }

    private ArrayList<AppInfo> getModeData() {
        return (mMode == Mode.ENABLE) ? mEnableAdapter.getData() : mDisableAdapter.getData();
    }

    private AppAdapter getAdapter() {
        return (mMode == Mode.ENABLE) ? mEnableAdapter : mDisableAdapter;
    }

    @OnItemClick(R.id.listview)
    void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Toggles the app's own check flag; in multiple-choice mode the ListView keeps its checked
        // positions separately, and onActivityResult reads those.
        if (getAdapter().getItem(position).check) {
            getAdapter().getItem(position).check = false;
        } else {
            getAdapter().getItem(position).check = true;
        }
    }

    @OnClick(R.id.btn_disable)
    void onClick() {
        // Logs a KPI event whose label depends on the mode, then opens the settings screens for
        // the checked apps.
        if (mMode == Mode.DISABLE) {
            App.getInstance().trackAction(App.ANALYTICS_CATEGORY_KPI, App.ANALYTICS_ACTION_KEY,
                    App.ANALYTICS_LABEL_APPMANAGER_DISABLE);
        } else {
            App.getInstance().trackAction(App.ANALYTICS_CATEGORY_KPI, App.ANALYTICS_ACTION_KEY,
                    App.ANALYTICS_LABEL_APPMANAGER_ENABLE);
        }
        checkItems();
    }

    /**
     * 初始化按鈕字型
     */
    private void initButtonTypeface() {
        Typeface typeface = App.getInstance().getProximaLight();
        mChangeStateButton.setTypeface(typeface);

        typeface = App.getInstance().getProximaReg();
        mEnableButton.setTypeface(typeface);
        mDisableButton.setTypeface(typeface);
    }

    /**
     * 初始化ListView
     */
    private void initListView() {
        mListView.setScrollingCacheEnabled(false);
        mListView.setItemsCanFocus(false);
        // Multiple-choice mode makes the ListView track checked positions itself, which
        // getCheckedItemPositions returns later.
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mListView.setAdapter(mEnableAdapter);
        setSlideInAnimation();
    }

    /**
     * 初始化 RadioGroup
     */
    private void initRadioGroup() {
        // The listener is set before check so that selecting the enabled button goes through
        // updateAllViews.
        mRadioGroup.setOnCheckedChangeListener(mCheckedChangeListener);
        mRadioGroup.check(R.id.app_enabled);
    }

    /**
     * 設定滑入的動畫
     */
    private void setSlideInAnimation() {
        // On older releases the list appears without animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            mListView.setLayoutAnimation(null);
            AnimationSet set = new AnimationSet(true);

            Animation animation = new AlphaAnimation(0.0f, 1.0f);
            animation.setDuration(250);
            animation.setStartOffset(500);
            set.addAnimation(animation);

            // Each row starts one row width to the right of its place and slides to it while
            // fading in from transparent, 250 ms after a 500 ms offset.
            animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, +0.0f,
                    Animation.RELATIVE_TO_SELF, +0.0f, Animation.RELATIVE_TO_SELF, +0.0f
            );
            animation.setDuration(250);
            animation.setStartOffset(500);
            set.addAnimation(animation);

            // A delay of 0.5 starts each row half an animation's length after the row before.
            LayoutAnimationController c = new LayoutAnimationController(set, 0.5f);
            mListView.setLayoutAnimation(c);

            // Posted so the animation starts on a later pass of the calling thread's message loop,
            // after the list has been laid out.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    mListView.startLayoutAnimation();
                    mListView.invalidate();
                }
            });
        }
    }

    /**
     * 更新所有畫面控制項
     */
    private void updateAllViews() {
        // Any other checked id, including -1 for no selection, keeps the current mode.
        switch (mRadioGroup.getCheckedRadioButtonId()) {
            case R.id.app_enabled:
                mMode = Mode.ENABLE;
                break;
            case R.id.app_disabled:
                mMode = Mode.DISABLE;
                break;
            default:
                break;
        }
        setListAdapter();
        setButtonText();
    }

    private void setListAdapter() {
        // mMode is already the new mode here, so this clears the check flags of the adapter about
        // to be shown.
        setAllCheck(false);
        if (mMode == Mode.ENABLE) {
            mListView.setAdapter(mEnableAdapter);
        } else {
            mListView.setAdapter(mDisableAdapter);
        }
    }

    private void setAllCheck(boolean check) {
        for (int i = 0; i < getAdapter().getCount(); i++) {
            getAdapter().getItem(i).check = check;
        }
    }

    private void notifyDataSetChanged() {
        if (mMode == Mode.ENABLE) {
            mEnableAdapter.notifyDataSetChanged();
        } else {
            mDisableAdapter.notifyDataSetChanged();
        }
    }


    /**
     * 設定按鈕的文字
     */
    private void setButtonText() {
        if (mMode == Mode.ENABLE) {
            mChangeStateButton.setText(R.string.prein_disable);
        } else {
            mChangeStateButton.setText(R.string.prein_enable);
        }
    }

    /**
     * 取得應用程式大小
     */
    private void getSize() {

        // Reports the number of distinct packages, not the count in either list.
        mActivity.setPreInstalledCount(mAppInfosMap.size());
        if (mAppSizeMap == null) {
            mAppSizeMap = new HashMap<String, Long>();
            // The one size task counts its callbacks across later loads.
            mAppSizeCount = 0;
            AppSizeTask task = new AppSizeTask(getActivity(), mAppSizeCallback, mAppInfosMap);
            task.execute();
        } else {
            // On later loads, cached sizes are copied onto the map's objects, and any object
            // missing from its list (by AppInfo.equals) is added, so no package appears twice.
            for (String key : mAppInfosMap.keySet()) {
                if (mAppSizeMap.containsKey(key)) {
                    mAppInfosMap.get(key).size = mAppSizeMap.get(key);
                    if (mAppInfosMap.get(key).enable) {
                        if (!mEnableAppInfos.contains(mAppInfosMap.get(key))) {
                            mEnableAppInfos.add(mAppInfosMap.get(key));
                        }
                    } else {
                        if (!mDisableAppInfos.contains(mAppInfosMap.get(key))) {
                            mDisableAppInfos.add(mAppInfosMap.get(key));
                        }
                    }
                }
            }
            sortedAppInfos(mEnableAppInfos, mActivity.getSortType());
            sortedAppInfos(mDisableAppInfos, mActivity.getSortType());
        }
    }

    /**
     * 排列應用程式列表 排列方式依據 type 來設定
     */
    private ArrayList<AppInfo> sortedAppInfos(ArrayList<AppInfo> appInfos, int type) {
        // Sorts the list in place and returns the same list; any other type leaves the order
        // unchanged.
        switch (type) {
            case AppsActivity.BY_NAME:
                SortUtils.sortByName(appInfos);
                break;
            case AppsActivity.BY_SIZE:
                SortUtils.sortBySize(appInfos);
                break;
            case AppsActivity.BY_DATE:
                SortUtils.sortByDate(appInfos);
                break;
        }
        return appInfos;
    }

    private void sortAdapterData() {
        // Returns early if called before onCreate has built the adapters.
        if (mEnableAdapter == null || mDisableAdapter == null)
            return;
        // Created on the calling thread, so the sort and the notify calls below run there, on
        // the thread that reads the adapters' lists.
        final Handler handler = new Handler();
        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ArrayList<AppInfo> appEnableInfos = mEnableAdapter.getData();
                        sortedAppInfos(appEnableInfos, mActivity.getSortType());
                        ArrayList<AppInfo> appDisableInfos = mDisableAdapter.getData();
                        sortedAppInfos(appDisableInfos, mActivity.getSortType());
                        mEnableAdapter.notifyDataSetChanged();
                        mDisableAdapter.notifyDataSetChanged();
                        // After notifying, the ListView's checked positions are rebuilt from each
                        // visible item's check flag, so checks follow their apps to the new
                        // positions.
                        for (int i = 0; i < getAdapter().getCount(); i++) {
                            mListView.setItemChecked(i, getAdapter().getItem(i).check);
                        }
                    }
                });
            }
        }).start();
    }

    /** 當點擊停用或啟用時的回呼 */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs once, when the first settings screen opened for the checked apps closes; each
        // checked position is looked up in the enabled adapter.
        if (requestCode == INTENT_DISABLE_REQUEST_CODE) {
            PackageManager pm = getActivity().getPackageManager();
            SparseBooleanArray checkedItems = mListView.getCheckedItemPositions();
            int checkedItemsCount = checkedItems.size();
            for (int i = 0; i < checkedItemsCount; ++i) {
                int position = checkedItems.keyAt(i);
                boolean isChecked = checkedItems.valueAt(i);
                if (isChecked) {
                    try {
                        int state = pm.getApplicationEnabledSetting(
                                pm.getApplicationInfo(mEnableAdapter.getItem(position).packageName, 0).packageName);
                        // States above COMPONENT_ENABLED_STATE_ENABLED are the disabled ones; for
                        // example, a row whose app now reports DISABLED_USER (3) is written to the
                        // table as COMPONENT_ENABLED_STATE_DISABLED, while an app still at DEFAULT
                        // (0) or ENABLED (1) is left untouched.
                        if (state > PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                            // AsyncQueryHandler runs the update on a worker thread and calls
                            // onUpdateComplete back on this thread; the override only calls super.
                            new AsyncQueryHandler(getActivity().getContentResolver()) {
                                @Override
                                protected void onUpdateComplete(int token, Object cookie, int result) {
                                    super.onUpdateComplete(token, cookie, result);
                                }
                            }.startUpdate(0, null, PreInAppTable.getUriWithPackage(mEnableAdapter.getItem(position).packageName),
                                    PreInAppTable.createValues(PackageManager.COMPONENT_ENABLED_STATE_DISABLED), null, null);
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        // A package that is no longer installed is skipped and the loop goes on
                        // with the next row.
                        e.printStackTrace();
                    }
                }
            }
            // Clears every row's checked state in the ListView so the next selection starts empty.
            for (int i = 0; i < mListView.getCount(); i++) {
                mListView.setItemChecked(i, false);
            }
        } else if (requestCode == INTENT_ENABLE_REQUEST_CODE) {
            PackageManager pm = getActivity().getPackageManager();
            SparseBooleanArray checkedItems = mListView.getCheckedItemPositions();
            int checkedItemsCount = checkedItems.size();
            for (int i = 0; i < checkedItemsCount; ++i) {
                int position = checkedItems.keyAt(i);
                boolean isChecked = checkedItems.valueAt(i);
                if (isChecked) {
                    try {
                        int state = pm.getApplicationEnabledSetting(
                                pm.getApplicationInfo(mDisableAdapter.getItem(position).packageName, 0).packageName);
                        // DEFAULT (0) or ENABLED (1) means the user turned the app back on, so its
                        // row is written as enabled; apps still disabled are left as they are.
                        if (state <= PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                            new AsyncQueryHandler(getActivity().getContentResolver()) {
                                @Override
                                protected void onUpdateComplete(int token, Object cookie, int result) {
                                    super.onUpdateComplete(token, cookie, result);
                                }
                            }.startUpdate(0, null, PreInAppTable.getUriWithPackage(mDisableAdapter.getItem(position).packageName),
                                    PreInAppTable.createValues(PackageManager.COMPONENT_ENABLED_STATE_ENABLED), null, null);
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
            for (int i = 0; i < mListView.getCount(); i++) {
                mListView.setItemChecked(i, false);
            }
        }
        // Runs for every request code, clearing the check flags of the adapter for the current
        // mode.
        setAllCheck(false);
    }

    /**
     * 初始化横幅廣告
     */
    private void initBannerAd() {
        mAdView.setAdUnitId("YOUR_AD_UNIT_ID");
        // With auto refresh off, the view shows only the single ad loaded below.
        mAdView.setAutorefreshEnabled(false);
        // The handler belongs to the calling thread, so the worker thread only posts, and loadAd
        // runs on the caller's thread.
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
     * 销毁廣告
     */
    private void destroyAd() {
        // mAdView is null if the view was never injected or has been reset.
        if (mAdView != null) {
            mAdView.destroy();
        }
    }
}
