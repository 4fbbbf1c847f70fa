package com.unionpay.upomp.yidatec;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.unionpay.upomp.yidatec.usermanage.register.RegisterActivity;

/**
 * Register: the kind-of-name spinner row; a click offers the kinds of the init secret (or none,
 * then the nickname row counts).
 */
public final class IdTypeSpinnerListener implements InputRowListener, View.OnClickListener {
    private final RegisterActivity a;

    public IdTypeSpinnerListener(RegisterActivity a) {
        this.a = a;
    }

    @Override
    public void onTextChanged(android.text.Editable text) {
    }

    @Override
    public void onClick(View v) {
        new AlertDialog.Builder(a).setAdapter(RegisterActivity.getIdTypeAdapter(a), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                RegisterActivity.getIdTypeField(a).spinnerButton.setText(String.valueOf(RegisterActivity.getIdTypeList(a).get(which)));
            }
        }).show();
    }
}
