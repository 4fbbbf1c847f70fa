/*
 * Click callback of the claimant row, used to pick the employee.
 */
package com.jalvetix.smeclient.reimburse.book.vm;

import android.view.View;

public interface ReimburseApplicantHandler {
    void chooseEmployee(View view);
}
