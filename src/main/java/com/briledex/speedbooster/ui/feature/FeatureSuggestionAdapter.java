/*
 * Binds Suggestion rows to the item_suggestion layout and inflates a row only when the list passes
 * no recycled view. Each row's icon, title and description are set from the item. All three share
 * one visibility value derived from the item's flag.
 */
package com.briledex.speedbooster.ui.feature;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.briledex.speedbooster.R;
import com.briledex.speedbooster.ui.base.BaseListAdapter;

import java.util.ArrayList;

/**
 * Rows suggesting another feature: icon, title and description. A row whose visibility is
 * Suggestion.GONE is an empty filler.
 */
public class FeatureSuggestionAdapter extends BaseListAdapter<Suggestion> {

    public FeatureSuggestionAdapter(Context context, ArrayList<Suggestion> items) {
        super(context, items);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_suggestion, parent, false);
        }
        Suggestion item = getItem(position);
        // INVISIBLE, not GONE, keeps a filler row's height in the layout. The visibility is reset
        // on every call, so a recycled filler row never leaves its hidden views on a visible item.
        int visibility = item.visibility == Suggestion.GONE ? View.INVISIBLE : View.VISIBLE;

        ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
        icon.setImageDrawable(item.icon);
        icon.setVisibility(visibility);
        TextView title = (TextView) convertView.findViewById(R.id.title);
        title.setText(item.title);
        title.setVisibility(visibility);
        TextView description = (TextView) convertView.findViewById(R.id.description);
        description.setText(item.description);
        description.setVisibility(visibility);
        return convertView;
    }
}
