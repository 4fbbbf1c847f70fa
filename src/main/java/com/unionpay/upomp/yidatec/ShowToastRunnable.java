/*
 * Builds a short toast on the fly, with the controller as context: a horizontal LinearLayout
 * holding an optional icon followed by a text label.
 */
package com.unionpay.upomp.yidatec;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.unionpay.upomp.yidatec.controller.ActivityController;

/**
 * Shows a short toast: an icon from the plugin's images and a text.
 */
public class ShowToastRunnable implements Runnable {
    private final ActivityController controller;
    private final String imgName;
    private final String text;

    public ShowToastRunnable(ActivityController controller, String imgName, String text) {
        this.controller = controller;
        this.imgName = imgName;
        this.text = text;
    }

    @Override
    public void run() {
        LinearLayout layout = new LinearLayout(controller);
        // When imgName is null the toast holds only the text.
        if (imgName != null) {
            ImageView icon = new ImageView(controller);
            // The path is made by appending imgName to the drawable-hdpi folder, so "ok.png" gives
            // "/res/drawable-hdpi/ok.png".
            icon.setImageDrawable(ValidationUtils.loadDrawable("/res/drawable-hdpi/" + imgName));
            layout.addView(icon);
        }
        TextView label = new TextView(controller);
        label.setText(text);
        layout.addView(label);
        // The Toast is created directly and given the custom layout through setView, because
        // makeText only offers plain text.
        Toast toast = new Toast(controller);
        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
