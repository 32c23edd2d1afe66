/*
 * Lists games, one row per AppInfo showing its name and icon, with each item id equal to its
 * position. Rows are recycled through a Holder kept in the view tag. Each icon is looked up once
 * from the package manager and then stored on the AppInfo, so scrolling back to a row needs no
 * second lookup.
 */
package com.briledex.speedbooster.ui.feature.game;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.briledex.speedbooster.R;
import com.briledex.speedbooster.model.AppInfo;
import com.briledex.speedbooster.ui.base.BaseListAdapter;
import com.briledex.speedbooster.utils.LogUtils;

import java.util.ArrayList;

public class GameAdapter extends BaseListAdapter<AppInfo> {

	private static final String TAG = LogUtils.makeLogTag(GameAdapter.class);

	private Context mContext;
	private PackageManager mPackageManager;

	protected GameAdapter(Context context, ArrayList<AppInfo> list) {
		super(context, list);

		mContext = context;
		mPackageManager = mContext.getPackageManager();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_game, null);
		}

		Holder holder = (Holder) convertView.getTag();
		if (holder == null) {
			holder = new Holder(convertView);
			convertView.setTag(holder);
		}

		AppInfo item = getItem(position);
		holder.name.setText(item.appName);
		// Setting the cached value first also clears any icon left on a recycled row when this
		// item has none cached yet.
		holder.icon.setImageDrawable(item.icon); // use the cached icon, if any
		if (item.icon == null) { // if the icon is not created yet
			item.icon = getIcon(item);
			holder.icon.setImageDrawable(item.icon);
		}

		return convertView;
	}

	static class Holder {
		@InjectView(R.id.game_name)
		TextView name;
		@InjectView(R.id.game_icon)
		ImageView icon;

		public Holder(View view) {
			ButterKnife.inject(this, view);
		}
	}

	/**
	 * For example, a package name that is not installed throws NameNotFoundException: the trace is
	 * printed and null is returned, so item.icon stays null and the lookup is tried again on the
	 * next getView.
	 */
	private Drawable getIcon(AppInfo item) {
		if (item.icon == null) {
			try {
				ApplicationInfo info = mPackageManager.getApplicationInfo(
						item.packageName, 0);
				item.icon = mPackageManager.getApplicationIcon(info);
				if (item.icon == null)
					item.icon = mContext.getResources().getDrawable(
							R.drawable.ic_launcher);
				return item.icon;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}

		return item.icon;
	}
}
