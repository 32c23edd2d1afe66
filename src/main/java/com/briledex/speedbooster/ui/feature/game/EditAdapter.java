/*
 * Lists apps for editing, one row per AppInfo with its name and icon. getView reuses recycled rows
 * together with the Holder tagged on them. Each icon is loaded from the package manager the first
 * time its row is shown, then cached on the AppInfo itself, so later displays of that row reuse
 * it.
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

public class EditAdapter extends BaseListAdapter<AppInfo> {

	private static final String TAG = LogUtils.makeLogTag(GameAdapter.class);

	private Context mContext;
	private PackageManager mPackageManager;

	protected EditAdapter(Context context, ArrayList<AppInfo> list) {
		super(context, list);

		mContext = context;
		mPackageManager = mContext.getPackageManager();
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		if (convertView == null) {
			// The row is inflated without a parent; a recycled convertView skips this step and
			// keeps the Holder already stored in its tag.
			convertView = inflater.inflate(R.layout.item_game_edit, null);
		}

		Holder holder = (Holder) convertView.getTag();
		if (holder == null) {
			holder = new Holder(convertView);
			convertView.setTag(holder);
		}

		AppInfo item = getItem(position);
		holder.name.setText(item.appName);
		holder.icon.setImageDrawable(getIcon(item));

		return convertView;
	}

	static class Holder {
		@InjectView(R.id.app_name)
		TextView name;
		@InjectView(R.id.app_icon)
		ImageView icon;

		public Holder(View view) {
			ButterKnife.inject(this, view);
		}
	}

	/**
	 * Returns the cached icon, or else asks the package manager for it and falls back to the
	 * launcher drawable if none comes back; if the package is not installed, the exception is
	 * printed and null is returned, so the row's image is cleared.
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
