/*
 * Binds HistoryInfo entries to the item_call_sms_detail layout and inflates a row only when no
 * recycled view is passed in.
 */
package com.briledex.speedbooster.ui.feature.call;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.briledex.speedbooster.R;
import com.briledex.speedbooster.model.HistoryInfo;
import com.briledex.speedbooster.ui.base.BaseListAdapter;

import java.util.ArrayList;

/**
 * Rows of CallSmsDetailFragment, one call-log entry each: type icon, number and date. The row is
 * checkable, so the ListView shows its own checked state on it.
 */
public class CallSmsDetailAdapter extends BaseListAdapter<HistoryInfo> {

    public CallSmsDetailAdapter(Context context, ArrayList<HistoryInfo> items) {
        super(context, items);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row position, so ids shift whenever setData replaces the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_call_sms_detail, parent, false);
        }
        // Icon, name and date are all set on every call, so a recycled row never keeps a previous
        // entry's content. The entry's name is what fills the number view.
        HistoryInfo item = getItem(position);
        ((ImageView) convertView.findViewById(R.id.icon)).setImageDrawable(item.icon);
        ((TextView) convertView.findViewById(R.id.number)).setText(item.name);
        ((TextView) convertView.findViewById(R.id.date)).setText(item.date);
        return convertView;
    }
}
