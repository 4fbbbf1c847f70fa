/*
 * Shows the order form for an international flight that was picked earlier and read back from
 * SmeCache, and submits the booking. onCreate reads the cached flight and price, builds the views,
 * and then starts several requests at once: order tags, a price check, the service fee, and, for
 * business users only, a travel-rule check. numOfTasks counts the requests that are still open, so
 * the one loading dialog closes only after the last of them reports back. The flags priceChecking,
 * priceChanged and priceCheckFailed decide whether the total may be recomputed and whether
 * submitOrder may go ahead. On submit, the passenger and tag controllers validate the form and a
 * create-order param is built. The order then goes either to an approval screen or through a
 * password dialog to the booking request. Three nested controllers draw the flight segments, the
 * passenger list and the order tags.
 */
package com.jalvetix.smeclient.flight;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetix.common.domain.OrderTag;
import com.jalvetix.common.domain.Passenger;
import com.jalvetix.common.domain.TravelRuleCheckingData;
import com.jalvetix.common.param.TravelRuleBookingParam;
import com.jalvetix.common.response.GetOrderTagResponse;
import com.jalvetix.common.response.TravelRuleCheckingResponse;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.core.Http;
import com.jalvetix.flight.domain.i18n.CheckPriceEntity;
import com.jalvetix.flight.domain.i18n.FlightDataEntity;
import com.jalvetix.flight.domain.i18n.FlightPriceEntity;
import com.jalvetix.flight.domain.i18n.FlightSegmentEntity;
import com.jalvetix.flight.param.I18nFlightCreateOrderParam;
import com.jalvetix.flight.response.CheckI18nPriceResponse;
import com.jalvetix.flight.response.GetI18nFlightServiceFeeResponse;
import com.jalvetix.flight.response.SubmitI18nOrderResponse;
import com.jalvetix.hotel.domain.Host;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.product.sme.I18nClientService;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.I18nChoosePassengerActivity;
import com.jalvetix.smeclient.common.NoScrollableListView;
import com.jalvetix.smeclient.common.OrderTagListView;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.I18nFlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.misc.Main2Activity;
import com.jalvetix.smeclient.order.OrderListActivity;
import com.jalvetix.smeclient.order.PlaceOrder;
import com.jalvetix.smeclient.util.Constant;
import com.jalvetix.smeclient.util.DialogUtils;
import com.jalvetix.smeclient.util.NetworkUtil;
import com.jalvetix.smeclient.util.StringUtils;
import com.jalvetix.smeclient.widget.OrderBookButton;
import com.jalvetix.util.Logger;
import com.jalvetix.util.PriceDiscountFormat;
import com.lymobility.shanglv.R;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.time.DateFormatUtils;
import org.apache.commons.lang3.time.DurationFormatUtils;

/**
 * 国际航班订单填写页
 * */
public class I18nFillFlightOrderActivity extends BaseActivity {

	/**
	 * Number of started requests whose callbacks have not finished yet. Each request method adds
	 * one before it sends its call, and its callbacks subtract one before calling
	 * dismissLoadingDialog. For a business user getData starts four requests, so after three
	 * replies the count is 1 and the dialog stays open.
	 */
	protected int numOfTasks;
	/**
	 * Static, so it outlives a single instance. It holds the approval dialog opened by
	 * submitOrder, and onDestroy dismisses it and clears it so the dialog is not kept after this
	 * activity is gone.
	 */
	private static Dialog mLoadingDialog = null;
	/**
	 * Request code for the passenger chooser; onActivityResult appends the returned passengers.
	 * Editing one passenger uses request code 4096 instead.
	 */
	private static final int REQUEST_ADD_PASSENGER = 0x1111;
	/**
	 * Parses segment departure times written with a literal T between the date and the time.
	 * getTravelRule falls back to SegmentsController.DATE_FORMAT when this pattern does not match.
	 */
	private static final DateFormat DATE_FORMAT = new SimpleDateFormat(
			"yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
	/**
	 * Disabled by GetServiceFeeListener when the service-fee request fails or throws, so an order
	 * can no longer be submitted.
	 */
	protected TextView mSubmitButton;

	@Override
	public void dismissLoadingDialog() {
		if (numOfTasks > 0)
			// 只要还有任务挂在，就不去取消dialog
			return;
		super.dismissLoadingDialog();
	}

	@Override
	protected String getActionBarTitle() {
		return getString(R.string.Bartitle_complete_order);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.i18n_flight_fill_order);
		initData();
		initView();
		getData();
	}

	@Override
	protected void onDestroy() {
		// Clearing the static field drops the dialog, which holds this activity as its context.
		if (mLoadingDialog != null) {
			mLoadingDialog.dismiss();
			mLoadingDialog = null;
		}
		super.onDestroy();
	}

	private void getData() {
		// One dialog covers every request below. It stays open until numOfTasks falls back to
		// zero.
		showLoadingDialog("正在载入");

		getOrderTagType();
		checkPrice();
		getServiceFee();
		if (SmeCache.isBusiness())
			getTravelRule();
	}

	/**
	 * Asks for the fee rule using the user's company id, the "BOOK" and "I18N" keys and the
	 * business flag. GetServiceFeeListener handles the reply and adds one fee per passenger into
	 * the total.
	 */
	protected void getServiceFee() {
		numOfTasks += 1;
		FlightController.call(false,
				ClientService.SmeService.GET_I18N_FLIGHT_SERVICE_FEE,
				new GetServiceFeeListener(), SmeCache.getLoginUser()
						.getBelongCompanyId(), "BOOK", "I18N",
				SmeCache.isBusiness());
	}

	protected void getTravelRule() {
		// The cabin name and departure time come from the first segment only. Integer.parseInt
		// throws NumberFormatException if the login user id is not numeric.
		numOfTasks += 1;
		String cabinName = flightData.getFlightSegments().get(0).getCabinName();
		TravelRuleBookingParam param = new TravelRuleBookingParam();
		param.setType("FLIGHT_I");
		param.setCabinType(cabinName);
		param.setEmployeeId(Integer.parseInt(SmeCache.getLoginUser().getId()));
		try {
			// 出发时间是字符串，这里转为时间戳
			param.setOrderDate(DATE_FORMAT.parse(flightData
					.getFlightSegments().get(0).getDepDateTime()).getTime());
		} catch (ParseException e) {
			// Second try with the "yyyy-MM-dd HH:mm" pattern. If both patterns fail, the order
			// date is never set and the request is still sent.
			try {
				param.setOrderDate(SegmentsController.DATE_FORMAT.parse(flightData
						.getFlightSegments().get(0).getDepDateTime()).getTime());
			} catch (ParseException e1) {
			}
		}
		FlightController.call(false, ClientService.SmeService.TRAVEL_RULE_CHECKING,
				new TravelRuleCheckingListener(), param);
	}

	protected void checkPrice() {
		// Runs once from getData. The three flags are reset before the call, so submitOrder
		// refuses to go ahead until a callback clears priceChecking.
		numOfTasks += 1;
		// This runs before the request is sent. With an empty priceMap the total here covers
		// service fees only.
		updateTotalPrice();
		priceChanged = false;
		priceCheckFailed = false;
		priceChecking = true;

		// Sends the cached flights id, the selected price's flight id and the user's TMC id. The
		// reply either fills priceMap or marks the price as changed or failed.
		I18nFlightController.call(false,
				I18nClientService.SmeService.CHECK_CABIN_PRICE,
				new ControllerListener<CheckI18nPriceResponse>() {

					@Override
					public void occurException(Exception exception) {
						// A network or parse error counts as a failed check. The total label shows
						// the status text instead of an amount.
						orderTotalPriceView.setText("验价失败");
						priceChecking = false;
						priceCheckFailed = true;
						numOfTasks -= 1;
						dismissLoadingDialog();
					}

					@Override
					public void succeed(CheckI18nPriceResponse response) {

						// A reply that is unsuccessful, or that has no price list, is treated as a
						// price change. The user is sent back to search again.
						if (response.isSuccessful()
								&& response.getPrices() != null) {
							// Maps the response's passenger codes ADT, CHD and INF to the keys
							// ADULT, CHILD and BABY, which are the values of Passenger.type that
							// updateTotalPrice and openPriceDetail look up. Entries with any other
							// code are dropped, and a second entry of the same code replaces the
							// first.
							for (CheckPriceEntity price : response.getPrices()) {
								if ("ADT".equals(price.getPassengerType())) {
									priceMap.put("ADULT", price);
								} else if ("CHD".equals(price.getPassengerType())) {
									priceMap.put("CHILD", price);
								} else if ("INF".equals(price.getPassengerType())) {
									priceMap.put("BABY", price);
								}
							}

							// Now that per-type prices are known, the total covers fares as well
							// as service fees.
							updateTotalPrice();
							priceChanged = false;
							priceCheckFailed = false;
						} else {
							showShortToast("当前价格信息已发生变化，请重新查询航班");
							orderTotalPriceView.setText("价格有变化");
							priceChanged = true;
						}

						// Reached on both branches. This ends the pending state so later passenger
						// changes may recompute the total.
						priceChecking = false;
						numOfTasks -= 1;
						dismissLoadingDialog();
					}

					@Override
					public void fail(int errorCode, String message,
							CheckI18nPriceResponse result) {
						orderTotalPriceView.setText("验价失败");
						priceChecking = false;
						priceCheckFailed = true;
						numOfTasks -= 1;
						dismissLoadingDialog();
					}
				}, flightsId, flightPrice.getFlightId(), SmeCache
						.getLoginUser().getBelongTmcId());
	}

	/**
	 * Flight chosen earlier, read from SmeCache in initData. It supplies the segments drawn on
	 * screen and the cabin and flight ids sent with the order.
	 */
	protected FlightDataEntity flightData;
	protected FlightPriceEntity flightPrice;
	/**
	 * Cached flights id, sent both with the price check and with the order.
	 */
	protected String flightsId;
	/**
	 * Ticket par price copied from flightPrice in initData. It stays 0 when no price entity is
	 * cached.
	 */
	protected double adultPrice;
	protected boolean priceChanged;
	protected boolean priceCheckFailed;
	/**
	 * Last value written by updateTotalPrice; submitOrder sends it as the deal price.
	 */
	protected double totalPrice;
	/** 服务费 **/
	protected double mServiceFee;
	/**
	 * Total tax copied from flightPrice in initData. It stays 0 when no price entity is cached.
	 */
	protected double totalTax;

	protected PassengerController passengerController;
	protected TagController tagController;
	/**
	 * Checked price per passenger type, keyed "ADULT", "CHILD" or "BABY", and filled only by a
	 * successful price check. A type that has no entry adds nothing beyond its service fee to the
	 * total and gets no row in the price detail.
	 */
	private Map<String, CheckPriceEntity> priceMap = new HashMap<String, CheckPriceEntity>();

	/**
	 * Everything here comes from SmeCache. A missing price entity leaves adultPrice and totalTax
	 * at 0, but checkPrice later reads flightPrice without a null test.
	 */
	protected void initData() {
		flightsId = SmeCache.getFlightsId();
		flightData = SmeCache.getInterFlightDataEntity();
		flightPrice = SmeCache.getInterFlightPriceEntity();
		if (flightPrice != null) {
			adultPrice = flightPrice.getTicketParPrice();
			totalTax = flightPrice.getTotalTax();
		}
	}

	/**
	 * Price breakdown panel. It is opened by openPriceDetail and closed by a tap on the total or
	 * by dispatchTouchEvent.
	 */
	private LinearLayout priceDetailFrame;
	private TextView priceDetailLabel;
	/**
	 * Starts as true so every guard treats the price as pending before checkPrice has even run.
	 */
	protected boolean priceChecking = true;

	protected OrderTagListView mTagListView;
	/**
	 * Supplies the issue style that is sent with the order.
	 */
	protected OrderBookButton orderBookButton;
	/**
	 * Kept in step with the apply-number field by a text watcher, only for business users. It is
	 * sent as the business trip number.
	 */
	private String mApplyNumber;
	private EditText mTravelPurposeEditText;// 出差事由
	/** 差标检查结果 */
	protected TravelRuleCheckingResponse.TravelRuleData mTravelRuleCheckingData;

	protected void initView() {

		// 航段信息
		LinearLayout segmentsView = (LinearLayout) findViewById(R.id.flight_segments_info);
		// Segments are drawn only when flight data is cached; submitOrder refuses to submit
		// without it.
		if (flightData != null) {
			SegmentsController segmentsController = new SegmentsController(
					segmentsView);
			segmentsController.bind(flightData.getFlightSegments(), true);
		}

		priceDetailFrame = (LinearLayout) findViewById(R.id.priceDetailFrame);
		priceDetailLabel = (TextView) findViewById(R.id.priceDetailLabel);

		// A tap on the total toggles the breakdown. Collapsing swaps the arrow to the up icon, and
		// expanding rebuilds the rows in openPriceDetail.
		findViewById(R.id.totalPriceFrame).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (priceDetailFrame.getVisibility() == View.VISIBLE) {
					priceDetailFrame.setVisibility(View.GONE);
					priceDetailLabel.setCompoundDrawablesWithIntrinsicBounds(
							null,
							null,
							getResources().getDrawable(
									R.drawable.price_detail_up), null);
				} else {
					openPriceDetail();
				}
			}
		});

		// 乘机人
		View passengerTitleView = findViewById(R.id.passenger_info_title);
		NoScrollableListView passengerList = (NoScrollableListView) findViewById(R.id.flight_passenger_list);
		passengerController = new PassengerController(passengerTitleView,
				passengerList);
		// Wires the passenger list's actions back to this activity. A removal has already happened
		// inside PassengerController by the time onPassengerRemove runs.
		passengerController.bind(new PassengerController.Action() {
			@Override
			public void onPassengerRequest() {
				addPassenger();
			}

			@Override
			public void onPassengerRemove(Passenger passenger, int position) {
				removePassenger();
			}

			@Override
			public void onPassengerEdit(Passenger passenger, int position) {
				// The position is remembered so the request-4096 result can replace that exact
				// entry.
				passengerEditPosition = position;
				Intent intent = new Intent(I18nFillFlightOrderActivity.this,
						I18nBookConfirmActivity.class);
				intent.putExtra("passengers", new ArrayList<Passenger>(
						Collections.singleton(passenger)));
				startActivityForResult(intent, 4096);
			}
		});

		// 订单标签
		View tagTitleView = findViewById(R.id.order_tag_title);
		mTagListView = (OrderTagListView) findViewById(R.id.order_tag_list);
		// Starts with no tags. getOrderTagType binds them once the request answers.
		tagController = new TagController(tagTitleView, mTagListView);

		// 提交按钮
		orderTotalPriceView = (TextView) findViewById(R.id.total_price);
		orderBookButton = (OrderBookButton) findViewById(R.id.order_book);
		mSubmitButton = (TextView) findViewById(R.id.book_order);
		mSubmitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				submitOrder();

			}
		});

		// Only business users see the apply-number field. For other users mApplyNumber stays null.
		if (SmeCache.isBusiness()) {
			findViewById(R.id.apply_number_layout).setVisibility(View.VISIBLE);
			final EditText applyNumberEdit = (EditText) findViewById(R.id.apply_number_edit);
			applyNumberEdit.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence text, int start,
						int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence text, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable editable) {
					if (applyNumberEdit.getText() != null)
						mApplyNumber = applyNumberEdit.getText().toString();

				}
			});
		} else {
			findViewById(R.id.apply_number_layout).setVisibility(View.GONE);
		}

		mTravelPurposeEditText = (EditText) findViewById(R.id.purpose_edit);
	}

	private void addPassenger() {
		// Refuses when the current count equals the cached total passenger number. Otherwise it
		// opens the chooser with that maximum and the current selection, and onActivityResult
		// appends what the chooser returns.
		I18nFlightPassengerInfo max = FlightCache
				.getI18nFlightPassengerInfo();
		int count = passengerController.getPassengers().size();
		if (count == max.getTotalNum()) {
			showShortToast("乘客数量已达上限，请先删除");
			return;
		}
		Intent intent = new Intent(this, I18nChoosePassengerActivity.class);
		intent.putExtra("EXTRA_TRAVEL_TYPE", Constant.TRAVEL_TYPE_FLIGHT);
		intent.putExtra("extra.max-passenger-count", max.getTotalNum());
		ArrayList<Passenger> selected = new ArrayList<Passenger>();
		selected.addAll(passengerController.getPassengers());
		intent.putExtra("EXTRA_SELECTED_PASSENGER_BEFORE", selected);
		startActivityForResult(intent, REQUEST_ADD_PASSENGER);
	}

	private void removePassenger() {
		// The passenger is already gone from the adapter at this point. The total is recomputed
		// only when the price has been checked successfully and has not changed.
		if (!priceChecking && !priceCheckFailed && !priceChanged) {
			updateTotalPrice();
		}
	}

	/**
	 * 查退改签
	 * 
	 * @param cabins
	 */
	private String startToGetChangingTicketCode(String cabins) {
		// Builds the host from the "tmc.host" system property, which has a default, and sends one
		// blocking request. The data field joins the flights id, the flight mark, the given cabins
		// and the first price's combined cabin code, separated by carets. An IOException is
		// printed and "" is returned.
		Host host = new Host(System.getProperty("tmc.host", "http://www.travel-service.example"));
		Http http = Http.getInstance(host);

		String result = "";

		try {
			result = http.sendRequestToGetResponse(NetworkUtil.getRequest(
					"/detail/yfareI18nGetChangeRefundRule.json",
					"data",
					NetworkUtil.getStringSeparateWithCaret(
							SmeCache.getFlightsId(),
							SmeCache.getInterFlightDataEntity().getMark(),
							cabins,
							SmeCache.getInterFlightDataEntity().getPrices()
									.get(0).getCabinCombinedCode())));

		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;

	}

	/**
	 * Shows the formatted total, or one of the status texts set by checkPrice when the check fails
	 * or the price changes.
	 */
	private TextView orderTotalPriceView;
	/**
	 * Index in the passenger list of the entry being edited. It is set before the edit screen
	 * opens.
	 */
	private int passengerEditPosition;

	private void submitOrder() {

		// The gates run in a fixed order: flight data first, then price state, then the passenger
		// and tag checks, and last the travel-rule data. Each failure shows one toast and stops
		// the submit.
		if (flightData == null) {

			showShortToast("航班信息出错，请重新查询");
			return;
		}
		if (priceChecking) {
			showShortToast("正在验价...");
			return;
		} else if (priceChanged) {
			showShortToast("当前价格信息已发生变化，请重新查询航班");
			return;
		} else if (priceCheckFailed) {
			showShortToast("验价失败，请重新查询航班");
			return;
		}

		if (SmeCache.isBusiness()) {
			if (mApplyNumber == null || mApplyNumber.equals("")) {
				// 申请单号暂不校验
			}
		}

		// Because of &&, tagController.check only runs, and only shows its own toast, once the
		// passenger check has passed.
		if (passengerController.check() && tagController.check()) {
			// 尝试提交订单

			final I18nFlightCreateOrderParam param = new I18nFlightCreateOrderParam();

			param.setTmcId(SmeCache.getLoginUser().getBelongTmcId());
			param.setEmployeeMobile(SmeCache.getLoginUser().getMobile());
			// Cabin code comes from the first segment and flight id from the first price entry.
			// The local flightsId is re-read from the cache and hides the field of the same name.
			String cabinCode = flightData.getFlightSegments().get(0)
					.getCabinCode();
			String flightId = flightData.getPrices().get(0).getFlightId();
			String flightsId = SmeCache.getFlightsId();
			param.setCabinCode(cabinCode);
			param.setFlightId(flightId);
			param.setFlightsId(flightsId);
			// This is the total from the last updateTotalPrice call, so it covers fares only if
			// the price check succeeded.
			param.setTotalDealPrice(totalPrice);
			param.setIssueStyle(orderBookButton.getOrderBookType());

			// 出差事由
			if (mTravelPurposeEditText.getText() != null
					&& !mTravelPurposeEditText.getText().toString().equals("")) {

				param.setRemark(mTravelPurposeEditText.getText().toString());
			} else
				param.setRemark("");

			// 订单标签
			List<String> tagsList = new ArrayList<String>();
			// If the tags were bound as not selectable, getSelectTags returns every bound tag, and
			// all their ids are sent.
			for (OrderTag tag : tagController.getSelectTags()) {
				tagsList.add(tag.getId());
			}
			param.setTagIds(tagsList.toArray(new String[0]));
			// 乘机人信息
			List<String> passengerIdList = new ArrayList<String>();
			List<String> passengerTypeList = new ArrayList<String>();
			List<String> passengerCertificateTypeList = new ArrayList<String>();
			List<String> passengerCertificateCodeList = new ArrayList<String>();
			for (Passenger passenger : passengerController.getPassengers()) {
				passengerIdList.add(passenger.id);
				passengerTypeList.add(passenger.sourceType);
				passengerCertificateTypeList.add(passenger.certificateType);
				passengerCertificateCodeList.add(passenger.certificateCode);
			}
			// The four arrays are parallel by passenger index. Since passengerController.check
			// requires at least one passenger, each toArray returns an array of exactly the
			// passenger count.
			param.setPassengerIds(passengerIdList.toArray(new String[1]));
			param.setPassengerTypes(passengerTypeList.toArray(new String[1]));
			param.setPassengerCertificateCodes(passengerCertificateCodeList
					.toArray(new String[1]));
			param.setPassengerCertificateTypes(passengerCertificateTypeList
					.toArray(new String[1]));

			if (SmeCache.isBusiness())
				param.setBusinessTripNumber(mApplyNumber);
			// A business order needs the travel-rule result. If that request failed or has not
			// answered, the submit stops here.
			if (SmeCache.isBusiness() && mTravelRuleCheckingData == null) {
				showShortToast("差标信息获取失败，请重新查询航班");
				return;
			}
			// 存在差标阻断时弹出审批提示
			if (SmeCache.isBusiness() && !mTravelRuleCheckingData.isCanPass()) {
				// 构造审批原因
				StringBuilder reason = new StringBuilder("");
				// Collects a bullet line for each rule entry that did not pass, each followed by
				// two newlines.
				for (TravelRuleCheckingData tr : mTravelRuleCheckingData
						.getData()) {
					if (!tr.canPass) {
						reason.append("●  " + tr.message + "\n\n");
					}
				}
				// Deletes the character just before the last one, so the trailing pair of newlines
				// becomes a single one. For example "●  A\n\n" becomes "●  A\n".
				reason.delete(reason.length() - 2, reason.length() - 1);

				// Any earlier approval dialog is closed first so only one is held in the static
				// field.
				if (mLoadingDialog != null) {
					mLoadingDialog.dismiss();
					mLoadingDialog = null;
				}
				// When a travel rule blocks the order, the order is not booked here. The button
				// opens I18nAskForApprovalActivity with the prepared param, which has no password,
				// under "extra.book-nation-param", and closes the dialog.
				mLoadingDialog = DialogUtils.showWholeScreenDialog_approval(
						this, R.drawable.order_error, reason.toString(),
						getString(R.string.order_approver),
						R.string.flight_order_assess_reason,
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent(
										I18nFillFlightOrderActivity.this,
										I18nAskForApprovalActivity.class);
								intent.putExtra("extra.book-nation-param",
										param);
								startActivity(intent);
								mLoadingDialog.dismiss();
								mLoadingDialog = null;
							}
						});

			} else {
				// No rule blocks the order, so the user enters a password. The password is put
				// into the param before the booking request is sent.
				PlaceOrder.showPasswordDialog(this, new PlaceOrder.Action1<String>() {
					@Override
					public void call(String password) {
						param.setPwd(password);
						showLoadingDialog("正在提交订单");

						I18nFlightController
								.call(false,
										I18nClientService.SmeService.BOOK_ORDER,
										new ControllerListener<SubmitI18nOrderResponse>() {

											@Override
											public void succeed(
													SubmitI18nOrderResponse result) {
												dismissLoadingDialog();
												// Success needs both a data object and its own
												// success flag. Otherwise a generic failure toast is
												// shown.
												if (result.getData() != null
														&& result.getData()
																.isSuccessful()) {
													DialogUtils
															.showWholeScreenDialog_2Btn(
																	I18nFillFlightOrderActivity.this,
																	R.drawable.order_success,
																	getString(R.string.flight_order_success_msg),
																	R.string.back_to_first_ui,
																	R.string.flight_order_enter_orderlist,
																	new DialogInterface.OnClickListener() {
																		@Override
																		public void onClick(
																				DialogInterface dialog,
																				int which) {
																			Intent intent = new Intent(
																					I18nFillFlightOrderActivity.this,
																					Main2Activity.class);
																			// Returns to the existing home screen instead of
																			// stacking a new one on top.
																			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
																					| Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
																			startActivity(intent);
																			dialog.dismiss();
																		}
																	},
																	new DialogInterface.OnClickListener() {
																		@Override
																		public void onClick(
																				DialogInterface dialog,
																				int which) {
																			Intent intent = new Intent(
																					I18nFillFlightOrderActivity.this,
																					OrderListActivity.class);
																			// Opens the order list with order type 0.
																			intent.putExtra(
																					"EXTRA_ORDER_TYPE",
																					0);
																			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
																					| Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
																			startActivity(intent);
																			// The flight caches are cleared only on this branch.
																			// The home button leaves them as they are.
																			FlightCache
																					.clearCaches();
																			dialog.dismiss();
																		}
																	});
												} else {
													showShortToast("提交订单失败");
												}
											}

											@Override
											public void fail(
													int errorCode,
													String message,
													SubmitI18nOrderResponse result) {
												// Falls back to a generic text when the server gives
												// no message.
												showShortToast(message == null ? "提交订单失败"
														: message);
												dismissLoadingDialog();
											}

											@Override
											public void occurException(
													Exception exception) {
												showShortToast("提交订单出错");
												dismissLoadingDialog();
											}
										}, param);
					}
				});
			}
		}
	}

	protected void showShortToast(String msg) {
		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
	}

	protected void getOrderTagType() {
		// Loads the order tags, removes the "部门" tag, and decides whether tags can be picked. The
		// result is bound to tagController.
		numOfTasks += 1;
		FlightController.call(false, ClientService.SmeService.GET_ORDER_TAG_TYPE,
				new ControllerListener<GetOrderTagResponse>() {

					@Override
					public void succeed(GetOrderTagResponse result) {
						// When mIsActive is false the callback returns before any view or counter
						// work.
						if (!mIsActive)
							return;
						List<OrderTag> tags = result.getData();
						boolean valid = false;
						if (tags != null && !tags.isEmpty()) {
							OrderTag depTag = null;
							for (OrderTag tag : tags) {
								// The scan stops once a tag with selectable values and the "部门"
								// tag have both been seen. Tag names must be non-null here.
								if (tag.getName().equals("部门"))
									depTag = tag;
								if (tag.getSelectableValues() != null
										&& !tag.getSelectableValues().isEmpty()) {
									valid = true;
									if (depTag != null)
										break;
								}
							}
							// The scan ends only after "部门" is found or all tags are seen, so that
							// tag is removed whenever it is present. With no match depTag is null,
							// and List.remove(null) removes nothing unless the list holds a null.
							// For example, with [部门 (has values), 项目 (no values)], valid is true
							// and [项目] is bound as selectable.
							tags.remove(depTag);
						}
						// tags may be null or empty here; TagController.bind then hides the tag
						// section.
						tagController.bind(tags, valid);
						numOfTasks -= 1;
						dismissLoadingDialog();
					}

					@Override
					public void fail(int errorCode, String message,
							GetOrderTagResponse result) {
						if (!mIsActive)
							return;
						numOfTasks -= 1;
						dismissLoadingDialog();
						Toast.makeText(getApplicationContext(), message,
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void occurException(Exception exception) {
						if (!mIsActive)
							return;
						numOfTasks -= 1;
						dismissLoadingDialog();
						Toast.makeText(getApplicationContext(),
								R.string.message_request_failed,
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * Adds one service fee per passenger, then each passenger's checked totalAmount for their
	 * type. For example, with a fee of 50, two adults at 3000 each and a child with no CHILD
	 * entry, the total is 100 + 6000 = 6100.
	 */
	protected void updateTotalPrice() {
		totalPrice = mServiceFee * passengerController.getPassengers().size();
		for (Passenger passenger : passengerController.getPassengers()) {
			String type = passenger.type;
			if(priceMap.containsKey(type))
				totalPrice += priceMap.get(type).getTotalAmount();
		}
		// Every call overwrites the status text that checkPrice may have shown.
		orderTotalPriceView.setText(getString(R.string.i18n_total_price,
				StringUtils.convertDoubleToString(totalPrice)));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Results that are cancelled or not OK leave the passenger list unchanged.
		if (resultCode == RESULT_OK) {
			// The chooser's selection is appended after the current passengers. A null selection
			// changes nothing.
			if (requestCode == REQUEST_ADD_PASSENGER) {
				@SuppressWarnings("unchecked")
				ArrayList<Passenger> selected = (ArrayList<Passenger>) data
						.getSerializableExtra("EXTRA_SELECTED_PASSENGER");
				if (selected != null) {
					List<Passenger> passengers = new ArrayList<Passenger>();
					List<Passenger> origin = passengerController
							.getPassengers();
					passengers.addAll(origin);
					passengers.addAll(selected);
					passengerController.bind(passengers);
					if (!priceChecking && !priceCheckFailed && !priceChanged) {
						updateTotalPrice();
					}
				}

			}

			// Expects at least one passenger in the result. The total is recomputed only after a
			// successful price check.
			if (requestCode == 4096) {
				@SuppressWarnings("unchecked")
				ArrayList<Passenger> selected = (ArrayList<Passenger>) data
						.getSerializableExtra("EXTRA_SELECTED_PASSENGER");
				List<Passenger> passengers = new ArrayList<Passenger>();
				List<Passenger> origin = passengerController.getPassengers();
				passengers.addAll(origin);
				// The first returned passenger replaces the entry at the remembered position. data
				// and a non-empty list are required here.
				passengers.set(passengerEditPosition, selected.get(0));
				passengerController.bind(passengers);
				if (!priceChecking && !priceCheckFailed && !priceChanged) {
					updateTotalPrice();
				}
			}
		}
	}

	/**
	 * Only the "FIXED_PRICE_PER_TICKET" method sets mServiceFee; any other method leaves it at 0.
	 * A failure or exception disables the submit button.
	 */
	protected class GetServiceFeeListener implements
			ControllerListener<GetI18nFlightServiceFeeResponse> {

		@Override
		public void succeed(GetI18nFlightServiceFeeResponse result) {
			// The count drops before the dismiss call so the dialog can close if this was the last
			// open request.
			numOfTasks -= 1;
			dismissLoadingDialog();
			GetI18nFlightServiceFeeResponse.Data data = result.getData();
			if ("FIXED_PRICE_PER_TICKET".equals(data.getServiceFee().getMethod())) {
				mServiceFee = data.getServiceFee().getValue();
			}
			// Runs whether or not the price check has finished. While priceMap is empty, the total
			// is just the fee times the passenger count.
			if (mServiceFee > 0) {
				updateTotalPrice();
			}
		}

		@Override
		public void fail(int errorCode, String message,
				GetI18nFlightServiceFeeResponse response) {
			numOfTasks -= 1;
			dismissLoadingDialog();
			Toast.makeText(getApplicationContext(), message,
					Toast.LENGTH_SHORT).show();
			mSubmitButton.setEnabled(false);
		}

		@Override
		public void occurException(Exception exception) {
			numOfTasks -= 1;
			dismissLoadingDialog();
			Toast.makeText(getApplicationContext(),
					R.string.message_request_failed, Toast.LENGTH_SHORT)
					.show();
			Logger.e("exception.getCause is " + exception.getCause());
			mSubmitButton.setEnabled(false);
		}

	}

	/**
	 * Stores the travel-rule result that submitOrder reads, and shows the need-access hint when
	 * the rules do not pass.
	 */
	private class TravelRuleCheckingListener implements
			ControllerListener<TravelRuleCheckingResponse> {

		@Override
		public void succeed(TravelRuleCheckingResponse result) {
			Logger.e("TravelRuleCheckingListener.succeed() -- start");
			mTravelRuleCheckingData = result.getData();
			// A null data object from a successful reply would throw here.
			if (mTravelRuleCheckingData.isCanPass())
				findViewById(R.id.need_access).setVisibility(View.GONE);
			else
				findViewById(R.id.need_access).setVisibility(View.VISIBLE);
			numOfTasks -= 1;
			dismissLoadingDialog();
		}

		@Override
		public void fail(int errorCode, String message,
				TravelRuleCheckingResponse result) {
			numOfTasks -= 1;
			dismissLoadingDialog();
			if (mIsActive) {
				Toast.makeText(getApplicationContext(), message,
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void occurException(Exception exception) {
			numOfTasks -= 1;
			dismissLoadingDialog();
			Toast.makeText(getApplicationContext(),
					R.string.message_request_failed, Toast.LENGTH_SHORT)
					.show();
			Logger.e("exception.getCause is " + exception.getCause());
		}

	}

	/**
	 * Rebuilds the rows on every opening. Passengers are counted per type, and a type gets a row
	 * only when its count is above zero and priceMap has its price. Each row shows "price+tax" and
	 * the count. The service-fee row uses the combined count, so three passengers give a count of
	 * 3.
	 */
	private void openPriceDetail() {
		priceDetailFrame.removeAllViews();
		
		int adultCount = 0;
		int childCount = 0;
		int babyCount = 0;
		for(Passenger passenger : passengerController.getPassengers()){
			if ("ADULT".equals(passenger.type)) {
				adultCount++;
			}
			if ("CHILD".equals(passenger.type)) {
				childCount++;
			}
			if ("BABY".equals(passenger.type)) {
				babyCount++;
			}
		}
		int totalCount = adultCount + childCount + babyCount;
		
		// With no passenger of a known type the panel stays hidden and the arrow is left
		// unchanged.
		if (totalCount == 0) {
			return;
		}
		
		if (adultCount > 0 && priceMap.containsKey("ADULT")) {
			CheckPriceEntity adultPriceEntity = priceMap.get("ADULT");
			View priceView = getLayoutInflater().inflate(R.layout.price_detail_item, null);
			TextView ticketType = (TextView) priceView.findViewById(R.id.ticket_type);
			TextView ticketPrice = (TextView) priceView.findViewById(R.id.ticket_price);
			TextView ticketCount = (TextView) priceView.findViewById(R.id.ticket_count);
			ticketType.setText("成人票");
			// Shows the per-ticket price and tax as two formatted amounts joined by "+", inside
			// the total_price_text string.
			ticketPrice.setText(getString(
					R.string.total_price_text,
					String.format(
							"%s+%s",
							PriceDiscountFormat.getPrice(adultPriceEntity.getTotalPrice()),
							PriceDiscountFormat.getPrice(adultPriceEntity.getTotalTax()))));
			ticketCount.setText(getString(R.string.count_text, adultCount));
			priceDetailFrame.addView(priceView);
		}
		
		if (childCount > 0 && priceMap.containsKey("CHILD")) {
			CheckPriceEntity childPriceEntity = priceMap.get("CHILD");
			View priceView = getLayoutInflater().inflate(R.layout.price_detail_item, null);
			TextView ticketType = (TextView) priceView.findViewById(R.id.ticket_type);
			TextView ticketPrice = (TextView) priceView.findViewById(R.id.ticket_price);
			TextView ticketCount = (TextView) priceView.findViewById(R.id.ticket_count);
			ticketType.setText("儿童票");
			ticketPrice.setText(getString(
					R.string.total_price_text,
					String.format(
							"%s+%s",
							PriceDiscountFormat.getPrice(childPriceEntity.getTotalPrice()),
							PriceDiscountFormat.getPrice(childPriceEntity.getTotalTax()))));
			ticketCount.setText(getString(R.string.count_text, childCount));
			priceDetailFrame.addView(priceView);
		}
		
		if (babyCount > 0 && priceMap.containsKey("BABY")) {
			CheckPriceEntity babyPriceEntity = priceMap.get("BABY");
			View priceView = getLayoutInflater().inflate(R.layout.price_detail_item, null);
			TextView ticketType = (TextView) priceView.findViewById(R.id.ticket_type);
			TextView ticketPrice = (TextView) priceView.findViewById(R.id.ticket_price);
			TextView ticketCount = (TextView) priceView.findViewById(R.id.ticket_count);
			ticketType.setText("婴儿票");
			ticketPrice.setText(getString(
					R.string.total_price_text,
					String.format(
							"%s+%s",
							PriceDiscountFormat.getPrice(babyPriceEntity.getTotalPrice()),
							PriceDiscountFormat.getPrice(babyPriceEntity.getTotalTax()))));
			ticketCount.setText(getString(R.string.count_text, babyCount));
			priceDetailFrame.addView(priceView);
		}
		
		// The fee row appears only once a fixed per-ticket fee has arrived.
		if (mServiceFee > 0) {
			View priceView = getLayoutInflater().inflate(R.layout.price_detail_item, null);
			TextView ticketType = (TextView) priceView.findViewById(R.id.ticket_type);
			TextView ticketPrice = (TextView) priceView.findViewById(R.id.ticket_price);
			TextView ticketCount = (TextView) priceView.findViewById(R.id.ticket_count);
			ticketType.setText("服务费");
			ticketPrice.setText(getString(
					R.string.total_price_text,
					PriceDiscountFormat.getPrice(mServiceFee)));
			ticketCount.setText(getString(R.string.count_text,totalCount));
			priceDetailFrame.addView(priceView);
		}
		
		// Opening swaps the arrow to the down icon, the reverse of what the collapse paths do.
		priceDetailFrame.setVisibility(View.VISIBLE);
		priceDetailLabel.setCompoundDrawablesWithIntrinsicBounds(null, null,
				getResources().getDrawable(R.drawable.price_detail_down), null);
	}
	
	/**
	 * On a finger-down while the breakdown is open and a view other than the total frame has
	 * focus, the panel collapses and the event is consumed, so that tap does not reach its target.
	 * With no focused view the panel stays open.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View focusView = getCurrentFocus();
	        if (focusView != null && (focusView.getId() != R.id.totalPriceFrame)) {
				if (priceDetailFrame.getVisibility() == View.VISIBLE) {
					priceDetailFrame.setVisibility(View.GONE);
					priceDetailLabel.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.price_detail_up),null);
					return true;
				}
	        }
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Inflates one segment row per flight segment and appends it to the given frame. It fills in
	 * times, airports and cabin text, and adds transit details between consecutive segments.
	 */
	public static class SegmentsController {

		/**
		 * The minute-level pattern used for every segment time here. getTravelRule also falls back
		 * to it.
		 */
		private static final DateFormat DATE_FORMAT = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm", Locale.getDefault());

		private LinearLayout contentFrame;

		public SegmentsController(LinearLayout view) {
			contentFrame = view;
		}

		public void bind(List<FlightSegmentEntity> segments,
				boolean hasCabinName) {
			// A null or empty list leaves the frame untouched.
			if (segments == null || segments.isEmpty())
				return;

			LayoutInflater inflater = LayoutInflater
					.from(contentFrame.getContext());
			int count = segments.size();
			int lastIndex = count - 1;

			for (int index = 0; index < count; index++) {
				View view = inflater.inflate(
						R.layout.i18n_flight_segment_info, contentFrame, false);
				contentFrame.addView(view);

				FlightSegmentEntity segment = segments.get(index);
				((TextView) view.findViewById(R.id.airlineCompany))
						.setText(segment.getAirlineCompanyName());
				((TextView) view.findViewById(R.id.flightCode)).setText(segment
						.getFlightCode());
				((TextView) view.findViewById(R.id.flightType))
						.setText(segment.getAirplaneTypeDescription());
				TextView cabinName = (TextView) view
						.findViewById(R.id.cabinName);
				// Only the first segment's cabin name is used. Its lines are split by "\n" and
				// matched to segments by index, and any segment past the last line reuses the last
				// line. For example, "经济舱\n公务舱" with three segments gives 经济舱, 公务舱, 公务舱.
				if (hasCabinName) {
					// 多段舱位名以换行分隔，按航段取对应的一段，不足时取最后一段
					if (segments.get(0).getCabinName() != null
							&& segments.get(0).getCabinName().contains("\n")) {
						if (index < segments.get(0).getCabinName()
								.split("\n").length) {
							cabinName.setText(segments.get(0).getCabinName()
									.split("\n")[index]);
						} else {
							cabinName
									.setText(segments
											.get(0)
											.getCabinName()
											.split("\n")[segments.get(0)
											.getCabinName().split("\n").length - 1]);
						}
					} else
						cabinName.setText(segments.get(0).getCabinName());
				} else {
					cabinName.setText("");
				}
				Date departureTime = null;

				// If parsing fails, the stack trace is printed and the time and date views keep
				// their layout text.
				try {
					departureTime = DATE_FORMAT.parse(segment
							.getDepDateTime());
					((TextView) view.findViewById(R.id.depTime))
							.setText(DateFormatUtils.format(departureTime,
									"HH:mm", Locale.getDefault()));
					((TextView) view.findViewById(R.id.depDate))
							.setText(DateFormatUtils.format(departureTime,
									"MM月dd日", Locale.getDefault()));
				} catch (ParseException e) {
					e.printStackTrace();

				}
				// The arrival time is kept so the next segment's departure can be compared with
				// it.
				Date arrivedTime = null;
				try {
					arrivedTime = DATE_FORMAT.parse(segment
							.getArrDateTime());
					((TextView) view.findViewById(R.id.arrTime))
							.setText(DateFormatUtils.format(arrivedTime,
									"HH:mm", Locale.getDefault()));
					((TextView) view.findViewById(R.id.arrDate))
							.setText(DateFormatUtils.format(arrivedTime,
									"MM月dd日", Locale.getDefault()));
				} catch (ParseException e) {
					e.printStackTrace();
				}

				((TextView) view.findViewById(R.id.duration)).setText(segment
						.getFlightTime());

				((TextView) view.findViewById(R.id.depAirport))
						.setText(segment.getDepAirportCode()
								+ "\n" + segment.getDepAirportShortName()
								+ " " + segment.getDepTerminal());
				((TextView) view.findViewById(R.id.arrAirport))
						.setText(segment.getArrAirportCode()
								+ "\n" + segment.getArrAirportShortName()
								+ " " + segment.getArrTerminal());
				// The last segment has no transit block. Every other row shows dividers and, when
				// both times parse, the layover at this segment's arrival city.
				if (index != lastIndex) {
					view.findViewById(R.id.dividerTop).setVisibility(
							View.VISIBLE);
					view.findViewById(R.id.dividerBottom).setVisibility(
							View.VISIBLE);
					Date departureTime1 = null;
					try {
						departureTime1 = DATE_FORMAT.parse(segments.get(
								index + 1).getDepDateTime());
					} catch (ParseException e) {
						e.printStackTrace();
					}

					if (departureTime1 != null && arrivedTime != null) {
						// The layover is the next departure minus this arrival. For example,
						// landing at 10:20 and leaving at 13:05 gives 9,900,000 ms, shown as
						// "2小时45分钟".
						long time = departureTime1.getTime()
								- arrivedTime.getTime();
						((TextView) view.findViewById(R.id.transitAirport))
								.setText(segment.getArrCityName());
						((TextView) view.findViewById(R.id.leftTime))
								.setText(DurationFormatUtils.formatDuration(
										time, "H小时m分钟"));
						view.findViewById(R.id.transit_info).setVisibility(
								View.VISIBLE);
					}
				}
			}

		}
	}

	/**
	 * Wraps the passenger title and list with one adapter. It sends clicks, removals and title
	 * taps to an Action and validates counts against the cached passenger limits.
	 */
	public static class PassengerController {

		private View titleView;
		private NoScrollableListView contentView;
		private FlightPassengerListAdapter listAdapter;
		private Action action;

		public PassengerController(View title, NoScrollableListView list) {
			titleView = title;
			// The title stays disabled until bind(Action) gives it a click handler.
			titleView.setEnabled(false);
			contentView = list;
			listAdapter = new FlightPassengerListAdapter(list.getContext(),
					new NoScrollableListView.OnItemClickListener() {
						@Override
						public void onItemClick(ViewGroup parent, View item,
								int position, long id) {
							// A tap on a row asks the Action to edit that passenger at its
							// position.
							if (action != null) {
								action.onPassengerEdit(
										getPassengers().get(position), position);
							}
						}

						@Override
						public void onItemRemove(ViewGroup parent, View item,
								int position, long id) {
							// The row is removed from the adapter first, then the Action is told,
							// so callbacks see the shorter list.
							Passenger passenger = remove(position);
							if (action != null) {
								action.onPassengerRemove(passenger, position);
							}
						}
					});
			contentView.setAdapter(listAdapter);
		}

		/**
		 * In resign mode the title's compound drawables are cleared and the adapter is told to
		 * switch mode.
		 */
		public void setResign(boolean resign) {
			if (resign) {
				((TextView) titleView).setCompoundDrawables(null, null, null,
						null);
			}
			listAdapter.setResign(resign);
		}

		public void bind(final Action action) {
			this.action = action;

			titleView.setEnabled(true);
			titleView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (action != null) {
						action.onPassengerRequest();
					}
				}
			});
		}

		public void bind(List<Passenger> passengers) {
			// A null or empty list only hides the view; the adapter's data is left as it was.
			if (passengers == null || passengers.isEmpty()) {
				contentView.setVisibility(View.GONE);
			} else {
				listAdapter.setData(passengers);
				listAdapter.notifyDataSetChanged();

				contentView.setVisibility(View.VISIBLE);
			}
		}

		public List<Passenger> getPassengers() {
			List<Passenger> passengers = listAdapter.getData();
			// Never returns null; an adapter with no data gives a new empty list.
			return passengers != null ? passengers : new ArrayList<Passenger>();
		}

		/**
		 * Passes only when the list is non-empty, the count is at least the cached total, and no
		 * type exceeds its own limit. For example, with a total of 3 and an adult limit of 2,
		 * three adults pass the count test but fail the adult test.
		 */
		public boolean check() {
			if (listAdapter.isEmpty()) {
				showShortToast(R.string.flight_add_passenger);
				return false;
			} else {
				I18nFlightPassengerInfo max = FlightCache
						.getI18nFlightPassengerInfo();
				int count = getPassengers().size();
				if (count < max.getTotalNum()) {
					showShortToast("乘机人少于" + max.getTotalNum() + "人");
					return false;
				}
				int adultCount = 0;
				int childCount = 0;
				int babyCount = 0;
				for(Passenger passenger : getPassengers()){
					if ("ADULT".equals(passenger.type)) {
						adultCount++;
					}
					if ("CHILD".equals(passenger.type)) {
						childCount++;
					}
					if ("BABY".equals(passenger.type)) {
						babyCount++;
					}
				}
				if (adultCount > max.getAdultNum()) {
					showShortToast("成人数超过" + max.getAdultNum() + "人限制");
					return false;
				}
				if (childCount > max.getChildNum()) {
					showShortToast("儿童数超过" + max.getChildNum() + "人限制");
					return false;
				} 
				if (babyCount > max.getBabyNum()) {
					showShortToast("婴儿数超过" + max.getBabyNum() + "人限制");
					return false;
				} 
			}
			return true;
		}

		private Passenger remove(int position) {
			// Removes the entry at this position from the adapter's data and refreshes the list.
			Passenger removed = listAdapter.getData().remove(position);
			listAdapter.notifyDataSetChanged();
			return removed;
		}

		private void showShortToast(int resId) {
			Context context = contentView.getContext().getApplicationContext();
			Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
		}

		private void showShortToast(String msg) {
			Context context = contentView.getContext().getApplicationContext();
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		}

		/**
		 * Callbacks to the owning screen: add passengers, react to a removal, or edit the
		 * passenger at a position.
		 */
		public interface Action {
			void onPassengerRequest();

			void onPassengerRemove(Passenger passenger, int position);

			void onPassengerEdit(Passenger passenger, int position);
		}

	}

	/**
	 * Holds the order tags and whether they are pickable. It supplies the tags sent with the order
	 * and checks that every tag with choices has a selection.
	 */
	public static class TagController {

		private View titleView;
		private OrderTagListView contentView;

		private List<OrderTag> tags;
		/**
		 * Copied from the valid flag computed in getOrderTagType.
		 */
		private boolean isSelectable;

		public TagController(View title, OrderTagListView list) {
			titleView = title;
			contentView = list;
		}

		public void bind(List<OrderTag> tags, boolean selectable) {
			isSelectable = selectable;
			// With no tags both views are hidden and the previously stored tags are kept.
			if (tags == null || tags.isEmpty()) {
				titleView.setVisibility(View.GONE);
				contentView.setVisibility(View.GONE);
			} else {
				this.tags = tags;
				// Tags that cannot be picked are still stored for submission, but the views'
				// visibility is left as it was.
				if (selectable) {
					contentView.setData(tags);

					titleView.setVisibility(View.VISIBLE);
					contentView.setVisibility(View.VISIBLE);
				}
			}
		}

		public void setEnabled(boolean enabled) {
			contentView.setEnabled(enabled);
		}

		public Collection<OrderTag> getSelectTags() {
			// In pick mode this returns the user's selection; otherwise it returns every bound
			// tag.
			return (isSelectable ? contentView.getSelection() : tags);
		}

		/**
		 * Fails when no tags were ever bound, and passes at once in non-pick mode. In pick mode it
		 * fails on the first tag that has choices but no selection, naming that tag in the toast.
		 */
		public boolean check() {
			Context context = contentView.getContext();
			if (tags == null || tags.isEmpty()) {
				Toast.makeText(context.getApplicationContext(), "没有订单分类信息，请重新下单",
						Toast.LENGTH_SHORT).show();
				return false;
			} else if (!isSelectable) {
				return true;
			} else {
				for (OrderTag tag : tags) {
					if (!tag.getSelectableValues().isEmpty()) {
						if (!contentView.isSelected(tag)) {
							String msg = context.getString(
									R.string.message_select_tag, tag.getName());
							Toast.makeText(context.getApplicationContext(),
									msg, Toast.LENGTH_SHORT).show();
							return false;
						}
					}
				}
				return true;
			}
		}
	}
}
