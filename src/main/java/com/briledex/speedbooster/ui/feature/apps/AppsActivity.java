/*
 * Shows installed and preinstalled apps on two swipeable pages. A header line shows the current
 * page name, sort mode and app count. The sort mode is read from preferences after creation and
 * changed by a ModeChangeEvent on the default EventBus. It is then saved back and passed to at
 * most one listener per page. Page index 0 is always the installed list and 1 the preinstalled
 * list.
 */
package com.briledex.speedbooster.ui.feature.apps;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.briledex.speedbooster.App;
import com.briledex.speedbooster.R;
import com.briledex.speedbooster.ui.base.BaseActionBarActivity;
import com.briledex.speedbooster.ui.control.FragmentTab;
import com.briledex.speedbooster.ui.feature.apps.adapter.TabPagerAdapter;
import com.briledex.speedbooster.ui.feature.apps.fragment.InstalledFragment;
import com.briledex.speedbooster.ui.feature.apps.fragment.PreInstalledFragment;
import com.briledex.speedbooster.ui.widget.SlidingTabLayout;
import com.briledex.speedbooster.utils.Preference;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class AppsActivity extends BaseActionBarActivity {
	
	/**
	 * The titles are built when the activity object is constructed, so the App instance must
	 * already exist. Their order matches the page indexes.
	 */
	private String[] mTitles = {
			App.getInstance().getString(R.string.apps_installed), 
			App.getInstance().getString(R.string.apps_preinstalled)
			};
	
	@InjectView(R.id.view_pager)
	ViewPager mViewPager;
	@InjectView(R.id.sliding_tab)
	SlidingTabLayout mSlidingTabLayout;
	@InjectView(R.id.app_count)
	TextView mCountText;
	@InjectView(R.id.title_app_count)
	TextView mAppTitleText;
	

	public static final int BY_NAME = 0;
	public static final int BY_SIZE = 1;
	public static final int BY_DATE = 2;
	
	/**
	 * These fields hold the current sort mode, the selected page and the last counts reported for
	 * each page. The header is built from them.
	 */
	private int mSortType = 0;
	private int mPage = 0;
	private int mInstalledCount = 0;
	private int mPreInstalledCount = 0;
	
	private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        // mPage is updated first because changeSortType and setCount both read it to choose the
        // page's title and count. Accessibility announcements are only made from Jelly Bean on.
        @Override
        public void onPageSelected(int position) {
			mPage = position;
			changeSortType(mSortType);
			setCount();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				mSlidingTabLayout.announceForAccessibility(mTitles[position]);
			}
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };
	
    private TabPagerAdapter mPagerAdapter;
    
    public interface OnStateChangeListener {
    	void onSortTypeChanged(int sortType);
    }

    private OnStateChangeListener mInstalledListener;
    private OnStateChangeListener mPreInstalledListener;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apps);
		// The activity registers for events here and unregisters in onDestroy, so it only receives
		// ModeChangeEvent while it exists.
		EventBus.getDefault().register(this);
		// Injection must come before any method that touches the bound views.
		ButterKnife.inject(this);

		initActionBar();
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// The pager is built before the saved sort type is loaded. checkSortType then writes the
		// header for page 0.
		initializePagerAdapter();
		checkSortType();
	}
	
	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		getMenuInflater().inflate(R.menu.menu_apps, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The settings item is consumed without doing anything.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * The stored value comes from the argument, but the header is built from mSortType. Both
	 * callers pass mSortType, so the two always agree.
	 */
	private void changeSortType(int sortType) {
		Preference pref = new Preference(this, App.getInstance().getPrefName(), Context.MODE_PRIVATE);
		pref.setPreferencesInt(App.getInstance().getSortTypeKey(), sortType);
		String title = getTitle(mPage, mSortType);
		mAppTitleText.setText(title);
	}
	
	private void checkSortType() {
		Preference pref = new Preference(this, 
				App.getInstance().getPrefName(), Context.MODE_PRIVATE);
		// Falls back to BY_NAME when no sort type has been saved yet.
		mSortType = pref.getPreferencesInt(App.getInstance().getSortTypeKey(), AppsActivity.BY_NAME);
		
		String title = getTitle(mPage, mSortType);
		mAppTitleText.setText(title);
	}
	
	public int getSortType() {
		return mSortType;
	}

	/**
	 * Shows the installed count on page 0 and the preinstalled count on any other page.
	 */
	private void setCount() {
		if (mPage == 0) {
			mCountText.setText(String.format("%d", mInstalledCount));
		} else {
			mCountText.setText(String.format("%d", mPreInstalledCount));
		}
		
	}

	/**
	 * Each setter refreshes the count text right away, even when the other page is showing. In
	 * that case setCount simply shows the current page's value again.
	 */
	public void setInstalledCount(int count) {
		mInstalledCount = count;
		setCount();
	}

	public void setPreInstalledCount(int count) {
		mPreInstalledCount = count;
		setCount();
	}
	
	private void initActionBar() {
		ActionBar bar = getSupportActionBar();
		bar.setDisplayHomeAsUpEnabled(false);
		bar.setDisplayShowCustomEnabled(true);
		bar.setDisplayShowTitleEnabled(false);
		bar.setIcon(R.drawable.app_icon_head);

		View customView = getLayoutInflater().inflate(R.layout.actionbar_base, null);

		TextView titlelText = (TextView) customView.findViewById(R.id.apptitle);
		titlelText.setText(R.string.app_mgr_title);
		bar.setCustomView(customView);
	}
	
	/**
	 * This is the EventBus handler for sort menu choices. It updates the field, saves the mode,
	 * rewrites the header and tells both page listeners, skipping any that are not set.
	 */
	public void onEvent(ModeChangeEvent event) {
		mSortType = event.getMode();
		changeSortType(mSortType);

		if ( mInstalledListener != null ) {
			mInstalledListener.onSortTypeChanged(mSortType);
		}
		if ( mPreInstalledListener != null ) {
			mPreInstalledListener.onSortTypeChanged(mSortType);
		}
	}

	private void initializePagerAdapter() {
		mPagerAdapter = new TabPagerAdapter(this,
				getSupportFragmentManager());

		// Only the tab list of the TabItem is used.
		ArrayList<FragmentTab> tabs = buildTabItems().tabs;
		mPagerAdapter.addTabs(tabs);
        // The adapter is attached before the sliding tab strip is bound to the pager.
        mViewPager.setAdapter(mPagerAdapter);
		trySetupSlidingTab();
	}

	private TabItem buildTabItems() {
		TabItem tab = new TabItem();

		// This order fixes the page indexes that mTitles, getPageTitle and setCount rely on.
		tab.tabs.add(InstalledFragment.newInstance(getString(R.string.apps_installed)));
		tab.tabs.add(PreInstalledFragment.newInstance(getString(R.string.apps_preinstalled)));

		return tab;
	}

	private void trySetupSlidingTab() {
		mSlidingTabLayout.setCustomTabView(R.layout.tab_indicator, android.R.id.text1);
		setSlidingTabLayoutContentDescriptions();
		mSlidingTabLayout.setSelectedIndicatorColors(getResources().getColor(R.color.tab_strip));
		mSlidingTabLayout.setViewPager(mViewPager);
		// The page-change listener is registered on the tab layout rather than on the pager.
		mSlidingTabLayout.setOnPageChangeListener(mPageChangeListener);
	}

	private void setSlidingTabLayoutContentDescriptions() {
		for (int i = 0; i < mTitles.length; i++) {
            mSlidingTabLayout.setContentDescription(i, mTitles[i]);
        }
	}

	/**
	 * Only one listener per page is kept, and setting a new one replaces the old.
	 */
	public void setInstalledListener(OnStateChangeListener stateChangeListener) {
		mInstalledListener = stateChangeListener;
	}

	public void setPreInstalledListener(OnStateChangeListener stateChangeListener) {
		mPreInstalledListener = stateChangeListener;
	}
	
	/**
	 * Joins the page label and the sort label. For example, page 1 with BY_SIZE gives the
	 * preinstalled string, then " : ", then the by-size string.
	 */
	private String getTitle(int page, int mode) {
		return getPageTitle(page) + getSortModeTitle(mode);
	}

	private String getPageTitle(int page) {

		String title;
		switch (page) {
			case 0 :
				title = getString(R.string.apps_installed) + " : ";
				break;
			case 1 :
				title = getString(R.string.apps_preinstalled) + " : ";
				break;
			// Unknown pages fall back to the installed label, and unknown modes fall back to the
			// by-name label.
			default :
				title = getString(R.string.apps_installed) + " : ";
				break;
		}
		return title;
	}
	
	private String getSortModeTitle(int mode) {

		String title;
		switch (mode) {
			case BY_NAME :
				title = getString(R.string.apps_titlebar_by_name);
				break;
			case BY_SIZE :
				title = getString(R.string.apps_titlebar_by_size);
				break;
			case BY_DATE :
				title = getString(R.string.apps_titlebar_by_date);
				break;
			default :
				title = getString(R.string.apps_titlebar_by_name);
				break;
		}
		return title;
	}


	public static Intent createIntent(Context context) {
		return new Intent(context, AppsActivity.class);
	}

    @Override
    public void onBackPressed() {
        // The activity finishes and the fade animations replace the default exit transition.
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

}
