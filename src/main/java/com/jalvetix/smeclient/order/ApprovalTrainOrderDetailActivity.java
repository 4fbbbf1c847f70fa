/*
 * Shows one train order passed in through the intent and lets the reviewer approve or reject it.
 * onCreate sets the layout, then initDate reads the order and wires the two action buttons, then
 * initView fills the text views from that same order, so initDate has to run first. Approve and
 * reject both go through FlightController with the shared reviewlistener, which closes the loading
 * dialog and, on success, returns RESULT_OK and finishes the screen.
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
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.train.domain.TrainOrder;
import com.jalvetix.util.PriceDiscountFormat;
import com.lymobility.shanglv.R;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;

public class ApprovalTrainOrderDetailActivity extends BaseActivity {

  public static final String EXTRA_ORDER = "EXTRA_ORDER";

  private TrainOrder mTrainSmeOrder;

  @Override
  protected void onCreate(Bundle arg0) {
    // setContentView runs before super.onCreate, so the layout already exists when the base
    // class's onCreate runs.
    setContentView(R.layout.approval_train_order_detail);
    setTitle("订单审核");
    super.onCreate(arg0);
    // initDate must come before initView, because initView reads mTrainSmeOrder without a null
    // check.
    initDate();
    initView();
  }

  private void initDate() {
    // initView and both click handlers use this field directly, so callers must always put a
    // TrainOrder under EXTRA_ORDER.
    mTrainSmeOrder = (TrainOrder) getIntent().getSerializableExtra(EXTRA_ORDER);
    // The list fragment sets this key from isAudited(); true means the order has already been
    // reviewed, so both action buttons are hidden. It defaults to false when absent.
    boolean isApproved = getIntent().getBooleanExtra("EXTRA_AUDITED", false);
    View vApproval = findViewById(R.id.order_approve_button);
    vApproval.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        showLoadingDialog(getString(R.string.please_wait));
        // Arguments are order id then reviewer id; the loading dialog shown above is dismissed in
        // each reviewlistener callback.
        FlightController.call(false, ClientService.SmeService.APPROVE_TRAIN_ORDER, reviewlistener,
            new Object[] { mTrainSmeOrder.getId(), SmeCache.getLoginUser().getId() });
      }
    });
    View vReject = findViewById(R.id.order_reject_button);
    if (isApproved) {
      vApproval.setVisibility(View.GONE);
      vReject.setVisibility(View.GONE);
    }
    vReject.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        AlertDialog.Builder alterDialog = new AlertDialog.Builder(ApprovalTrainOrderDetailActivity.this);
        // Inflated with a null parent because the AlertDialog hosts the view.
        View contentView = getLayoutInflater().inflate(R.layout.review_reject_form, null);
        final EditText et = (EditText) contentView.findViewById(R.id.reason_edit);
        alterDialog.setView(contentView);
        alterDialog.setPositiveButton(R.string.confirm_text, new DialogInterface.OnClickListener() {

          @Override
          public void onClick(DialogInterface dialog, int which) {
            // The reason is read only when confirm is pressed; an empty reason is sent as is, with
            // no check here.
            String reason = et.getText().toString();
            showLoadingDialog(getString(R.string.please_wait));
            // Same call shape as approve, with the typed reason added as the third argument.
            FlightController.call(false, ClientService.SmeService.REJECT_TRAIN_ORDER, reviewlistener,
                new Object[] { mTrainSmeOrder.getId(), SmeCache.getLoginUser().getId(), reason });
          }
        });
        alterDialog.create().show();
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
    switch (item.getItemId()) {
    case android.R.id.home:
      // The up button finishes without setResult, so the caller gets the default RESULT_CANCELED.
      finish();
      return true;
    default:
      return super.onOptionsItemSelected(item);
    }
  }

  @Override
  protected String getActionBarTitle() {
    return getString(R.string.Bartitle_ReviewOreder);
  }

  private void initView() {
    TextView invalidRule = (TextView) findViewById(R.id.invalid_rule);
    List<TrainOrder.InvalidRule> list = mTrainSmeOrder.getInvalidRule();
    StringBuilder sb = new StringBuilder();
    // Each rule adds its message plus a newline. For rules "A" and "B" the builder holds "A\nB\n",
    // and the trim below turns it into "A\nB".
    for (TrainOrder.InvalidRule rule : list) {
      sb.append(rule.getMessage() + "\n");
    }
    // 去掉末尾的换行符
    if (sb.length() > 0) {
      // The length guard avoids deleting from an empty builder when the order has no rules.
      sb.deleteCharAt(sb.length() - 1);
    }
    invalidRule.setText(sb.toString());

    TextView requestReason = (TextView) findViewById(R.id.request_reason);
    // isNotEmpty treats null and "" alike, so both show the "无" text.
    if (StringUtils.isNotEmpty(mTrainSmeOrder.getRequestReason())) {
      requestReason.setText("申请理由：" + mTrainSmeOrder.getRequestReason());
    } else {
      requestReason.setText("申请理由：无");
    }

    TextView tvName = (TextView) findViewById(R.id.applicants_name);
    tvName.setText(mTrainSmeOrder.getOrdererName());
    TextView tvOrderNo = (TextView) findViewById(R.id.order_no);
    tvOrderNo.setText(mTrainSmeOrder.getCode());
    TextView tvPassengerName = (TextView) findViewById(R.id.passenger_name);
    tvPassengerName.setText(mTrainSmeOrder.getPassengerNames());
    TextView tvDepartDate = (TextView) findViewById(R.id.depart_date);
    // The same departure time is formatted twice: date here, 24-hour time below.
    tvDepartDate.setText(DateFormatUtils.format(mTrainSmeOrder.getSegment().getDepartTime(), "yyyy-MM-dd"));
    TextView tvDepartTime = (TextView) findViewById(R.id.depart_time);
    tvDepartTime.setText(DateFormatUtils.format(mTrainSmeOrder.getSegment().getDepartTime(), "HH:mm"));
    TextView tvFromTo = (TextView) findViewById(R.id.from_to);
    tvFromTo.setText(mTrainSmeOrder.getSegment().getDepartStation() + "-" + mTrainSmeOrder.getSegment().getArrStation());
    TextView tvPrice = (TextView) findViewById(R.id.price);
    // The text_price_desc format string receives the price text produced by PriceDiscountFormat.
    tvPrice.setText(String.format(this.getResources().getString(R.string.text_price_desc),
        PriceDiscountFormat.getPrice(mTrainSmeOrder.getTotalPayPrice())));
    TextView tvTrainNo = (TextView) findViewById(R.id.train_no);
    tvTrainNo.setText(mTrainSmeOrder.getSegment().getTrainNum());
    TextView tvSeatType = (TextView) findViewById(R.id.seat_type);
    tvSeatType.setText(mTrainSmeOrder.getSegment().getSeatGradeName());
  }

  /**
   * Shared by approve and reject. succeed returns RESULT_OK and closes; fail keeps the screen open
   * with the server message so the user can try again; occurException shows a generic message and
   * closes without a result.
   */
  final ControllerListener<Response> reviewlistener = new ControllerListener<Response>() {

    @Override
    public void succeed(Response t) {
      dismissLoadingDialog();
      Toast.makeText(ApprovalTrainOrderDetailActivity.this, R.string.finish_review, Toast.LENGTH_SHORT).show();
      ApprovalTrainOrderDetailActivity.this.setResult(RESULT_OK);
      finish();
    }

    @Override
    public void fail(int errorCode, String errorMessage, Response response) {
      dismissLoadingDialog();
      Toast.makeText(ApprovalTrainOrderDetailActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void occurException(Exception e) {
      dismissLoadingDialog();
      Toast.makeText(ApprovalTrainOrderDetailActivity.this, R.string.message_request_failed, Toast.LENGTH_SHORT).show();
      finish();
    }
  };

}
