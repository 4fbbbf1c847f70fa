package com.jalvetix.smeclient.common;

import android.view.View;

/**
 * Holds the views of one list row (kept as the row's tag) and fills them from an item.
 */
public abstract class ViewHolder<T> {

    protected final View view;

    public ViewHolder(View view) {
        this.view = view;
    }

    public abstract void bind(T item);
}
