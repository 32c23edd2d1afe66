/*
 * Supplies the sort submenu for the app list. Picking an entry saves the chosen sort type to
 * preferences and posts a ModeChangeEvent on the default EventBus so subscribers re-sort.
 */
package com.briledex.speedbooster.ui.feature.apps;

import android.content.Context;
import android.support.v4.view.ActionProvider;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

import com.briledex.speedbooster.App;
import com.briledex.speedbooster.R;
import com.briledex.speedbooster.utils.LogUtils;
import com.briledex.speedbooster.utils.Preference;

import de.greenrobot.event.EventBus;

public class AppActionProvider extends ActionProvider implements MenuItem.OnMenuItemClickListener {

	private static final String TAG = LogUtils.makeLogTag(AppActionProvider.class);
	private Context mContext;

	public AppActionProvider(Context context) {
		super(context);
		mContext = context;
	}
	
    @Override
    public View onCreateActionView() {
		return null;
    }

    @Override
    public boolean hasSubMenu() {
	    return true;
    }

    /**
     * The submenu is cleared and inflated again on each prepare, so items are never duplicated.
     * This object is set as the click listener for every item.
     */
    @Override
	public void onPrepareSubMenu(final SubMenu subMenu) {
		subMenu.clear();
		MenuInflater inflater = new MenuInflater(mContext);
		inflater.inflate(R.menu.app_manager_sort, subMenu);
		for (int i=0; i<subMenu.size(); i++ )
			(subMenu.getItem(i)).setOnMenuItemClickListener(this);
	}

	@Override
	public boolean onMenuItemClick(final MenuItem item) {
		
		// Preferences are opened on every click. The same name and key are read by AppsActivity,
		// so its sort type survives restarts.
		Preference pref = new Preference(mContext, App.getInstance().getPrefName(), Context.MODE_PRIVATE);
		
		// Each known id stores a mode and then posts it. Any other id stores nothing and posts
		// nothing, but still returns true, so the click is treated as handled.
		switch ( item.getItemId() ) {
			case R.id.by_name :
				pref.setPreferencesInt(App.getInstance().getSortTypeKey(), App.getInstance().getByName());
				EventBus.getDefault().post(new ModeChangeEvent(App.getInstance().getByName()));
				break;
			case R.id.by_size :
				pref.setPreferencesInt(App.getInstance().getSortTypeKey(), App.getInstance().getBySize());
				EventBus.getDefault().post(new ModeChangeEvent(App.getInstance().getBySize()));
				break;
			case R.id.by_date :
				pref.setPreferencesInt(App.getInstance().getSortTypeKey(), App.getInstance().getByDate());
				EventBus.getDefault().post(new ModeChangeEvent(App.getInstance().getByDate()));
				break;
		}
		return true;
	}

}
