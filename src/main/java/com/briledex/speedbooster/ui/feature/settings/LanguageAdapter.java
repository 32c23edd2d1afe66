/*
 * Fills each row of the language list from a LanguageInfo item, reusing a recycled row when the
 * list offers one and inflating item_language otherwise. Only the name is set here; whether a row
 * shows as checked is left to the list's own checked state.
 */
package com.briledex.speedbooster.ui.feature.settings;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briledex.speedbooster.R;
import com.briledex.speedbooster.ui.base.BaseListAdapter;

import java.util.ArrayList;

/**
 * Rows of the language list: the language name and a check box. The row is a
 * CheckableRelativeLayout, so the check follows the list's checked state.
 */
public class LanguageAdapter extends BaseListAdapter<LanguageInfo> {

    public LanguageAdapter(Context context, ArrayList<LanguageInfo> items) {
        super(context, items);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids carry no meaning beyond the row's place in the
        // list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_language, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.language_name)).setText(getItem(position).language);
        return convertView;
    }
}
