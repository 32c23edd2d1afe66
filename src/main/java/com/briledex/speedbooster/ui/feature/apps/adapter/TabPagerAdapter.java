/*
 * Supplies a ViewPager with a newly built fragment for each FragmentTab, in the order the tabs
 * were added. Every add or replace calls notifyDataSetChanged. Because getItemPosition answers
 * POSITION_NONE for any object, the pager then drops its current pages and asks getItem again.
 * getItem creates each fragment from the tab's class by reflection and hands it the tab's
 * arguments.
 */
package com.briledex.speedbooster.ui.feature.apps.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.briledex.speedbooster.ui.control.FragmentTab;
import com.briledex.speedbooster.utils.LogUtils;

import java.util.ArrayList;

public class TabPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<FragmentTab> mTabs;
    private Context mContext;

    public TabPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        mContext = context;
        mTabs = new ArrayList<FragmentTab>();
    }

    // Add one single-pane tab.
    public void addTab(FragmentTab tab) {
        mTabs.add(tab);
        notifyDataSetChanged();
    }

    // Add a list of single-pane tabs
    public void addTabs(ArrayList<FragmentTab> tabs) {
        mTabs.addAll(tabs);
        notifyDataSetChanged();
    }
    
    /**
     * clear does not notify, and addTabs notifies once, so observers see a single change for the
     * whole replacement.
     */
    public void replaceTabs(ArrayList<FragmentTab> tabs) {
        mTabs.clear();
        addTabs(tabs);
    }

    @Override
    public Fragment getItem(int position) {
        FragmentTab tab = mTabs.get(position);
        Fragment fragment = null;
        try {
            // newInstance needs an accessible no-argument constructor. When creation fails, the
            // exception is printed and the pager receives null.
            fragment = tab.fragment.newInstance();
            fragment.setArguments(tab.args);
            LogUtils.LOGD("fragment", fragment.toString());
            return fragment;
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int getCount() {
        return mTabs.size();
    }
    
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A nonzero titleResId takes precedence and is resolved through the context; with 0, the
        // tab's plain title string is used.
        return mTabs.get(position).titleResId != 0 ? 
                mContext.getString(mTabs.get(position).titleResId) : mTabs.get(position).title;
    }

}
