/*
 * List adapter for running processes. Each row shows the app label and icon and the process memory
 * as a readable size, and only the first row shows a top margin. Row views are reused, and the
 * Holder kept in each view's tag binds its child views only once.
 */
package com.briledex.speedbooster.ui.feature.memory;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.briledex.speedbooster.R;
import com.briledex.speedbooster.model.ProcessInfo;
import com.briledex.speedbooster.ui.base.BaseListAdapter;
import com.briledex.speedbooster.utils.LogUtils;
import com.briledex.speedbooster.view.CheckableRelativeLayout;

import java.util.ArrayList;

public class AppAdapter extends BaseListAdapter<ProcessInfo> {
	private static final String TAG = LogUtils.makeLogTag(AppAdapter.class);

	private PackageManager mPackageManager;

	private Context mContext;

	protected AppAdapter(Context context, ArrayList<ProcessInfo> items) {
		super(context, items);
		mContext = context;
		mPackageManager = context.getPackageManager();
	}

	@Override
	public long getItemId(int position) {
		// Every row reports the same id, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_memory, null);
		}

		// A reused view already carries its Holder, so view binding happens only for a newly
		// inflated row.
		Holder holder = (Holder) convertView.getTag();
		if (holder == null) {
			holder = new Holder(convertView);
			convertView.setTag(holder);
		}

		ProcessInfo app = getItem(position);
		try {
			// Looks the app up by process name. When that is not an installed package, the row
			// shows the process name and the default icon.
			ApplicationInfo appInfo = mPackageManager.getApplicationInfo(app
					.runningInfo.processName, 0);
			holder.name.setText(mPackageManager.getApplicationLabel(appInfo));
			holder.icon.setImageDrawable(mPackageManager
					.getApplicationIcon(appInfo));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			holder.name.setText(app.runningInfo.processName);
			holder.icon.setImageDrawable(mPackageManager.getDefaultActivityIcon());
		}

		// memory is in KB
		if (app.memory > 0) {
			// Converts KB to bytes, e.g. 2048 KB becomes 2097152 bytes, shown as about 2 MB. At
			// zero or less, the text is cleared.
			holder.size.setText(Formatter.formatFileSize(mContext,
					app.memory * 1024));
		} else {
			holder.size.setText(null);
		}

		// Recycled views may have been row 0 before, so the margin must be hidden again on every
		// other row.
		if (position == 0) {
			holder.margin.setVisibility(View.VISIBLE);
		} else {
			holder.margin.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Its fields are filled by ButterKnife.inject from the row view using the ids in the
	 * annotations.
	 */
	static class Holder {
		@InjectView(R.id.app_name)
		TextView name;
		@InjectView(R.id.app_size)
		TextView size;

		@InjectView(R.id.app_icon)
		ImageView icon;

		@InjectView(R.id.checkable)
		CheckableRelativeLayout layout;

		@InjectView(R.id.first_margin_view)
		View margin;

		public Holder(View convertView) {
			ButterKnife.inject(this, convertView);
		}
	}
}
