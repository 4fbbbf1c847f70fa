/*
 * Builds the app's alert, single-choice and whole-screen dialogs, and its toasts. Each
 * whole-screen variant starts from wholeScreenDialog, which inflates the icon and message. It then
 * adds its behaviour: close on tap, a spinning icon, an approver line, or one or two buttons wired
 * through button(), which dismisses before running the listener. Most methods show the dialog and
 * return it; showForgotPwdDialog and showTrainSeatDialog return it unshown, so the caller must
 * call show.
 */
package com.jalvetix.smeclient.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lymobility.shanglv.R;

/**
 * Dialogs and toasts shared by the screens. The whole-screen dialogs show an icon and a message
 * over the screen (order submitted, order failed, over the travel rule...).
 */
public class DialogUtils {

    public static AlertDialog showAlertDialog(Context context, String title, String message,
                                              DialogInterface.OnClickListener okListener,
                                              DialogInterface.OnClickListener cancelListener) {
        // The confirm button is always added; with a null okListener it only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(R.string.dialog_confirm, okListener);
        // A question (something to confirm) gets a cancel button; a plain notice only OK.
        if (okListener != null || cancelListener != null) {
            builder.setNegativeButton(R.string.dialog_cancel, cancelListener);
        }
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    public static AlertDialog showSingleChoiceDialog(Context context, String title, CharSequence[] items,
                                                     DialogInterface.OnClickListener listener, int checkedItem) {
        // Same dialog with no cancel listener.
        return showSingleChoiceDialog(context, title, items, listener, null, checkedItem);
    }

    public static AlertDialog showSingleChoiceDialog(Context context, String title, CharSequence[] items,
                                                     final DialogInterface.OnClickListener listener,
                                                     DialogInterface.OnCancelListener cancelListener, int checkedItem) {
        // A choice closes the dialog, then runs the listener.
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title)
                .setSingleChoiceItems(items, checkedItem, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is dismissed before the listener runs, so the listener gets a
                        // dialog that is already closed; which is the chosen row's index.
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onClick(dialog, which);
                        }
                    }
                }).setOnCancelListener(cancelListener).create();
        dialog.show();
        return dialog;
    }

    public static Dialog showForgotPwdDialog(Context context) {
        // Built but not shown; the caller calls show.
        return new AlertDialog.Builder(context).setTitle(R.string.forgot_password)
                .setMessage(R.string.forgot_password_sent).setPositiveButton(R.string.dialog_confirm, null).create();
    }

    public static void showToast(Context context, String message) {
        // Long toast; showToastShort is the short one.
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void showToastShort(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /** Icon and message; a tap anywhere closes it. */
    public static Dialog showWholeScreenDialog(Context context, int iconRes, String message) {
        final Dialog dialog = wholeScreenDialog(context, iconRes, message);
        // The root view fills the dialog, so a tap anywhere closes it; the dialog stays
        // cancelable, so back closes it too.
        dialog.findViewById(R.id.dialog_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        return dialog;
    }

    /** Turning icon and message while something runs; the caller dismisses it. */
    public static Dialog showWholeScreenAnimaDialog(Context context, int iconRes, String message) {
        Dialog dialog = wholeScreenDialog(context, iconRes, message);
        // Not cancelable, so back cannot close it while the work runs; only the caller's dismiss
        // does.
        dialog.setCancelable(false);
        // The icon spins with R.anim.rotate until the dialog is dismissed.
        dialog.findViewById(R.id.dialog_icon).startAnimation(AnimationUtils.loadAnimation(context, R.anim.rotate));
        dialog.show();
        return dialog;
    }

    public static Dialog showWholeScreenDialog_2Btn(Context context, int iconRes, String message, int firstText,
                                                    int secondText, View.OnClickListener first,
                                                    View.OnClickListener second) {
        Dialog dialog = wholeScreenDialog(context, iconRes, message);
        // Not cancelable, so only the two buttons close it.
        dialog.setCancelable(false);
        button(dialog, R.id.dialog_button1, context.getString(firstText), first);
        button(dialog, R.id.dialog_button2, context.getString(secondText), second);
        dialog.show();
        return dialog;
    }

    public static Dialog showWholeScreenDialog_2Btn(Context context, int iconRes, String message, int firstText,
                                                    int secondText, final DialogInterface.OnClickListener first,
                                                    final DialogInterface.OnClickListener second) {
        // The View listeners must hand the dialog to the DialogInterface listeners, but the dialog
        // exists only after the call returns. A one-element array lets the anonymous classes read
        // it later. Clicks come after show, so holder[0] is set by then.
        final Dialog[] holder = new Dialog[1];
        holder[0] = showWholeScreenDialog_2Btn(context, iconRes, message, firstText, secondText,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // first and second are called with no null check, so both must be non-null
                        // here; the View variant instead skips a null listener. The dialog is
                        // already dismissed when this runs.
                        first.onClick(holder[0], DialogInterface.BUTTON_POSITIVE);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        second.onClick(holder[0], DialogInterface.BUTTON_NEGATIVE);
                    }
                });
        return holder[0];
    }

    /** Over the travel rule: the reasons, the approver, and a button that asks for approval. */
    public static Dialog showWholeScreenDialog_approval(Context context, int iconRes, String message, String approver,
                                                        int buttonText, View.OnClickListener listener) {
        // This dialog stays cancelable, so back closes it without pressing the button.
        Dialog dialog = wholeScreenDialog(context, iconRes, message);
        TextView approverText = (TextView) dialog.findViewById(R.id.dialog_sub_message);
        approverText.setText(approver);
        // The approver line is made visible only here; the other whole-screen dialogs leave
        // dialog_sub_message as the layout sets it.
        approverText.setVisibility(View.VISIBLE);
        button(dialog, R.id.dialog_button1, context.getString(buttonText), listener);
        dialog.show();
        return dialog;
    }

    /** The seat a train order holds: confirm the issue or cancel the order (cancelTime: the cancellations so far). */
    public static Dialog showTrainSeatDialog(Context context, String seatInfo, int cancelTime,
                                             View.OnClickListener confirm, View.OnClickListener cancel) {
        // Uses the success icon, with the held seat after the 已占座 prefix.
        final Dialog dialog = wholeScreenDialog(context, R.drawable.order_success, "已占座：" + seatInfo);
        dialog.setCancelable(false);
        TextView timeText = (TextView) dialog.findViewById(R.id.dialog_sub_message);
        // cancelTime fills the format argument of the dialog_train_seat_confirm_time string.
        timeText.setText(context.getString(R.string.dialog_train_seat_confirm_time, cancelTime));
        timeText.setVisibility(View.VISIBLE);
        button(dialog, R.id.dialog_button1, context.getString(R.string.dialog_train_seat_confirm), confirm);
        button(dialog, R.id.dialog_button2, context.getString(R.string.dialog_train_seat_cancel), cancel);
        // Returned unshown, unlike the other whole-screen dialogs; the caller must call show.
        return dialog;
    }

    private static Dialog wholeScreenDialog(Context context, int iconRes, String message) {
        // Inflated with no parent, since the dialog becomes the view's container through
        // setContentView.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_whole_screen, null);
        ((ImageView) view.findViewById(R.id.dialog_icon)).setImageResource(iconRes);
        ((TextView) view.findViewById(R.id.dialog_message)).setText(message);
        // Every whole-screen dialog uses the CustomProgressDialog window style.
        Dialog dialog = new Dialog(context, R.style.CustomProgressDialog);
        dialog.setContentView(view);
        return dialog;
    }

    // The button closes the dialog, then runs the listener.
    private static void button(final Dialog dialog, int id, String text, final View.OnClickListener listener) {
        // Each used button is made visible here, so a button id no caller wires keeps the
        // visibility the layout gives it.
        Button button = (Button) dialog.findViewById(id);
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes first; with a null listener the button only closes it.
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }
}
