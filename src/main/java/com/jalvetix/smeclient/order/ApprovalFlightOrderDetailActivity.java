/*
 * Shows one flight order that a reviewer can approve or reject. The caller passes the order as a
 * serialized FlightSmeOrder in the intent. onCreate runs initDate, which reads the order and wires
 * the approve and reject buttons, and then initView, which fills the detail views from that same
 * order. Both review actions call FlightController with the order id and assessor flow id and
 * share reviewListener, which closes the loading dialog and reports the outcome. If the caller
 * flags the order as already audited, both buttons are hidden.
 */
package com.jalvetix.smeclient.order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvetix.core.ControllerListener;
import com.jalvetix.core.Response;
import com.jalvetix.flight.domain.FlightOrderSegments;
import com.jalvetix.flight.sme.domain.FlightSmeOrder;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.flight.ShowImgActivity;
import com.jalvetix.util.PriceDiscountFormat;
import com.lymobility.shanglv.R;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;

public class ApprovalFlightOrderDetailActivity extends BaseActivity {

    /**
     * Intent key for the serialized FlightSmeOrder; the caller must supply it, because initDate
     * casts the extra and initView reads it without a null check.
     */
    public static final String EXTRA_ORDER = "EXTRA_ORDER";
    /**
     * Order under review, set once in initDate and read by both click handlers and by initView.
     */
    private FlightSmeOrder mFlightSmeOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approval_flight_order_detail);
        // Must run before initView, which dereferences the order that initDate loads.
        initDate();
        initView();
    }

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.Bartitle_ReviewOreder);
    }

    private void initDate() {
        mFlightSmeOrder = (FlightSmeOrder) getIntent().getSerializableExtra(EXTRA_ORDER);
        // Defaults to false, so the approve and reject buttons stay visible unless the caller
        // passes true.
        boolean audited = getIntent().getBooleanExtra("EXTRA_AUDITED", false);
        View approve = findViewById(R.id.order_approve_button);
        approve.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showLoadingDialog(getString(R.string.please_wait));
                // The loading dialog shown here is dismissed in every reviewListener callback, so
                // each request must report back through that listener.
                FlightController.call(false, ClientService.SmeService.APPROVE_ORDER, reviewListener, new Object[]{mFlightSmeOrder.getId(), mFlightSmeOrder.getAssessorFlowsId()});
            }
        });

        View reject = findViewById(R.id.order_reject_button);

        // The approve listener is already attached, but a GONE view cannot be tapped, so an
        // audited order offers neither action.
        if (audited) {
            approve.setVisibility(View.GONE);
            reject.setVisibility(View.GONE);
        }

        reject.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ApprovalFlightOrderDetailActivity.this);
                // Inflated without a parent because the dialog supplies the container through
                // setView.
                View view = getLayoutInflater().inflate(R.layout.review_reject_form, null);
                final EditText reasonText = (EditText) view.findViewById(R.id.reason_edit);
                builder.setView(view);
                builder.setPositiveButton(R.string.confirm_text, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // An empty reason is not blocked; the text is sent exactly as typed.
                        String reason = reasonText.getText().toString();
                        showLoadingDialog(getString(R.string.please_wait));
                        // Same arguments as approval plus the reason as a third element; the
                        // dialog has no cancel button, so backing out relies on the dialog's
                        // default cancelable behaviour.
                        FlightController.call(false, ClientService.SmeService.REJECT_ORDER, reviewListener, new Object[]{mFlightSmeOrder.getId(), mFlightSmeOrder.getAssessorFlowsId(), reason});
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });
    }

    /**
     * On success, RESULT_OK lets the caller know the review finished. On a server failure the
     * screen stays open with the server's reason, so the reviewer can try again. On an exception
     * it shows a generic message and closes without setting a result, so the caller receives the
     * default RESULT_CANCELED.
     */
    final ControllerListener<Response> reviewListener = new ControllerListener<Response>() {

        @Override
        public void succeed(Response data) {
            dismissLoadingDialog();
            showToast(R.string.finish_review);
            setResult(RESULT_OK);
            finish();
        }

        @Override
        public void fail(int code, String reason, Response data) {
            dismissLoadingDialog();
            showToast(reason);
        }

        @Override
        public void occurException(Exception exception) {
            dismissLoadingDialog();
            showToast(R.string.message_request_failed);
            finish();
        }
    };

    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar home button closes the screen without setting a result, the same as
            // pressing back.
            case android.R.id.home:
                finish();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initView() {
        // The picture label appears only when the order has a non-empty picture URL, and that URL
        // is handed to ShowImgActivity under "imgName".
        if (!TextUtils.isEmpty(mFlightSmeOrder.getAttachedPictureUrl())) {
            TextView menuView = (TextView) findViewById(R.id.toolbar_menu);
            menuView.setText("查看图片");
            menuView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ApprovalFlightOrderDetailActivity.this, ShowImgActivity.class);
                    intent.putExtra("imgName", mFlightSmeOrder.getAttachedPictureUrl());
                    startActivity(intent);
                }
            });
        }

        TextView invalidRuleTextView = (TextView) findViewById(R.id.invalid_rule);
        List<FlightSmeOrder.InvalidRule> invalidRules = mFlightSmeOrder.getInvalidRule();
        StringBuilder sbBuilder = new StringBuilder();
        // Each message is followed by a newline, so rules "A" and "B" build "A\nB\n", which the
        // trim below turns into "A\nB"; an empty list leaves the view blank.
        for (FlightSmeOrder.InvalidRule rule : invalidRules) {
            sbBuilder.append(rule.getMessage() + "\n");
        }
        // drop the trailing line break
        if (sbBuilder.length() > 0) {
            sbBuilder.deleteCharAt(sbBuilder.length() - 1);
        }
        invalidRuleTextView.setText(sbBuilder.toString());
        TextView orderTextView = (TextView) findViewById(R.id.request_reason);
        // StringUtils treats null as empty, so a missing reason also shows the fixed placeholder
        // text.
        if (StringUtils.isNotEmpty(mFlightSmeOrder.getRequestReason())) {
            orderTextView.setText("申请理由：" + mFlightSmeOrder.getRequestReason());
        } else {
            orderTextView.setText("申请理由：" + "无");
        }
        ((TextView) findViewById(R.id.applicants_name)).setText(mFlightSmeOrder.getOrdererName());
        ((TextView) findViewById(R.id.order_no)).setText(mFlightSmeOrder.getCode());
        ((TextView) findViewById(R.id.passenger_name)).setText(mFlightSmeOrder.getPassengerNames());
        // Only the first segment is shown, so the order must have at least one segment or get(0)
        // throws.
        TextView departure_date = (TextView) findViewById(R.id.depart_date);
        if (mFlightSmeOrder.getIs_i18n_ticket() == 0) {
            departure_date.setText(DateFormatUtils.format(mFlightSmeOrder.getSegments().get(0).getDepDateTime(), "yyyy-MM-dd HH:mm"));
        } else {
            departure_date.setText(DateFormatUtils.format(mFlightSmeOrder.getSegments().get(0).getDepDateTime(), "yyyy-MM-dd HH:mm"));
        }
        TextView fromTo = (TextView) findViewById(R.id.from_to);
        if (mFlightSmeOrder.getIs_i18n_ticket() == 0) {
            fromTo.setText(mFlightSmeOrder.getSegments().get(0).getDepCityName() + "-" + mFlightSmeOrder.getSegments().get(0).getArrCityName());
        } else {
            fromTo.setText(mFlightSmeOrder.getSegments().get(0).getDepCityName() + "-" + mFlightSmeOrder.getSegments().get(0).getArrCityName());
        }
        ((TextView) findViewById(R.id.price)).setText(String.format(getResources().getString(R.string.text_price_desc), PriceDiscountFormat.getPrice(mFlightSmeOrder.getTotalPayPrice())));
        ((TextView) findViewById(R.id.flight_no)).setText(mFlightSmeOrder.getSegments().get(0).getAirlineCompanyShortName() + mFlightSmeOrder.getSegments().get(0).getFlightCode() + mFlightSmeOrder.getSegments().get(0).getCabinName());
        ((TextView) findViewById(R.id.flight_status)).setText(mFlightSmeOrder.getStatusName());
    }
}
