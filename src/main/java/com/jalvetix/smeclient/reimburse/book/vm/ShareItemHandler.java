/*
 * Abstract click and text callbacks for one cost-sharing row. Each instance is tied to the single
 * share entry given to its constructor, and subclasses act on that entry through shareInfo.
 */
package com.jalvetix.smeclient.reimburse.book.vm;

import android.view.View;

import com.jalvetix.reimburse.domain.ReimburseFeeShareInfo;

/**
 * Handlers of one cost-sharing row (item_reimburse_share), made for the share entry it edits.
 */
public abstract class ShareItemHandler {
    protected final ReimburseFeeShareInfo shareInfo;

    public ShareItemHandler(ReimburseFeeShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    public abstract void chooseEmployee(View view);

    public abstract void chooseBelongDepartment(View view);

    public abstract void chooseBelongProject(View view);

    public abstract void clearBelongDepartment(View view);

    public abstract void clearBelongProject(View view);

    /**
     * The parameters match a text watcher's onTextChanged, so this can be bound directly to the
     * percent field.
     */
    public abstract void afterSharePercentChanged(CharSequence s, int start, int before, int count);

    public abstract void deleteShare(View view);
}
