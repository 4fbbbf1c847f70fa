/*
 * Runs booking and payment for flight, train, hotel, taxi and reimbursement orders, driven from an
 * activity through static helpers. Booking calls FlightController, answers trip-conflict or price
 * prompts, then either shows a success dialog or routes into confirmOrder or showPayChannelDialog.
 * The pay channel dialog splits into Alipay flows, which fetch a pay string and hand it to
 * PayUtil.aliPay, and Weixin flows, which ask the server for a prepay order and send a PayReq
 * through the Weixin SDK. One static mLoadingDialog is shared by all flows: each step dismisses
 * and nulls it before storing a new dialog, so only the latest one is tracked.
 */
package com.jalvetix.smeclient.order;

import static com.jalvetix.product.sme.ClientService.SmeService.BOOK_NATION_FLIGHT;
import static com.jalvetix.product.sme.ClientService.SmeService.BOOK_SME_FLIGHT;
import static com.jalvetix.product.sme.ClientService.SmeService.CANCEL_OREDER;
import static com.jalvetix.product.sme.ClientService.SmeService.CONFIRM_ORDER;
import static com.jalvetix.product.sme.ClientService.SmeService.CREATE_WXPAY_ORDER;
import static com.jalvetix.product.sme.ClientService.SmeService.GET_ORDER_PAY;
import static com.jalvetix.product.sme.ClientService.SmeService.PAY_HOTEL;
import static com.jalvetix.product.sme.ClientService.SmeService.PAY_ZHUANCHE;
import static com.jalvetix.product.sme.ClientService.SmeService.PAY_ZUCHE;
import static com.jalvetix.product.sme.ClientService.SmeService.REQUEST_PAYMENT_INFO;
import static com.jalvetix.product.sme.TrainClientService.TrainServiceType.GET_PAY_INFO;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.jalvetix.common.response.CreateWxPayOrderResponse;
import com.jalvetix.common.response.CreateWxPayOrderResponse.WeixinPayOrder;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.core.Response;
import com.jalvetix.flight.param.NationFlightCreateOrderParam;
import com.jalvetix.flight.request.BookFlightRequest.SmeRequestParameter;
import com.jalvetix.flight.response.ConfirmFlightOrderResponse;
import com.jalvetix.flight.response.GetOrderPayResponse;
import com.jalvetix.flight.response.NationFlightBookResponse;
import com.jalvetix.flight.sme.domain.FlightOrderSmeDetail;
import com.jalvetix.flight.sme.response.GetFlightOrderDetailSmeResponse;
import com.jalvetix.pay.PayUtil;
import com.jalvetix.pay.alipay.AlipayCallback;
import com.jalvetix.reimburse.response.ReimbursePaymentResponse;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.LoadingBuilder;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.control.TrainController;
import com.jalvetix.smeclient.flight.FillFlightOrderActivity;
import com.jalvetix.smeclient.flight.FillNationFlightOrderActivity;
import com.jalvetix.smeclient.flight.FlightCache;
import com.jalvetix.smeclient.flight.I18nFillFlightOrderActivity;
import com.jalvetix.smeclient.misc.Main2Activity;
import com.jalvetix.smeclient.popmemus.filter.FlightFilter;
import com.jalvetix.smeclient.reimburse.list.ReimburseListActivity;
import com.jalvetix.smeclient.taxi.TaxiFillOrderActivity;
import com.jalvetix.smeclient.taxi.TaxiOrderListActivity;
import com.jalvetix.smeclient.train.FillTrainOrderActivity;
import com.jalvetix.smeclient.util.DialogUtils;
import com.jalvetix.train.response.PayInfoResponse;
import com.jalvetix.util.Logger;
import com.jalvetix.util.Preference;
import com.jalvetix.util.PriceDiscountFormat;
import com.lymobility.shanglv.R;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 预订
 */
public class PlaceOrder {
	
	/**
	 * Payment type codes sent to the server with pay and confirm requests; the Alipay code also
	 * decides, in getFlightPayInfo and getTrainPayInfo, whether the returned pay string is
	 * launched.
	 */
	private static final String PAYMENT_TYPE_CODE_NOW_PAY_ALIPAY = "212";
	private static final String PAYMENT_TYPE_CODE_NOW_PAY_WEIXIN = "222";
	private static final String PAYMENT_TYPE_CODE_NOW_PAY_UMP = "222";
	
	/**
	 * Order type keys passed between the flows below and compared with equals; they also pick the
	 * order list tab and the Weixin request type.
	 */
	public static final String SME_FLIGHT_ORDER = "SME_FLIGHT_ORDER";
	public static final String SME_TRAIN_ORDER = "SME_TRAIN_ORDER";
	public static final String SME_HOTEL_ORDER = "SME_HOTEL_ORDER";
	public static final String SME_TAXI_CHARTER_ORDER = "sme_taxi_charter_order";
	public static final String SME_TAXI_BUS_ORDER = "sme_taxi_bus_order";
	public static final String SME_TAXI_ORDER = "sme_taxi_order";
	public static final String SME_REIMBURSE_ORDER = "sme:reimburse_order";

	/**
	 * Compared with the login user's insurance method in bookFlight; when a business user's method
	 * equals it, no insurance line is added to the price summary.
	 */
	private static final int INSURANCE_MUST_NOT_BUY = 2;
	//订单状态，2：待支付
	private static final String ORDER_STATUS_WAIT_FOR_PAY = "2";
	
	/**
	 * The single loading or result dialog shared by every flow; because it is static, a new flow
	 * must dismiss and null it before replacing it, which each method here does.
	 */
	private static Dialog mLoadingDialog;
	
	/**
	 * Set by payOrder for bus or charter orders and read in getTaxiPayInfo, where it decides which
	 * aliPay overload handles the result.
	 */
	public static boolean mH5TaxiPayOrder;
	
	/**
	 * Callback handed the accepted password by showPasswordDialog.
	 */
	public interface Action1<T> {
	    void call(T t);
	}
	
	/**
	 * Asks for the login password and compares it with the value stored under "user_pwd"; on a
	 * match the optional action receives the typed string, blank input shows a toast, and a
	 * mismatch shows a wrong-password toast.
	 */
	public static void showPasswordDialog(final BaseActivity context, final Action1 action) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		final EditText password = new EditText(context);
		// Masks the typed characters as a password field.
		password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		builder.setView(password);
		builder.setTitle(R.string.input_login_password);
		builder.setPositiveButton(R.string.confirm_text, new OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String pwdStr = password.getText().toString();
						if (StringUtils.isBlank(pwdStr)) {
							Toast.makeText(context.getApplicationContext(),
									R.string.message_password_not_empty, Toast.LENGTH_SHORT).show();
						} else {
							// The check is an exact string comparison with the stored preference,
							// so leading or trailing spaces count as part of the password.
							if (pwdStr.equals(Preference.get("user_pwd"))) {
								// action may be null, in which case a correct password only closes
								// the dialog.
								if (action != null) {
									action.call(pwdStr);
								}
								dialog.dismiss();
							} else {
								Toast.makeText(context.getApplicationContext(), "密码错误", Toast.LENGTH_SHORT).show();
							}
						}
					}
				}).setNegativeButton(R.string.cancel_text, null);
		builder.create().show();
	}
	
	/**
	 * Same password prompt, but on a match the password is written into the request parameter and
	 * the SME flight booking is started at once.
	 */
	public static void showPasswordDialog(final BaseActivity context,
			final SmeRequestParameter smeRequestParameter) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		final EditText password = new EditText(context);
		password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		builder.setView(password);
		builder.setTitle(R.string.input_login_password);
		builder.setPositiveButton(R.string.confirm_text, new OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String pwdStr = password.getText().toString();
						if (StringUtils.isBlank(pwdStr)) {
							Toast.makeText(context.getApplicationContext(),
									R.string.message_password_not_empty, Toast.LENGTH_SHORT).show();
						} else {
							if (pwdStr.equals(Preference.get("user_pwd"))) {
								// pwd must be set before bookFlight runs, because that call sends
								// smeRequestParameter as the request body.
								smeRequestParameter.pwd = pwdStr;
								bookFlight(context, smeRequestParameter);
								dialog.dismiss();
							} else {
								Toast.makeText(context.getApplicationContext(), "密码错误", Toast.LENGTH_SHORT).show();
							}
						}
					}
				}).setNegativeButton(R.string.cancel_text, null);
		builder.create().show();
	}
	
	public static void bookNationFlight(final BaseActivity activity, final NationFlightCreateOrderParam param) {
		// Delegates with flightLease set to false.
		bookNationFlight(activity, param, false);
	}

	/** 预订国内机票 */
	public static void bookNationFlight(final BaseActivity context, final NationFlightCreateOrderParam param, boolean flightLease){
		//关闭loadingDialog
		if (mLoadingDialog != null) {
			// Closes any dialog left by an earlier flow so the static field holds only this
			// submission's dialog.
			mLoadingDialog.dismiss();
			mLoadingDialog = null;
		}

		// Shows the submitting animation; it stays up while the trip-conflict or price-change
		// prompts below are open and is closed only on a final outcome.
		mLoadingDialog = DialogUtils.showWholeScreenAnimaDialog(context, R.drawable.animal_confirm_price, context.getString(R.string.flight_order_submitting));
		mLoadingDialog.show();
		
		// The listener may run several times for one booking: each accepted prompt sets an ignore
		// flag on param and resubmits with this same listener, so the next response passes that
		// check and goes on to the next branch.
		ControllerListener<NationFlightBookResponse> listener = new ControllerListener<NationFlightBookResponse>() {
			@Override
			public void succeed(NationFlightBookResponse response) {
				NationFlightBookResponse.DataEntity data = response.getData();
				//是否航程冲突确认标志
				if (data.tripConflictConfirm) {
					// Captures the listener itself so the resubmission reuses it.
					final ControllerListener<NationFlightBookResponse> listener = this;
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setTitle("行程冲突")
							.setMessage(data.message)
							.setNegativeButton("否", new OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Declining ends the flow: the still-showing loading dialog is
									// closed and nothing is resent.
									if (mLoadingDialog != null) {
										mLoadingDialog.dismiss();
										mLoadingDialog = null;
									}
								}
							})
							.setPositiveButton("是", new OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Tells the server to skip the trip-conflict check on the
									// repeated BOOK_NATION_FLIGHT call.
									param.setIgnoreTripConflict(true);
									FlightController.call(false, BOOK_NATION_FLIGHT, listener, param);
								}
							}).show();
				} else if (data.cabinPriceChangeConfirm) {
					// Price-change prompt, checked only when there is no trip conflict; it follows
					// the same accept-and-resubmit pattern as above.
					final ControllerListener<NationFlightBookResponse> listener = this;
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setTitle("舱位价格变化")
						.setMessage(data.message)
						.setNegativeButton("否", new OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (mLoadingDialog != null) {
									mLoadingDialog.dismiss();
									mLoadingDialog = null;
								}
							}
						})
						.setPositiveButton("是", new OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Tells the server to skip the cabin price check on the repeated
								// call.
								param.setIgnoreCheckCabinPrice(true);
								FlightController.call(false, BOOK_NATION_FLIGHT, listener, param);
							}
						}).show();
				} else {
					// No further confirmation needed, so the loading dialog closes before the
					// result is shown.
					if (mLoadingDialog != null) {
						mLoadingDialog.dismiss();
						mLoadingDialog = null;
					}
					// Status "2" means waiting for payment, so the first returned order id goes
					// straight to the pay channel dialog; for example orderIds [5012, 5013] pays
					// "5012" with isConfirmOrder false.
					if (ORDER_STATUS_WAIT_FOR_PAY.equals(response.data.orderStatus)) {
						showPayChannelDialog(context, String.valueOf(response.data.orderIds.get(0)), PlaceOrder.SME_FLIGHT_ORDER, false);
					} else {
						// Otherwise the booking needs no payment now; the success dialog is kept
						// in mLoadingDialog so either button can dismiss it.
						mLoadingDialog = DialogUtils.showWholeScreenDialog_2Btn(context, R.drawable.order_success,
								context.getString(R.string.flight_order_success_msg), R.string.back_to_first_ui,
								R.string.flight_order_enter_orderlist, new View.OnClickListener() {
									// 返回首页
									@Override
									public void onClick(View arg0) {
										// CLEAR_TOP with SINGLE_TOP returns to an existing main
										// screen instead of stacking a new one.
										Intent intent = new Intent(context, Main2Activity.class);
										intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
										context.startActivity(intent);
										mLoadingDialog.dismiss();
										mLoadingDialog = null;
									}
								}, new View.OnClickListener() {
									// 进入订单列表
									@Override
									public void onClick(View arg0) {
										Intent intent = new Intent(context, OrderListActivity.class);
										// Tab 0 is the flight order tab, as in the other
										// EXTRA_ORDER_TYPE switches here.
										intent.putExtra("EXTRA_ORDER_TYPE", 0);
										intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
										context.startActivity(intent);

										// Clears the cached flight search data and resets the
										// filter once the user leaves for the order list.
										FlightCache.clearCaches();
										// 清除筛选条件
										SmeCache.setFlightFilter(new FlightFilter());
										mLoadingDialog.dismiss();
										mLoadingDialog = null;
									}
								});
					}
				}
			}

			@Override
			public void fail(int code, String message, NationFlightBookResponse response) {
				if (mLoadingDialog != null) {
					mLoadingDialog.dismiss();
					mLoadingDialog = null;
				}
				// A null or empty server message falls back to the generic request-failed text.
				if (message == null || message.equals("")) {
					message = context.getString(R.string.message_request_failed);
				}
				DialogUtils.showWholeScreenDialog(context, R.drawable.order_error, message);
			}

			@Override
			public void occurException(Exception exception) {
				if (mLoadingDialog != null) {
					mLoadingDialog.dismiss();
					mLoadingDialog = null;
				}
				// Exceptions always show the generic failure text, whatever the cause.
				DialogUtils.showWholeScreenDialog(context, R.drawable.order_error, context.getString(R.string.message_request_failed));
			}
		};
		FlightController.call(false, BOOK_NATION_FLIGHT, listener, param);
	}
	
	/** 预订机票 */
	public static void bookFlight(final BaseActivity context, final SmeRequestParameter params) {
		// Closes any earlier dialog before starting this price check.
		if (mLoadingDialog != null) {
			mLoadingDialog.dismiss();
			mLoadingDialog = null;
		}
		// The price-check dialog is stored but not explicitly shown here, unlike bookNationFlight,
		// which calls show() after creating it.
		mLoadingDialog = DialogUtils.showWholeScreenAnimaDialog(context, R.drawable.animal_confirm_price, context.getString(R.string.flight_checking_price));
		
		// The response holds the server's priced order; the listener either hands a price change
		// to the fill page or shows a summary that the user must confirm or give up.
		ControllerListener<GetFlightOrderDetailSmeResponse> listener = new ControllerListener<GetFlightOrderDetailSmeResponse>() {
			@Override
			public void succeed(final GetFlightOrderDetailSmeResponse response) {
				if (mLoadingDialog != null) {
					mLoadingDialog.dismiss();
					mLoadingDialog = null;
				}
				final FlightOrderSmeDetail data = response.getData();
				double ticketPrice = data.getAdultUnitPrice().getTicketPrice();
				// When booking from FillFlightOrderActivity and the server's ticket price differs
				// from the page's price, that page shows its own confirm dialog for the new order
				// id and no summary is built here.
				if (context instanceof FillFlightOrderActivity && ticketPrice != ((FillFlightOrderActivity) context).getTicketPrice()) {
					((FillFlightOrderActivity) context).showConfirmPriceDialog(data.getId());
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					// Starts the summary from the segment and the adult unit price parts: ticket,
					// airport construction fee and fuel surcharge.
					String fmUnitStr = context.getString(R.string.final_price,
							data.getSegment().getAirlineCompanyName(),
							data.getSegment().getFlightCode(),
							data.getSegment().getCabinName(),
							data.getPassengerNum() + "",
							PriceDiscountFormat.getPrice(data.getAdultUnitPrice().getTicketPrice()),
							PriceDiscountFormat.getPrice(data.getAdultUnitPrice().getAirportConstructionFee()),
							PriceDiscountFormat.getPrice(data.getAdultUnitPrice().getFuelSurcharge()));
					// Insurance is listed for every non-business user, and for business users
					// unless their insurance method equals INSURANCE_MUST_NOT_BUY.
					if (!SmeCache.isBusiness() || SmeCache.getLoginUser().getInsuranceMethod() != INSURANCE_MUST_NOT_BUY) {
						// The insurance price is a string parsed with Integer.valueOf; a null or
						// non-positive value adds no line.
						if (data.getInsurancePrice() != null && Integer.valueOf(data.getInsurancePrice()) > 0) {
							fmUnitStr += context.getString(R.string.text_insurance_fee, Integer.valueOf(data.getInsurancePrice())) + "\n";
						}
					}
					// The service fee is shown per passenger by dividing the total by the
					// passenger count; for example a total of 60 for 3 passengers prints 20.
					if (data.getTotalServiceFee() > 0) {
						fmUnitStr += "服务费"
								+ PriceDiscountFormat.getPrice(data.getTotalServiceFee() / params.passengers.size()) + "元" + "\n";
					}
					// The total payable amount is always the last line of the message.
					builder.setMessage(fmUnitStr + "总计" + PriceDiscountFormat.getPrice(data.getTotalPayPrice()) + "元");
					// Not cancelable, so the user must choose either the confirm button or give
					// up.
					builder.setCancelable(false);
					// Confirming passes the new order id to confirmOrder, which decides whether to
					// pay now or just confirm.
					OnClickListener confirmListener = new OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							confirmOrder(context, data.getId(), SME_FLIGHT_ORDER);
						}
						
					};
					// A settle period of "0" labels the button "pay now"; any other value labels
					// it confirm, matching the branch taken in confirmOrder.
					if (SmeCache.getLoginUser().getBelongCompanySettlePeriod().equals("0")) {
						builder.setPositiveButton(R.string.now_pay, confirmListener);
					} else {
						builder.setPositiveButton(R.string.confirm_text, confirmListener);
					}
					// Giving up cancels the order that the price check already created on the
					// server.
					builder.setNegativeButton(R.string.give_up, new OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (mLoadingDialog != null) {
								mLoadingDialog.dismiss();
								mLoadingDialog = null;
							}
							mLoadingDialog = DialogUtils.showWholeScreenAnimaDialog(context, R.drawable.animal_confirm_price, context.getString(R.string.canceling));
							ControllerListener<Response> cancelListener = new ControllerListener<Response>() {
								@Override
								public void succeed(Response cancelResponse) {
									if (mLoadingDialog != null) {
										mLoadingDialog.dismiss();
										mLoadingDialog = null;
									}
									Toast.makeText(context.getApplicationContext(), context.getString(R.string.alrealdy_canceled), Toast.LENGTH_SHORT).show();
								}

								@Override
								public void fail(int code, String message, Response cancelResponse) {
									if (mLoadingDialog != null) {
										mLoadingDialog.dismiss();
										mLoadingDialog = null;
									}
									mLoadingDialog = DialogUtils.showWholeScreenDialog(context, R.drawable.order_error, message);
								}

								@Override
								public void occurException(Exception exception) {
									if (mLoadingDialog != null) {
										mLoadingDialog.dismiss();
										mLoadingDialog = null;
									}
									mLoadingDialog = DialogUtils.showWholeScreenDialog(context, R.drawable.order_error, context.getString(R.string.message_request_failed));
								}
							};
							// Cancels by the id returned in the price-check response.
							FlightController.call(false, CANCEL_OREDER, cancelListener, response.getData().getId());
						}
					});
					builder.show();
				}
			}

			@Override
			public void fail(int code, String message, GetFlightOrderDetailSmeResponse response) {
				if (mLoadingDialog != null) {
					mLoadingDialog.dismiss();
					mLoadingDialog = null;
				}
				if (message == null || message.equals("")) {
					message = context.getString(R.string.message_request_failed);
				}
				mLoadingDialog = DialogUtils.showWholeScreenDialog(context, R.drawable.order_error, message);
			}

			@Override
			public void occurException(Exception exception) {
				if (mLoadingDialog != null) {
					mLoadingDialog.dismiss();
					mLoadingDialog = null;
				}
				mLoadingDialog = DialogUtils.showWholeScreenDialog(context, R.drawable.order_error, context.getString(R.string.message_request_failed));
				// Logs the exception cause to help trace failures of the price check.
				Logger.e("exception.getCause is " + exception.getCause());
			}
		};
		// Sends the booking parameters, including any password set by showPasswordDialog.
		FlightController.call(false, BOOK_SME_FLIGHT, listener, params);
	}

	/**支付专车订单*/
	public static void payTaxiOrder(BaseActivity activity, String orderid, boolean beFromSceneYTaxi) {
		// Maps the flag to a scene code: true gives 1 and false gives 2; scene 1 later picks
		// PAY_ZHUANCHE and the bus type, scene 2 picks PAY_ZUCHE and the charter type.
		showPayChannelDialog(activity, orderid, SME_TAXI_ORDER, false, beFromSceneYTaxi ? 1 : 2);
	}
	
	/**
	 * 确认订单
	 * @param activity
	 * @param orderId
	 * @param orderType
	 */
	public static void confirmOrder(final BaseActivity activity, final String orderId, final String orderType) {
		// Only flight orders are handled; any other orderType just closes the shared dialog and
		// does nothing else.
		if (mLoadingDialog != null) {
			mLoadingDialog.dismiss();
			mLoadingDialog = null;
		}
		if (SME_FLIGHT_ORDER.equals(orderType)) {
			// Business users on a non-zero settle period confirm without paying; everyone else
			// picks a pay channel, and isConfirmOrder true makes the payment go through
			// CONFIRM_ORDER.
			if (SmeCache.isBusiness() && !"0".equals(SmeCache.getLoginUser().getBelongCompanySettlePeriod())) {
				requestConfirmOrder(activity, orderId);
			} else {
				showPayChannelDialog(activity, orderId, SME_FLIGHT_ORDER, true);
			}
		}
	}
	
	/**
	 * 现在支付
	 * @param context
	 * @param orderId
	 * @param orderType
	 */
	public static void payOrder(BaseActivity context, String orderId, String orderType) {
		// Pays an existing order directly, without the confirm step.
		showPayChannelDialog(context, orderId, orderType, false);
	}

    public static void payOrder(BaseActivity context, String orderId, String orderType, boolean isConfirmOrder) {
        // Bus and charter orders are paid as SME_TAXI_ORDER with scene 1 for bus and 2 for
        // charter, and the flag makes the Alipay result use the order-list navigation.
        if (SME_TAXI_BUS_ORDER.equals(orderType) || SME_TAXI_CHARTER_ORDER.equals(orderType)) {
			mH5TaxiPayOrder = true;
            showPayChannelDialog(context, orderId, SME_TAXI_ORDER, false, SME_TAXI_BUS_ORDER.equals(orderType) ? 1 : 2);
        } else {
            showPayChannelDialog(context, orderId, orderType, isConfirmOrder);
        }
    }
	
	private static void showPayChannelDialog(final BaseActivity activity, final String orderId, final String orderType, final boolean isConfirmOrder) {
		// Scene 0 marks a non-taxi payment, so orderType is used as given.
		showPayChannelDialog(activity, orderId, orderType, isConfirmOrder, 0);
	}
	
	private static void showPayChannelDialog(final BaseActivity activity, final String orderId, final String orderType,
											final boolean isConfirmOrder, final int beFromSceneYTaxi) {
		// Item index matches which: 0 is Alipay and 1 is Weixin.
		final String[] items = new String[] { "支付宝支付", "微信支付"};
		DialogUtils.showSingleChoiceDialog(activity, "支付渠道", items, new OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The choice dialog is closed before any request starts.
						dialog.dismiss();
						if (which == 0) {
							// Confirm flows fetch pay data through CONFIRM_ORDER; direct payments
							// fetch it by order type.
							if (isConfirmOrder) {
								getAlipayInfoByConfirm(activity, orderId, orderType);
							} else {
								getAlipayInfoByPayOrder(activity, orderId, orderType, beFromSceneYTaxi);
							}
						} else if (which == 1) {
							// The Weixin helpers take a list, so the single order id is wrapped in
							// one.
							List<String> orderIds = new ArrayList<String>();
							orderIds.add(orderId);
							if (isConfirmOrder) {
								// A scene code replaces orderType: 1 gives the bus type, 2 the
								// charter type, and 0 keeps orderType.
								if (beFromSceneYTaxi == 1) {
									getWeixinInfoByConfirm(activity, orderIds, SME_TAXI_BUS_ORDER);
								} else if (beFromSceneYTaxi == 2) {
									getWeixinInfoByConfirm(activity, orderIds, SME_TAXI_CHARTER_ORDER);
								} else {
									getWeixinInfoByConfirm(activity, orderIds, orderType);
								}
							} else {
								if (beFromSceneYTaxi == 1) {
									startWeixinPay(activity, orderIds, SME_TAXI_BUS_ORDER);
								} else if (beFromSceneYTaxi == 2) {
									startWeixinPay(activity, orderIds, SME_TAXI_CHARTER_ORDER);
								} else {
									startWeixinPay(activity, orderIds, orderType);
								}
							}
						}
					}
				}, new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						// Cancelling from an order fill page opens the order list; flight, train
						// and hotel pick tabs 0, 1 and 2, and other types open it without a tab
						// extra.
						if (activity instanceof FillFlightOrderActivity || activity instanceof FillNationFlightOrderActivity ||
								activity instanceof I18nFillFlightOrderActivity || activity instanceof FillTrainOrderActivity) {
							Intent intent = new Intent(activity, OrderListActivity.class);
							if (SME_FLIGHT_ORDER.equals(orderType)) {
								intent.putExtra("EXTRA_ORDER_TYPE", 0);
							} else if (SME_TRAIN_ORDER.equals(orderType)) {
								intent.putExtra("EXTRA_ORDER_TYPE", 1);
							} else if (SME_HOTEL_ORDER.equals(orderType)) {
                                intent.putExtra("EXTRA_ORDER_TYPE", 2);
                            }
							activity.startActivity(intent);
						}
						// Cancelling from the taxi list refreshes it, and from the taxi fill page
						// opens the taxi list.
						if(activity instanceof TaxiOrderListActivity) {
							((TaxiOrderListActivity) activity).refreshData();
						} else if (activity instanceof TaxiFillOrderActivity) {
							Intent intent = new Intent(activity, TaxiOrderListActivity.class);
							activity.startActivity(intent);
						}
					}
				}, -1).show();
	}

	/**
	 * Confirms an order that needs no payment now, then shows the same success dialog as
	 * bookNationFlight.
	 */
	private static void requestConfirmOrder(final Activity context, String orderId) {
		// Assigned without closing an earlier dialog here; the only shown caller, confirmOrder,
		// has already dismissed and nulled it.
		mLoadingDialog = DialogUtils.showWholeScreenAnimaDialog(context, R.drawable.animal_confirm_price, context.getString(R.string.flight_order_submitting));
		ControllerListener<ConfirmFlightOrderResponse> listener = new ControllerListener<ConfirmFlightOrderResponse>() {

			@Override
			public void succeed(ConfirmFlightOrderResponse response) {
				if (mLoadingDialog != null) {
					mLoadingDialog.dismiss();
					mLoadingDialog = null;
				}
				mLoadingDialog = DialogUtils.showWholeScreenDialog_2Btn(context, R.drawable.order_success,
						context.getString(R.string.flight_order_success_msg), R.string.back_to_first_ui,
						R.string.flight_order_enter_orderlist, new View.OnClickListener() {
					// 返回首页
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(context, Main2Activity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						context.startActivity(intent);
						mLoadingDialog.dismiss();
						mLoadingDialog = null;
					}
				}, new View.OnClickListener() {
					// 进入订单列表
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(context, OrderListActivity.class);
						// Opens the flight tab of the order list.
						intent.putExtra("EXTRA_ORDER_TYPE", 0);
						context.startActivity(intent);
						mLoadingDialog.dismiss();
						mLoadingDialog = null;
					}
				});
			}

			@Override
			public void fail(int code, String message, ConfirmFlightOrderResponse response) {
				if (mLoadingDialog != null) {
					mLoadingDialog.dismiss();
					mLoadingDialog = null;
				}
				if (message == null || message.equals("")) {
					message = context.getString(R.string.message_request_failed);
				}
				mLoadingDialog = DialogUtils.showWholeScreenDialog(context, R.drawable.order_error, message);
			}

			@Override
			public void occurException(Exception exception) {
				if (mLoadingDialog != null) {
					mLoadingDialog.dismiss();
					mLoadingDialog = null;
				}
				mLoadingDialog = DialogUtils.showWholeScreenDialog(context, R.drawable.order_error, context.getString(R.string.message_request_failed));
			}
		};
		// The payment type is null because no payment is made; the business flag is sent with the
		// request.
		FlightController.call(false, CONFIRM_ORDER, listener, orderId, null, SmeCache.isBusiness());
	}
	
	/**
	 * Routes a direct Alipay payment by order type; the taxi scene code matters only for taxi
	 * orders, and an unknown type does nothing.
	 */
	private static void getAlipayInfoByPayOrder(final BaseActivity activity, final String orderId, final String orderType, int beFromSceneYTaxi) {
		if (SME_FLIGHT_ORDER.equals(orderType)) {
			getFlightPayInfo(activity, orderId, PAYMENT_TYPE_CODE_NOW_PAY_ALIPAY);
		} else if (SME_TRAIN_ORDER.equals(orderType)) {
			getTrainPayInfo(activity, orderId, PAYMENT_TYPE_CODE_NOW_PAY_ALIPAY);
		} else if (SME_HOTEL_ORDER.equals(orderType)) {
			getHotelPayInfo(activity, orderId, PAYMENT_TYPE_CODE_NOW_PAY_ALIPAY);
		} else if (SME_TAXI_ORDER.equals(orderType)) {
			getTaxiPayInfo(activity, orderId, PAYMENT_TYPE_CODE_NOW_PAY_ALIPAY, beFromSceneYTaxi);
		} else if (SME_REIMBURSE_ORDER.equals(orderType)) {
			getReimbursePayInfo(activity, orderId, PAYMENT_TYPE_CODE_NOW_PAY_ALIPAY);
		}
	}
	
	/**
	 * Fetches the flight Alipay string with its own loading dialog rather than the shared field;
	 * an empty string shows a failure toast and nothing is launched.
	 */
	private static void getFlightPayInfo(final BaseActivity activity, String orderId, final String paymentTypeCode) {
		final LoadingBuilder loadingBuilder = new LoadingBuilder(activity);
		loadingBuilder.showLoadingDialog(activity.getString(R.string.please_wait), true);
		ControllerListener<GetOrderPayResponse> listener = new ControllerListener<GetOrderPayResponse>() {
			@Override
			public void succeed(GetOrderPayResponse response) {
				loadingBuilder.endLoadingDialog();
				String payInfo = response.getData();
				if (StringUtils.isNotEmpty(payInfo)) {
					// Only the Alipay code launches payment; any other code returns without acting
					// on the pay string.
					if (PAYMENT_TYPE_CODE_NOW_PAY_ALIPAY.equals(paymentTypeCode)) {
						aliPay(activity, payInfo, true, SME_FLIGHT_ORDER);
					}
				} else {
					// Toasts are skipped once the activity is finishing.
					if (!activity.isFinishing()) {
						Toast.makeText(activity.getApplicationContext(), "获取支付信息失败", Toast.LENGTH_LONG).show();
					}
				}
			}

			@Override
			public void fail(int code, String message, GetOrderPayResponse response) {
				loadingBuilder.endLoadingDialog();
				if (!activity.isFinishing()) {
					Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void occurException(Exception exception) {
				loadingBuilder.endLoadingDialog();
				if (!activity.isFinishing()) {
					Toast.makeText(activity.getApplicationContext(), "获取支付信息失败", Toast.LENGTH_LONG).show();
				}
			}
		};
		// Sends the order id, payment code and business flag for flight pay data.
		FlightController.call(false, GET_ORDER_PAY, listener, orderId, paymentTypeCode, SmeCache.isBusiness());
	}
	
	/**
	 * Fetches train pay data through TrainController, which takes the payment code before the
	 * order id, the reverse of the flight call.
	 */
	private static void getTrainPayInfo(final BaseActivity activity, String orderId, final String paymentTypeCode) {
		final LoadingBuilder loadingBuilder = new LoadingBuilder(activity);
		loadingBuilder.showLoadingDialog(activity.getString(R.string.please_wait), true);
		ControllerListener<PayInfoResponse> listener = new ControllerListener<PayInfoResponse>() {
			@Override
			public void succeed(PayInfoResponse response) {
				loadingBuilder.endLoadingDialog();
				if (PAYMENT_TYPE_CODE_NOW_PAY_ALIPAY.equals(paymentTypeCode)) {
					aliPay(activity, response.getData(), true, SME_TRAIN_ORDER);
				}
			}

			@Override
			public void fail(int code, String message, PayInfoResponse response) {
				loadingBuilder.endLoadingDialog();
				if (!activity.isFinishing()) {
					// The activity may handle the error code itself; otherwise the server message
					// is shown.
					if (!activity.handleTrainExpire(code)) {
						Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_LONG).show();
					}
				}
			}
			
			@Override
			public void occurException(Exception exception) {
				loadingBuilder.endLoadingDialog();
				if (!activity.isFinishing()) {
					Toast.makeText(activity.getApplicationContext(), R.string.message_place_order_failed, Toast.LENGTH_SHORT).show();
				}
			}

		};
		TrainController.call(false, GET_PAY_INFO, listener, paymentTypeCode, orderId);
	}
	
	/**
	 * Hotel pay data comes through PAY_HOTEL and is passed to aliPay without an empty check.
	 */
	private static void getHotelPayInfo(final BaseActivity activity, String orderId, final String paymentTypeCode) {
		final LoadingBuilder loadingBuilder = new LoadingBuilder(activity);
		loadingBuilder.showLoadingDialog(activity.getString(R.string.please_wait), true);
		ControllerListener<GetOrderPayResponse> listener = new ControllerListener<GetOrderPayResponse>() {
			@Override
			public void succeed(GetOrderPayResponse response) {
				loadingBuilder.endLoadingDialog();
				aliPay(activity, response.getData(), true, SME_HOTEL_ORDER);
			}

			@Override
			public void fail(int code, String message, GetOrderPayResponse response) {
				loadingBuilder.endLoadingDialog();
				if (!activity.isFinishing()) {
					// The hotel error path also asks the activity to handle the code first.
					if (!activity.handleTrainExpire(code)) {
						DialogUtils.showToast(activity, message);
					}
				}
			}

			@Override
			public void occurException(Exception exception) {
				loadingBuilder.endLoadingDialog();
				if (!activity.isFinishing()) {
					Toast.makeText(activity.getApplicationContext(), R.string.message_place_order_failed, Toast.LENGTH_SHORT).show();
				}
			}
		};
		FlightController.call(false, PAY_HOTEL, listener, orderId, paymentTypeCode);
	}
	
	/**
	 * Taxi pay data is fetched without a loading dialog; the flag decides whether the result uses
	 * the order-list navigation with the bus or charter type or the taxi-list refresh of the
	 * two-argument aliPay.
	 */
	private static void getTaxiPayInfo(final BaseActivity activity, String orderId, final String paymentTypeCode, final int beFromSceneYTaxi) {
		ControllerListener<GetOrderPayResponse> listener = new ControllerListener<GetOrderPayResponse>() {
			@Override
			public void succeed(GetOrderPayResponse response) {
				if (mH5TaxiPayOrder) {
					// Scene 1 maps to the bus type and any other scene to the charter type.
					aliPay(activity, response.getData(), true, beFromSceneYTaxi == 1 ? SME_TAXI_BUS_ORDER : SME_TAXI_CHARTER_ORDER);
				} else {
					aliPay(activity, response.getData());
				}
			}

			@Override
			public void fail(int code, String message, GetOrderPayResponse response) {
				DialogUtils.showToast(activity, message);
			}

			@Override
			public void occurException(Exception exception) {
				DialogUtils.showToast(activity, "获取支付数据失败");
			}
		};
		// Scene 1 requests PAY_ZHUANCHE; any other value requests PAY_ZUCHE.
		FlightController.call(false, (beFromSceneYTaxi == 1) ? PAY_ZHUANCHE : PAY_ZUCHE, listener, orderId, paymentTypeCode);
	}
	
	/**
	 * Reimbursement pay data is requested with the fixed "REIMBURSE" type; the value in the
	 * response is the Alipay string.
	 */
	private static void getReimbursePayInfo(final BaseActivity activity, String orderId, final String paymentTypeCode) {
		ControllerListener<ReimbursePaymentResponse> listener = new ControllerListener<ReimbursePaymentResponse>() {
			@Override
			public void succeed(ReimbursePaymentResponse response) {
				// Navigation after payment depends on the pay-from-detail flag held in SmeCache.
				aliPay(activity, response.getData().getValue(), SmeCache.isPayFromDetail(), SME_REIMBURSE_ORDER);
			}

			@Override
			public void fail(int code, String message, ReimbursePaymentResponse response) {
				DialogUtils.showToast(activity, message);
			}

			@Override
			public void occurException(Exception exception) {
				DialogUtils.showToast(activity, "获取支付数据失败");
			}
		};
		FlightController.call(false, REQUEST_PAYMENT_INFO, listener, orderId, "REIMBURSE");
	}
	
	/**
	 * Confirms the order and gets an Alipay string in one call; flight and train open the order
	 * list after payment, and taxi uses the taxi-list handler.
	 */
	private static void getAlipayInfoByConfirm(final Activity activity, final String orderId, final String orderType) {
		if (mLoadingDialog != null) {
			mLoadingDialog.dismiss();
			mLoadingDialog = null;
		}
		mLoadingDialog = DialogUtils.showWholeScreenAnimaDialog(activity, R.drawable.animal_confirm_price, activity.getString(R.string.flight_order_submitting));
		ControllerListener<ConfirmFlightOrderResponse> listener = new ControllerListener<ConfirmFlightOrderResponse>() {

			@Override
			public void succeed(ConfirmFlightOrderResponse response) {
				if (mLoadingDialog != null) {
					mLoadingDialog.dismiss();
					mLoadingDialog = null;
				}
				String payInfo = response.getData();
				// An empty pay string shows a failure dialog; a non-empty one for any other order
				// type does nothing after the loading dialog closes.
				if (StringUtils.isNotEmpty(payInfo)) {
					if (SME_FLIGHT_ORDER.equals(orderType)) {
						aliPay(activity, payInfo, true, orderType);
					} else if (SME_TRAIN_ORDER.equals(orderType)) {
						aliPay(activity, payInfo, true, orderType);
					} else if (SME_TAXI_ORDER.equals(orderType)) {
						aliPay(activity, payInfo);
					}
				} else {
					if (!activity.isFinishing()) {
						mLoadingDialog = DialogUtils.showWholeScreenDialog(activity, R.drawable.order_error, "获取支付信息失败");
					}
				}
			}

			@Override
			public void fail(int code, String message, ConfirmFlightOrderResponse response) {
				if (mLoadingDialog != null) {
					mLoadingDialog.dismiss();
					mLoadingDialog = null;
				}
				if (message == null || message.equals("")) {
					message = activity.getString(R.string.message_request_failed);
				}
				mLoadingDialog = DialogUtils.showWholeScreenDialog(activity, R.drawable.order_error, message);
			}

			@Override
			public void occurException(Exception exception) {
				if (mLoadingDialog != null) {
					mLoadingDialog.dismiss();
					mLoadingDialog = null;
				}
				mLoadingDialog = DialogUtils.showWholeScreenDialog(activity, R.drawable.order_error, activity.getString(R.string.message_request_failed));
			}
		};
		// Sending the Alipay code with CONFIRM_ORDER is what makes the server return the pay
		// string.
		FlightController.call(false, CONFIRM_ORDER, listener, orderId, PAYMENT_TYPE_CODE_NOW_PAY_ALIPAY, SmeCache.isBusiness());
	}
	
	/**
	 * Confirms the order with the Weixin code; a non-empty response only signals success, after
	 * which startWeixinPay requests the actual prepay order.
	 */
	private static void getWeixinInfoByConfirm(final BaseActivity activity, final List<String> orderIds, final String orderType) {
		if (mLoadingDialog != null) {
			mLoadingDialog.dismiss();
			mLoadingDialog = null;
		}
		mLoadingDialog = DialogUtils.showWholeScreenAnimaDialog(activity, R.drawable.animal_confirm_price, activity.getString(R.string.flight_order_submitting));
		ControllerListener<ConfirmFlightOrderResponse> listener = new ControllerListener<ConfirmFlightOrderResponse>() {

			@Override
			public void succeed(ConfirmFlightOrderResponse response) {
				if (mLoadingDialog != null) {
					mLoadingDialog.dismiss();
					mLoadingDialog = null;
				}
				if (StringUtils.isNotEmpty(response.getData())) {
					startWeixinPay(activity, orderIds, orderType);
				} else {
					if (!activity.isFinishing()) {
						mLoadingDialog = DialogUtils.showWholeScreenDialog(activity, R.drawable.order_error, "获取支付信息失败");
					}
				}
			}

			@Override
			public void fail(int code, String message, ConfirmFlightOrderResponse response) {
				if (mLoadingDialog != null) {
					mLoadingDialog.dismiss();
					mLoadingDialog = null;
				}
				if (message == null || message.equals("")) {
					message = activity.getString(R.string.message_request_failed);
				}
				mLoadingDialog = DialogUtils.showWholeScreenDialog(activity, R.drawable.order_error, message);
			}

			@Override
			public void occurException(Exception exception) {
				if (mLoadingDialog != null) {
					mLoadingDialog.dismiss();
					mLoadingDialog = null;
				}
				mLoadingDialog = DialogUtils.showWholeScreenDialog(activity, R.drawable.order_error, activity.getString(R.string.message_request_failed));
			}
		};
		// Only the first id is confirmed, since every caller here passes one id.
		FlightController.call(false, CONFIRM_ORDER, listener, orderIds.get(0), PAYMENT_TYPE_CODE_NOW_PAY_WEIXIN, SmeCache.isBusiness());
	}
	
	/**
	 * Requests a Weixin prepay order and launches the Weixin SDK with it; the request type comes
	 * from the order type, for example the charter type gives "charterBus", and an unknown type
	 * sends an empty string.
	 */
	private static void startWeixinPay(final BaseActivity activity, List<String> orderIds, final String orderType) {
		// Saves the current pay-from-detail flag so the reimbursement branch can restore it; every
		// other type leaves it set to true.
		boolean isPayFromDetail = SmeCache.isPayFromDetail();
		SmeCache.setPayFromDetail(true);
		String reqType = "";
		if (SME_FLIGHT_ORDER.equals(orderType)) {
			reqType = "flight";
		} else if (SME_TRAIN_ORDER.equals(orderType)) {
			reqType = "train";
		} else if (SME_TAXI_BUS_ORDER.equals(orderType)) {
			reqType = "bus";
		} else if (SME_TAXI_CHARTER_ORDER.equals(orderType)) {
			reqType = "charterBus";
		} else if (SME_HOTEL_ORDER.equals(orderType)) {
			reqType = "hotel";
		} else if (SME_REIMBURSE_ORDER.equals(orderType)) {
			// Reimbursements keep the caller's flag instead of the forced true.
			SmeCache.setPayFromDetail(isPayFromDetail);
			reqType = "REIMBURSE";
		}
		
		final LoadingBuilder loadingBuilder = new LoadingBuilder(activity);
		// This loading dialog is local and separate from mLoadingDialog.
		loadingBuilder.showLoadingDialog(activity.getString(R.string.please_wait), true);
		ControllerListener<CreateWxPayOrderResponse> listener = new ControllerListener<CreateWxPayOrderResponse>() {
			@Override
			public void succeed(CreateWxPayOrderResponse response) {
				loadingBuilder.endLoadingDialog();
				WeixinPayOrder wxPayOrder = response.getData();
				// The app id from the server is used both to create and to register the API before
				// the request is sent.
				IWXAPI api = WXAPIFactory.createWXAPI(activity, wxPayOrder.getAppid());
				api.registerApp(wxPayOrder.getAppid());
				// Copies each signed field from the server response into the pay request
				// unchanged.
				PayReq req = new PayReq();
				req.appId = wxPayOrder.getAppid();
				req.partnerId = wxPayOrder.getPartnerid();
				req.prepayId = wxPayOrder.getPrepayid();
				req.packageValue = wxPayOrder.getPackages();
				req.nonceStr = wxPayOrder.getNoncestr();
				req.timeStamp = wxPayOrder.getTimestamp();
				req.sign = wxPayOrder.getSign();
				api.sendReq(req);
				// Stores the app id in SmeCache after the request has been sent.
				SmeCache.setWeixinAppId(req.appId);
			}

			@Override
			public void fail(int code, String message, CreateWxPayOrderResponse response) {
				loadingBuilder.endLoadingDialog();
				if (!activity.isFinishing()) {
					// Logs the failure code and message before any toast is shown.
					Logger.w("fail() -- code is " + code);
					Logger.w("fail() -- message is " + message);
					if (!activity.handleTrainExpire(code)) {
						Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_LONG).show();
					}
				}
			}

			@Override
			public void occurException(Exception exception) {
				loadingBuilder.endLoadingDialog();
				if (!activity.isFinishing()) {
					Toast.makeText(activity.getApplicationContext(), R.string.message_place_order_failed, Toast.LENGTH_SHORT).show();
				}
				Logger.e("exception is " + exception);
			}

		};
		// The ids and type are stored in SmeCache right after the request is issued, before its
		// async response arrives.
		FlightController.call(false, CREATE_WXPAY_ORDER, listener, orderIds, reqType);
		SmeCache.setPayOrderId(orderIds);
		SmeCache.setPayOrderType(orderType);
	}
	
	/**
	 * Launches Alipay and then navigates. Reimbursements go to the reimbursement list only when
	 * not paying from detail. Other orders open the order list on success only when paying from
	 * detail, and always open it on failure, with tab 0, 1 or 2 for flight, train or hotel.
	 */
	private static void aliPay(final Activity activity, String orderInfo, boolean isPayFromDetail, final String orderType) {
		// A final copy so the anonymous callback can read the parameter.
		final boolean isFromDetail = isPayFromDetail;
		PayUtil.aliPay(orderInfo, activity, new AlipayCallback() {
			@Override
			public void successed() {
				if (SME_REIMBURSE_ORDER.equals(orderType)) {
					if (!isFromDetail) {
						Intent intent = new Intent(activity, ReimburseListActivity.class);
						// CLEAR_TOP with BROUGHT_TO_FRONT reuses an existing list screen instead
						// of stacking a new one.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
						activity.startActivity(intent);
					}
				} else {
					if (isFromDetail) {
						// Bus and charter types match no tab branch, so their order list opens
						// without the tab extra.
						Intent intent = new Intent(activity, OrderListActivity.class);
						if (SME_FLIGHT_ORDER.equals(orderType)) {
							intent.putExtra("EXTRA_ORDER_TYPE", 0);
						} else if (SME_TRAIN_ORDER.equals(orderType)) {
							intent.putExtra("EXTRA_ORDER_TYPE", 1);
						} else if (SME_HOTEL_ORDER.equals(orderType)) {
							intent.putExtra("EXTRA_ORDER_TYPE", 2);
						}
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
						activity.startActivity(intent);
					}
				}
			}

			@Override
			public void failed() {
				if (SME_REIMBURSE_ORDER.equals(orderType)) {
					if (!isFromDetail) {
						Intent intent = new Intent(activity, ReimburseListActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
						activity.startActivity(intent);
					}
				} else {
					// Payment failure opens the order list whatever the pay-from-detail flag.
					Intent intent = new Intent(activity, OrderListActivity.class);
					if (SME_FLIGHT_ORDER.equals(orderType)) {
						intent.putExtra("EXTRA_ORDER_TYPE", 0);
					} else if (SME_TRAIN_ORDER.equals(orderType)) {
						intent.putExtra("EXTRA_ORDER_TYPE", 1);
					} else if (SME_HOTEL_ORDER.equals(orderType)) {
						intent.putExtra("EXTRA_ORDER_TYPE", 2);
					}
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
					activity.startActivity(intent);
				}
			}
		});
	}
	
	/**
	 * Alipay handler for taxi payments: on success or failure it refreshes the taxi list if that
	 * is the current screen, and otherwise opens it.
	 */
	private static void aliPay(final Activity activity, String orderInfo) {
		PayUtil.aliPay(orderInfo, activity, new AlipayCallback() {
			@Override
			public void successed() {
				if(activity instanceof TaxiOrderListActivity) {
					((TaxiOrderListActivity) activity).refreshData();
				} else {
					Intent intent = new Intent(activity, TaxiOrderListActivity.class);
					activity.startActivity(intent);
				}
			}

			@Override
			public void failed() {
				if(activity instanceof TaxiOrderListActivity) {
					((TaxiOrderListActivity) activity).refreshData();
				} else {
					Intent intent = new Intent(activity, TaxiOrderListActivity.class);
					activity.startActivity(intent);
				}
			}
		});
	}
}
