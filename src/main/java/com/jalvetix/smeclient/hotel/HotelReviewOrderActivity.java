/*
 * Shows one hotel order handed over in the EXTRA_ORDER extra and lets the user approve it, or
 * reject it with a typed reason, through FlightController. onCreate calls initDate first, which
 * sets the layout, reads the order and wires the two buttons, and then initView, which fills the
 * fields from that order. A single reviewlistener handles the reply to both actions. Leaving by
 * back, by the home button or after a successful review sets
 * OrderListActivity.IS_BACK_FROM_DETAIL, so the order list reloads when it resumes.
 */
package com.jalvetix.smeclient.hotel;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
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
import com.jalvetix.smeclient.user.OrderListActivity;
import com.jalvetix.util.PriceDiscountFormat;
import com.lymobility.shanglv.R;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;

public class HotelReviewOrderActivity extends BaseActivity {
    public static final String EXTRA_ORDER = "EXTRA_ORDER";

    /**
     * Read once from the intent; both review actions and initView depend on it.
     */
    private HotelOrder mHotelOrder;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to run before initView, because it sets the content view and loads mHotelOrder,
        // which initView reads.
        initDate();
        initView();
    }

    private void initDate() {
        setContentView(R.layout.hotel_review_order_activity);
        mHotelOrder = (HotelOrder) getIntent().getSerializableExtra(
                EXTRA_ORDER);

        // Approve sends only the order id; the loading dialog stays up until reviewlistener
        // answers.
        findViewById(R.id.order_approve_button).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 弹出进度加载框
                        showLoadingDialog(getString(R.string.please_wait));

                        FlightController.call(
                                false,
                                ClientService.SmeService.APPROVE_HOTEL_ORDER,
                                reviewlistener,
                                new Object[]{mHotelOrder.getId()});
                    }
                });
        // Reject first asks for a reason in a dialog, and only the confirm button sends the
        // request.
        findViewById(R.id.order_reject_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(HotelReviewOrderActivity.this);
                LayoutInflater inflater = getLayoutInflater();
                View view = inflater.inflate(R.layout.review_reject_form, null);
                final EditText reasonText = (EditText) view.findViewById(R.id.reason_edit);
                builder.setView(view);

                builder.setPositiveButton(R.string.confirm_text, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The reason is sent as typed, so an empty field sends an empty string.
                        String reason = reasonText.getText().toString();
                        showLoadingDialog(getString(R.string.please_wait));
                        FlightController.call(
                                false,
                                ClientService.SmeService.REJECT_HOTEL_ORDER,
                                reviewlistener,
                                new Object[]{mHotelOrder.getId(), reason});
                    }
                });
                builder.create().show();
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    public void onBackPressed() {
        // Flags the list to reload even when nothing was reviewed.
        OrderListActivity.IS_BACK_FROM_DETAIL = true;
        super.onBackPressed();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        // The action bar home button behaves like back: it flags the list and closes the screen.
        case android.R.id.home:
            OrderListActivity.IS_BACK_FROM_DETAIL = true;
            finish();
            break;
        default:
            return super.onOptionsItemSelected(item);
        }
        return true;
    }
    @Override
    protected String getActionBarTitle() {
        return getString(R.string.Bartitle_ReviewOreder);
    }
    private void initView() {

        TextView invalidRuleView = (TextView) findViewById(R.id.invalid_rule);
        // Rule messages are joined one per line: two rules "A" and "B" build "A\nB\n", and the
        // last newline is cut to give "A\nB". An empty rule list leaves the view empty.
        List<HotelOrder.InvalidRule> invalidRule = mHotelOrder.getInvalidRule();
        StringBuilder text = new StringBuilder();
        for (HotelOrder.InvalidRule rule : invalidRule) {
            text.append(rule.getMessage() + "\n");
        }
        // 去掉末尾换行
        if (text.length() > 0) {
            text.deleteCharAt(text.length() - 1);
        }
        invalidRuleView.setText(text.toString());

        TextView requestReasonView = (TextView) findViewById(R.id.request_reason);
        // A null or empty reason shows the no-reason text.
        if (StringUtils.isNotEmpty(mHotelOrder.getRequestReason())) {
            requestReasonView.setText("申请理由：" + mHotelOrder.getRequestReason());
        } else {
            requestReasonView.setText("申请理由：无");
        }
        ((TextView) findViewById(R.id.applicants_name)).setText(mHotelOrder.getOrdererName());
        ((TextView) findViewById(R.id.order_no)).setText(mHotelOrder.getCode());
        ((TextView) findViewById(R.id.passenger_name)).setText(mHotelOrder.getPassengerNames());
        ((TextView) findViewById(R.id.depart_date)).
                setText(DateFormatUtils.format(mHotelOrder.getBeginDateTime(), "yyyy-MM-dd") + "入住");
        ((TextView) findViewById(R.id.city_name)).setText(mHotelOrder.getArrCityName());
        ((TextView) findViewById(R.id.hotel_name)).setText(mHotelOrder.getVehicleName());
        ((TextView) findViewById(R.id.price)).setText(String.format(getResources().
                        getString(R.string.text_price_desc), PriceDiscountFormat.getPrice(mHotelOrder.getTotalDealPrice()))
        );
        ((TextView) findViewById(R.id.room_type_Name)).setText(mHotelOrder.getRoomTypeName());
        ((TextView) findViewById(R.id.unit_price)).setText("房费" + String.format(getResources().
                        getString(R.string.text_price_desc), PriceDiscountFormat.getPrice(mHotelOrder.getUnitPrice())) + "/间夜"
        );
    }

    /**
     * One listener serves both approve and reject, and each branch dismisses the loading dialog
     * first.
     */
    final ControllerListener<Response> reviewlistener =
            new ControllerListener<Response>() {
                @Override
                public void succeed(Response res) {
                    dismissLoadingDialog();
                    Toast.makeText(getApplicationContext(), R.string.finish_review,
                            Toast.LENGTH_SHORT).show();
                    // RESULT_OK and the refresh flag let the list pick up the changed order after
                    // this screen closes.
                    setResult(RESULT_OK);
                    OrderListActivity.IS_BACK_FROM_DETAIL = true;
                    finish();
                }

                @Override
                public void fail(int errorCode, String errorMessage,
                                 Response rawData) {
                    // On a server failure the screen stays open with the server's message, so the
                    // user can try again.
                    dismissLoadingDialog();
                    Toast.makeText(getApplicationContext(), errorMessage,
                            Toast.LENGTH_SHORT).show();
                }

                @Override
                public void occurException(Exception exception) {
                    dismissLoadingDialog();
                    Toast.makeText(getApplicationContext(), R.string.message_request_failed,
                            Toast.LENGTH_SHORT).show();
                    // Unlike fail, an exception closes the screen, and it does so without setting
                    // the refresh flag.
                    finish();
                }
            };


}
