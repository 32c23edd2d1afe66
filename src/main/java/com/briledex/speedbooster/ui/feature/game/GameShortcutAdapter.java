/*
 * Renders each AppInfo as a row showing its name and app icon. Icons are fetched from the package
 * manager the first time an item is shown and cached on the item. Rows are reused through a Holder
 * kept in the view's tag. The icon's background marks the item's status: a default selector, a
 * selected border when select is set, and no background when check is set.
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

public class GameShortcutAdapter extends BaseListAdapter<AppInfo> {

    private static final String TAG = LogUtils.makeLogTag(GameShortcutAdapter.class);

    private PackageManager mPackageManager;
    private Context mContext;

    protected GameShortcutAdapter(Context context, ArrayList<AppInfo> infos) {
        super(context, infos);
        this.mContext = context;
        this.mPackageManager = context.getPackageManager();
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow position rather than the item.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_game_shortcut, null);
        }
        // A recycled view already carries its Holder in its tag, so the view lookup happens once
        // per view, not once per bind.
        Holder holder = (Holder) convertView.getTag();
        if (holder == null) {
            holder = new Holder(convertView);
            convertView.setTag(holder);
        }

        AppInfo info = getItem(position);

        holder.name.setText(info.appName);
        holder.icon.setImageDrawable(info.icon);

        // When no icon is cached yet, it is fetched once and stored on the item, so later binds
        // skip the package lookup.
        if (info.icon == null) {
            info.icon = getIcon(info);
            holder.icon.setImageDrawable(info.icon);
        }
        // The checks run in order and the last true one wins. For example, with select and check
        // both true, the icon ends up with no background.
        holder.icon.setBackgroundResource(R.drawable.selector_btn_shortcut);
        if (info.select) {
            holder.icon.setBackgroundResource(R.drawable.app_selected_border);
        }
        if (info.check) {
            holder.icon.setBackgroundResource(0);
        }
        return convertView;
    }

    private Drawable getIcon(AppInfo info) {

        if (info.icon == null) {
            ApplicationInfo ai = null;
            try {
                // An uninstalled package raises NameNotFoundException; both that case and a null
                // icon fall back to the launcher drawable.
                ai = mPackageManager.getApplicationInfo(info.packageName, 0);
                info.icon = mPackageManager.getApplicationIcon(ai);
                if (info.icon == null) {
                    info.icon = mContext.getResources().getDrawable(R.drawable.ic_launcher);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                info.icon = mContext.getResources().getDrawable(R.drawable.ic_launcher);
            }
        }
        return info.icon;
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
}
