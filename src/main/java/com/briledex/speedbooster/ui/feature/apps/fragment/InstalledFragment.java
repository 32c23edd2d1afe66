/*
 * Lists the apps stored in AppTable through a CursorLoader, lets the user tick apps, uninstalls
 * the ticked ones, and keeps the list in the sort order chosen in the activity. Each load rebuilds
 * mAppInfos from a map keyed by package name, so a package appears once. App sizes arrive one at a
 * time through mAppSizeCallback and are cached in mAppSizeMap. When as many sizes have arrived as
 * there are packages, the list is sorted and handed to the adapter on the main thread. After the
 * uninstall dialogs return, all ticks are cleared and the table rows of packages that are no
 * longer installed are deleted.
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
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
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

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.briledex.speedbooster.App;
import com.briledex.speedbooster.R;
import com.briledex.speedbooster.data.AppTable;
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

public class InstalledFragment extends Fragment {

	private ArrayList<AppInfo> mAppInfos;
	/**
	 * Maps package name to AppInfo for the current load. Its size is both the count reported to
	 * the activity and the number of size results awaited.
	 */
	private Map<String, AppInfo> mAppInfosMap;
	private static final int REQUEST_CODE = 1;
	private PackageManager mPackageManager;
	private AppAdapter mAdapter;
	@InjectView(R.id.listview) ListView mListView;
	@InjectView(R.id.btn_uninstall) Button mUninstallButton;
	@InjectView(R.id.adview) MoPubView mAdView;

	/**
	 * Holds the sizes reported so far, by package name. It is created on the first load only,
	 * which lets later loads fill in sizes without starting another task.
	 */
	private Map<String, Long> mAppSizeMap;
	/**
	 * Counts size callbacks since the size task started; onGetSize compares it with the size of
	 * mAppInfosMap.
	 */
	private int mAppSizeCount = 0;
	private Handler mUpdateHandler = new Handler();
	private AppsActivity mActivity;
	private int mSortType = 0;

    /**
     * Returns a tab description rather than a fragment; the pager builds the fragment from the
     * class and hands it the empty Bundle.
     */
    public static FragmentTab newInstance(String title) {
        return new FragmentTab(InstalledFragment.class, new Bundle(), title);
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host must be an AppsActivity, or this cast throws. Registering the listener lets
		// sort changes in the activity reach this list.
		mActivity = (AppsActivity) getActivity();
		mActivity.setInstalledListener(stateChangeListener);
		mAdapter = new AppAdapter(getActivity(), null);
		mAppInfos = new ArrayList<AppInfo>();
		mPackageManager = getActivity().getPackageManager();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_installed, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The views must be bound before initButtonTypeface and initListView, because both use
		// them.
		ButterKnife.inject(this, view);
		initButtonTypeface();
		initListView();
		// initLoader reuses an existing loader with this id, so a recreated view is handed the
		// last cursor again.
		getLoaderManager().initLoader(R.id.id_install_app, null, mInstallAppCallback);
	}

	@Override
	public void onDestroyView() {
		// Runs before ButterKnife.reset, while mAdView still refers to the view.
		destroyAd();
		super.onDestroyView();
		ButterKnife.reset(this);
	}

	private LoaderManager.LoaderCallbacks<Cursor> mInstallAppCallback = new LoaderManager.LoaderCallbacks<Cursor>() {

		@Override
		public Loader<Cursor> onCreateLoader(int id, Bundle args) {
			return new CursorLoader(getActivity(), AppTable.CONTENT_URI, null,
					null, null, null);
		}

		@Override
		public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
			// A null or empty cursor leaves the current list as it was.
			if (cursor != null && cursor.getCount() > 0) {
				if (mAppInfosMap == null) {
					mAppInfosMap = new WeakHashMap<String, AppInfo>();
				}
				mAppInfos.clear();
				mAppInfosMap.clear();

				// A retained loader hands a recreated page the same cursor, read to its end.
				cursor.moveToPosition(-1);
				while (cursor.moveToNext()) {
					AppInfo item = AppTable.getAppInfoByCursor(cursor);
					if (mPackageManager != null){
						item.pm = mPackageManager;
					}
					// The first row for a package wins. For example, two rows with the same
					// package name yield a single entry.
					if (!mAppInfosMap.containsKey(item.packageName)) {
						mAppInfosMap.put(item.packageName, item);
					}
				}
				
				// Map iteration order is arbitrary; the sort below sets the order the user sees.
				for (String key : mAppInfosMap.keySet()) {
					AppInfo item = mAppInfosMap.get(key);
					mAppInfos.add(item);
				}

				sortedAppInfos(mAppInfos, mActivity.getSortType());
				mAdapter.updateData(mAppInfos);
				getSize();
			}

		}

		@Override
		public void onLoaderReset(Loader<Cursor> loader) {
		}
	};

	/**
	 * Collects the ticked apps in adapter order, and uninstallCheckedItems opens one system
	 * uninstall dialog for each of them.
	 */
	private void checkItems() {
		ArrayList<AppInfo> appInfos = new ArrayList<AppInfo>();
		for (AppInfo appInfo : mAdapter.getData()) {
			if (appInfo.check) {
				appInfos.add(appInfo);
			}
		}
		uninstallCheckedItems(appInfos);
	}

	private void uninstallCheckedItems(ArrayList<AppInfo> appInfos) {
		for (int i = 0; i < appInfos.size(); i++) {
			if (i == 0) {
				createDeleteIntent(appInfos.get(i).packageName, true);
			} else {
				createDeleteIntent(appInfos.get(i).packageName, false);
			}
		}
	}

	// Only the first uninstall request reports back: its dialog lies under the others and closes
	// last, so the list is refreshed once, after every dialog is answered.
	private void createDeleteIntent(String packageName, boolean first) {
		Intent intent = new Intent(Intent.ACTION_DELETE, Uri.fromParts(
				"package", packageName, null));
		if (first) {
			startActivityForResult(intent, REQUEST_CODE);
		} else {
			startActivity(intent);
		}
	}

	@OnClick(R.id.btn_uninstall)
	void onClick() {
		App.getInstance().trackAction(App.ANALYTICS_CATEGORY_KPI, App.ANALYTICS_ACTION_KEY,
				App.ANALYTICS_LABEL_APPMANAGER_UNINSTALL);
		checkItems();
	}

	@OnItemClick(R.id.listview)
	void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Flips only the model flag; in multiple-choice mode the ListView keeps its own checked
		// state for the row.
		if (mAdapter.getItem(position).check) {
			mAdapter.getItem(position).check = false;
		} else {
			mAdapter.getItem(position).check = true;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the first uninstall request in a batch uses REQUEST_CODE, so this runs once per
		// batch.
		if (requestCode == REQUEST_CODE) {
			updateListView();
		}
	}

	private void updateListView() {
		// Clears the ListView's own choice state and AppInfo.check together.
		for (int i = 0; i < mListView.getCount(); i++) {
			mListView.setItemChecked(i, false);
			mAdapter.getItem(i).check = false;
		}
		// Scans for packages that are gone after the uninstall dialogs close.
		for (int i = 0; i < mAdapter.getCount(); i++) {
			PackageManager pm = getActivity().getPackageManager();
			try {
				// The returned info is unused; the call only tests whether the package is still
				// installed.
				pm.getPackageInfo(mAdapter.getItem(i).packageName,
						PackageManager.GET_ACTIVITIES);
			} catch (PackageManager.NameNotFoundException e) {
				// Package was uninstalled: drop it from the table.
				AsyncQueryHandler asynQueryHandler = new AsyncQueryHandler(
						getActivity().getContentResolver()) {
					@Override
					protected void onDeleteComplete(int token, Object cookie,
							int result) {
						super.onDeleteComplete(token, cookie, result);
					}
				};
				// The row for the missing package is deleted from AppTable off the main thread;
				// onDeleteComplete adds nothing beyond the superclass.
				asynQueryHandler.startDelete(0, null, AppTable.CONTENT_URI,
						" app_package_name = ?",
						new String[] { mAdapter.getItem(i).packageName });
			}
		}
	}

	private void initButtonTypeface() {
	    Typeface typeface = App.getInstance().getProximaLight();
        mUninstallButton.setTypeface(typeface);
	}

	private void initListView() {
		mListView.setScrollingCacheEnabled(false);
		mListView.setItemsCanFocus(false);
		// In multiple-choice mode the ListView tracks checked rows by position, alongside
		// AppInfo.check.
		mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		mListView.setAdapter(mAdapter);
		
		setSlideInAnimation();
	}

	private void getSize() {
		mActivity.setInstalledCount(mAppInfosMap.size());
		if (mAppSizeMap == null) {
			mAppSizeMap = new HashMap<String, Long>();
			// Starts the count that onGetSize compares against the map size; the one size task
			// keeps counting across later loads.
			mAppSizeCount = 0;

			new AppSizeTask(getActivity(), mAppSizeCallback, mAppInfosMap).execute();
		} else {
			// On later loads, sizes already cached are copied onto the new AppInfo objects.
			// Packages with no cached size keep their current size.
			for (String key : mAppInfosMap.keySet()) {
				if (mAppSizeMap.containsKey(key)){
					mAppInfosMap.get(key).size = mAppSizeMap.get(key);
					if (!mAppInfos.contains(mAppInfosMap.get(key)))
						mAppInfos.add(mAppInfosMap.get(key));
				}
			}
			sortedAppInfos(mAppInfos, mActivity.getSortType());
		}
	}

	private AppSizeCallback mAppSizeCallback = new AppSizeCallback() {
		@Override
		public void onGetSize(AppInfo appInfo) {
			// For example, with 40 packages the 40th callback is the one that posts the sort and
			// the adapter update.
			mAppSizeCount++;
			mAppSizeMap.put(appInfo.packageName, appInfo.size);
			// The size is copied onto the first listed AppInfo with the same package name.
			if (mAppInfos.contains(appInfo)) {
				for (int i = 0; i < mAppInfos.size(); i++) {
					if (mAppInfos.get(i).packageName.equals(appInfo.packageName)) {
						mAppInfos.get(i).size = appInfo.size;
						break;
					}
				}
			}

			if (mAppInfosMap.size() == mAppSizeCount) {
				// Posted to mUpdateHandler, which was created with the fragment on the main
				// thread, so the adapter's list is sorted and updated there.
				mUpdateHandler.post(new Runnable() {
					@Override
					public void run() {
						sortedAppInfos(mAppInfos, mActivity.getSortType());
						mAdapter.updateData(mAppInfos);
					}
				});
			}
		}
	};

	private AppsActivity.OnStateChangeListener stateChangeListener = new AppsActivity.OnStateChangeListener() {

		@Override
		public void onSortTypeChanged(int sortType) {
			// The sort below reads mActivity.getSortType() rather than this field.
			mSortType = sortType;
			sortAdapterData();
		}
		
	};

	private void setSlideInAnimation() {
		// The slide-in only runs on API 14 and above; older versions show the list without it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            mListView.setLayoutAnimation(null);
            AnimationSet set = new AnimationSet(true);
            Animation animation = new AlphaAnimation(0.0f, 1.0f);
            animation.setDuration(250);
            animation.setStartOffset(500);
            set.addAnimation(animation);
            // Each row slides in from one full width to the right while fading in, starting after
            // a 500 ms offset. With a delay of 0.5, each following row starts 125 ms (half of 250
            // ms) after the previous one.
            animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
            animation.setDuration(250);
            animation.setStartOffset(500);
            set.addAnimation(animation);
            LayoutAnimationController controller = new LayoutAnimationController(set, 0.5f);
            mListView.setLayoutAnimation(controller);
            // The animation is started from a posted task, after onViewCreated has returned.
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
	 * Sorts the adapter's own list in place through a Handler made on the calling thread (the main
	 * thread, which reads the list), then calls notifyDataSetChanged and moves the list's ticks
	 * with the apps.
	 */
	private void sortAdapterData() {
		if (mAdapter != null) {
			final Handler handler = new Handler();
			new Thread(new Runnable() {
				@Override
				public void run() {
					handler.post(new Runnable() {
						public void run() {
							ArrayList<AppInfo> items = mAdapter.getData();
							sortedAppInfos(items, mActivity.getSortType());
							mAdapter.notifyDataSetChanged();
							// The ListView's checked state is kept by position, so after the sort
							// each row gets its item's flag back.
							for (int i = 0; i < mAdapter.getCount(); i++) {
								mListView.setItemChecked(i, mAdapter.getItem(i).check);
							}
						}
					});
				}
			}).start();
		}
	}

	// 0: by name, 1: by size, 2: by date
	private ArrayList<AppInfo> sortedAppInfos(ArrayList<AppInfo> items, int type) {
		// The list is sorted in place and the same list is returned; any other type leaves the
		// order unchanged.
		switch (type) {
		case AppsActivity.BY_NAME:
			SortUtils.sortByName(items);
			break;
		case AppsActivity.BY_SIZE:
			SortUtils.sortBySize(items);
			break;
		case AppsActivity.BY_DATE:
			SortUtils.sortByDate(items);
			break;
		default:
			break;

		}

		return items;
	}

	private void initBannerAd() {
		mAdView.setAdUnitId("YOUR_MOPUB_AD_UNIT_ID");
		// With autorefresh off, one ad is loaded; loadAd is posted back to the thread that created
		// the handler.
		mAdView.setAutorefreshEnabled(false);
		final Handler handler = new Handler();
		new Thread(new Runnable() {
			@Override
			public void run() {
				handler.post(new Runnable() {
					public void run() {
						mAdView.loadAd();
					}
				});
			}
		}).start();
	}

	private void destroyAd() {
		// mAdView is null when the view was never bound or has already been reset.
		if (mAdView != null){
			mAdView.destroy();
		}
	}
}
