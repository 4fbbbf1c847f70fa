/*
 * Inflates the row layout only when no recycled view is given, and keeps a VH for it in the view's
 * tag. Every getView hands that VH and the row's item to setItemData. The data list is kept as
 * given, so changes to it show after notifyDataSetChanged; null becomes an empty list.
 */
package com.jalvetix.smeclient.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over one row layout: subclasses fill each row through its VH.
 */
public abstract class FastAdapter<T> extends BaseAdapter {

    private final Context mContext;
    private final int mLayoutId;
    private final List<T> mData;

    public FastAdapter(Context context, int layoutId, List<T> data) {
        mContext = context;
        mLayoutId = layoutId;
        mData = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void setItemData(VH vh, T data);

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
            // Views passed back as convertView already hold their VH, so the tag is read below
            // without a check.
            convertView.setTag(new VH(convertView));
        }
        setItemData((VH) convertView.getTag(), getItem(position));
        return convertView;
    }

    /** The views of one row. */
    public static class VH {
        private final View mRoot;

        VH(View root) {
            mRoot = root;
        }

        /**
         * Looks the view up on each call, so the id has to name a TextView inside the row.
         */
        public void setText(int id, CharSequence text) {
            ((TextView) mRoot.findViewById(id)).setText(text);
        }
    }
}
