/*
 * Restricts a text field to the ten ASCII digits and reports a numeric input type, so soft
 * keyboards show their number layout.
 */
package com.unionpay.upomp.yidatec;

import android.text.InputType;
import android.text.method.NumberKeyListener;

/**
 * Lets only the digits 0-9 be typed.
 */
public class NumericKeyListener extends NumberKeyListener {
    private static final char[] DIGITS = "0123456789".toCharArray();

    @Override
    protected char[] getAcceptedChars() {
        return DIGITS;
    }

    @Override
    public int getInputType() {
        return InputType.TYPE_CLASS_NUMBER;
    }
}
