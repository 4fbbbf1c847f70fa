/*
 * Shows one flight order, loaded by the order id passed in the intent. Each onResume requests the
 * detail from the server; the success listener stores it in mDetailOrder and rebuilds the screen
 * through initView. initView fills the header, then decides which operation buttons and notice to
 * show from the logged-in user, status code, payment flag and issue style, and adds route and
 * passenger rows. onClick sends button taps to cancel, confirm and pay calls or to other screens.
 * A one-thread scheduler and a weakly held handler can count mTime down each second and rewrite
 * the notice.
 */
package com.jalvetix.smeclient.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetix.core.ControllerListener;
import com.jalvetix.core.Response;
import com.jalvetix.flight.domain.Flight;
import com.jalvetix.flight.domain.FlightAirlineCompany;
import com.jalvetix.flight.domain.FlightAirport;
import com.jalvetix.flight.domain.FlightDetail;
import com.jalvetix.flight.domain.FlightDetail.FlightPassenger;
import com.jalvetix.flight.domain.FlightDetail.FlightSegment;
import com.jalvetix.flight.domain.FlightDetail.FlightTicket;
import com.jalvetix.flight.param.GetckiurlParams;
import com.jalvetix.flight.response.FlightOrderDetailResponse;
import com.jalvetix.flight.response.GetTckiURLResult;
import com.jalvetix.flight.response.GetckiUrlResponse;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.smeclient.apply.ApplyDetailActivity;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.WebInfoActivity;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.database.HotelCity;
import com.jalvetix.smeclient.flight.FlightDynamicDetailActivity;
import com.jalvetix.smeclient.hotel.SearchHotelActivity;
import com.jalvetix.smeclient.util.Util;
import com.jalvetix.util.PriceDiscountFormat;
import com.lymobility.shanglv.R;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.time.DateFormatUtils;

/**
 * 订单详情
 * 
 * */
public class FlightOrderDetailActivity extends BaseActivity {

	/**
	 * Holds one inflated row per displayed flight segment; addRoute empties and refills it.
	 */
	private LinearLayout mRouteLayout;
	private LinearLayout mPassengerLayout;
	/**
	 * Seconds left before the payment or issue deadline, taken from getIssureTime. The scheduler
	 * thread decrements it and updateTime reads it through the handler.
	 */
	int mTime;
	/**
	 * One-thread scheduler for the countdown. AbortPolicy makes any task submitted after shutdown
	 * throw RejectedExecutionException.
	 */
	private ScheduledExecutorService mTimeService = new ScheduledThreadPoolExecutor(
			1, new ThreadPoolExecutor.AbortPolicy());
	/**
	 * Looked up in initView. They sit inside the operations layout, so hiding that layout hides
	 * all five at once.
	 */
	Button mCancelBtn, mConfirmBtn, mRefundBtn, mResignBtn,mPayBtn;
	TextView mNoticeTxv;
	/**
	 * Null until the first successful detail response. initView returns early while it is null.
	 */
	private FlightDetail mDetailOrder;
	/**
	 * Gets every passenger name appended on each successful detail response.
	 */
	private List<String> mPassengerNames = new ArrayList<String>(0);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flight_order_detail);
		// Here mDetailOrder is still null, so this returns at once. The screen is really filled
		// after the response arrives in mListener.
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every return to the foreground, so the status and buttons are current again
		// after the refund, change or payment screens. The order id comes from the EXTRA_ORDER_ID
		// extra.
		showLoadingDialog();
		FlightController.call(false,
				ClientService.SmeService.GET_FLIGHT_ORDER_DETAIL_NEW, mListener,
				getIntent().getStringExtra("EXTRA_ORDER_ID"));
	}

	/**
	 * Created during activity construction, so its messages run updateTime on the main thread even
	 * though the timer ticks on the scheduler thread.
	 */
	Handler mHandler = new MyHandler(this);

	/**
	 * Rebuilds every view from mDetailOrder, so it is safe to call again after each reload. The
	 * header is filled first, then the button and notice state, then the route, passenger and
	 * insurance sections.
	 */
	private void initView() {
		if (mDetailOrder == null) {
			return;
		}
		
		TextView code_text = (TextView) findViewById(R.id.flight_detail_orderid);
		code_text.setText(mDetailOrder.getCode());

		TextView orderBizNoText = (TextView) findViewById(R.id.order_biz_no_text);
		// A business trip number appears only when present. Tapping it opens the apply detail
		// screen for that number, marked as opened from an order.
		if (TextUtils.isEmpty(mDetailOrder.getBusinessTripNumber())) {
			orderBizNoText.setVisibility(View.GONE);
		} else {
			orderBizNoText.setVisibility(View.VISIBLE);
			orderBizNoText.setText(mDetailOrder.getBusinessTripNumber());
			orderBizNoText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final Intent intent = new Intent(FlightOrderDetailActivity.this, ApplyDetailActivity.class);
					intent.putExtra("oaWipeId", mDetailOrder.getBusinessTripNumber());
					intent.putExtra("EXTRA_FROM_ORDER", true);
					startActivity(intent);
				}
			});
		}

		TextView status_text = (TextView) findViewById(R.id.flight_detail_status);
		status_text.setText(mDetailOrder.getStatusName());
		TextView price_text = (TextView) findViewById(R.id.flight_detail_price);
		// The total price is formatted by PriceDiscountFormat and placed into an HTML string
		// resource, so the markup in the resource is rendered.
		price_text.setText(Html.fromHtml(getString(R.string.total_price_text2,
				PriceDiscountFormat.getPrice(mDetailOrder.getTotalPayPrice()))));

		mNoticeTxv = (TextView) findView(R.id.flight_detail_notice1);
		mCancelBtn = (Button) findView(R.id.flight_detail_cancel);
		mConfirmBtn = (Button) findView(R.id.flight_detail_confirm);
		mPayBtn=(Button) findView(R.id.flight_detail_pay);
		mRefundBtn = (Button) findView(R.id.flight_detail_refund);
		mResignBtn = (Button) findView(R.id.flight_detail_resign);
		LinearLayout layout = (LinearLayout) findView(R.id.flight_detail_ops_layout);
		// The layout is shown first; the branches below hide either the whole block or single
		// buttons. Anyone but the orderer ends in the outer else, with no operations.
		layout.setVisibility(View.VISIBLE);

		// The branch order decides the result. Status 14 or 9 wins first, then the need-pay flag,
		// then status 4, "5B" and "A". For example, an order with status 4 that still needs
		// payment gets the payment notice, not the issue-confirm notice. getNeedPayDate() is
		// dereferenced here for every status other than 14 and 9.
		if (SmeCache.getLoginUser().id.equals(mDetailOrder.getOrdererId())) {
			if ("14".equals(mDetailOrder.getStatusCode()) || "9".equals(mDetailOrder.getStatusCode())) {
				layout.setVisibility(View.GONE);
				mCancelBtn.setVisibility(View.GONE);
			} else if("Y".equals(mDetailOrder.getNeedPayDate().getIsNeedPay())){	//需要支付
					// Of the five buttons only pay stays visible. The notice shows the latest pay
					// date sent by the server.
					mCancelBtn.setVisibility(View.GONE);
					mConfirmBtn.setVisibility(View.GONE);
					mRefundBtn.setVisibility(View.GONE);
					mResignBtn.setVisibility(View.GONE);
					
					mTime = mDetailOrder.getIssureTime();
					mNoticeTxv.setVisibility(View.VISIBLE);
					mNoticeTxv.setText("请在"+mDetailOrder.getNeedPayDate().getLatestPayDate()+"前完成支付，以免耽误出行");
			}else if ("4".equals(mDetailOrder.getStatusCode())) {
				
				if("JUSTBOOK".equals(mDetailOrder.getIssueStyle())){//预订出票
					
					// In this book-then-issue case, cancel and confirm stay visible. The notice
					// gives a deadline 30 minutes after creation, worked out by getMMss.
					mPayBtn.setVisibility(View.GONE);
					mRefundBtn.setVisibility(View.GONE);
					mResignBtn.setVisibility(View.GONE);
					
					mTime = mDetailOrder.getIssureTime();
					mNoticeTxv.setVisibility(View.VISIBLE);
					mNoticeTxv.setText("请在"+getMMss(mDetailOrder.getCreateTime())+"前确认出票，否则订单将自动取消");
					
				}else{
					

					// Any passenger with a change or refund flag of 1 keeps the refund and change
					// buttons visible and hides the rest. With no such passenger the whole block
					// is hidden. The notice text is set in both cases but stays hidden.
					boolean isRC = false;
					for (FlightPassenger passenger : mDetailOrder.getFlightPassengers()) {
						if (passenger.getChangeFlag() == 1
								|| passenger.getRefundFlag() == 1) {
							isRC = true;
							break;
						}
					}
					
					if (isRC) {
						mPayBtn.setVisibility(View.GONE);
						mCancelBtn.setVisibility(View.GONE);
						mConfirmBtn.setVisibility(View.GONE);
						mNoticeTxv.setVisibility(View.GONE);
						mNoticeTxv.setText("请注意搭乘时间，以免耽误出行");
					} else {
						layout.setVisibility(View.GONE);
						mNoticeTxv.setVisibility(View.GONE);
						mNoticeTxv.setText("请注意搭乘时间，以免耽误出行");
					}
					
				}
			}else if ("5B".contains(mDetailOrder.getStatusCode())) {
				
				// This branch runs when the status code is a substring of "5B", such as "5" or
				// "B". Only the refund and change buttons remain.
				mCancelBtn.setVisibility(View.GONE);
				mConfirmBtn.setVisibility(View.GONE);
				
				mPayBtn.setVisibility(View.GONE);
				mNoticeTxv.setVisibility(View.GONE);
				mNoticeTxv.setText("请注意搭乘时间，以免耽误出行");
				
			}else if ("A".equals(mDetailOrder.getStatusCode())) {
				// Same passenger scan as in the status 4 branch. A flagged passenger keeps refund
				// and change; otherwise the whole block is hidden.
				boolean isRC = false;
				for (FlightPassenger passenger : mDetailOrder.getFlightPassengers()) {
					if (passenger.getChangeFlag() == 1
							|| passenger.getRefundFlag() == 1) {
						isRC = true;
						break;
					}
				}
				
				if (isRC) {
					
						mCancelBtn.setVisibility(View.GONE);
						mConfirmBtn.setVisibility(View.GONE);
						mPayBtn.setVisibility(View.GONE);
					
				} else {
					layout.setVisibility(View.GONE);
				}
				// The notice is hidden for status A whichever way the passenger scan went.
				mNoticeTxv.setVisibility(View.GONE);
				mNoticeTxv.setText("请注意搭乘时间，以免耽误出行");
			
			} else {
				layout.setVisibility(View.GONE);
			}
		} else {
			layout.setVisibility(View.GONE);
		}

		// Both helpers clear their container before adding rows, so a reload that calls initView
		// again does not duplicate rows.
		mRouteLayout = (LinearLayout) findViewById(R.id.route_layout);
		addRoute();
		mPassengerLayout = (LinearLayout) findViewById(R.id.passenger_layout);
		addPassenger();

		// 保险
		if (mDetailOrder.getInsuranceName() != null) {
			// The line is the insurance price, the insurance name, "x" and the passenger count.
			// For example, a price of 30 and three passengers gives "30", then the name, then
			// "x3".
			findViewById(R.id.insurance_layout).setVisibility(View.VISIBLE);
			TextView content = (TextView) findViewById(R.id.content_text);
			content.setText(mDetailOrder.getInsurancePrice()
					+ mDetailOrder.getInsuranceName() + "x"
					+ mDetailOrder.getFlightPassengers().size());
		}
	}

	/**
	 * Picks the action by the tapped view's id. Every branch except hotel booking needs
	 * mDetailOrder to be loaded.
	 */
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.flight_detail_price:
			FlightPriceDetailDialog priceDialog = new FlightPriceDetailDialog.Builder(
					FlightOrderDetailActivity.this, mDetailOrder).create();
			// The price detail dialog cannot be closed with the back key or by touching outside
			// it.
			priceDialog.setCancelable(false);
			priceDialog.setCanceledOnTouchOutside(false);
			priceDialog.show();
			break;
		case R.id.flight_detail_cancel:
			showLoadingDialog("");
			// Cancels by order id. On success it shows a toast and closes the screen; a failure or
			// exception leaves the screen open.
			FlightController.call(false,
					ClientService.SmeService.CANCEL_OREDER,
					new ControllerListener<Response>() {
						@Override
						public void succeed(Response response) {
							dismissLoadingDialog();
							showToast(R.string.alrealdy_canceled);
							finish();
						}

						@Override
						public void fail(int statusCode, String message,
								Response result) {
							dismissLoadingDialog();
							showToast("取消失败");
						}

						@Override
						public void occurException(Exception e) {
							dismissLoadingDialog();
							showToast(R.string.message_request_failed);
						}
					}, mDetailOrder.getOrderId());
			break;
		case R.id.flight_detail_confirm:
			showLoadingDialog();
			// Sends the order id, an empty string and the login user's id. A success callback
			// still checks the response code: only 0 counts as submitted and closes the screen.
			FlightController
					.call(false, ClientService.SmeService.CONFIRM_FLIGHT_ORDER,
							new ControllerListener<Response>() {

								@Override
								public void succeed(Response response) {
									dismissLoadingDialog();
									if (response.getCode() == 0) {
										showToast("申请已提交");
										finish();
									} else {
										showToast("申请出错");
									}
								}

								@Override
								public void fail(int statusCode, String message,
										Response result) {
									dismissLoadingDialog();
									showToast(message);
								}

								@Override
								public void occurException(Exception e) {
									dismissLoadingDialog();
									showToast("因网络原因，请求失败，请稍后重试");
								}
							}, mDetailOrder.getOrderId(), "", SmeCache
									.getLoginUser().getId());
			break;
		case R.id.flight_detail_refund:
			// Refund and change open the same screen with the whole order detail. Operation type 0
			// goes with the refund button and 1 with the change button.
			intent = new Intent(FlightOrderDetailActivity.this,
					FlightResignActivity.class);
			intent.putExtra("extra_order_detail", mDetailOrder);
			intent.putExtra("extra_operation_type", 0);
			startActivity(intent);
			break;
		case R.id.flight_detail_resign:
			intent = new Intent(FlightOrderDetailActivity.this,
					FlightResignActivity.class);
			intent.putExtra("extra_order_detail", mDetailOrder);
			intent.putExtra("extra_operation_type", 1);
			startActivity(intent);
			break;
		case R.id.insurance_layout:
			intent = new Intent(FlightOrderDetailActivity.this,WebInfoActivity.class);
			intent.putExtra("EXPLAIN_URL",mDetailOrder.getInsurancePolicyUrl());
			intent.putExtra("WEBVIEW_TYPE", "保险说明");
			startActivity(intent);
			break;
		case R.id.book_hotel_layout:// 预订酒店
			if (!SmeCache.getLoginUser().isOpenHotelService()) {
				showToast("未开通酒店业务");
				return;
			}
			// The hotel city is worked out from the first segment's arrival city name, then looked
			// up in the cached hotel city list. The order's business flag is copied into SmeCache
			// before the search screen opens. With no match, a toast names the city and nothing
			// opens.
			String cityCode = Util.getTrainCityName(mDetailOrder
					.getSegmentList().get(0).getArrCityName());
			HotelCity hotelcity = Util.findHotelCity(
					SmeCache.getHotelCityList(), cityCode);
			if (hotelcity != null) {
				if(mDetailOrder.getIsBusiness().equals("Y")){
					SmeCache.setBusiness(true);
				}else{
					SmeCache.setBusiness(false);
				}
				intent = new Intent(this, SearchHotelActivity.class);
				intent.putExtra("city", hotelcity);
				startActivity(intent);
			} else {
				Toast.makeText(getApplicationContext(),
						"目前未提供" + cityCode + "的酒店预订服务", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			break;
		case R.id.flight_detail_pay:
			// Payment uses the order id inside the need-pay data rather than getOrderId(), with
			// order type SME_FLIGHT_ORDER.
			PlaceOrder.payOrder(FlightOrderDetailActivity.this, mDetailOrder.getNeedPayDate().getOrderId(), "SME_FLIGHT_ORDER", false);
			break;
		}
	}

	/**
	 * Builds check-in parameters from the passenger's certificate and mobile and the ticket's
	 * code. The flight number comes from the ticket's first segment and stays unset when the
	 * ticket has no segments. On success the returned URL opens in WebInfoActivity. A success with
	 * no data only closes the loading dialog.
	 */
	private void seatCheckin(FlightPassenger passenger, FlightTicket ticket) {
		if (mDetailOrder == null) {
			showToast("订单详情信息不能为空");
			return;
		}
		showLoadingDialog("");
		GetckiurlParams params = new GetckiurlParams();
		params.setUserid("20222022");
		params.setCertType(passenger.getPassengerCertificateTypeName());// 证件类型
		params.setCertNo(passenger.getPassengerCertificateCode());// 证件号码
		if (ticket.getSegmentList() != null
				&& ticket.getSegmentList().size() > 0) {
			params.setFlightNo(ticket.getSegmentList().get(0).getFlightCode());
		}
		params.setMobile(passenger.getPassengerMobile());
		params.setTicketCode(ticket.getTicketCode());
		FlightController.call(false, ClientService.SmeService.GET_CKI_URL,
				new ControllerListener<GetckiUrlResponse>() {
					@Override
					public void succeed(GetckiUrlResponse response) {
						dismissLoadingDialog();
						if (response != null && response.getData() != null) {
							GetTckiURLResult result = response.getData();
							Intent intent = new Intent(
									FlightOrderDetailActivity.this,
									WebInfoActivity.class);
							intent.putExtra("EXPLAIN_URL",
									result.getUrl());
							intent.putExtra("WEBVIEW_TYPE",
									"值机选座");
							startActivity(intent);
						}
					}

					// Failures and exceptions close the loading dialog and show a message.
					@Override
					public void fail(int statusCode, String message,
							GetckiUrlResponse result) {
						dismissLoadingDialog();
						showToast(message);
					}

					@Override
					public void occurException(Exception e) {
						dismissLoadingDialog();
						showToast(R.string.message_request_failed);
					}
				}, params);
	}

	/**
	 * Runs at once and then every second. Each run decrements mTime on the scheduler thread and
	 * posts message 0, which the handler turns into updateTime. For example, with mTime at 90 the
	 * first run shows "1:29".
	 */
	private void showTimer() {
		mTimeService.scheduleAtFixedRate(new Runnable() {
			@Override
			public void run() {
				mTime--;
				mHandler.sendEmptyMessage(0);
			}
		}, 0, 1, TimeUnit.SECONDS);
	}

	private void updateTime() {
		// At zero it stops the scheduler and reloads the order through onResume, then still
		// formats the notice once more.
		if (mTime == 0) {
			mTimeService.shutdownNow();
			onResume();
		}
		// Minutes and seconds are not zero-padded: 125 seconds shows as "2:5".
		int m = mTime / 60;
		int s = mTime % 60;
		// The need-pay flag picks the wording: pay before the time, or confirm issuing before it
		// or the order is cancelled.
		if("Y".equals(mDetailOrder.getNeedPayDate().getIsNeedPay()))
			mNoticeTxv.setText("请在" + m + ":" + s + "前完成支付，以免耽误出行");
		else
			mNoticeTxv.setText("请在" + m + ":" + s + "前确认出票，否则订单将自动取消");
	}
	
	/**
	 * Adds 1800 seconds to the given time and keeps only hours and minutes in the default time
	 * zone. For example, 14:50 gives "15:20", and 23:45 gives "00:15" with the date dropped.
	 */
	private String getMMss(Date dateTime){
		Calendar c = Calendar.getInstance();
		c.setTime(dateTime);
		c.add(Calendar.SECOND, 30*60);
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.CHINA);
		return sdf.format(c.getTime());
	}
	
	/**
	 * Static, holding the activity only weakly, so messages still queued do not keep a finished
	 * activity in memory.
	 */
	static class MyHandler extends Handler {
		WeakReference<FlightOrderDetailActivity> mReference;

		MyHandler(FlightOrderDetailActivity activity) {
			mReference = new WeakReference<FlightOrderDetailActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			mReference.get().updateTime();
		};
	}

	/**
	 * Each row shows departure date, weekday and time, then the arrival time only, plus the
	 * departure and arrival city names. An overnight arrival therefore shows no arrival date.
	 */
	private void addRoute() {
		mRouteLayout.removeAllViews();
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View view;
		for (FlightSegment fs : mDetailOrder.getSegmentList()) {
			// an international order's first of several segments is the whole trip (as its change screens read it)
			if ("Y".equals(mDetailOrder.getIsI18nTicket()) && mDetailOrder.getSegmentList().size() > 1 && fs == mDetailOrder.getSegmentList().get(0)) {
				continue;
			}
			// Inflated with no parent and then added to the route layout.
			view = inflater.inflate(R.layout.flight_rout_ticket_layout_new, null);
			mRouteLayout.addView(view);

			((TextView) view.findViewById(R.id.trip_date_text)).setText(DateFormatUtils
					.format(fs.getDepTime(), "yyyy-MM-dd E HH:mm") + " - " + DateFormatUtils.format(fs.getArrTime(), "HH:mm"));
			TextView trip_info_text = (TextView) view.findViewById(R.id.train_info_text);
			trip_info_text.setText(fs.getDepCityName() + " - " + fs.getArrCityName());
		}
	}

	/**
	 * Adds one row per passenger with name, latest ticket code, certificate text and two buttons.
	 * The buttons' look and clickability depend on the order's status name.
	 */
	private void addPassenger() {
		mPassengerLayout.removeAllViews();
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		for (final FlightPassenger fp : mDetailOrder.getFlightPassengers()) {
			View view = inflater.inflate(R.layout.train_order_passenger_item2,
					null);
			((TextView) view.findViewById(R.id.passenger_name_text)).setText(fp
					.getPassengerName());

			// getRecentTicket needs at least one ticket for this passenger. An empty ticket code
			// hides its text view.
			final FlightTicket ticket = getRecentTicket(fp);
			if (TextUtils.isEmpty(ticket.getTicketCode())) {
				view.findViewById(R.id.ticket_code_text).setVisibility(View.GONE);
			} else {
				((TextView) view.findViewById(R.id.ticket_code_text)).setText(ticket.getTicketCode());
			}
			final Button topiSeatCheckInButton = (Button) view.findViewById(R.id.topi_seat_check_in);
			final Button topiflightDynamicButton = (Button) view.findViewById(R.id.topi_flight_dynamic);

			// The buttons are enabled and blue only for the status names meaning ticket issued,
			// change succeeded or change completed; otherwise they are grey and disabled. The
			// click handlers check the same three names again.
			if (!"出票成功".equals(mDetailOrder.getStatusName()) && !"改签成功".equals(mDetailOrder.getStatusName()) && !"变更完成".equals(mDetailOrder.getStatusName())) {
				view.findViewById(R.id.topi_seat_check_in).setEnabled(false);
				topiSeatCheckInButton.setBackgroundResource(R.drawable.bg_gray_rect2);
				topiSeatCheckInButton.setTextColor(Color.parseColor("#E5E5E5"));
				topiflightDynamicButton.setEnabled(false);
				topiflightDynamicButton.setBackgroundResource(R.drawable.bg_gray_rect2);
				topiflightDynamicButton.setTextColor(Color.parseColor("#E5E5E5"));
			} else {
				view.findViewById(R.id.topi_seat_check_in).setEnabled(true);
				topiSeatCheckInButton.setBackgroundResource(R.drawable.bg_blue_rect);
				topiSeatCheckInButton.setTextColor(Color.parseColor("#009BE4"));
				topiflightDynamicButton.setEnabled(true);
				topiflightDynamicButton.setBackgroundResource(R.drawable.bg_blue_rect);
				topiflightDynamicButton.setTextColor(Color.parseColor("#009BE4"));
			}

			String certType = fp.getPassengerCertificateTypeName();
			String certCode = fp.getPassengerCertificateCode();
			// For business orders the certificate number is masked by the Util privacy helper that
			// matches its type; other orders show it in full. Chinese and English type names both
			// map to the Chinese label. An unknown type is shown as received, unmasked.
			boolean isBussiness = "Y".equals(mDetailOrder.getIsBusiness());
			if (isBussiness) {
				if ("身份证".equals(fp.getPassengerCertificateTypeName()) || "IDENTITY_CARD".equals(fp.getPassengerCertificateTypeName())) {
					certType = "身份证";
					certCode = Util.privacyProctectIdNo(fp.getPassengerCertificateCode());
				} else if ("护照".equals(fp.getPassengerCertificateTypeName()) ||"PASSPORT".equals(fp.getPassengerCertificateTypeName()) ) {
					certType = "护照";
					certCode = Util.privacyProctectPassportNo(fp.getPassengerCertificateCode());
				} else if ("其他".equals(fp.getPassengerCertificateTypeName()) ||"OTHERS".equals(fp.getPassengerCertificateTypeName())) {
					certType = "其他";
					certCode = Util.privacyProctectOtherCode(fp.getPassengerCertificateCode());
				}
			} else {
				if ("身份证".equals(fp.getPassengerCertificateTypeName()) || "IDENTITY_CARD".equals(fp.getPassengerCertificateTypeName())) {
					certType = "身份证";
				} else if ("护照".equals(fp.getPassengerCertificateTypeName()) ||"PASSPORT".equals(fp.getPassengerCertificateTypeName()) ) {
					certType = "护照";
				} else if ("其他".equals(fp.getPassengerCertificateTypeName()) ||"OTHERS".equals(fp.getPassengerCertificateTypeName())) {
					certType = "其他";
				}
			}
			((TextView) view.findViewById(R.id.credentials_text)).setText(certType + " " + certCode);
			// 值机选座
			topiSeatCheckInButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if ("出票成功".equals(mDetailOrder.getStatusName()) || "改签成功".equals(mDetailOrder.getStatusName()) || "变更完成".equals(mDetailOrder.getStatusName())) {
						seatCheckin(fp, ticket);
					}
				}
			});
			// 航班动态
			topiflightDynamicButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if ("出票成功".equals(mDetailOrder.getStatusName()) || "改签成功".equals(mDetailOrder.getStatusName()) || "变更完成".equals(mDetailOrder.getStatusName())) {
						// Uses the ticket's first segment and does nothing when the ticket has
						// none.
						FlightSegment fs = ticket.getSegmentList() == null || ticket.getSegmentList().isEmpty() ? null : ticket.getSegmentList().get(0);
						if (fs == null) {
							return;
						}
						Intent intent = new Intent(FlightOrderDetailActivity.this, FlightDynamicDetailActivity.class);
						// Builds a Flight object from the segment. The airport code fields are
						// filled with the segment's city codes and the full names with its airport
						// names.
						Flight flight = new Flight();
						flight.setCode(fs.getFlightCode());
						flight.setDepDateTime(fs.getDepTime());

						FlightAirport from = new FlightAirport();
						from.setCode(fs.getDepCityCode());
						from.setFullName(fs.getDepAirportName());
						flight.setDepAirport(from);

						FlightAirport to = new FlightAirport();
						to.setCode(fs.getArrCityCode());
						to.setFullName(fs.getArrAirportName());
						flight.setArrAirport(to);

						FlightAirlineCompany company = new FlightAirlineCompany();
						company.setCode(fs.getAirlineCompanyCode());
						company.setName(fs.getAirlineCompanyName());
						flight.setAirlineCompany(company);
						flight.setArrDateTime(fs.getArrTime());
						intent.putExtra("flight", flight);
						startActivity(intent);
					}
				}
			});
			mPassengerLayout.addView(view);
		}
	}

	/**
	 * 获取最新的机票
	 */
	public static FlightTicket getRecentTicket(FlightPassenger passenger) {
		// Example: ticket statuses [4, 9, 92] are scanned from index 2 down, 92 and 9 are skipped,
		// and index 0 is returned. Statuses [9, 4] return index 1. A single ticket is returned
		// whatever its status. An empty list makes get(0) throw IndexOutOfBoundsException.
		if (passenger.getTicketViewList().size() > 1) { // 多张票时取最后一张状态不为 9/92/93 的票
			for (int i = passenger.getTicketViewList().size() - 1; i >= 0; i--) {
				FlightTicket Ticket = passenger.getTicketViewList().get(i);
				if (!("9".equals(Ticket.getStatusCode())
						|| "92".equals(Ticket.getStatusCode()) || "93".equals(Ticket
						.getStatusCode()))) {
					return Ticket;
				}
			}
			return passenger.getTicketViewList().get(0); // return first ticket
														// view
		} else { // has only one ticket
			return passenger.getTicketViewList().get(0);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// shutdown() on a ScheduledThreadPoolExecutor cancels periodic tasks by default, so the
		// countdown stops posting messages.
		if (mTimeService != null && !mTimeService.isShutdown()) {
			mTimeService.shutdown();
		}
	}

	/**
	 * On success it stores the detail, collects passenger names, closes the loading dialog and
	 * rebuilds the views; it expects response.getData() to be non-null. A failure or exception
	 * shows a toast and closes the screen, so the order is never shown half-loaded.
	 */
	ControllerListener<FlightOrderDetailResponse> mListener = new ControllerListener<FlightOrderDetailResponse>() {

		@Override
		public void succeed(FlightOrderDetailResponse response) {
			mDetailOrder = response.getData().getData();

			for (FlightPassenger passenger : mDetailOrder
					.getFlightPassengers()) {
				mPassengerNames.add(passenger.getPassengerName());
			}

			dismissLoadingDialog();
			initView();
		}

		@Override
		public void fail(int statusCode, String message,
				FlightOrderDetailResponse result) {
			showToast(message);
			dismissLoadingDialog();
			finish();
		}

		@Override
		public void occurException(Exception e) {
			showToast(getResources().getString(R.string.message_request_failed));
			dismissLoadingDialog();
			finish();
		}
	};

	@Override
	protected String getActionBarTitle() {
		// The action bar title reads "My orders".
		return "我的订单";
	}
}
