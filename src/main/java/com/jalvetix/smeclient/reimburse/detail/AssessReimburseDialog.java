/*
 * Remark dialog for reimbursement actions. create stores the action type and an optional preset
 * text in the arguments, and onViewCreated reads them back to set the title and prefill the remark
 * field. Confirm closes the dialog, then passes the current remark text to the callback given to
 * setReturn; cancel only closes it. The callback is a plain field rather than an argument, so set
 * it after create; a fragment recreated by the system has none.
 */
package com.jalvetix.smeclient.reimburse.detail;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvetix.smeclient.common.OnReturn;
import com.lymobility.shanglv.R;

/**
 * Asks for the remark of an action (pass, reject, agree, lock, remark, append_log, edit_note) and
 * hands the typed text to the OnReturn when confirmed.
 */
public class AssessReimburseDialog extends DialogFragment {
    private static final String ARG_TYPE = "arg:type";
    private static final String ARG_PRESET = "arg:preset";

    private OnReturn<String> onReturn;

    public static AssessReimburseDialog create(String type) {
        // With no preset, the remark field starts empty.
        return create(type, null);
    }

    public static AssessReimburseDialog create(String type, String preset) {
        Bundle arguments = new Bundle();
        arguments.putString(ARG_TYPE, type);
        arguments.putString(ARG_PRESET, preset);
        AssessReimburseDialog dialog = new AssessReimburseDialog();
        dialog.setArguments(arguments);
        return dialog;
    }

    public void setReturn(OnReturn<String> onReturn) {
        this.onReturn = onReturn;
    }

    /**
     * Maps the type to its title; an unknown type such as "remark" falls to the default 备注. A null
     * type throws NullPointerException, since Java's switch on a String dereferences it.
     */
    private static String titleOf(String type) {
        switch (type) {
            case "pass": return "审批通过";
            case "agree": return "同意";
            case "reject": return "拒绝";
            case "lock": return "锁定";
            case "append_log": return "追加日志";
            case "edit_note": return "备注";
            default: return "备注";
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window title is dropped; the layout's assess_title shows the title instead.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_assess_reimburse, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.assess_title)).setText(titleOf(getArguments().getString(ARG_TYPE)));
        final EditText remark = (EditText) view.findViewById(R.id.assess_remark);
        remark.setText(getArguments().getString(ARG_PRESET));
        view.findViewById(R.id.assess_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.assess_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the callback runs, and the callback receives the text
                // as typed, even when it is empty.
                dismiss();
                // When no callback was set, confirm only closes the dialog.
                if (onReturn != null) {
                    onReturn.onComplete(remark.getText().toString());
                }
            }
        });
    }
}
