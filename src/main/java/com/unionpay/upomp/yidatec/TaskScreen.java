package com.unionpay.upomp.yidatec;

/**
 * The screen side of a running task.
 */
public interface TaskScreen {
    boolean isFinishing();

    void showAlert(String message, String title);

    void showToast(String text, String imgName);

    void showResult(HttpTask task);
}
