/*
 * Fills each row of the installed-apps list from an AppInfo and reuses rows through a Holder kept
 * in the view's tag. getView binds the name, icon, formatted size and checkbox state, plus a
 * spacer that is shown only above the first row. When the AppInfo has no name or icon yet,
 * getAppName and getIcon read them from the PackageManager and store them back on the AppInfo.
 * Later binds of the same item then skip the lookup.
 */
package com.briledex.speedbooster.ui.feature.apps.adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.briledex.speedbooster.R;
import com.briledex.speedbooster.model.AppInfo;
import com.briledex.speedbooster.ui.base.BaseListAdapter;
import com.briledex.speedbooster.utils.FormatterUtils;
import com.briledex.speedbooster.utils.LogUtils;
import com.briledex.speedbooster.view.CheckableRelativeLayout;
import com.briledex.speedbooster.view.InertCheckBox;

import java.util.ArrayList;

public class AppAdapter extends BaseListAdapter<AppInfo> {

	private static final String TAG = LogUtils.makeLogTag(AppAdapter.class);
	private Context mContext;
	private PackageManager mPackageManager;

	public AppAdapter(Context context, ArrayList<AppInfo> entities) {
		super(context, entities);
		mContext = context;
		mPackageManager = context.getPackageManager();
	}

	@Override
	public long getItemId(int index) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AppAdapter.Holder holder;
		final View view;
		if (convertView == null) {
			view = inflater.inflate(R.layout.item_memory, null);
		} else {
			view = convertView;
		}
		// A recycled row already carries its Holder in its tag; a freshly inflated row has none
		// and gets one below.
		holder = (Holder) view.getTag();

		if (holder == null) {
			holder = new Holder(view);
			view.setTag(holder);
		}

		final AppInfo info = getItem(position);
		// Only position 0 shows the margin view, and a recycled row may have had it visible, so
		// every other position must hide it explicitly.
		if (position == 0){
			holder.margin.setVisibility(View.VISIBLE);
		} else{
			holder.margin.setVisibility(View.GONE);
		}
		holder.name.setText(info.appName);
		holder.icon.setImageDrawable(info.icon);
		holder.size.setText(FormatterUtils.formatFileSize(mContext, info.size));
		holder.checkBox.setChecked(info.check);
		// A size of -1 marks an app whose size is not known yet. The formatted text set just above
		// is then replaced with the "calculating" string.
		if (info.size == -1){
			holder.size.setText(mContext.getString(R.string.calculating));
		}

		// The row first gets the stored name; only when that is null is it replaced here by a
		// looked-up label.
		if (info.appName == null) {
			holder.name.setText(getAppName(info));
		}
		if (info.icon == null){
			holder.icon.setImageDrawable(getIcon(info));
		}
		return view;
	}

	/**
	 * Returns the stored name when it is non-empty. Otherwise it reads the application label from
	 * the PackageManager and caches it on info. If the package is not found, the stack trace is
	 * printed and the old null or empty value is returned.
	 */
	private String getAppName(final AppInfo info) {
		if (info.appName != null && !TextUtils.isEmpty(info.appName)){
			// name already known
		} else {
			try {
				ApplicationInfo applicationInfo = mPackageManager.getApplicationInfo(info.packageName, 0);
				info.appName = mPackageManager.getApplicationLabel(applicationInfo).toString();
				return info.appName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return info.appName;
	}

	/**
	 * Loads the icon on first use and caches it on info, falling back to the launcher drawable
	 * when the lookup gives null. If the package is not found, the icon stays null.
	 */
	private Drawable getIcon(final AppInfo info) {
		if (info.icon == null){
			try {
				ApplicationInfo applicationInfo = mPackageManager.getApplicationInfo(info.packageName, 0);
				info.icon = mPackageManager.getApplicationIcon(applicationInfo);
				if (info.icon == null)
					info.icon = mContext.getResources().getDrawable(R.drawable.ic_launcher);
				return info.icon;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return info.icon;
	}

	/**
	 * Caches a row's subviews; the constructor fills the annotated fields by id from the given row
	 * view.
	 */
	static class Holder {
		@InjectView(R.id.app_name) TextView name;
		@InjectView(R.id.app_size) TextView size;
		@InjectView(R.id.app_icon) ImageView icon;
		@InjectView(R.id.checkable) CheckableRelativeLayout layout;
		@InjectView(R.id.check) InertCheckBox checkBox;
		@InjectView(R.id.first_margin_view) View margin;

		public Holder(View view){
			ButterKnife.inject(this, view);
		}
	}
}
