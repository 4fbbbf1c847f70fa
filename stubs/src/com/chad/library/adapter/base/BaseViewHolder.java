// Stand-in for BaseRecyclerViewAdapterHelper's BaseViewHolder (not served by Maven Central): the
// members this app calls, written from its callers.
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View view) {
        super(view);
    }
}
