package com.unionpay.upomp.yidatec;

/**
 * A text change in a form row.
 */
public interface InputRowListener {
    void onTextChanged(android.text.Editable text);
}
