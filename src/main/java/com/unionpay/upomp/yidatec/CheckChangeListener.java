package com.unionpay.upomp.yidatec;

/**
 * The checked state of a radio button changed.
 */
public interface CheckChangeListener {
    void onCheckChanged(boolean checked);
}
