/*
 * Generic base for list adapters that hold a replaceable ArrayList. Subclasses supply getView and
 * getItemId and use the shared inflater. setData swaps the list and tells attached views to
 * redraw.
 */
package com.briledex.speedbooster.ui.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * A list adapter over an ArrayList; a null list shows as empty.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected LayoutInflater inflater;

    private ArrayList<T> mData;

    public BaseListAdapter(Context context, ArrayList<T> data) {
        inflater = LayoutInflater.from(context);
        mData = data;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public T getItem(int position) {
        // Relies on getCount: with a null list the count is 0, so a view never asks for an item.
        return mData.get(position);
    }

    public ArrayList<T> getData() {
        return mData;
    }

    /**
     * Replaces the list and refreshes the views.
     */
    public void setData(ArrayList<T> data) {
        mData = data;
        // Without this call, attached lists would keep showing the old rows and the old count.
        notifyDataSetChanged();
    }

    /**
     * Same as setData.
     */
    public void updateData(ArrayList<T> data) {
        setData(data);
    }
}
