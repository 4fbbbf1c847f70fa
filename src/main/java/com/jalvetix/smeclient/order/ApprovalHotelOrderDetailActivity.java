/*
 * Shows one hotel order passed in the intent and lets the user approve or reject it. initDate
 * reads the order and the audited flag and wires the two buttons. initView then fills the text
 * views from the same order, so it must run after initDate. Approve and reject both go through
 * FlightController with reviewlistener, which on success sets RESULT_OK and finishes.
 */
package com.jalvetix.smeclient.order;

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
import com.jalvetix.hotel.domain.HotelOrder;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.util.PriceDiscountFormat;
import com.lymobility.shanglv.R;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;

public class ApprovalHotelOrderDetailActivity extends BaseActivity {

    /**
     * Intent key under which the serialized HotelOrder is expected.
     */
    public static final String EXTRA_ORDER = "EXTRA_ORDER";

    private HotelOrder mHotelOrder;

    /**
     * Shared by approve and reject. On success it toasts, sets RESULT_OK and closes. On a server
     * failure it shows the server message and stays open so the user can retry. On an exception it
     * toasts and closes without a result.
     */
    final ControllerListener<Response> reviewlistener = new ControllerListener<Response>() {

        @Override
        public void succeed(Response response) {
            dismissLoadingDialog();
            Toast.makeText(ApprovalHotelOrderDetailActivity.this,
                    R.string.finish_review, Toast.LENGTH_SHORT).show();
            setResult(RESULT_OK);
            finish();
        }

        @Override
        public void fail(int code, String message, Response response) {
            dismissLoadingDialog();
            Toast.makeText(ApprovalHotelOrderDetailActivity.this, message,
                    Toast.LENGTH_SHORT).show();

        }

        @Override
        public void occurException(Exception e) {
            dismissLoadingDialog();
            Toast.makeText(ApprovalHotelOrderDetailActivity.this,
                    R.string.message_request_failed, Toast.LENGTH_SHORT)
                    .show();
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.approval_hotel_order_detail);
        setTitle("订单审核");
        super.onCreate(savedInstanceState);
        initDate();
        initView();

    }

    private void initDate() {
        mHotelOrder = (HotelOrder) getIntent().getSerializableExtra(EXTRA_ORDER);
        // Defaults to false, so without this extra both buttons stay visible.
        boolean audit = getIntent().getBooleanExtra("EXTRA_AUDITED", false);

        View approveButton = findViewById(R.id.order_approve_button);
        approveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingDialog(getString(R.string.please_wait));
                // Approval sends only the order id.
                FlightController.call(false,
                        ClientService.SmeService.APPROVE_HOTEL_ORDER,
                        reviewlistener, new Object[] { mHotelOrder.getId() });
            }
        });

        View rejectButton = findViewById(R.id.order_reject_button);
        // For an audited order both buttons are hidden; their listeners are still attached but
        // cannot be reached.
        if (audit) {// 已审核的订单
            approveButton.setVisibility(View.GONE);
            rejectButton.setVisibility(View.GONE);
        }
        rejectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reject dialog asks for a reason, and its positive button sends the
                // rejection.
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        ApprovalHotelOrderDetailActivity.this);
                View contentView = getLayoutInflater().inflate(
                        R.layout.review_reject_form, null);
                final EditText reasonText = (EditText) contentView
                        .findViewById(R.id.reason_edit);
                builder.setView(contentView);
                builder.setPositiveButton(R.string.confirm_text,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                // The reason is sent as typed, empty or not, along with the order
                                // id.
                                String reason = reasonText.getText().toString();
                                showLoadingDialog(getString(R.string.please_wait));
                                FlightController.call(false,
                                        ClientService.SmeService.REJECT_HOTEL_ORDER,
                                        reviewlistener,
                                        new Object[] { mHotelOrder.getId(),reason });

                            }
                        });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's home button closes the screen without setting a result.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.Bartitle_ReviewOreder);
    }

    private void initView() {
        TextView mReviewSuggestion = (TextView) findViewById(R.id.invalid_rule);
        List<HotelOrder.InvalidRule> invalidRule = mHotelOrder.getInvalidRule();
        StringBuilder sb = new StringBuilder();
        // Each invalid-rule message gets its own line; two rules give "a\nb" after the trailing
        // newline is cut.
        for (HotelOrder.InvalidRule rule : invalidRule) {
            sb.append(rule.getMessage() + "\n");
        }
        // 去掉末尾的换行符
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        mReviewSuggestion.setText(sb.toString());

        TextView mRequestReason = (TextView) findViewById(R.id.request_reason);
        // A null or empty reason shows "无" after the same label.
        if (StringUtils.isNotEmpty(mHotelOrder.getRequestReason())) {
            mRequestReason.setText("申请理由：" + mHotelOrder.getRequestReason());
        } else {
            mRequestReason.setText("申请理由：无");
        }
        
        TextView mSmeApplicant = (TextView) findViewById(R.id.applicants_name);
        mSmeApplicant.setText(mHotelOrder.getOrdererName());

        TextView mOreder_no = (TextView) findViewById(R.id.order_no);
        mOreder_no.setText(mHotelOrder.getCode());

        TextView mPassengerName = (TextView) findViewById(R.id.passenger_name);

        mPassengerName.setText(mHotelOrder.getPassengerNames());

        TextView mDepDateText = (TextView) findViewById(R.id.depart_date);

        // The check-in date is shown as date only, followed by "入住".
        mDepDateText.setText(DateFormatUtils.format(
                mHotelOrder.getBeginDateTime(), "yyyy-MM-dd")
                + "入住");
        TextView mHotelName = (TextView) findViewById(R.id.hotel_name);
        mHotelName.setText(mHotelOrder.getVehicleName());
        TextView mPrice = (TextView) findViewById(R.id.price);
        // The text_price_desc format string wraps the formatted total price.
        mPrice.setText(String.format(getResources().getString(
                R.string.text_price_desc), PriceDiscountFormat
                .getPrice(mHotelOrder.getTotalPayPrice())));
        TextView mRoomTypeName = (TextView) findViewById(R.id.room_type_Name);
        mRoomTypeName.setText(mHotelOrder.getRoomTypeName());

        TextView mUnitPrice = (TextView) findViewById(R.id.unit_price);
        // The unit price uses the same format, with the prefix "房费" and the suffix "/间夜".
        mUnitPrice.setText("房费"
                + String.format(
                        getResources().getString(R.string.text_price_desc),
                        PriceDiscountFormat.getPrice(mHotelOrder.getUnitPrice())) + "/间夜");
    }

}
