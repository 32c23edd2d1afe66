// Stand-in for the MoPub SDK's native ad list adapter: no ad is served, so it shows the wrapped adapter's rows unchanged.
package com.mopub.nativeads;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;

/**
 * Wraps the app's adapter and would insert ad rows at the positions the server gives. No ad row is
 * ever inserted, so every row is the wrapped adapter's row at the same position.
 */
public class MoPubAdAdapter extends BaseAdapter {

    private final Adapter mOriginalAdapter;

    public MoPubAdAdapter(Context context, Adapter originalAdapter,
            MoPubNativeAdPositioning.MoPubServerPositioning positioning) {
        mOriginalAdapter = originalAdapter;
        // Changes of the wrapped adapter reach the list that shows this one.
        mOriginalAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
    }

    /**
     * The renderer is ignored here; MoPub's adapter uses it to draw ad rows.
     */
    public void registerAdRenderer(MoPubNativeAdRenderer renderer) {
    }

    /** Would ask the server for ads of this unit; there is none. */
    public void loadAds(String adUnitId) {
    }

    public void destroy() {
    }

    /** The wrapped adapter's position of a row of this adapter. */
    public int getOriginalPosition(int position) {
        // Always the same position here; MoPub's adapter maps around the ad rows placed before it.
        return position;
    }

    @Override
    public int getCount() {
        return mOriginalAdapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return mOriginalAdapter.getItem(getOriginalPosition(position));
    }

    @Override
    public long getItemId(int position) {
        return mOriginalAdapter.getItemId(getOriginalPosition(position));
    }

    @Override
    public boolean hasStableIds() {
        return mOriginalAdapter.hasStableIds();
    }

    @Override
    public int getItemViewType(int position) {
        return mOriginalAdapter.getItemViewType(getOriginalPosition(position));
    }

    @Override
    public int getViewTypeCount() {
        // MoPub's adapter adds its ad view types to this count; here it is the wrapped adapter's
        // count alone.
        return mOriginalAdapter.getViewTypeCount();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return mOriginalAdapter.getView(getOriginalPosition(position), convertView, parent);
    }
}
