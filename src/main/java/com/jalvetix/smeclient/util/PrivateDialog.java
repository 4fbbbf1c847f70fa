/*
 * Collects optional texts for the notice and the two buttons, plus one listener, through chained
 * setters. create then inflates dialog_private, applies whatever texts were set, and routes clicks
 * on the agree, refuse, user-agreement and terms views to that listener. Each getInstace call
 * starts from empty settings, so one builder serves one dialog.
 */
package com.jalvetix.smeclient.util;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lymobility.shanglv.R;

/**
 * The privacy consent shown on the first start: the notice, links to the user agreement and the
 * privacy terms, and the agree / refuse buttons.
 */
public class PrivateDialog {

    public interface OnTipItemClickListener {
        void cancleClick();

        void sureClick();

        void userClick();

        void termsClick();
    }

    private String mMessage;
    private String mSure;
    private String mCancle;
    private OnTipItemClickListener mListener;

    public static PrivateDialog getInstace() {
        return new PrivateDialog();
    }

    public PrivateDialog message(String message) {
        mMessage = message;
        return this;
    }

    public PrivateDialog sure(String sure) {
        mSure = sure;
        return this;
    }

    public PrivateDialog cancle(String cancle) {
        mCancle = cancle;
        return this;
    }

    public PrivateDialog setOnTipItemClickListener(OnTipItemClickListener listener) {
        mListener = listener;
        return this;
    }

    /** Builds and shows the dialog; it closes only through its two buttons. */
    public Dialog create(Activity activity) {
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_private);
        dialog.setCancelable(false);
        // An empty or unset message keeps the text written in the layout. The button labels below
        // are checked only against null, so even an empty string replaces the layout's label.
        if (!TextUtils.isEmpty(mMessage)) {
            ((TextView) dialog.findViewById(R.id.private_message)).setText(mMessage);
        }
        Button sure = (Button) dialog.findViewById(R.id.private_sure);
        Button cancle = (Button) dialog.findViewById(R.id.private_cancle);
        if (mSure != null) {
            sure.setText(mSure);
        }
        if (mCancle != null) {
            cancle.setText(mCancle);
        }
        // One listener serves all four views and tells them apart by view id.
        View.OnClickListener clicks = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                // Both buttons dismiss before the callback runs, so they close the dialog even
                // with no listener set. The user-agreement and terms links leave it open, so the
                // user can come back and answer.
                if (id == R.id.private_sure || id == R.id.private_cancle) {
                    dialog.dismiss();
                }
                if (mListener == null) {
                    return;
                }
                if (id == R.id.private_sure) {
                    mListener.sureClick();
                } else if (id == R.id.private_cancle) {
                    mListener.cancleClick();
                } else if (id == R.id.private_user) {
                    mListener.userClick();
                } else if (id == R.id.private_terms) {
                    mListener.termsClick();
                }
            }
        };
        sure.setOnClickListener(clicks);
        cancle.setOnClickListener(clicks);
        dialog.findViewById(R.id.private_user).setOnClickListener(clicks);
        dialog.findViewById(R.id.private_terms).setOnClickListener(clicks);
        dialog.show();
        return dialog;
    }
}
