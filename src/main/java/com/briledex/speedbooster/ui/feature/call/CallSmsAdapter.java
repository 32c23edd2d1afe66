/*
 * Supplies rows for the call-history summary list from HistoryInfo items, each either a section
 * title or an entry. getView reuses a recycled row and its Holder, then shows either the title bar
 * or the entry parts based on item.isTitle. Entry rows take their checked look from the owning
 * ListView's choice state. Labels come from string resources picked by the item's id.
 */
package com.briledex.speedbooster.ui.feature.call;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.briledex.speedbooster.R;
import com.briledex.speedbooster.model.HistoryConfig;
import com.briledex.speedbooster.model.HistoryInfo;
import com.briledex.speedbooster.ui.base.BaseListAdapter;
import com.briledex.speedbooster.utils.LogUtils;
import com.briledex.speedbooster.view.CheckableRelativeLayout;

import java.util.ArrayList;

public class CallSmsAdapter extends BaseListAdapter<HistoryInfo> {

    private static final String TAG = LogUtils.makeLogTag(CallSmsAdapter.class);
    private Context mContext;

    protected CallSmsAdapter(Context c, ArrayList<HistoryInfo> items) {
        super(c, items);
        mContext = c;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its tag, so the Holder is built and its views looked up only once
        // per row view.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_call_sms, null);
        }
        Holder holder = (Holder) convertView.getTag();
        if (holder == null) {
            holder = new Holder(convertView);
            convertView.setTag(holder);
        }

        // The cast requires this adapter to be set on a ListView; the list's checked state, not
        // item.select, drives the check mark.
        final ListView lv = (ListView) parent;
        final HistoryInfo item = getItem(position);
        // Title rows hide the entry, arrow and check box and show only the bar with the section
        // name; the margin view is left as it was.
        if (item.isTitle) {
            holder.item.setVisibility(View.GONE);
            holder.arrow.setVisibility(View.GONE);
            holder.check.setVisibility(View.GONE);
            holder.bar.setVisibility(View.VISIBLE);
            holder.title.setText(item.name);
        } else {
            holder.item.setVisibility(View.VISIBLE);
            holder.check.setVisibility(View.VISIBLE);
            holder.bar.setVisibility(View.GONE);
            holder.name.setText(getItemTitle(item.id));
            // Reading the check from the list by position keeps a reused row from showing its
            // previous item's mark.
            holder.select.setChecked(lv.isItemChecked(position));
            holder.icon.setImageDrawable(item.icon);
            // Only categoryId 1 rows get an arrow and a check box listener; other rows drop a reused
            // row's listener, so a tap on their box reaches the row. The listener flips
            // item.select and the list's checked state together so they stay equal.
            if (item.categoryId == HistoryConfig.CATEGORY_ID_CALL) {
                holder.arrow.setVisibility(View.VISIBLE);
                holder.check.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.select) {
                            item.select = false;
                            lv.setItemChecked(position, false);
                        } else {
                            item.select = true;
                            lv.setItemChecked(position, true);
                        }
                    }
                });
            } else {
                holder.arrow.setVisibility(View.GONE);
                holder.check.setOnClickListener(null);
                holder.check.setClickable(false);
            }
            // Only ITEM_ID_CHAKUSHIN and ITEM_ID_JYUSHIN_SMS rows show the margin view; all other
            // entries hide it, which resets reused rows.
            if (isFirstItem(item.id)) {
                holder.margin.setVisibility(View.VISIBLE);
            } else {
                holder.margin.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    private boolean isFirstItem(int id) {
        if (id == HistoryConfig.ITEM_ID_CHAKUSHIN || id == HistoryConfig.ITEM_ID_JYUSHIN_SMS) {
            return true;
        }
        return false;
    }

    /**
     * Ids not listed leave the label as an empty string; for example, ITEM_ID_FUZAI gives the
     * call_missed_call text.
     */
    private String getItemTitle(int id) {
        String text = "";
        switch (id) {
            case HistoryConfig.ITEM_ID_CHAKUSHIN:
                text = mContext.getString(R.string.call_incoming_call);
                break;
            case HistoryConfig.ITEM_ID_HASSHIN:
                text = mContext.getString(R.string.call_outgoing_call);
                break;
            case HistoryConfig.ITEM_ID_FUZAI:
                text = mContext.getString(R.string.call_missed_call);
                break;
            case HistoryConfig.ITEM_ID_SHITAGAKI_SMS:
                text = mContext.getString(R.string.call_draft);
                break;
            case HistoryConfig.ITEM_ID_FAIL_SMS:
                text = mContext.getString(R.string.call_error);
                break;
            case HistoryConfig.ITEM_ID_JYUSHIN_SMS:
                text = mContext.getString(R.string.call_received);
                break;
            case HistoryConfig.ITEM_ID_SOUSHIN_SMS:
                text = mContext.getString(R.string.call_sent);
                break;
            case HistoryConfig.ITEM_ID_CLIP_BOARD:
                text = mContext.getString(R.string.call_clipboard);
                break;
        }
        return text;
    }

    /**
     * Holds a row's views so getView binds through fields instead of looking up ids on each call.
     */
    static class Holder {
        @InjectView(R.id.name)
        TextView name;
        @InjectView(R.id.icon)
        ImageView icon;
        @InjectView(R.id.checkable)
        CheckableRelativeLayout select;
        @InjectView(R.id.arrow)
        ImageView arrow;

        @InjectView(R.id.title_bar)
        LinearLayout bar;
        @InjectView(R.id.item_base)
        LinearLayout item;
        @InjectView(R.id.title)
        TextView title;
        @InjectView(R.id.check)
        CheckBox check;

        @InjectView(R.id.first_margin_view)
        View margin;

        public Holder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
