/*
 * Shows and hides loading indicators for one Activity in two independent forms: an inline view
 * with id loading_view in the activity layout, and a modal Dialog built from the loading_view
 * layout. mIsLoading is shared by both, so isLoading reports true after either show call and false
 * after either end call, whichever indicator is actually visible. Cancelling the dialog calls
 * SmeController.cancelLastTask before any listener the caller supplied.
 */
package com.jalvetix.smeclient.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalvetix.smeclient.control.SmeController;
import com.lymobility.shanglv.R;

public class LoadingBuilder {

    private Activity mActivity;
    private Dialog mLoadingDialog;
    private boolean mIsLoading;
    /**
     * Chooses which of the two progress bars the dialog shows; the inline view always uses the
     * plain progress_bar.
     */
    private boolean isInverse = true;

    public LoadingBuilder(Activity activity) {
        mActivity = activity;
    }

    public void showLoadingView() {
        showLoadingView(mActivity.getString(R.string.loading_notice));
    }

    public void showLoadingView(String text) {
        // The flag is set before the lookup, so it stays true even when the layout has no
        // loading_view and nothing is shown.
        mIsLoading = true;
        View loadingView = mActivity.findViewById(R.id.loading_view);
        if (loadingView == null) {
            return;
        }
        ProgressBar progressBar = (ProgressBar)loadingView.findViewById(R.id.progress_bar);
        ProgressBar progressBarInverse = (ProgressBar) loadingView.findViewById(R.id.progress_bar_inverse);
        progressBar.setVisibility(View.VISIBLE);
        progressBarInverse.setVisibility(View.GONE);
        TextView loadingText = (TextView)loadingView.findViewById(R.id.loading_text);
        loadingText.setText(text);
        loadingView.setVisibility(View.VISIBLE);
    }

    public void endLoadingView() {
        mIsLoading = false;
        View loadingView = mActivity.findViewById(R.id.loading_view);
        if (loadingView == null) {
            return;
        }
        loadingView.setVisibility(View.GONE);
    }

    public boolean isLoading() {
        return mIsLoading;
    }

    public void showLoadingDialog(String text, boolean cancelable, final OnCancelListener cancelListener) {
        // A dialog already on screen is reused: only its text changes, and the cancelable flag and
        // listener passed to this call are ignored.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            TextView textView = (TextView) mLoadingDialog.findViewById(R.id.loading_text);
            textView.setText(text);
        }
        else {
            View view = LayoutInflater.from(mActivity).inflate(R.layout.loading_view, null);
            ProgressBar progressBar = (ProgressBar)view.findViewById(R.id.progress_bar);
            ProgressBar progressBarInverse = (ProgressBar)view.findViewById(R.id.progress_bar_inverse);
			if (isInverse) {
				progressBarInverse.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
			} else {
				progressBar.setVisibility(View.VISIBLE);
				progressBarInverse.setVisibility(View.GONE);
			}
            TextView textView = (TextView)view.findViewById(R.id.loading_text);
            textView.setText(text);

            Dialog dialog = new Dialog(mActivity, R.style.CustomProgressDialog);
            dialog.setContentView(view);
            dialog.setCancelable(cancelable);
            // Outside touches never cancel; with cancelable true, only the back key does, which
            // triggers the listener below.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnCancelListener(new OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    SmeController.cancelLastTask();
                    if (cancelListener != null) {
                        cancelListener.onCancel(dialogInterface);
                    }
                }
            });
            dialog.show();
            // The dialog is stored and the flag set only after show, so endLoadingDialog can
            // dismiss it later.
            mLoadingDialog = dialog;
            mIsLoading = true;
        }
    }

    public void showLoadingDialog(String text, boolean cancelable) {
        showLoadingDialog(text, cancelable, null);
    }

    public void showLoadingDialog(boolean cancelable) {
        showLoadingDialog(mActivity.getString(R.string.loading_notice), cancelable);
    }

    public void showLoadingDialog(boolean cancelable, final OnCancelListener cancelListener) {
        showLoadingDialog(mActivity.getString(R.string.loading_notice), cancelable, cancelListener);
    }

    public void endLoadingDialog() {
        // Dismisses the dialog whenever one exists or the shared mIsLoading flag is set.
        if (mIsLoading || mLoadingDialog != null) {
            if (mLoadingDialog != null) {
                mLoadingDialog.dismiss();
            }
            // Cleared whether or not a dialog existed, so the next showLoadingDialog builds a new
            // one.
            mLoadingDialog = null;
            mIsLoading = false;
        }
    }

}
