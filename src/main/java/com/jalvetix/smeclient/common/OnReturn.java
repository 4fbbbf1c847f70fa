package com.jalvetix.smeclient.common;

/**
 * Hands a result back to whoever asked for it (a dialog's choice, a search form's parameters...).
 */
public interface OnReturn<T> {
    void onComplete(T result);
}
