/*
 * Fetches the logged-in user's reimbursement list through FlightController and forwards the
 * results to a list-style listener. The listener receives the rows and total count on success, and
 * the failure code and message or the exception otherwise. The activity is held only weakly.
 */
package com.jalvetix.smeclient.reimburse.list;

import com.jalvetix.core.ControllerListListener;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.reimburse.domain.ReimburseList;
import com.jalvetix.reimburse.param.ReimburseListParam;
import com.jalvetix.reimburse.response.ReimburseOrderResponse;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;

import java.lang.ref.WeakReference;

@SuppressWarnings({"WeakerAccess", "unused"})
public class ReimburseListRepository {

    // Shared with the caller. search writes the owner id into this same object.
    private final ReimburseListParam param;
    private final WeakReference<BaseActivity> activity;

    public ReimburseListRepository(
            ReimburseListParam param,
            BaseActivity activity) {
        this.param = param;
        this.activity = new WeakReference<>(activity);
    }

    @SuppressWarnings("SimplifiableIfStatement")
    private boolean isAlive() {
        return activity.get() != null;
    }

    public void search(final ControllerListListener<ReimburseList> listener) {
        // The owner filter is set to the logged-in user before every request, overwriting any
        // earlier value.
        param.setBelongEmployeesId(SmeCache.getLoginUser().getId());
        FlightController.call(
                false,
                ClientService.SmeService.GET_EXPENSES_REIMBURSE_LIST,
                new ControllerListener<ReimburseOrderResponse>() {

                    @Override
                    public void succeed(ReimburseOrderResponse response) {
                        // Unwraps the response into its row list and total count, so the listener
                        // never sees the response object.
                        listener.succeed(response.getData().getData(), response.getData().getCount());
                    }

                    @Override
                    public void fail(int code, String message, ReimburseOrderResponse response) {
                        // Only the code and message are forwarded. The response body is dropped.
                        listener.fail(code, message);
                    }

                    @Override
                    public void occurException(Exception e) {
                        // Exceptions are passed on unchanged.
                        listener.occurException(e);
                    }
                },
                new Object[]{param});
    }
}
