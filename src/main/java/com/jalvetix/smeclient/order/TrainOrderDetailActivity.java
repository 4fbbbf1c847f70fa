/*
 * Loads one train order and shows its details, then routes the screen's buttons to payment,
 * cancellation, refund, change, price breakdown and hotel search. onCreate requests the order by
 * the EXTRA_ORDER_ID intent extra, and getTrainOrderDetailListener stores the result in
 * mDetailOrder, rebuilds mPassengerNames and calls initView. initView fills the header, chooses
 * which action area the current user sees, and has addRoute and addPassenger rebuild the route and
 * passenger cards. Drawing also records mArrStationName and trainOrderCode, which onClick later
 * reads for hotel search and cancellation. A successful cancellation fetches the order again
 * through the same listener, so the whole screen is redrawn from fresh data.
 */
package com.jalvetix.smeclient.order;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetix.core.ControllerListener;
import com.jalvetix.core.Response;
import com.jalvetix.product.sme.TrainClientService.TrainServiceType;
import com.jalvetix.smeclient.apply.ApplyDetailActivity;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.WebInfoActivity;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.control.TrainController;
import com.jalvetix.smeclient.control.TmcTrainController;
import com.jalvetix.smeclient.database.HotelCity;
import com.jalvetix.smeclient.hotel.SearchHotelActivity;
import com.jalvetix.smeclient.util.MD5Util;
import com.jalvetix.smeclient.util.Util;
import com.jalvetix.train.domain.TrainOrderDetail;
import com.jalvetix.train.domain.TrainOrderDetail.Ticket;
import com.jalvetix.train.domain.TrainOrderDetail.TrainPassenger;
import com.jalvetix.train.response.GetOrderDetailResponse;
import com.jalvetix.util.PriceDiscountFormat;
import com.lymobility.shanglv.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.time.DateFormatUtils;

/**
 * Registered by initView as the click listener for the action buttons, the price icon, the hotel
 * row and the insurance row; onClick tells them apart by view id.
 */
public class TrainOrderDetailActivity extends BaseActivity implements
    OnClickListener {
  /**
   * Both containers are emptied and refilled on every redraw, so repeated loads do not stack
   * cards.
   */
  private LinearLayout mRouteLayout;
  private LinearLayout mPassengerLayout;
  /**
   * Stays null until the first successful response; every method except initView assumes it is
   * already set.
   */
  private TrainOrderDetail mDetailOrder;
  /**
   * Names of all passengers, refilled on each successful load and read only by the single combined
   * route card in addRoute.
   */
  private List<String> mPassengerNames = new ArrayList<String>(0);
  /**
   * Arrival station of the last route card drawn; the hotel row uses it to pick the city to
   * search.
   */
  private String mArrStationName;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // initView runs before any data exists and returns at once; the real drawing happens when the
    // order response arrives.
    setContentView(R.layout.train_order_detail_activity);
    initView();
    // The listener closes this dialog in each of its three outcomes.
    showLoadingDialog(getString(R.string.try_to_get_info));
    // The order id is the only request parameter; the response is handled by
    // getTrainOrderDetailListener.
    TrainController.call(false, TrainServiceType.GET_ORDER_DETAIL,
        getTrainOrderDetailListener,
        new Object[] { getIntent().getStringExtra("EXTRA_ORDER_ID") });
  }

  private void initView() {
    // Guards the first call from onCreate, made before the order has been fetched.
    if (mDetailOrder == null) {
      return;
    }
    ((TextView) findViewById(R.id.status_text))
        .setText(mDetailOrder.getStatusName());
    ((TextView) findViewById(R.id.order_no_text))
        .setText("订单号：" + mDetailOrder.getCode());

    TextView bizNoText = (TextView) findViewById(R.id.order_biz_no_text);
    // The business-trip number row is shown only when a number exists; tapping it opens the
    // application detail with that number under "oaWipeId" and EXTRA_FROM_ORDER set to true.
    if (TextUtils.isEmpty(mDetailOrder.getBusinessTripNumber())) {
      bizNoText.setVisibility(View.GONE);
    } else {
      bizNoText.setVisibility(View.VISIBLE);
      bizNoText.setText(Html.fromHtml("<u>出差申请单号："
          + mDetailOrder.getBusinessTripNumber() + "</u>"));
      bizNoText.setOnClickListener(new OnClickListener() {

        @Override
        public void onClick(View v) {
          Intent intent = new Intent(TrainOrderDetailActivity.this,
              ApplyDetailActivity.class);
          intent.putExtra("oaWipeId", mDetailOrder.getBusinessTripNumber());
          intent.putExtra("EXTRA_FROM_ORDER", true);
          startActivity(intent);
        }
      });
    }

    ((TextView) findViewById(R.id.price_text)).setText(Html.fromHtml(getString(
        R.string.total_price_text2,
        PriceDiscountFormat.getPrice(mDetailOrder.getTotalPayPrice()))));
    // Only the user who placed the order gets the pay or after-payment buttons; anyone else has
    // both areas hidden.
    if (SmeCache.getLoginUser().id.equals(mDetailOrder.getOrdererId())) {
      // Status "2" or an IsNeedPay flag of "Y" counts as awaiting payment: the deadline hint uses
      // LatestPayDate as given, and the unpaid buttons are shown.
      if (mDetailOrder.getStatusCode().equals("2")
          || mDetailOrder.getNeedPayDate().getIsNeedPay().equals("Y")) {
        findViewById(R.id.hint_text).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.hint_text))
            .setText("请在" + mDetailOrder.getNeedPayDate().getLatestPayDate() + "前进行支付，以免耽误出行");
        findViewById(R.id.unpaid_status_button_layout).setVisibility(
            View.VISIBLE);
      } else if (mDetailOrder.getStatusCode().equals("5")) {
      	findViewById(R.id.hint_text).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.hint_text)).setText("请注意搭乘时间，以免耽误出行");
      }

      // The after-payment area appears only for status 5, A or B (matched by substring for
      // single-character codes) and only if the unpaid area is GONE at this point, so an order
      // that qualifies for both shows just the unpaid buttons.
      if ("5AB".contains(mDetailOrder.getStatusCode())
          && findViewById(R.id.unpaid_status_button_layout).getVisibility() == View.GONE) {
        findViewById(R.id.paid_status_button_layout)
            .setVisibility(View.VISIBLE);
        findViewById(R.id.hint_text).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.hint_text)).setText("请注意搭乘时间，以免耽误出行");
      }
    } else {
      // Viewers other than the orderer see no action buttons at all.
      findViewById(R.id.unpaid_status_button_layout).setVisibility(View.GONE);
      findViewById(R.id.paid_status_button_layout).setVisibility(View.GONE);
    }

    mRouteLayout = (LinearLayout) findViewById(R.id.route_layout);
    // Routes are drawn before passengers; both read only mDetailOrder and mPassengerNames, but
    // addRoute also sets mArrStationName for the hotel row.
    addRoute();
    mPassengerLayout = (LinearLayout) findViewById(R.id.passenger_layout);
    addPassenger();

    // The insurance row appears only when a product name exists; e.g. price 20, name X and 3
    // passengers show "20元Xx3". Tapping it opens the policy page.
    if (mDetailOrder.getInsuranceName() != null) {
      findViewById(R.id.insurance_layout).setVisibility(View.VISIBLE);
      ((TextView) findViewById(R.id.content_text)).setText(mDetailOrder
          .getInsurancePrice()
          + "元"
          + mDetailOrder.getInsuranceName()
          + "x"
          + mDetailOrder.getTrainPassengers().size());
      findViewById(R.id.insurance_layout).setOnClickListener(this);
    }

    // Listeners are set again on every redraw; each call replaces the previous listener on that
    // view.
    findViewById(R.id.pay_button).setOnClickListener(this);
    findViewById(R.id.pay_cacnel_button).setOnClickListener(this);
    findViewById(R.id.return_button).setOnClickListener(this);
    findViewById(R.id.resign_button).setOnClickListener(this);
    findViewById(R.id.price_detail_image).setOnClickListener(this);
    findViewById(R.id.book_hotel_layout).setOnClickListener(this);
  }

  /**
   * For status A or B, draws one card per passenger from the ticket Util.getRecentTicket picks;
   * any other status draws a single card that lists all passenger names and uses the first
   * passenger's first ticket.
   */
  private void addRoute() {
    // Clearing first keeps a reload from appending to the old cards.
    mRouteLayout.removeAllViews();
    LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    if ("AB".contains(mDetailOrder.getStatusCode())) {
      for (TrainPassenger passenger : mDetailOrder.getTrainPassengers()) {
        View routeItem = inflater
            .inflate(R.layout.train_order_route_item, null);
        Ticket ticket = Util.getRecentTicket(passenger);
        ((TextView) routeItem.findViewById(R.id.passenger_name_text))
            .setText(passenger.getPassengerName());
        ((TextView) routeItem.findViewById(R.id.depart_date_text))
            .setText(DateFormatUtils.format(ticket.getTrainSegment().getDepTime(),
                "MM-dd"));
        ((TextView) routeItem.findViewById(R.id.depart_time_text))
            .setText(DateFormatUtils.format(ticket.getTrainSegment().getDepTime(),
                "HH:mm"));
        ((TextView) routeItem.findViewById(R.id.arrive_date_text))
            .setText(DateFormatUtils.format(ticket.getTrainSegment().getArrTime(),
                "MM-dd"));
        ((TextView) routeItem.findViewById(R.id.arrive_time_text))
            .setText(DateFormatUtils.format(ticket.getTrainSegment().getArrTime(),
                "HH:mm"));
        ((TextView) routeItem.findViewById(R.id.from_station_text))
            .setText(ticket.getTrainSegment().getDepStationName());
        ((TextView) routeItem.findViewById(R.id.to_station_text))
            .setText(ticket.getTrainSegment().getArrStationName());
        // Overwritten for each passenger, so the last passenger's arrival station is what the
        // hotel row uses.
        mArrStationName = ticket.getTrainSegment().getArrStationName();
        ((TextView) routeItem.findViewById(R.id.train_info_text))
            .setText(ticket.getTrainSegment().getTrainNum()
                + " | "
                + DateFormatUtils.format(ticket.getTrainSegment().getDurationTime(),
                    "H小时m分"));
        // The duration value above is formatted with pattern H小时m分, so 2 hours 5 minutes shows as
        // "2小时5分".
        mRouteLayout.addView(routeItem);
      }
    } else {
      View routeItem = inflater.inflate(R.layout.train_order_route_item, null);
      // Joins names with ", " and then cuts the last two characters: ["A", "B"] gives "A, B, " and
      // then "A, B". At least one name is required, since an empty list makes the substring call
      // throw.
      String names = "";
      for (String name : mPassengerNames) {
        names += name + ", ";
      }
      names = names.substring(0, names.length() - 2);
      ((TextView) routeItem.findViewById(R.id.passenger_name_text))
          .setText(names);
      ((TextView) routeItem.findViewById(R.id.depart_date_text))
          .setText(DateFormatUtils.format(mDetailOrder.getTrainPassengers().get(0)
              .getTicketViewList().get(0).getTrainSegment().getDepTime(),
              "MM-dd"));
      ((TextView) routeItem.findViewById(R.id.depart_time_text))
          .setText(DateFormatUtils.format(mDetailOrder.getTrainPassengers().get(0)
              .getTicketViewList().get(0).getTrainSegment().getDepTime(),
              "HH:mm"));
      ((TextView) routeItem.findViewById(R.id.arrive_date_text))
          .setText(DateFormatUtils.format(mDetailOrder.getTrainPassengers().get(0)
              .getTicketViewList().get(0).getTrainSegment().getArrTime(),
              "MM-dd"));
      ((TextView) routeItem.findViewById(R.id.arrive_time_text))
          .setText(DateFormatUtils.format(mDetailOrder.getTrainPassengers().get(0)
              .getTicketViewList().get(0).getTrainSegment().getArrTime(),
              "HH:mm"));
      ((TextView) routeItem.findViewById(R.id.from_station_text))
          .setText(mDetailOrder.getTrainPassengers().get(0).getTicketViewList()
              .get(0).getTrainSegment().getDepStationName());
      ((TextView) routeItem.findViewById(R.id.to_station_text))
          .setText(mDetailOrder.getTrainPassengers().get(0).getTicketViewList()
              .get(0).getTrainSegment().getArrStationName());
      mArrStationName = mDetailOrder.getTrainPassengers().get(0)
          .getTicketViewList().get(0).getTrainSegment().getArrStationName();
      ((TextView) routeItem.findViewById(R.id.train_info_text))
          .setText(mDetailOrder.getTrainPassengers().get(0).getTicketViewList()
              .get(0).getTrainSegment().getTrainNum()
              + " | "
              + DateFormatUtils.format(mDetailOrder.getTrainPassengers().get(0)
                  .getTicketViewList().get(0).getTrainSegment().getDurationTime(),
                  "H小时m分"));
      mRouteLayout.addView(routeItem);
    }
  }

  /**
   * Set by addPassenger from the operation log; the cancel button does nothing while it is null or
   * empty.
   */
  String trainOrderCode = null;

  /**
   * Builds one card per passenger with name, ticket number, gate text, masked or plain certificate
   * number, seat and ticket status.
   */
  private void addPassenger() {
    mPassengerLayout.removeAllViews();
    LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    for (TrainPassenger passenger : mDetailOrder.getTrainPassengers()) {
      View passengerItem = inflater.inflate(
          R.layout.train_order_passenger_item, null);
      ((TextView) passengerItem.findViewById(R.id.passenger_name_text))
          .setText(passenger.getPassengerName());
      // The same recent ticket supplies the ticket number, the seat and the status shown on this
      // card.
      Ticket ticket = Util.getRecentTicket(passenger);
      if (TextUtils.isEmpty(ticket.getTicketCode())) {
        passengerItem.findViewById(R.id.ticket_code_text).setVisibility(
            View.GONE);
      } else {
        ((TextView) passengerItem.findViewById(R.id.ticket_code_text))
            .setText("票号:" + ticket.getTicketCode());
      }
      // The whole order log is scanned for each passenger, so every card gets the same gate text.
      // Entries with 检票口 and no "-1" fill the gate line, with the last match winning. Entries with
      // "订单号:" set trainOrderCode to the piece after the first colon, so "订单号:E123" gives "E123".
      if (mDetailOrder.getOperationLogs() != null
          && mDetailOrder.getOperationLogs().size() > 0) {
        for (int i = 0; i < mDetailOrder.getOperationLogs().size(); i++) {
          String orderOperation = mDetailOrder.getOperationLogs().get(i).getOperation();
          if (!TextUtils.isEmpty(orderOperation)) {
            if (orderOperation.contains("检票口")
                && !orderOperation.contains("-1")) {
              TextView ticketCheckView = ((TextView) passengerItem
                  .findViewById(R.id.ticket_check_text));
              ticketCheckView.setText(orderOperation);
              ticketCheckView.setVisibility(View.VISIBLE);
            } else if(orderOperation.contains("订单号:")) {
              trainOrderCode = orderOperation.split(":")[1];
            }
          }
        }
      }
      String credentialCode = passenger.getPassengerCertificateCode();
      // Only business orders mask the certificate number, chosen by type name; other types, and
      // all non-business orders, show the number in full.
      if ("Y".equals(mDetailOrder.getIsBusiness())) {
        if ("身份证".equals(passenger.getPassengerCertificateTypeName())) {
          credentialCode = Util.privacyProctectIdNo(passenger.getPassengerCertificateCode());
        } else if ("护照".equals(passenger.getPassengerCertificateTypeName())) {
          credentialCode = Util.privacyProctectPassportNo(passenger.getPassengerCertificateCode());
        } else if ("其他".equals(passenger.getPassengerCertificateTypeName())) {
          credentialCode = Util.privacyProctectOtherCode(passenger.getPassengerCertificateCode());
        }
      }
      ((TextView) passengerItem.findViewById(R.id.credentials_text))
          .setText(passenger.getPassengerCertificateTypeName()
              + " "
              + credentialCode);
      ((TextView) passengerItem.findViewById(R.id.seat_text))
          .setText(ticket.getTrainSegment().getSeatGradeName()
              + " "
              + (ticket.getTrainSegment().getSeatNumber() != null ? ticket.getTrainSegment().getSeatNumber() : ""));
      ((TextView) passengerItem.findViewById(R.id.status_text))
          .setText(ticket.getStatusName());
      mPassengerLayout.addView(passengerItem);
    }
  }

  private String seatNum(String number) {
    if (TextUtils.isEmpty(number)) {
    }
    return null;
  }

  private String getLatestPayTime() {
    Date payStartTime = mDetailOrder.getCreateTime();
    Calendar cal = Calendar.getInstance();
    cal.setTime(payStartTime);
    cal.add(Calendar.MINUTE, 30);

    SimpleDateFormat format = new SimpleDateFormat("HH:mm");
    return format.format(cal.getTime());
  }

  @Override
  public void onClick(View v) {
    // Each case handles one of the views registered in initView.
    switch (v.getId()) {
    case R.id.insurance_layout:
      // Opens the insurance policy page with a fixed title.
      Intent intent = new Intent(this, WebInfoActivity.class);
      intent.putExtra("EXPLAIN_URL",
          mDetailOrder.getInsurancePolicyUrl());
      intent.putExtra("WEBVIEW_TYPE", "保险说明");
      startActivity(intent);
      break;
    case R.id.pay_button:
      // 待支付状态
      String orderGroupId = "";
      // Picks the belonging order id of the first passenger whose latest ticket, the last in the
      // list, has status A21 or 2. If none match, an empty id is passed to payment. Each ticket
      // list must be non-empty, or the index -1 access throws.
      for (TrainPassenger passenger : mDetailOrder.getTrainPassengers()) {
        if (passenger.getTicketViewList()
            .get(passenger.getTicketViewList().size() - 1).getStatusCode()
            .equals("A21")
            || passenger.getTicketViewList()
                .get(passenger.getTicketViewList().size() - 1).getStatusCode()
                .equals("2")) {
          orderGroupId = passenger.getTicketViewList()
              .get(passenger.getTicketViewList().size() - 1).getBelongOrderId();
          break;
        }
      }
      PlaceOrder.payOrder(TrainOrderDetailActivity.this, orderGroupId,
          "SME_TRAIN_ORDER", false);

      break;
    case R.id.pay_cacnel_button:
      // Three or more cancellations already made block this one with a toast.
      if(mDetailOrder.getCancelTime() >= 3) {
    	Toast.makeText(TrainOrderDetailActivity.this, "取消次数达到三次，当天无法取消", Toast.LENGTH_SHORT).show();
        return;
      }

      // Cancellation needs the order code taken from the operation log in addPassenger.
      if (!TextUtils.isEmpty(trainOrderCode)) {
        cancelWaitingPayTrainOrder(trainOrderCode);
      }
      break;
    case R.id.return_button:
      // The refund screen receives the whole order object as an extra.
      intent = new Intent(this, TrainReturnActivity.class);

      intent.putExtra("EXTRA_ORDER_DETAIL", mDetailOrder);
      startActivity(intent);
      break;
    case R.id.resign_button:
      intent = new Intent(this, TrainResignActivity.class);
      // Sets SmeCache's business flag from the order before the change screen opens.
      if (mDetailOrder.getIsBusiness().equals("Y")) {
        SmeCache.setBusiness(true);
      } else {
        SmeCache.setBusiness(false);
      }

      intent.putExtra("EXTRA_ORDER_DETAIL", mDetailOrder);
      startActivity(intent);
      break;
    // The price breakdown dialog ignores back presses and outside taps, so it must be closed from
    // its own controls.
    case R.id.price_detail_image:
      TrainPriceDetaiDialog.Builder builder = new TrainPriceDetaiDialog.Builder(
          this, mDetailOrder);
      Dialog dialog = builder.create();
      dialog.setCancelable(false);
      dialog.setCanceledOnTouchOutside(false);
      dialog.show();
      break;
    case R.id.book_hotel_layout:
      // Hotel search requires the hotel service on the login user; the city comes from the arrival
      // station and must match the cached hotel city list, otherwise a toast names the city.
      if (!SmeCache.getLoginUser().isOpenHotelService()) {
        showToast("未开通酒店业务");
        break;
      }
      String cityName = Util.getTrainCityName(mArrStationName);
      HotelCity city = Util.findHotelCity(SmeCache.getHotelCityList(), cityName);
      if (city != null) {
        // The business flag is set here as well, so hotel booking follows the train order's type.
        if (mDetailOrder.getIsBusiness().equals("Y")) {
          SmeCache.setBusiness(true);
        } else {
          SmeCache.setBusiness(false);
        }
        intent = new Intent(this, SearchHotelActivity.class);
        intent.putExtra("city", city);
        startActivity(intent);
      } else {
        Toast.makeText(getApplicationContext(),
                "目前未提供" + cityName + "的酒店预订服务", Toast.LENGTH_SHORT).show();
      }
      break;
    }
  }

  private void confirmIssue(String orderCode) {
    showLoadingDialog(getString(R.string.try_to_get_info));
    String timestamp = String.valueOf(System.currentTimeMillis());
    String sign = MD5Util.genSign(TrainServiceType.CONFIRM_ISSUE.getMethodName(),
        timestamp);
    TmcTrainController.call(false, TrainServiceType.CONFIRM_ISSUE,
        new ControllerListener<Response>() {

          @Override
          public void succeed(Response response) {
            dismissLoadingDialog();
            PlaceOrder.payOrder(TrainOrderDetailActivity.this,
                response.getMessage(), "SME_TRAIN_ORDER");
          }

          @Override
          public void fail(int errorCode, String errorMessage, Response response) {
            Toast.makeText(getApplicationContext(), errorMessage,
                Toast.LENGTH_SHORT).show();
            dismissLoadingDialog();
          }

          @Override
          public void occurException(Exception e) {
            dismissLoadingDialog();
            Toast.makeText(getApplicationContext(),
                R.string.message_request_failed, Toast.LENGTH_SHORT).show();
          }
        }, new Object[] { System.getProperty("tmc.host", "https://tmc.corp-travel.example"), orderCode,
            timestamp, sign });
  }

  /**
   * 取消未支付的火车票订单
   */
  private void cancelWaitingPayTrainOrder(String orderCode) {
    // The request carries a host from system property tmc.host (with a built-in default), the
    // order code, a timestamp and an MD5Util signature over the method name and that same
    // timestamp.
    showLoadingDialog(getString(R.string.try_to_cancel_payment));
    String timestamp = String.valueOf(System.currentTimeMillis());
    String sign = MD5Util.genSign(
        TrainServiceType.CANCEL_TRAIN_OREDER.getMethodName(), timestamp);
    TmcTrainController.call(false, TrainServiceType.CANCEL_TRAIN_OREDER,
        new ControllerListener<Response>() {

          @Override
          public void succeed(Response response) {
            // Shows the server message, or "已取消支付" when it is empty.
            Toast.makeText(
                getApplicationContext(),
                TextUtils.isEmpty(response.getMessage()) ? "已取消支付" : response
                    .getMessage(),
                Toast.LENGTH_SHORT).show();
            dismissLoadingDialog();
            // Hiding the unpaid area first lets the check in initView see it as GONE, so the
            // reloaded order can show the after-payment area if its status qualifies.
            findViewById(R.id.unpaid_status_button_layout).setVisibility(
                View.GONE);
            findViewById(R.id.hint_text).setVisibility(View.GONE);
            showLoadingDialog(getString(R.string.try_to_get_info));
            // The reload uses the order id from the loaded order rather than the intent extra, and
            // redraws through the shared listener.
            TrainController.call(false, TrainServiceType.GET_ORDER_DETAIL,
                    getTrainOrderDetailListener,
                    new Object[]{ mDetailOrder.getOrderId() });
          }

          @Override
          public void fail(int errorCode, String errorMessage, Response response) {
            // A failed cancel keeps the current screen and data.
            Toast.makeText(getApplicationContext(), errorMessage,
                Toast.LENGTH_SHORT).show();
            dismissLoadingDialog();
          }

          @Override
          public void occurException(Exception e) {
            dismissLoadingDialog();
            Toast.makeText(getApplicationContext(),
                R.string.message_request_failed, Toast.LENGTH_SHORT).show();
          }
        }, new Object[] { System.getProperty("tmc.host", "https://tmc.corp-travel.example"), orderCode,
            timestamp, sign });
  }

  /**
   * Shared by the initial load and the reload after a cancel; the success path replaces the order
   * and redraws everything.
   */
  ControllerListener<GetOrderDetailResponse> getTrainOrderDetailListener = new ControllerListener<GetOrderDetailResponse>() {

    @Override
    public void succeed(GetOrderDetailResponse t) {
      // The order sits two data levels deep in the response.
      mDetailOrder = t.getData().getData();
      // Cleared so a reload does not repeat names in the combined route card.
      mPassengerNames.clear();
      for(TrainPassenger passenger : mDetailOrder.getTrainPassengers()) {
        mPassengerNames.add(passenger.getPassengerName());
      }
      dismissLoadingDialog();
      initView();
    }

    @Override
    public void fail(int errorCode, String errorMessage, GetOrderDetailResponse t) {
      Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_SHORT)
          .show();
      dismissLoadingDialog();
      // Without order data the screen cannot draw, so a failed load closes the activity.
      finish();
    }

    @Override
    public void occurException(Exception e) {
      dismissLoadingDialog();
      Toast.makeText(getApplicationContext(),
          R.string.message_request_failed, Toast.LENGTH_SHORT).show();
      // An exception during loading also closes the activity after the toast.
      finish();
    };
  };

  @Override
  protected String getActionBarTitle() {
    // Fixed action bar title for this screen.
    return "我的订单";
  }
}
