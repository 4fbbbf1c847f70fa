/*
 * The plugin's progress dialog: a window with no title holding a LinearLayout, with a spinning
 * ProgressBar followed by the UiConstants progress text.
 */
package com.unionpay.upomp.yidatec;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.unionpay.upomp.yidatec.controller.ActivityController;

/**
 * The plugin's "please wait" dialog: a spinner and a text.
 */
public class WaitDialog extends Dialog {
    public WaitDialog(ActivityController controller, boolean showCancel, DialogInterface.OnCancelListener cancelListener) {
        super(controller);
        // The window feature must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A LinearLayout is horizontal by default, so the text sits to the right of the spinner.
        LinearLayout layout = new LinearLayout(controller);
        layout.addView(new ProgressBar(controller));
        TextView text = new TextView(controller);
        text.setText(UiConstants.PROGRESS_TEXT);
        layout.addView(text);
        setContentView(layout);
    }
}
