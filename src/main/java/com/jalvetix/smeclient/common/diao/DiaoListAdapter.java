/*
 * Feeds a ListView from one mixed list: each String row is drawn by getIndexView as a section
 * header, and every other row is cast to DiaoListItem and drawn by getContentView. Reporting two
 * view types lets the ListView recycle header views and entry views separately, so each abstract
 * method only ever gets back a convertView of its own kind.
 */
package com.jalvetix.smeclient.common.diao;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a DiaoListView: a String is a section header (index row), a DiaoListItem an entry.
 */
public abstract class DiaoListAdapter extends BaseAdapter {

    private static final int TYPE_INDEX = 0;
    private static final int TYPE_CONTENT = 1;

    protected List<Object> items = new ArrayList<Object>();

    /**
     * Replaces the list by reference, not by copy, and redraws; passing null makes getCount return
     * 0.
     */
    public void setData(List<Object> data) {
        items = data;
        notifyDataSetChanged();
    }

    public abstract View getIndexView(String index, View convertView);

    public abstract View getContentView(DiaoListItem item, View convertView);

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The type is decided per row by instanceof, so the same list order drives both header and
        // entry layout.
        return items.get(position) instanceof String ? TYPE_INDEX : TYPE_CONTENT;
    }

    @Override
    public boolean isEnabled(int position) {
        // Headers report disabled, so taps on them give no click and they cannot be selected.
        return getItemViewType(position) == TYPE_CONTENT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object item = items.get(position);
        if (item instanceof String) {
            return getIndexView((String) item, convertView);
        }
        // Rows must be only Strings and DiaoListItems; any other object fails this cast.
        return getContentView((DiaoListItem) item, convertView);
    }
}
