/*
 * Shows the details of one train order received as a serialized intent extra and lets the user
 * approve or reject it. Approve sends the order id and the user id straight away. Reject first
 * asks for a reason in a dialog, then sends the id, the user id and that reason. Both requests
 * report to reviewlistener. On success it sets RESULT_OK and
 * OrderListActivity.IS_BACK_FROM_DETAIL, so the train order list reloads, then closes. Back and
 * the home button also set that flag.
 */
package com.jalvetix.smeclient.train;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetix.core.ControllerListener;
import com.jalvetix.core.Response;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.user.OrderListActivity;
import com.jalvetix.train.domain.TrainOrder;
import com.jalvetix.util.PriceDiscountFormat;
import com.lymobility.shanglv.R;

import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;

/**
 * 火车票订单审批页面
 */
public class TrainReviewOrderActivity extends BaseActivity {

    /**
     * 此次审批的火车票订单
     */
    public static final String EXTRA_ORDER    = "EXTRA_ORDER";

    /**
     * Filled from EXTRA_ORDER in initDate; initView and both review requests read it.
     */
    private TrainOrder       mTrainSmeOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The order matters: initDate sets the layout and loads the order, and initView needs
        // both.
        initDate();
        initView();
    }

    private void initDate() {

        setContentView(R.layout.train_review_order_activity);

        // A missing extra returns null, and initView then throws on its first read of the order.
        mTrainSmeOrder = (TrainOrder) getIntent().getSerializableExtra(EXTRA_ORDER);
        // 批准
        findViewById(R.id.order_approve_button).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                
                // The wait dialog is shown before the call; every reviewlistener outcome dismisses
                // it.
                showLoadingDialog(getString(R.string.please_wait));
                FlightController.call(false, ClientService.SmeService.APPROVE_TRAIN_ORDER,
                        reviewlistener, new Object[] { mTrainSmeOrder.getId(),
                                SmeCache.getLoginUser().getId() });

            }
        });

        // 拒绝
        findViewById(R.id.order_reject_button).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(
                        TrainReviewOrderActivity.this);

                // A new form and a new dialog are built on each tap, so no earlier reason is
                // carried over.
                View dialogView = getLayoutInflater().inflate(R.layout.review_reject_form, null);
                final EditText reasonText = (EditText) dialogView.findViewById(R.id.reason_edit);
                builder.setView(dialogView);

                builder.setPositiveButton(R.string.confirm_text, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        
                        // The reason is sent exactly as typed, even if it is empty.
                        String reason = reasonText.getText().toString();
                        showLoadingDialog(getString(R.string.please_wait));
                        FlightController.call(false,
                                ClientService.SmeService.REJECT_TRAIN_ORDER,
                                reviewlistener, new Object[] {
                                        mTrainSmeOrder.getId(),
                                        SmeCache.getLoginUser().getId(), reason });
                    }
                });
                AlertDialog ad = builder.create();
                ad.show();
            }
        });

    }

    @Override
    protected void onResume() {
        
        super.onResume();
    }
    
    @Override
    public void onBackPressed() {
        
        // Set before leaving so the order list reloads when it resumes.
        OrderListActivity.IS_BACK_FROM_DETAIL = true;
        super.onBackPressed();
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        
        // The action-bar home button gets the same treatment as back: flag set and activity
        // finished.
        if (item.getItemId() == android.R.id.home) {
            
            OrderListActivity.IS_BACK_FROM_DETAIL = true;
            finish();
            return true;
        }
        
        return super.onOptionsItemSelected(item);
    }
    
    @Override
    protected String getActionBarTitle() {
        
        return getString(R.string.Bartitle_ReviewOreder);
    }

    // 审批响应处理
    final ControllerListener<Response> reviewlistener = new ControllerListener<Response>() {

        @Override
        public void succeed(Response response) {
            
            dismissLoadingDialog();
            Toast.makeText(getApplicationContext(), R.string.finish_review, Toast.LENGTH_SHORT).show();
            // The reviewed order's status has changed, so the flag makes the list fetch fresh
            // data.
            setResult(RESULT_OK);
            OrderListActivity.IS_BACK_FROM_DETAIL = true;
            finish();
        }

        @Override
        public void fail(int responseCode, String errorMessage, Response response) {

            // On failure the page stays open, so the user can read the message and try again.
            dismissLoadingDialog();
            Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void occurException(Exception e) {

            dismissLoadingDialog();
            Toast.makeText(getApplicationContext(), R.string.message_request_failed, Toast.LENGTH_SHORT).show();
            // After an exception the activity closes without setting a result or the
            // back-from-detail flag.
            finish();

        }

    };

    // 初始化页面
    private void initView() {

        // Joins each invalid rule's message with newlines; a null rule list throws at iterator().
        TextView invalidRuleView = (TextView) findViewById(R.id.invalid_rule);
        List<TrainOrder.InvalidRule> invalidRules = mTrainSmeOrder.getInvalidRule();
        StringBuilder buffer = new StringBuilder();
        Iterator<TrainOrder.InvalidRule> iterator = invalidRules.iterator();
        while (iterator.hasNext()) {
            
            buffer.append(iterator.next().getMessage()+"\n");
        }
        // Drops the trailing newline; an order without invalid rules leaves the buffer empty. A
        // null list throws at iterator().
        if (buffer.length() > 0) {
            buffer.deleteCharAt(buffer.length() - 1);
        }
        invalidRuleView.setText(buffer.toString());
        
        TextView requestReasonView = (TextView) findViewById(R.id.request_reason);
        // A null or empty reason shows "无" after the label.
        if (StringUtils.isNotEmpty(mTrainSmeOrder.getRequestReason())) {

            requestReasonView.setText("申请理由：" + mTrainSmeOrder.getRequestReason());
        }
        else {

            requestReasonView.setText("申请理由：无");
        }

        TextView applicantName = (TextView) findViewById(R.id.applicants_name);
        applicantName.setText(mTrainSmeOrder.getOrdererName());
        TextView orderNo = (TextView) findViewById(R.id.order_no);
        orderNo.setText(mTrainSmeOrder.getCode());
        TextView passengerName = (TextView) findViewById(R.id.passenger_name);
        passengerName.setText(mTrainSmeOrder.getPassengerNames());
        TextView departDate = (TextView) findViewById(R.id.depart_date);
        // The date and the time are formatted separately from the same departure time.
        departDate.setText(DateFormatUtils.format(
                mTrainSmeOrder.getSegment().getDepartTime(), "yyyy-MM-dd"));
        TextView departTime = (TextView) findViewById(R.id.depart_time);
        departTime.setText(DateFormatUtils.format(
                mTrainSmeOrder.getSegment().getDepartTime(), "HH:mm"));
        TextView fromTo = (TextView) findViewById(R.id.from_to);
        fromTo.setText(mTrainSmeOrder.getSegment().getDepartStation()
                + "-" + mTrainSmeOrder.getSegment().getArrStation());
        TextView price = (TextView) findViewById(R.id.price);
        // Fills the price resource's format string with the total pay price formatted by
        // PriceDiscountFormat.
        price.setText(String.format(getResources().getString(R.string.text_price_desc),
        		PriceDiscountFormat.getPrice(mTrainSmeOrder.getTotalPayPrice())));
        TextView trainNo = (TextView) findViewById(R.id.train_no);
        trainNo.setText(mTrainSmeOrder.getSegment().getTrainNum());
        TextView seatType = (TextView) findViewById(R.id.seat_type);
        seatType.setText(mTrainSmeOrder.getSegment().getSeatGradeName());

    }
}
