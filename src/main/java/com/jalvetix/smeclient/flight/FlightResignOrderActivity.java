/*
 * Shows a request screen for changing an already booked flight ticket, in a domestic mode driven
 * by flight and cabin extras or an international mode (chosen by EXTRA_I18N_RESIGN) driven by
 * segment and price data held in SmeCache. onCreate fetches the service fee; in domestic mode that
 * result leads to a cabin price check that fills mPriceDetail and the total. Tapping the book
 * button in international mode submits at once; in domestic mode it fetches the change fee, shows
 * it in a dialog, and then goes through a reason screen, a travel rule approval step and
 * endorseTicket. FlightCache supplies the order, tickets and passengers being changed. An optional
 * proof image is uploaded on a worker thread, and its result comes back to the main thread through
 * mUploadHandler.
 */
package com.jalvetix.smeclient.flight;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetix.common.domain.TravelRuleCheckingData;
import com.jalvetix.common.param.TravelRuleBookingParam;
import com.jalvetix.common.response.GetChangeCommissionFeeResponse;
import com.jalvetix.common.response.TravelRuleCheckingResponse;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.core.Response;
import com.jalvetix.flight.domain.Flight;
import com.jalvetix.flight.domain.FlightCabin;
import com.jalvetix.flight.domain.FlightDetail;
import com.jalvetix.flight.domain.i18n.FlightDataEntity;
import com.jalvetix.flight.domain.i18n.FlightPriceEntity;
import com.jalvetix.flight.domain.i18n.FlightSegmentEntity;
import com.jalvetix.flight.param.CheckCabinParam;
import com.jalvetix.flight.param.I18nFlightResignOrderParam;
import com.jalvetix.flight.param.ResignFlightParam;
import com.jalvetix.flight.response.CheckCabinPriceResponse;
import com.jalvetix.flight.response.FlightInsuranceResponse;
import com.jalvetix.flight.response.GetFlightServiceFeeResponse;
import com.jalvetix.flight.response.GetI18nFlightServiceFeeResponse;
import com.jalvetix.flight.sme.domain.OrderSmeTag;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.product.sme.I18nClientService;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.OrderTagListView;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.I18nFlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.order.AskForChangeApprovalActivity;
import com.jalvetix.smeclient.order.OrderListActivity;
import com.jalvetix.smeclient.util.DialogUtils;
import com.jalvetix.smeclient.util.StringUtils;
import com.jalvetix.smeclient.util.UploadImgUtil;
import com.jalvetix.smeclient.util.Util;
import com.jalvetix.smeclient.widget.OrderBookButton;
import com.jalvetix.util.PriceDiscountFormat;
import com.lymobility.shanglv.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.time.DateFormatUtils;
import org.apache.commons.lang3.time.DurationFormatUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the book, image preview and upload views, and as the upload
 * progress listener that UploadImgUtil calls back during toUploadFile.
 */
public class FlightResignOrderActivity extends BaseActivity implements View.OnClickListener
	,UploadImgUtil.OnUploadProcessListener {
	
	/**
	 * Only the presence of this extra is checked. Its value is never read.
	 */
	public static final String EXTRA_I18N_RESIGN = "extra_i18n_resign";
	/**
	 * Request code for AskForChangeApprovalActivity. The "resign_reason" extra it returns is
	 * stored in mResignReason before checkApproval runs.
	 */
	public static final int REQUEST_RESIGN_REASON = 1016;
	/**
	 * Request code for AskForApprovalActivity. The "EXTRA_ARRROVAL_REASON" extra it returns is
	 * passed to endorseTicket as the request reason.
	 */
	public static final int REQUEST_APPROVAL_REASON = 116;
	/**
	 * Request code for picking an image from the gallery. It is handled in onActivityResult and
	 * after the permission request with code 112.
	 */
	private static final int RESULT_SELECT_PHOTO = 512;
	/**
	 * Request code for the camera capture started in takePhoto. It is handled in onActivityResult
	 * and after the permission request with code 113.
	 */
	private static final int RESULT_TAKE_PHOTO = 529;
	/**
	 * Message.what value that onUploadDone posts and mUploadHandler matches.
	 */
	private static final int UPLOAD_IMG_DONE = 1;
	/**
	 * Set from the "flight" extra in domestic mode only, and left null in international mode.
	 */
	private Flight mFlight;
	/**
	 * Domestic flights id from the "flights_id" extra. It is sent with the cabin price check and
	 * the travel rule check.
	 */
	private String mFlightsID;
	/**
	 * Cabin chosen for the change. It supplies the cabin code, id, name, price and rule texts, and
	 * is set only in domestic mode.
	 */
	private FlightCabin mCabin;
	private TextView mTotalPriceText;
	
	/**
	 * Holds unit prices, the service fee and passenger counts. The fee listeners,
	 * requestCheckCabinPrice and updatePriceDetail fill it, and the total and detail rows read
	 * from it.
	 */
	private PriceDetail mPriceDetail = new PriceDetail();
	private LinearLayout mPriceDetailFrame;
	private TextView mPriceDetailLabel;
	private OrderTagListView mTagListView;

	/**
	 * Chooses the international branch in onCreate, initView, onClick and the fee listeners. It is
	 * set once in onCreate and never reset.
	 */
	private boolean mIsI18NResign = false;

	/**
	 * Picks the mode, starts the service fee request with a loading dialog, builds the views,
	 * shows the order tags, and starts the travel rule check for domestic business trips.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flight_resign_order);
		
		// hasExtra is enough here, so a caller can pass any value under this key.
		if(getIntent().hasExtra(EXTRA_I18N_RESIGN)) {
			mIsI18NResign = true;
			// International mode hides the return message block and shows the segment detail block
			// instead.
			findView(R.id.return_msg_layout).setVisibility(View.GONE);
			findView(R.id.i18n_detail_layout).setVisibility(View.VISIBLE);
			showLoadingDialog();
			// Asks for the service fee of the user's company with the fixed "BOOK" and "I18N"
			// arguments and the business flag. GetI18nServiceFeeListener then updates the total
			// and closes the loading dialog.
			FlightController.call(false, ClientService.SmeService.GET_I18N_FLIGHT_SERVICE_FEE, new GetI18nServiceFeeListener(),
					SmeCache.getLoginUser().getBelongCompanyId(),
					"BOOK","I18N", SmeCache.isBusiness());
		} else {
			findView(R.id.i18n_detail_layout).setVisibility(View.GONE);
			// The extras read here feed initView, getTravelRule, requestCheckCabinPrice and
			// endorseTicket, so the screen assumes the caller put them in the intent.
			mFlight = (Flight)getIntent().getSerializableExtra("flight");
			mCabin = (FlightCabin)getIntent().getSerializableExtra("cabin");
			mFlightsID = getIntent().getStringExtra("flights_id");
			
			showLoadingDialog();
			// The fee lookup is keyed by airline company id and cabin code. On success
			// GetServiceFeeListener chains into requestCheckCabinPrice, which closes the loading
			// dialog.
			FlightController.call(false, ClientService.SmeService.GET_FLIGHT_SERVICE_FEE, new GetServiceFeeListener(), SmeCache.getLoginUser().getBelongCompanyId(), mFlight.getAirlineCompany().getId(),
						mCabin.getCode(),SmeCache.isBusiness());
			SmeCache.isBusiness();
		}
		
		// Must come before the tag block below, because initView assigns mTagListView, which
		// setEndorseData is called on.
		initView();

		// The order being changed. Its tags decide whether the tag area is shown.
		FlightDetail order = FlightCache.getResignOrder();
		// 标签信息
		if (order.getTags() != null && order.getTags().size() > 0) {
			List<FlightDetail.FlightTag> tags = order.getTags();
			List<OrderSmeTag> smeTags = new ArrayList<OrderSmeTag>();
			// Tags with a null name or a null type name are skipped. If every tag is skipped, the
			// area is still shown with an empty list.
			for (int i = 0; i < tags.size(); i += 1) {
				FlightDetail.FlightTag tag = tags.get(i);
				if (tag.getName() == null) {
					continue;
				}
				if (tag.getTypeName() == null) {
					continue;
				}
				smeTags.add(OrderSmeTag.from(tag));
			}
			findViewById(R.id.tag_layout).setVisibility(View.VISIBLE);
			mTagListView.setEndorseData(smeTags);
		}else {
			// 无标签
			findViewById(R.id.tag_layout).setVisibility(View.GONE);
		}
		// Starts from a passing rule result with no message, so checkApproval goes straight to
		// endorseTicket when no rule check has answered or none was started.
		mTravelRuleCheckingData = new TravelRuleCheckingResponse.TravelRuleData();
		mTravelRuleCheckingData.setCanPass(true);
		// Only domestic business trips are checked against the travel rules. International changes
		// never reach checkApproval.
		if (!mIsI18NResign && SmeCache.isBusiness()) {
			getTravelRule();
		}
	}

	/**
	 * Replaced by TravelRuleCheckingListener. A failed check stores a result carrying only the
	 * error message, which makes checkApproval stop with a toast.
	 */
	private TravelRuleCheckingResponse.TravelRuleData mTravelRuleCheckingData;

	/**
	 * International segment and price data copied from SmeCache in initView. updateTotalPrice
	 * reads adultPrice and totalTax from it.
	 */
	protected FlightDataEntity flightData;
	protected FlightPriceEntity flightPrice;
	/**
	 * International per-passenger fare and tax. Both stay 0 when SmeCache holds no price entity.
	 */
	private double adultPrice;
	private double totalTax;
	/**
	 * Service fee views, assigned only in international mode.
	 */
	protected TextView mServiceFeeText;
	protected LinearLayout mServiceFeeLayout;
	protected TextView mNonwokingTimeSurchargeText;

	/**
	 * Domestic total from mPriceDetail.totalPrice(false). openPriceDetail uses it to decide
	 * whether the detail frame stays open.
	 */
	private double mTotalTicketPrice;			//保存总价
	/**
	 * Change reason returned by AskForChangeApprovalActivity. endorseTicket sends it only when it
	 * is not empty.
	 */
	String mResignReason;

	/**
	 * Fills the header and flight info for the current mode, adds one row per changed passenger,
	 * wires the rule and price-detail toggles, and caches the views the price code writes to.
	 */
	private void initView(){
		if (mIsI18NResign) {
			// International mode replaces the single-flight header with the segment list bound
			// below.
			findView(R.id.flight_resign_head_layout).setVisibility(View.GONE);
			// 设置航程信息
			LinearLayout segmentsFrame = (LinearLayout)findViewById(R.id.flight_segments_info);
			flightData = SmeCache.getInterFlightDataEntity();
			flightPrice = SmeCache.getInterFlightPriceEntity();
			if(flightData != null){
				// isAlone is true, so each segment row takes its cabin name from the first
				// segment's cabin name (see bind).
				SegmentsController controller = new SegmentsController(segmentsFrame);
				controller.bind(flightData.getFlightSegments(), true);	
			}
			
			if(flightPrice != null){
				// Ticket par price and total tax are per passenger; updateTotalPrice multiplies
				// them by the number of passengers.
				adultPrice = flightPrice.getTicketParPrice();
				totalTax = flightPrice.getTotalTax();
			}
			((TextView)findViewById(R.id.flight_price)).setText(getString(R.string.i18n_flight_price, StringUtils.convertDoubleToString(adultPrice)));
			((TextView)findViewById(R.id.tax_price)).setText(getString(R.string.i18n_tax_price,  StringUtils.convertDoubleToString(totalTax)));
			// These views exist for the international layout and are looked up only in this
			// branch.
			mServiceFeeLayout = (LinearLayout)findViewById(R.id.service_fee_layout);
			mServiceFeeText = (TextView)findViewById(R.id.service_fee);
			mNonwokingTimeSurchargeText = (TextView)findViewById(R.id.nonwoking_time_surcharge);
		} else {
			((TextView)findView(R.id.flight_base_info))
					.setText(mFlight.airlineCompany.getName() + mFlight.code
							+ DateFormatUtils.format(mFlight.depDateTime, " MM月dd日 E"));
			// Builds the airline logo image address from the airline company code. ImageLoader
			// loads it into the logo view.
			String content_url = String.format("%1$s/flight/airline_company_logo/%2$s.png", "http://www.travel-host.example", mFlight.airlineCompany.getCode());
			// The logo is cached both in memory and on disk, so later visits need no new download.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.cacheInMemory(true)
					.cacheOnDisc(true)
					.build();
			ImageLoader.getInstance().displayImage(content_url, (ImageView)findView(R.id.img_company_logo), options);
			// Domestic mode shows one flight in the header fields below, so the segment frame is
			// hidden.
			findViewById(R.id.flight_segments_info).setVisibility(View.GONE);
			
			((TextView) findViewById(R.id.flight_num)).setText(mFlight.airlineCompany == null ? "" : mFlight.airlineCompany.getName() + " " + mFlight.code);
			((TextView) findViewById(R.id.airline_type)).setText(mFlight.airplaneType == null ? "" : mFlight.airplaneType.getDescription());	
			
			((TextView) findViewById(R.id.from_time_text)).setText(DateFormatUtils.format(mFlight.depDateTime, "HH:mm"));
			((TextView) findViewById(R.id.to_time_text)).setText(DateFormatUtils.format(mFlight.arrDateTime, "HH:mm"));
			((TextView)findViewById(R.id.from_station_text)).setText(mFlight.depAirport.getShortName() + (mFlight.depTerminal == null ? "" : mFlight.depTerminal));
			((TextView)findViewById(R.id.to_station_text)).setText(mFlight.arrAirport.getShortName() + (mFlight.arrTerminal == null ? "" : mFlight.arrTerminal));
			((TextView) findViewById(R.id.start_date)).setText(DateFormatUtils.format(mFlight.depDateTime, "yyyy-MM-dd"));
			((TextView) findViewById(R.id.airline_type)).setText(mFlight.airplaneType != null ? mFlight.airplaneType.getDescription() : "");
			((TextView) findViewById(R.id.duration_text)).setText(StringUtils.convertDurationDesc(mFlight.arrDateTime.getTime() - mFlight.depDateTime.getTime()));
			((TextView) findViewById(R.id.train_number)).setText(mCabin.getName());
		}
		
		// 填充退改签乘机人
		LinearLayout passengerFrame = (LinearLayout) findView(R.id.flight_resign_pass_layout);
		// Every passenger selected for the change gets one row. The list from FlightCache is
		// iterated directly, so it must not be null.
		List<FlightDetail.FlightPassenger> resignPassengers = FlightCache.getResignPassengers();
		for (FlightDetail.FlightPassenger item : resignPassengers) {
			LinearLayout fResignPassItemView = (LinearLayout) getLayoutInflater().inflate(R.layout.flight_resign_pass_item, null);

			TextView name = (TextView) fResignPassItemView.findViewById(R.id.passenger_name);
			TextView cer = (TextView) fResignPassItemView.findViewById(R.id.passenger_certify);
			name.setText(item.getPassengerName());
			String cerNo = item.getPassengerCertificateCode();
			// The default label is the ID card. A certificate type matching none of the branches
			// keeps this label and shows the code as given. For "PASSPORT" the code is masked by
			// privacyProctectPassportNo and the label becomes 护照.
			String cerName = "身份证";
			// Each certificate type is matched by both its Chinese label and its English constant,
			// so either form from the server selects the same masking.
			if ("身份证".equals(item.getPassengerCertificateTypeName())
					|| "IDENTITY_CARD".equals(item.getPassengerCertificateTypeName())) {
				cerNo = Util.privacyProctectIdNo(item.getPassengerCertificateCode());
			} else if ("护照".equals(item.getPassengerCertificateTypeName())
					|| "PASSPORT".equals(item.getPassengerCertificateTypeName())) {
				cerNo = Util.privacyProctectPassportNo(item.getPassengerCertificateCode());
				cerName = "护照";
			} else if ("其他".equals(item.getPassengerCertificateTypeName())
					|| "OTHERS".equals(item.getPassengerCertificateTypeName())) {
				cerNo = Util.privacyProctectOtherCode(item.getPassengerCertificateCode());
				cerName = "其他";
			}

			// Row text is the label, a space, and the masked (or raw) certificate code.
			cer.setText(cerName + " " + cerNo);

			// Rows are appended in the order of the cached passenger list.
			passengerFrame.addView(fResignPassItemView);
		}
		
		// 标签信息
		mTagListView = (OrderTagListView) findViewById(R.id.tag_list);
		
		// 点击展开或关闭改签提示
		findView(R.id.cancel_or_change_action_title).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles the refund and change rule text. The arrow points down while collapsed
				// and up while expanded.
				TextView des = (TextView) findViewById(R.id.cancel_or_change_des);
				TextView title = (TextView) findViewById(R.id.cancel_or_change_action_title);
				if (des.getVisibility() == View.VISIBLE) {
					des.setVisibility(View.GONE);
					title.setText(R.string.cancel_or_change_open);
					title.setCompoundDrawablesWithIntrinsicBounds(null, null,
							getResources().getDrawable(R.drawable.price_detail_down), null);
				} else {
					// A null or empty refund rule falls back to the redund_org_des string. The
					// change rule on the next line uses the same fallback.
					String refundDes = mCabin.getRefundRule() != null && !mCabin.getRefundRule().equals("") ? mCabin.getRefundRule() : getString(R.string.redund_org_des);
					String endorsementDes = mCabin.getEndorsementRule() != null && !mCabin.getEndorsementRule().equals("") ? mCabin.getEndorsementRule() : getString(R.string.redund_org_des);
					// The string resource takes the refund text first and the change text second.
					des.setText(getString(R.string.cancel_or_change_des, refundDes, endorsementDes));
					des.setVisibility(View.VISIBLE);
					title.setText(R.string.cancel_or_change_close);
					title.setCompoundDrawablesWithIntrinsicBounds(null, null,
							getResources().getDrawable(R.drawable.price_detail_up), null);
				}
			}
		});

		((OrderBookButton)findViewById(R.id.order_book)).updateForResign();
		
		// These price views are shared by both modes. Only domestic mode wires the detail toggle,
		// so international mode shows just the total.
		mTotalPriceText = (TextView)findViewById(R.id.total_price);
		mPriceDetailFrame = ((LinearLayout) findViewById(R.id.priceDetailFrame));
		mPriceDetailLabel = (TextView) findViewById(R.id.priceDetailLabel);
		if (mIsI18NResign) {
			mPriceDetailLabel.setVisibility(View.GONE);
		} else {
			// 明细信息
			findViewById(R.id.totalPriceFrame).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A second tap collapses the frame. openPriceDetail rebuilds the rows every
					// time it opens.
					if (mPriceDetailFrame.getVisibility() == View.VISIBLE) {
						mPriceDetailFrame.setVisibility(View.GONE);
						mPriceDetailLabel.setCompoundDrawablesWithIntrinsicBounds(null, null,
								getResources().getDrawable(R.drawable.price_detail_up), null);
					} else {
						openPriceDetail();
					}
				}
			});
		}
	}

	/**
	 * The book button starts the change flow for the current mode. The preview and upload views
	 * open the uploaded image or the image source chooser.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.order_book:
			// Shown before both branches. The domestic branch replaces it at once with the
			// change-fee message.
			showLoadingDialog(getString(R.string.order_ticket_endorsing));
			if(mIsI18NResign){
				// International changes are submitted straight away, with no change-fee dialog,
				// reason screen or rule approval.
				I18nFlightResignOrderParam params = new I18nFlightResignOrderParam();
				params.setEmployeeId(SmeCache.getLoginUser().getId());
				params.setOperator(SmeCache.getLoginUser().getName());
				List<String> ticketIds = new ArrayList<String>();
				for (FlightDetail.FlightTicket t : FlightCache.getResignTickets()) {
					ticketIds.add(t.getId());
				}
				// Ticket ids are collected in the order of the cached resign tickets.
				params.setTicketIds(ticketIds.toArray(new String[0]));
				// The target flight id comes from the first price entry, so flightData must be
				// loaded and hold at least one price.
				params.setFlightId(flightData.getPrices().get(0).getFlightId());
				params.setFlightsId(SmeCache.getFlightsId());
				// The order id is read from the first resign ticket only.
				params.setOrderId(FlightCache.getResignTickets().get(0).getBelongOrderId());
				
				// resignFlightListener handles the reply, the same listener the domestic
				// endorseTicket uses.
				I18nFlightController.call(false, I18nClientService.SmeService.RESIGN_ORDER, resignFlightListener, params);
			} else {
				// Domestic changes first fetch the change fee for the selected tickets;
				// getChangeFeeListener continues the flow.
				List<String> ticketIds = new ArrayList<String>(0);
				for (FlightDetail.FlightTicket t : FlightCache.getResignTickets()) {
					ticketIds.add(t.getId());
				}
				
				showLoadingDialog("正在获取改签费");
				FlightController.call(false, ClientService.SmeService.GET_CHANGE_FEE, getChangeFeeListener, ticketIds);
			}
			
			break;
		case R.id.show_img:
			// mImgFileUrl is set by mUploadHandler after a successful upload, which is also when
			// show_img gets this click listener.
			showImg(mImgFileUrl);
			break;
		case R.id.upload_img_layout:
			// upload_img_layout becomes visible and clickable only after a travel rule check
			// reports that the trip cannot pass.
			showUploadImgModeDialog();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Asks the server for the current prices of the chosen cabin and stores adult, child and baby
	 * prices plus taxes in mPriceDetail. It then refreshes the passenger counts and the total. The
	 * civil-servant and business flags are true only when the order field is exactly "Y".
	 */
	private void requestCheckCabinPrice(){
		CheckCabinParam checkCabinParam = new CheckCabinParam();
		checkCabinParam.setFlightsId(mFlightsID);
		checkCabinParam.setFlightId(mFlight.id);
		checkCabinParam.setCabinCode(mCabin.getCode());
		checkCabinParam.setCabinId(mCabin.getCabinId());
		checkCabinParam.setCivilServants("Y".equals(FlightCache.getResignOrder().getIsCivilServants()));
		checkCabinParam.setBusiness("Y".equals(FlightCache.getResignOrder().getIsBusiness()));
		FlightController.call(false, ClientService.SmeService.CHECK_CABIN_PRICE, new ControllerListener<CheckCabinPriceResponse>() {
			@Override
			public void fail(int code, String message, CheckCabinPriceResponse result) {
				dismissLoadingDialog();
				showToast(message);
			}
			@Override
			public void succeed(CheckCabinPriceResponse result) {
				dismissLoadingDialog();
				result.getData().getAdult().getTicketParPrice();
				result.getData().getAdult().getRefund();
				// Fuel surcharge and airport construction fee are cast to int, so a fee of 50.5 is
				// stored as 50.
				mPriceDetail.setAdultPrice(result.getData().getAdult().getTicketParPrice());
				mPriceDetail.setFuelSurcharge((int)result.getData().getAdult().getFuelSurcharge());
				mPriceDetail.setAirportConstructionFee((int)result.getData().getAdult().getAirportConstructionFee());
				mPriceDetail.setBabyPrice(result.getData().getBaby().getTicketParPrice());
				mPriceDetail.setChildPrice(result.getData().getChild().getTicketParPrice());

				// The insurance price is copied from the order being changed. An empty string
				// leaves the current value, and a non-numeric one is caught and logged.
				FlightDetail flightDetail = FlightCache.getResignOrder();
				try {
					String insPriceStr = flightDetail.getInsurancePrice();
					if (org.apache.commons.lang3.StringUtils.isNotEmpty(insPriceStr)) {
						double insPrice = Double.valueOf(insPriceStr);
						mPriceDetail.setInsurancePrice(insPrice);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Counts are rebuilt from the resign tickets before the total is computed from
				// mPriceDetail.
				updatePriceDetail();
				updateTotalPriceText();
			}
			
			@Override
			public void occurException(Exception e) {
				dismissLoadingDialog();
				showToast(R.string.message_request_failed);
			}
		}, checkCabinParam);
	}
	
	/**
	 * Rebuilds the rows of the price breakdown from mPriceDetail. Each ticket type, fee and
	 * insurance product gets a row only when its amount and count are positive. The frame is then
	 * shown or hidden according to mTotalTicketPrice.
	 */
	private void openPriceDetail() {
		// Clearing first keeps repeated openings from stacking duplicate rows.
		mPriceDetailFrame.removeAllViews();
		if (mPriceDetail.totalPrice(false) > 0){
			if (mPriceDetail.getAdultPrice() > 0 && mPriceDetail.getAdultCount() > 0){
				View view = getLayoutInflater().inflate(R.layout.price_detail_item, null);
				TextView ticketType = (TextView) view.findViewById(R.id.ticket_type);
				TextView ticketPrice = (TextView) view.findViewById(R.id.ticket_price);
				TextView ticketCount = (TextView) view.findViewById(R.id.ticket_count);
				ticketType.setText("成人票");
				ticketPrice.setText(getString(R.string.total_price_text, PriceDiscountFormat.getPrice(mPriceDetail.getAdultPrice())));
				ticketCount.setText(getString(R.string.count_text, mPriceDetail.getAdultCount()));
				mPriceDetailFrame.addView(view);
			}

			if (mPriceDetail.getBabyPrice() > 0 && mPriceDetail.getBabyCount() > 0){
				View view = getLayoutInflater().inflate(R.layout.price_detail_item, null);
				TextView ticketType = (TextView) view.findViewById(R.id.ticket_type);
				TextView ticketPrice = (TextView) view.findViewById(R.id.ticket_price);
				TextView ticketCount = (TextView) view.findViewById(R.id.ticket_count);
				ticketType.setText("婴儿票");
				ticketPrice.setText(getString(R.string.total_price_text, PriceDiscountFormat.getPrice(mPriceDetail.getBabyPrice())));
				ticketCount.setText(getString(R.string.count_text, mPriceDetail.getBabyCount()));
				mPriceDetailFrame.addView(view);
			}
			if(mPriceDetail.getChildPrice() > 0 && mPriceDetail.getChildCount()>0){
				View view = getLayoutInflater().inflate(R.layout.price_detail_item, null);
				TextView ticketType = (TextView) view.findViewById(R.id.ticket_type);
				TextView ticketPrice = (TextView) view.findViewById(R.id.ticket_price);
				TextView ticketCount = (TextView) view.findViewById(R.id.ticket_count);
				ticketType.setText("儿童票");
				ticketPrice.setText(getString(R.string.total_price_text, PriceDiscountFormat.getPrice(mPriceDetail.getChildPrice())));
				ticketCount.setText(getString(R.string.count_text, mPriceDetail.getChildCount()));
				mPriceDetailFrame.addView(view);
			}
			// One row is added per selected insurance product, keyed by product name. Every row
			// shows the shared insurance count.
			if (mPriceDetail.getSelectedInsruanceProducts() != null
					&& mPriceDetail.getSelectedInsruanceProducts().size() > 0){
				Set<Map.Entry<String, FlightInsuranceResponse.InsruanceCategory.InsuranceProduct>> sets =  mPriceDetail.getSelectedInsruanceProducts().entrySet();
				for (Iterator<Map.Entry<String, FlightInsuranceResponse.InsruanceCategory.InsuranceProduct>> iterator = sets.iterator(); iterator.hasNext();) {
					Map.Entry<String, FlightInsuranceResponse.InsruanceCategory.InsuranceProduct> entry = iterator.next();
					String productName = entry.getKey();
					// The price goes through a string and back to a double before formatting. 30.0
					// becomes "30.0" and then 30.0 again.
					String productPrice = Double.toString((entry.getValue().price));
					View view = getLayoutInflater().inflate(R.layout.price_detail_item, null);
					TextView ticketType = (TextView) view.findViewById(R.id.ticket_type);
					TextView ticketPrice = (TextView) view.findViewById(R.id.ticket_price);
					TextView ticketCount = (TextView) view.findViewById(R.id.ticket_count);
					ticketType.setText(productName);
					ticketPrice.setText(getString(R.string.total_price_text, PriceDiscountFormat.getPrice(Double.parseDouble(productPrice))));
					
					FlightInsuranceResponse.InsruanceCategory.InsuranceProduct product = entry.getValue();
					// Products whose buy method is "PRESENT" have a free-gift marker added after
					// the count.
					if (product.buyMethod != null && product.buyMethod.equals("PRESENT")) {
						ticketCount.setText(getString(R.string.count_text, mPriceDetail.getInsuranceCount()) + "(赠送)");
					} else {
						ticketCount.setText(getString(R.string.count_text, mPriceDetail.getInsuranceCount()));
					}
					mPriceDetailFrame.addView(view);
				}
			}
			if(mPriceDetail.getAirportConstructionFee() > 0 && mPriceDetail.getAcfCount() > 0){
				View view = getLayoutInflater().inflate(R.layout.price_detail_item, null);
				TextView ticketType = (TextView) view.findViewById(R.id.ticket_type);
				TextView ticketPrice = (TextView) view.findViewById(R.id.ticket_price);
				TextView ticketCount = (TextView) view.findViewById(R.id.ticket_count);
				ticketType.setText("机建费");
				ticketPrice.setText(getString(R.string.total_price_text, PriceDiscountFormat.getPrice(mPriceDetail.getAirportConstructionFee())));
				ticketCount.setText(getString(R.string.count_text, mPriceDetail.getAcfCount()));
				mPriceDetailFrame.addView(view);
			}
			if(mPriceDetail.getFuelSurcharge() > 0 && mPriceDetail.getFsCount() > 0){
				View view = getLayoutInflater().inflate(R.layout.price_detail_item, null);
				TextView ticketType = (TextView) view.findViewById(R.id.ticket_type);
				TextView ticketPrice = (TextView) view.findViewById(R.id.ticket_price);
				TextView ticketCount = (TextView) view.findViewById(R.id.ticket_count);
				ticketType.setText("燃油附加费");
				ticketPrice.setText(getString(R.string.total_price_text, PriceDiscountFormat.getPrice(mPriceDetail.getFuelSurcharge())));
				ticketCount.setText(getString(R.string.count_text, mPriceDetail.getFsCount()));
				mPriceDetailFrame.addView(view);
			}
			// The service fee and the off-hours surcharge rows use the total passenger count, not
			// a per-type count.
			if(mPriceDetail.getServiceFee() > 0 ){
				View view = getLayoutInflater().inflate(R.layout.price_detail_item, null);
				TextView ticketType = (TextView) view.findViewById(R.id.ticket_type);
				TextView ticketPrice = (TextView) view.findViewById(R.id.ticket_price);
				TextView ticketCount = (TextView) view.findViewById(R.id.ticket_count);
				ticketType.setText(R.string.service_fee);
				ticketPrice.setText(getString(R.string.total_price_text, PriceDiscountFormat.getPrice(mPriceDetail.getServiceFee())));
				ticketCount.setText(getString(R.string.count_text, mPriceDetail.getTotalCount()));
				mPriceDetailFrame.addView(view);
			}
			if(mPriceDetail.getNonwokingTimeSurcharge() > 0 ){
				View view = getLayoutInflater().inflate(R.layout.price_detail_item, null);
				TextView ticketType = (TextView) view.findViewById(R.id.ticket_type);
				TextView ticketPrice = (TextView) view.findViewById(R.id.ticket_price);
				TextView ticketCount = (TextView) view.findViewById(R.id.ticket_count);
				ticketType.setText(R.string.nonwoking_time_surcharge);
				ticketPrice.setText(getString(R.string.total_price_text, PriceDiscountFormat.getPrice(mPriceDetail.getNonwokingTimeSurcharge())));
				ticketCount.setText(getString(R.string.count_text, mPriceDetail.getTotalCount()));
				mPriceDetailFrame.addView(view);
			}
			// The poundage row uses the adult count, so it appears only when adult tickets are
			// being changed.
			if(mPriceDetail.getAdultTieHangPoundage() > 0 && mPriceDetail.getAdultCount() > 0){
				View view = getLayoutInflater().inflate(R.layout.price_detail_item, null);
				TextView ticketType = (TextView) view.findViewById(R.id.ticket_type);
				TextView ticketPrice = (TextView) view.findViewById(R.id.ticket_price);
				TextView ticketCount = (TextView) view.findViewById(R.id.ticket_count);
				ticketType.setText(R.string.poundage);
				ticketPrice.setText(getString(R.string.total_price_text, PriceDiscountFormat.getPrice(mPriceDetail.getAdultTieHangPoundage())));
				ticketCount.setText(getString(R.string.count_text, mPriceDetail.getAdultCount()));
				mPriceDetailFrame.addView(view);
			}
		}
		// Visibility depends on mTotalTicketPrice, set in updateTotalPriceText, not on the
		// totalPrice check above. With a total of 0 the frame stays hidden and the arrow points
		// up.
		mPriceDetailFrame.setVisibility(mTotalTicketPrice > 0 ? View.VISIBLE : View.GONE);
		mPriceDetailLabel.setCompoundDrawablesWithIntrinsicBounds(null, null,
				getResources().getDrawable(mTotalTicketPrice > 0 ? R.drawable.price_detail_down : R.drawable.price_detail_up), null);
	
	}
	
	/**
	 * When the price breakdown is open, a touch-down while any view other than the total frame has
	 * focus closes the breakdown. The touch is then consumed instead of reaching its target.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (v != null && v.getId() != R.id.totalPriceFrame && mPriceDetailFrame.getVisibility() == View.VISIBLE) {
				mPriceDetailFrame.setVisibility(View.GONE);
				mPriceDetailLabel.setCompoundDrawablesWithIntrinsicBounds(null, null,
						getResources().getDrawable(R.drawable.price_detail_up), null);
				// Returning true swallows the touch-down, so the first tap after opening the
				// breakdown only closes it.
				return true;
			}
		}
		return super.dispatchTouchEvent(ev);
	}
	
	/**
	 * Resets the counts, then counts the resign tickets by passenger type. For tickets ADULT,
	 * ADULT, CHILD this gives adults 2, children 1, babies 0. Any other type string is not
	 * counted.
	 */
	private void updatePriceDetail(){
		mPriceDetail.clearCount();
		List<FlightDetail.FlightTicket> flightTicketList = FlightCache.getResignTickets();
		if (flightTicketList != null && !flightTicketList.isEmpty()) {
			for (FlightDetail.FlightTicket ticket : flightTicketList) {
				if ("ADULT".equals(ticket.getPassengerType())) {
					mPriceDetail.plusAdultCount();
				} else if ("BABY".equals(ticket.getPassengerType())){
					mPriceDetail.plusBabyCount();
				} else if ("CHILD".equals(ticket.getPassengerType())){
					mPriceDetail.plusChildCount();
				}
			}
		}
	}
	
	/**
	 * International total = (fare + tax) × passengers, plus the service fee and the off-hours
	 * surcharge each × passengers when they are non-zero. A fare of 1000, tax of 200, fee of 30,
	 * no surcharge and 2 passengers gives 2460.
	 */
	protected void updateTotalPrice() {
		double totalPrice = (adultPrice+totalTax) * FlightCache.getResignPassengers().size();
		if(mPriceDetail.getServiceFee() != 0) {
			totalPrice = totalPrice + mPriceDetail.getServiceFee() * FlightCache.getResignPassengers().size();
		}
		if(mPriceDetail.getNonwokingTimeSurcharge() != 0) {
			totalPrice = totalPrice + mPriceDetail.getNonwokingTimeSurcharge() * FlightCache.getResignPassengers().size();
		}
		mTotalPriceText.setText(getString(R.string.i18n_total_price, StringUtils.convertDoubleToString(totalPrice)));
	}
	
	/**
	 * Domestic total, taken from mPriceDetail and stored so openPriceDetail can use it.
	 */
	private void updateTotalPriceText() {
		mTotalTicketPrice = mPriceDetail.totalPrice(false);
		mTotalPriceText.setText(getString(R.string.total_price_text, PriceDiscountFormat.getPrice(mTotalTicketPrice)));
	}

	/*
	 * 选择图片或拍照
	 */

	private String mImgFileName;
	/**
	 * File name and URL returned by the upload service. The name goes into endorseTicket, and the
	 * URL opens the preview.
	 */
	private String mImgFileUrl;

	/**
	 * Offers gallery (choice 0) or camera (choice 1). Both need WRITE_EXTERNAL_STORAGE. When it is
	 * missing, the choice is requested with code 112 or 113 and resumed in
	 * onRequestPermissionsResult.
	 */
	private void showUploadImgModeDialog() {
		String[] menus = new String[]{"从相册选择图片", "拍照"};
		DialogUtils.showSingleChoiceDialog(this, "上传图片", menus, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {
					int permission = ActivityCompat.checkSelfPermission(FlightResignOrderActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		            if (permission != PackageManager.PERMISSION_GRANTED) {
		                ActivityCompat.requestPermissions(FlightResignOrderActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 112);
		            } else {
		                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						startActivityForResult(intent, RESULT_SELECT_PHOTO);
		            }
				} else if (which == 1) {
					int permission = ActivityCompat.checkSelfPermission(FlightResignOrderActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		            if (permission != PackageManager.PERMISSION_GRANTED) {
		                ActivityCompat.requestPermissions(FlightResignOrderActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 113);
		            } else {
		            	takePhoto();
		            }
				}
			}

		}, -1).show();

	}
	/**
	 * mPhotoUri is set before the camera starts and read when its result returns. mPicPath is the
	 * file path that toUploadFile sends.
	 */
	private Uri mPhotoUri;
	private String mPicPath;
	/**
	 * Inserts an empty MediaStore image row to get a content URI, then asks the camera to write
	 * the photo there. Without mounted external storage it only shows a toast.
	 */
	private void takePhoto() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            ContentValues values = new ContentValues();
            // The returned URI is kept in mPhotoUri because onActivityResult later reads the file
            // path from that row.
            Uri photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            mPhotoUri = photoUri;
            startActivityForResult(intent, RESULT_TAKE_PHOTO);
        } else {
            Toast.makeText(getApplicationContext(), "内存卡不存在", Toast.LENGTH_LONG).show();
        }

	}

	/**
	 * Resumes the pending gallery or camera action after the user grants access. A denial, or an
	 * empty result array, does nothing.
	 */
	@Override
    public void onRequestPermissionsResult(int requestCode,
            String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 113) {
        	if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                takePhoto();
            }
		} else if (requestCode == 112) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, RESULT_SELECT_PHOTO);
			}
		}
    }

	/**
	 * Handles four results: the change reason (continues with checkApproval), the approval reason
	 * (submits), a picked image and a captured photo. Both image results are checked for a .png or
	 * .jpg path before the upload starts.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled reason screen ends the flow here, so nothing is submitted.
		if (resultCode == RESULT_OK && requestCode == REQUEST_RESIGN_REASON) {
			mResignReason = data.getStringExtra("resign_reason");
			checkApproval();
		} else if (resultCode == RESULT_OK && requestCode == REQUEST_APPROVAL_REASON) {
			endorseTicket(data.getStringExtra("EXTRA_ARRROVAL_REASON"));
		} else if (requestCode == RESULT_SELECT_PHOTO) {
			if (data == null) {
                return;
			} else {
				// 获取相册uri，即图片所在地址
                mPhotoUri = data.getData();
                // getUri turns a file: URI into the matching MediaStore content URI, so the DATA
                // query below can find its path.
                Uri uri = getUri(data);

                mPhotoUri = uri;
                if (mPhotoUri == null) {
                	Toast.makeText(getApplicationContext(), "选择图片文件出错", Toast.LENGTH_SHORT).show();
                    return;
                }

                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                // Reads the file path stored in MediaStore for the chosen image into mPicPath.
                Cursor cursor = managedQuery(mPhotoUri, filePathColumn, null, null, null);
                if (cursor != null) {
                    int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    cursor.moveToFirst();
                    mPicPath = cursor.getString(columnIndex);
                }

                // Only paths ending in .png, .PNG, .jpg or .JPG are uploaded. A ".jpeg" file is
                // rejected with a toast.
                if (mPicPath == null
                        || !(mPicPath.endsWith(".png") || mPicPath.endsWith(".PNG") || mPicPath.endsWith(".jpg") || mPicPath.endsWith(".JPG"))) {
                    Toast.makeText(getApplicationContext(), "选择图片文件不正确", Toast.LENGTH_LONG).show();
                } else {
                    toUploadFile();
                }
			}
		} else if (requestCode == RESULT_TAKE_PHOTO) {
			// A cancelled capture returns before any query.
			if (resultCode != RESULT_OK) {
                return;
			}
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            // Uses the URI inserted in takePhoto, because ACTION_IMAGE_CAPTURE writes to
            // EXTRA_OUTPUT.
            Cursor cursor = managedQuery(mPhotoUri, filePathColumn, null, null, null);
            if (cursor != null) {
                int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
                cursor.moveToFirst();
                mPicPath = cursor.getString(columnIndex);
            }

            if (mPicPath == null
                    || !(mPicPath.endsWith(".png") || mPicPath.endsWith(".PNG") || mPicPath.endsWith(".jpg") || mPicPath.endsWith(".JPG"))) {
                Toast.makeText(getApplicationContext(), "选择图片文件不正确", Toast.LENGTH_LONG).show();
                return;
            }else {
                toUploadFile();
            }
		}
	}

	/**
	 * Receives the travel rule check started in getTravelRule. Its result decides whether
	 * checkApproval submits directly or asks for approval first.
	 */
	private class TravelRuleCheckingListener implements ControllerListener<TravelRuleCheckingResponse> {
		@Override
		public void fail(int code, String message, TravelRuleCheckingResponse result) {
			// mIsActive comes from BaseActivity. When it is false, a failure leaves the earlier
			// (default passing) result in place.
			if (mIsActive) {
				mTravelRuleCheckingData = new TravelRuleCheckingResponse.TravelRuleData();
				mTravelRuleCheckingData.setMessage(message);
				Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void succeed(TravelRuleCheckingResponse data) {
			// The server result replaces the default, so canPass and the per-rule messages now
			// come from the response.
			mTravelRuleCheckingData = data.getData();

			// 判断canPass
			if (mTravelRuleCheckingData.isCanPass()) {
				findViewById(R.id.need_access).setVisibility(View.GONE);
			} else {
				// A failed check shows the approval notice and opens the optional image upload
				// area.
				findViewById(R.id.need_access).setVisibility(View.VISIBLE);
				findViewById(R.id.upload_img_layout).setVisibility(View.VISIBLE);
				findViewById(R.id.upload_img_layout).setOnClickListener(FlightResignOrderActivity.this);
			}
		}

		@Override
		public void occurException(Exception e) {
			// An exception keeps the current result, so the change can still go on as if the check
			// passed.
			Toast.makeText(getApplicationContext(), R.string.message_request_failed, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Sends the chosen cabin to the travel rule check with type "FLIGHT_D". The employee id is
	 * parsed to int, so a non-numeric id throws NumberFormatException here.
	 */
	private void getTravelRule() {
		TravelRuleBookingParam travelRuleBookingParam = new TravelRuleBookingParam();
		travelRuleBookingParam.setType("FLIGHT_D");
		travelRuleBookingParam.setCabinType(mCabin.getName());
		travelRuleBookingParam.setCurrentDiscount(Double.toString(mCabin.getAdultCabinPrice().getTicketParPriceDiscount()));
		travelRuleBookingParam.setEmployeeId(Integer.parseInt(SmeCache.getLoginUser().getId()));
		travelRuleBookingParam.setFlightId(mFlight.id);
		travelRuleBookingParam.setFlightsId(mFlightsID);
		travelRuleBookingParam.setCabinId(mCabin.getCabinId());
		// The order date sent is the flight's departure time in milliseconds.
		travelRuleBookingParam.setOrderDate(mFlight.depDateTime.getTime());
		FlightController.call(false, ClientService.SmeService.TRAVEL_RULE_CHECKING, new TravelRuleCheckingListener(), travelRuleBookingParam);
	}

	/**
	 * Decides how a domestic change is submitted. A rule result carrying a message (a failed
	 * check) stops with a toast. A business trip that cannot pass opens the approval dialog. Every
	 * other case calls endorseTicket with no request reason.
	 */
	private void checkApproval() {
		if (SmeCache.isBusiness() && mTravelRuleCheckingData != null && mTravelRuleCheckingData.getMessage() != null) {
			Toast.makeText(getApplicationContext(), mTravelRuleCheckingData.getMessage(), Toast.LENGTH_SHORT).show();
			return;
		}
		// mTravelRuleCheckingData is never null here, because onCreate sets a default before any
		// check can replace it.
		if (SmeCache.isBusiness() && !mTravelRuleCheckingData.isCanPass()) {
			StringBuilder assessReason = new StringBuilder("");
			// Each failed rule becomes a bullet line followed by a blank line.
			for (TravelRuleCheckingData data : mTravelRuleCheckingData.getData()) {
				if (!data.canPass) {
					assessReason.append("●  " + data.message + "\n\n");
				}
			}
			// Removes one of the two trailing newlines. "●  A\n\n" (length 6) loses the character
			// at index 4 and becomes "●  A\n".
			assessReason.delete(assessReason.length() - 2, assessReason.length() - 1);
			if (mLoadingDialog != null) {
				mLoadingDialog.dismiss();
				mLoadingDialog = null;
			}
			// mLoadingDialog is reused here for the approval dialog. The previous one
			// is dismissed first so that only one is shown.
			mLoadingDialog = DialogUtils.showWholeScreenDialog_approval(FlightResignOrderActivity.this, R.drawable.order_error, assessReason.toString(),
					getString(R.string.order_approver), R.string.flight_order_assess_reason, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(FlightResignOrderActivity.this, AskForApprovalActivity.class);
							// When any failure text mentions 折扣 (discount), the adult cabin ticket
							// price is passed to the approval screen as APPROVAL_PRICE.
							if(assessReason.toString().contains("折扣")){
								intent.putExtra("APPROVAL_PRICE", mCabin.getAdultCabinPrice().getTicketPrice());
							}
							// The approval reason comes back through REQUEST_APPROVAL_REASON and
							// is submitted by onActivityResult.
							startActivityForResult(intent, REQUEST_APPROVAL_REASON);
							mLoadingDialog.dismiss();
							mLoadingDialog = null;
						}
					});
			return;
		}
		// Reached for leisure trips and for business trips whose rules pass.
		endorseTicket(null);
	}

	/**
	 * Handles the reply for both the international submit and the domestic endorseTicket.
	 */
	ControllerListener<Response> resignFlightListener = new ControllerListener<Response>() {

		@Override
		public void fail(int code, String message, Response result) {
			showToast(message);
			dismissLoadingDialog();
		}
		@Override
		public void succeed(Response result) {
			dismissLoadingDialog();
			// A successful call can still carry a non-zero code, which is reported as a change
			// error.
			if (result.getCode() == 0) {
				showToast(R.string.order_ticket_endorse_submited);
				// 清空缓存
				FlightCache.clearCaches();
				// 转向订单列表
				Intent intent = new Intent(FlightResignOrderActivity.this, OrderListActivity.class);
				// The order list is opened with type 0.
				intent.putExtra("EXTRA_ORDER_TYPE", 0);
				startActivity(intent);
			} else {
				showToast(R.string.order_ticket_endorse_error);
			}
		}

		@Override
		public void occurException(Exception e) {	
			showToast(R.string.message_request_failed);
			dismissLoadingDialog();
		}
	};

	/**
	 * Sums the change fees returned per ticket, shows them in a confirm dialog, and on confirm
	 * goes to the reason screen (business) or straight to checkApproval.
	 */
	ControllerListener<GetChangeCommissionFeeResponse> getChangeFeeListener = new ControllerListener<GetChangeCommissionFeeResponse>() {

		@Override
		public void fail(int code, String message, GetChangeCommissionFeeResponse result) {
			Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
			dismissLoadingDialog();
		}
		@Override
		public void succeed(GetChangeCommissionFeeResponse result) {
			dismissLoadingDialog();
			 // The fee map's values are numeric strings. Null values are skipped, and a
			 // non-numeric value would throw NumberFormatException from parseFloat.
			 Map<String, String> feeMap = result.getData().getValue();
			 
			 float changeFee = 0.0f;
			 // For fees "50" and "30.5" the total is 80.5, shown as "改签费 80.5元" followed by "合计
			 // 80.5元".
			 for (Map.Entry<String, String> entry : feeMap.entrySet()) {
				 if (entry.getValue() != null) {
					 changeFee += Float.parseFloat(entry.getValue());
				 }
			 }

			AlertDialog.Builder dialog = new AlertDialog.Builder(FlightResignOrderActivity.this);
			// With a zero fee only the heading is shown, followed by "合计 0.0元".
			String msg = changeFee > 0 ? "您本次改签的费用为:\n" + "改签费" + " " + changeFee + "元\n" : "您本次改签的费用为:\n";

			float total = 0.0f;
			total = changeFee;
			msg += "合计 " + (total + 0.00f) + "元，仅供参考!";

			dialog.setMessage(msg);
			// The dialog cannot be dismissed by back or an outside tap; the user must confirm or
			// give up.
			dialog.setCancelable(false);
			dialog.setPositiveButton(R.string.confirm_text, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Business changes collect a reason first, and onActivityResult then calls
					// checkApproval. Leisure changes go straight to checkApproval.
					if (SmeCache.isBusiness()) {
						Intent intent = new Intent(FlightResignOrderActivity.this, AskForChangeApprovalActivity.class);
						startActivityForResult(intent, REQUEST_RESIGN_REASON);
					} else {
						checkApproval();
					}
				}
			});
			// Giving up just closes the dialog, and nothing is submitted.
			dialog.setNegativeButton(R.string.give_up, null);
			dialog.show();
		}

		@Override
		public void occurException(Exception e) {
			Toast.makeText(getApplicationContext(), R.string.message_request_failed, Toast.LENGTH_SHORT).show();
			dismissLoadingDialog();
		}
	};

	/**
	 * Receives the domestic service fee requested in onCreate and stores it in mPriceDetail. In
	 * domestic mode it chains into requestCheckCabinPrice, which later closes the loading dialog.
	 */
	protected class GetServiceFeeListener implements ControllerListener<GetFlightServiceFeeResponse> {
		
		@Override
		public void fail(int code, String message, GetFlightServiceFeeResponse result) {
			dismissLoadingDialog();
			showToast(message);
		}
		
		@Override
		public void succeed(GetFlightServiceFeeResponse result) {
			GetFlightServiceFeeResponse.Data data = result.getData();
			// Stored before the cabin price check, so the total computed afterwards already
			// includes this fee.
			mPriceDetail.setServiceFee(data.getValue());
			if(mIsI18NResign) {
				updateTotalPrice();
				dismissLoadingDialog();
			} else {
				requestCheckCabinPrice();
			}
		}
		
		@Override
		public void occurException(Exception e) {
			dismissLoadingDialog();
			showToast(R.string.message_request_failed);
		}
	}
	
	/**
	 * Receives the international service fee and stores it in mPriceDetail. In international mode
	 * it recomputes the total and closes the loading dialog.
	 */
	protected class GetI18nServiceFeeListener implements ControllerListener<GetI18nFlightServiceFeeResponse> {

		@Override
		public void succeed(GetI18nFlightServiceFeeResponse result) {
			GetI18nFlightServiceFeeResponse.Data data = result.getData();
			// The value is nested one level deeper than in the domestic response.
			mPriceDetail.setServiceFee(data.getServiceFee().getValue());
			if(mIsI18NResign){
				updateTotalPrice();
				dismissLoadingDialog();
			} else {
				requestCheckCabinPrice();
			}
		}
		
		@Override
		public void fail(int code, String message, GetI18nFlightServiceFeeResponse result) {
			dismissLoadingDialog();
			Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();		
		}

		@Override
		public void occurException(Exception e) {
			dismissLoadingDialog();
			Toast.makeText(getApplicationContext(),R.string.message_request_failed, Toast.LENGTH_SHORT).show();
			
		}
		
	}

	/**
	 * Submits the domestic change for every resign ticket. The optional approval reason, change
	 * reason and uploaded image name are added only when present.
	 */
	private void endorseTicket(String reason) {
		showLoadingDialog(getString(R.string.order_ticket_endorsing));
		List<String> orders = new ArrayList<String>();
		List<String> tickets = new ArrayList<String>();
		// Order ids and ticket codes are kept as parallel lists, one entry per ticket. An order
		// with two tickets appears twice.
		for (FlightDetail.FlightTicket ticket : FlightCache.getResignTickets()) {
			orders.add(ticket.getBelongOrderId());
			tickets.add(ticket.getTicketCode());
		}
		// The flights id is read again from the intent, the same value as mFlightsID. The pay
		// price comes from the first resign ticket only.
		ResignFlightParam param = new ResignFlightParam(orders, tickets, getIntent().getStringExtra("flights_id"), mFlight.id, mCabin.getCabinId(), mCabin.getCode(), String.valueOf(FlightCache.getResignTickets().get(0).getPayPrice()), SmeCache.isBusiness());
		if (!TextUtils.isEmpty(reason)) {
			param.setRequestReason(reason);
		}
		// 加入申请改签原因
		if (!TextUtils.isEmpty(mResignReason)) {
			param.setChangeReason(mResignReason);
		}
		// mImgFileName is set only after a successful upload and cleared on a failed one.
		if (mImgFileName != null && !"".equals(mImgFileName)) {
			param.setImgFileName(mImgFileName);
		}
		FlightController.call(false, ClientService.SmeService.ENDORSE_FLIGHT_TICKET, resignFlightListener, param);
	}

	/**
	 * Fixed action bar title for the change request screen.
	 */
	@Override
	protected String getActionBarTitle() {
		return "改签申请";
	}
	
	
	
	/**
	 * Inflates one row per international flight segment into a given frame. Each row shows times,
	 * duration and airports, and a transit row with the layover before the next segment.
	 */
	public static class SegmentsController {
		/**
		 * Used for timestamps containing "T", with seconds.
		 */
		private static final DateFormat DATE_FORMAT = new SimpleDateFormat(
				"yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
		
		/**
		 * Used for timestamps without "T", to the minute.
		 */
		private static final DateFormat DATE_FORMAT_I18N = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm", Locale.getDefault());

		private LinearLayout contentFrame;

		public SegmentsController(LinearLayout contentFrame) {
			super();
			this.contentFrame = contentFrame;
		}

		/**
		 * Returns at once for a null or empty list. Rows are added in list order, and each row
		 * except the last also reads the next segment's departure to show the layover.
		 */
		public void bind(List<FlightSegmentEntity> segmentList,boolean isAlone) {
			if (segmentList == null || segmentList.isEmpty()) {
				return;
			}
			LayoutInflater inflater = LayoutInflater.from(contentFrame.getContext());
			// Carries the following segment's departure between loop steps; it is reassigned
			// before each use.
			Date nextDepDate = null;
			int segSize = segmentList.size();
			for (int i = 0; i < segSize; i++) {
				final int index = i;
				
				View view = inflater.inflate(
						R.layout.i18n_flight_segment_info, contentFrame,
						false);
				contentFrame.addView(view);

				FlightSegmentEntity flightSegmentEntity = segmentList.get(index);
				((TextView) view.findViewById(R.id.airlineCompany))
						.setText(flightSegmentEntity.getAirlineCompanyName());
				((TextView) view.findViewById(R.id.flightCode))
						.setText(flightSegmentEntity.getFlightCode());
				((TextView) view.findViewById(R.id.flightType))
						.setText(flightSegmentEntity
								.getAirplaneTypeDescription());
				 TextView tvCabinName= ((TextView) view.findViewById(R.id.cabinName));
				if(isAlone){
					// Per-segment cabin names come from the first segment's name split on
					// newlines. For "经济舱\n公务舱" and three segments, rows show 经济舱, 公务舱, 公务舱,
					// because an index past the end takes the last part. A name without a newline
					// is shown whole on every row.
					if(segmentList.get(0).getCabinName()!=null&&segmentList.get(0).getCabinName().contains("\n")){
						if(index<segmentList.get(0).getCabinName().split("\n").length)
						tvCabinName.setText(segmentList.get(0).getCabinName().split("\n")[index]);
						else
							tvCabinName.setText(segmentList.get(0).getCabinName().split("\n")[segmentList.get(0).getCabinName().split("\n").length-1]);
						}else{
							tvCabinName.setText(segmentList.get(0).getCabinName());
						}
				}else{
					// With isAlone false the cabin name is left blank.
					tvCabinName.setText("");
				}
				
				// 航班开始时间
				Date date = null;
				// An unparsable departure leaves the time and date views unset. Only that row is
				// affected.
				try {
					date = parse(flightSegmentEntity.getDepDateTime());
					((TextView) view.findViewById(R.id.depTime)).setText(DateFormatUtils.format(date, "HH:mm"));
					((TextView) view.findViewById(R.id.depDate)).setText(DateFormatUtils.format(date, "MM月dd日"));
				} catch (ParseException e1) {
					e1.printStackTrace();
				}

				Date endDate = null;
				// 航班结束时间
				try {
					// endDate stays null on a parse failure, which also suppresses this row's
					// transit info.
					endDate = parse(flightSegmentEntity.getArrDateTime());
					((TextView) view.findViewById(R.id.arrTime)).setText(DateFormatUtils.format(endDate, "HH:mm"));
					((TextView) view.findViewById(R.id.arrDate)).setText(DateFormatUtils.format(endDate, "MM月dd日"));
				} catch (ParseException e) {
					e.printStackTrace();
				}

				// 执飞时间
				TextView durationTxt = (TextView)view.findViewById(R.id.duration);
				String fDuration = flightSegmentEntity.getFlightTime();
				String duration = "";

				// Text that already contains 时 or 分 is shown as is. Otherwise it is read as
				// minutes: "150" gives 9,000,000 ms, which is 2 hours 30 minutes, shown as
				// "2小时30分钟" plus a newline. "45" gives "45分钟".
				if(fDuration.contains("时") || fDuration.contains("分")) {
					duration = fDuration;
				} else {
					long millis = Integer.parseInt(fDuration) * 60 * 1000;
					long hour = millis / 1000 / 3600;
					// The remainder after whole hours, converted to minutes.
					long minute = (millis % (1000 * 3600)) / 1000 / 60;

					// A value of "0" matches neither branch and is shown as "0" plus a newline.
					if (hour == 0 && minute != 0) {
						fDuration = minute + "分钟";
					} else if (hour != 0) {
						fDuration = hour + "小时" + minute + "分钟";
					}
					if (null != fDuration) {
						duration = fDuration + "\n";
					}
				}
				durationTxt.setText(duration);

				// 起飞机场
				((TextView) view.findViewById(R.id.depAirport))
						.setText(flightSegmentEntity.getDepAirportCode() + "\n"
								+ flightSegmentEntity.getDepAirportShortName()
								+ " " + flightSegmentEntity.getDepTerminal());
				// 降落机场
				((TextView) view.findViewById(R.id.arrAirport))
						.setText(flightSegmentEntity.getArrAirportCode() + "\n"
								+ flightSegmentEntity.getArrAirportShortName()
								+ " " + flightSegmentEntity.getArrTerminal());
				
				// Dividers and transit info appear only between segments, never after the last
				// row.
				if(index != segSize -1) {
					view.findViewById(R.id.dividerTop).setVisibility(View.VISIBLE);
					view.findViewById(R.id.dividerBottom).setVisibility(View.VISIBLE);
					
					try {
						// A bad next departure sets nextDepDate to null, so no layover is shown
						// for this row.
						nextDepDate = parse(segmentList.get(index + 1).getDepDateTime());
					} catch (ParseException e) {
						e.printStackTrace();
						nextDepDate = null;
					}
					
					if(nextDepDate != null && endDate != null) {
						// nextDepDate holds the next segment's departure, so this gap is the layover
						// at this segment's arrival city. Arriving 10:00 and leaving 12:30 gives
						// "2小时30分钟". The pattern has no day field, so longer layovers are folded
						// into the hour count.
						long layover = nextDepDate.getTime() - endDate.getTime();
						((TextView) view.findViewById(R.id.transitAirport)).setText(flightSegmentEntity.getArrCityName());
						((TextView)view.findViewById(R.id.leftTime)).setText(DurationFormatUtils.formatDuration(layover, "H小时m分钟"));
						// The transit block becomes visible only when both the arrival and the
						// next departure were parsed.
						view.findViewById(R.id.transit_info).setVisibility(View.VISIBLE);
					}
					
				}
			}
		}
		
		/**
		 * Picks the format by whether the text contains "T": the pattern with seconds if it does,
		 * the minute pattern if not. Text matching neither throws ParseException to the caller.
		 */
		private Date parse(String src) throws ParseException {
			if(src.contains("T")) {
				return DATE_FORMAT.parse(src);
			} 
			return DATE_FORMAT_I18N.parse(src);
		}

	}

	/**
	 * Required by the upload listener. No progress is shown, so this and onUploadProcess do
	 * nothing.
	 */
	@Override
	public void initUpload(int count) {
	}

	@Override
	public void onUploadProcess(int uploadSize) {
	}

	/**
	 * This is called on the upload thread started in toUploadFile. The Message hands the result to
	 * mUploadHandler so that views are touched only on the main thread.
	 */
	@Override
	public void onUploadDone(int responseCode, String message) {
		// Message.obtain takes a message from the shared pool instead of allocating one.
		Message messages = Message.obtain();
		messages.what = UPLOAD_IMG_DONE;
		messages.arg1 = responseCode;
		messages.obj = message;
		mUploadHandler.sendMessage(messages);
	}

	/**
	 * Created while the activity is built, so it runs on the main thread's looper and may update
	 * views and fields.
	 */
	private final Handler mUploadHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == UPLOAD_IMG_DONE) {
				dismissLoadingDialog();
				// On success the reply is JSON with "fileName" and "fileUrl". If it fails to
				// parse, the success toast has already been shown and the old values stay.
				if (msg.arg1 == UploadImgUtil.UPLOAD_SUCCESS_CODE) {
					showToast("上传图片成功");
					String message = (String) msg.obj;
					try {
						JSONObject json = new JSONObject(message);
						mImgFileName = json.getString("fileName");
						mImgFileUrl = json.getString("fileUrl");
						// The preview only becomes visible and clickable once an image URL is
						// known.
						findViewById(R.id.show_img).setVisibility(View.VISIBLE);
						findViewById(R.id.show_img).setOnClickListener(FlightResignOrderActivity.this);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					
				} else {
					// Clearing the name keeps endorseTicket from sending a failed upload. The
					// preview is hidden again.
					showToast("上传图片失败");
					mImgFileName = null;
					findViewById(R.id.show_img).setVisibility(View.GONE);
				}
			}
		}
	};

	/**
	 * Holds the approval dialog built in checkApproval, so it can be dismissed before a new one is
	 * shown or when the approval screen opens.
	 */
	private Dialog mLoadingDialog;

	/**
	 * Opens the preview screen, passing the uploaded file URL under the "imgName" key.
	 */
	private void showImg(String url) {
		Intent intent = new Intent(this, ShowImgActivity.class);
		intent.putExtra("imgName", url);
		startActivity(intent);
	}

	/**
	 * Uploads mPicPath as the "file" form field with no extra parameters, on a new thread. The
	 * result returns through onUploadDone, which posts to mUploadHandler.
	 */
	private void toUploadFile() {
		showLoadingDialog("正在上传图片");
		new Thread(new Runnable() {
			@Override
			public void run() {
				// UploadImgUtil is a shared instance, so this activity registers itself as the
				// listener before each upload.
				UploadImgUtil uploadImg = UploadImgUtil.getInstance();
				uploadImg.setOnUploadProcessListener(FlightResignOrderActivity.this);
				HashMap<String, String> params = new HashMap<String, String>();
				uploadImg.uploadFile(FlightResignOrderActivity.this, mPicPath, "file", params);
			}
		}).start();
	}

	/**
	 * Converts a file: image URI into the matching MediaStore content URI by looking up the row
	 * whose DATA column equals the decoded path. Other URIs, and paths with no matching row, are
	 * returned unchanged.
	 */
	public Uri getUri(Intent data) {
		Uri uri = data.getData();
        String type = data.getType();
        // Only file: URIs with no type or an image type are converted.
        if (uri.getScheme().equals("file") && (type == null || type.contains("image/"))){
            String path = uri.getEncodedPath();
            if (path != null) {
                path = Uri.decode(path);
                ContentResolver cr = this.getContentResolver();
                StringBuffer buff = new StringBuffer();
                // 以参数传入路径，避免路径中的引号破坏查询
                buff.append("(").append(MediaStore.Images.Media.DATA).append("=?")
                        .append(")");
                Cursor cur = cr.query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.Media._ID},
                        buff.toString(), new String[]{path}, null);
                // Zero means no matching row was found, so the original URI is kept.
                int dataIdx = 0;
                cur.moveToFirst();
                // When several rows share the path, the id of the last one is used.
                while (!cur.isAfterLast()) {
                    dataIdx = cur.getInt(cur.getColumnIndex(MediaStore.Images.Media._ID));
                    cur.moveToNext();
                }
                cur.close();
                if (dataIdx != 0) {
                    // The content URI is built from the media row id under the external images
                    // collection.
                    Uri contentUri = Uri.parse("content://media/external/images/media/" + dataIdx);
                    if (contentUri != null) {
                        uri = contentUri;
                    }
                }
            }
        }
        return uri;
	}
	
}
