/*
 * Runs a train-ticket refund through dialogs and remote calls. The static refund entry builds an
 * instance that first asks TrainController for refund info, shows the returned policy and fee in a
 * confirmation dialog, and on confirm sends the refund request and then opens the order list. A
 * verify-code dialog gives a second path: tapping its image fetches a Base64 captcha for the first
 * order code, decodes it off the main thread and posts the bitmap back, and confirming stores the
 * typed code and requests refund info again with it. Each remote call is asynchronous and answered
 * by an inner listener that closes the loading dialog and reports errors by toast. The codes,
 * reason, stored captcha and lazily built dialogs live on the instance and are shared across these
 * steps.
 */
package com.jalvetix.smeclient.train;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.Html;
import android.util.Base64;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetix.core.ControllerListener;
import com.jalvetix.core.Response;
import com.jalvetix.product.sme.TrainClientService;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.control.TrainController;
import com.jalvetix.smeclient.order.OrderListActivity;
import com.jalvetix.train.response.GetRefundInfoResponse;
import com.jalvetix.train.response.RefundVerifycodeResponse;
import com.jalvetix.util.Logger;
import com.lymobility.shanglv.R;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class RefundTicket {
	
	/**
	 * The no-argument Handler binds to the looper of the constructing thread, so the instance must
	 * be built on a thread with a looper, normally the UI thread, for the posted view updates to
	 * run there.
	 */
	private Handler mHandler = new Handler();
	private BaseActivity activity;
	private List<String> orderCodes;
	private List<String> ticketCodes;
	private String refundReason;
	
	private Dialog mVerifyCodeDialog;
	private Dialog mRefundInfoDialog;
	private EditText mVerifyCodeEdit;
	private VerifyCodeView mVerifyCodeView;
	/**
	 * Set only by the verify dialog's confirm button, so it stays null unless that path ran;
	 * whatever it holds goes out with the refund request.
	 */
	private String mCaptchaCode;
	
	public RefundTicket(BaseActivity activity, List<String> orderCodes
			, List<String> ticketCodes, String refundReason) {
		this.activity = activity;
		this.orderCodes = orderCodes;
		this.ticketCodes = ticketCodes;
		this.refundReason = refundReason;
	}
	
	/**
	 * These loading-dialog wrappers do nothing when activity is null.
	 */
	private void dismissLoadingDialog() {
		if (activity != null) {
			activity.dismissLoadingDialog();
		}
	}
	
	private void showLoadingDialog() {
		if (activity != null) {
			activity.showLoadingDialog();
		}
	}
	
	private void showLoadingDialog(String title) {
		if (activity != null) {
			activity.showLoadingDialog(title);
		}
	}
	
	// The fourth argument is not used.
	public static void refund(BaseActivity activity, List<String> orderCodes
			, List<String> ticketCodes, String unused, String refundReason) {
		new RefundTicket(activity, orderCodes, ticketCodes, refundReason).requestGetRefundInfo();
	}
	
	private void showVerifyCodeDialog() {
		// The dialog is built once and reused, so the old input is cleared on each show; no
		// captcha is requested here, only when the image is tapped.
		if (mVerifyCodeDialog == null) {
			mVerifyCodeDialog = createVerifycodeDialog();
		}
		mVerifyCodeEdit.setText(null);
		mVerifyCodeDialog.show();
		
		Window dialogWindow = mVerifyCodeDialog.getWindow();
		Display display = activity.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		// Sized from the display, e.g. a 1080x1920 display gives width 918 and height 576.
		p.height = (int) (display.getHeight() * 0.3);
		p.width = (int) (display.getWidth() * 0.85);
		dialogWindow.setAttributes(p);
		mVerifyCodeView.showLoading();
	}
	
	private Dialog createVerifycodeDialog() {
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		View v = activity.getLayoutInflater().inflate(R.layout.train_refund_verify_code_layout, null);
		mVerifyCodeView = (VerifyCodeView) v.findViewById(R.id.verify_code_image);
		mVerifyCodeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mVerifyCodeView.showLoading();
				// The captcha is always fetched for the first order code; an empty orderCodes list
				// throws IndexOutOfBoundsException here.
				requestGetVerifyCode(orderCodes.get(0));
			}
        	
        });
		final EditText verifyCodeEdit = mVerifyCodeEdit = (EditText) v.findViewById(R.id.verify_code_edit);
		Button confirmButton = (Button) v.findViewById(R.id.confirm_refund_verify_code_button);
		confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	String captchaCode = verifyCodeEdit.getText().toString();
            	// Empty input shows a prompt and leaves the dialog open without any request.
            	if (StringUtils.isEmpty(captchaCode)) {
            		Toast.makeText(activity.getApplicationContext(), "请输入验证码", Toast.LENGTH_SHORT).show();
            		return;
            	}
            	mCaptchaCode = captchaCode;
            	requestGetRefundInfo(captchaCode);
            	// Dismissing right away is repeated harmlessly by GetRefundInfoListener, which
            	// also closes this dialog if it is still showing.
            	mVerifyCodeDialog.dismiss();
            }	
        }); 
		Button cancelButton = (Button) v.findViewById(R.id.cancel_refund_verify_code_button);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();				
			}	
        });
		
		dialog.setContentView(v);
		return dialog;
	}
	
	private void showRefundInfoDialog(GetRefundInfoResponse.Data refundInfo) {
		// Built only on the first call, so later calls show the same dialog with the text from the
		// first response.
		if (mRefundInfoDialog == null) {
			mRefundInfoDialog = createRefundInfoDialog(refundInfo);
		}
		mRefundInfoDialog.show();
	}
	
	private Dialog createRefundInfoDialog(GetRefundInfoResponse.Data refundInfo) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		// The fee must parse as a float and %s prints the float form, so a fee of "5" appears as
		// 5.0 while the refund value appears as given; the form's reason field is hidden because
		// the constructor's reason is sent instead.
		View v = activity.getLayoutInflater().inflate(R.layout.train_refund_confirm_form, null);
		((TextView) v.findViewById(R.id.policy)).setText(refundInfo.getPolicy());
		((TextView) v.findViewById(R.id.fee)).setText(Html.fromHtml("手续费:" 
				+ String.format("<font color=\"#FF793F\">%s</font>", Float.parseFloat(refundInfo.getFee()))
				+ "元 退款:" + String.format("<font color=\"#FF793F\">%s</font>", refundInfo.getRefund()) + "元" 
		+ String.format("<font color=\"#c0c0c0\">(仅供参考)</font>")));
		((EditText) v.findViewById(R.id.reason)).setVisibility(View.GONE);
		builder.setView(v);
		builder.setPositiveButton("确定退票", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// Sends the constructor's refund reason; the captcha comes from mCaptchaCode
				// inside requestRefundTicket.
				requestRefundTicket(refundReason);
			}
		});
		builder.setNegativeButton("取消", null);
		return builder.create();
	}
	
	private void requestRefundTicket(String refundReason) {
		showLoadingDialog("正在退票");
		TrainController.call(false, TrainClientService.TrainServiceType.REFUND_TICKET, new RefundTicketListener()
				, orderCodes, ticketCodes, mCaptchaCode, refundReason);
	}
	
	/**
	 * Second refund-info request, made after the user types a captcha; it reuses
	 * GetRefundInfoListener, so success leads to the same confirmation dialog.
	 */
	private void requestGetRefundInfo(String captchaCode) {
		showLoadingDialog();
		TrainController.call(false, TrainClientService.TrainServiceType.GET_REFUND_INFO, new GetRefundInfoListener(), orderCodes, ticketCodes, captchaCode);
	}
	
	/**
	 * First step used by refund(): sends the business flag from SmeCache instead of a captcha.
	 */
	private void requestGetRefundInfo() {
		showLoadingDialog();
		TrainController.call(false, TrainClientService.TrainServiceType.GET_REFUND_INFO, new GetRefundInfoListener()
				, orderCodes, ticketCodes, SmeCache.isBusiness());
	}
	
	private void requestGetVerifyCode(String orderCode) {
		Logger.e("requestGetVerifyCode()-- start");
		TrainController.call(false, TrainClientService.TrainServiceType.GET_REFUND_VERIFY_CODE, new GetVerifyCodeListener(), orderCode);		
	}
	
	private void decodeVerifyCodeText(final String verifyCodeText) {
		// Decoding runs on a new thread, and the result is handed back through mHandler so view
		// changes happen on the handler's thread.
		new Thread(){
    		
    		@Override
    		public void run() {
    			// Base64.decode throws IllegalArgumentException on malformed input;
    			// decodeByteArray returns null when the bytes are not an image, which leads to the
    			// fail state below.
    			byte[] bytes = Base64.decode(verifyCodeText, Base64.DEFAULT);
    			final Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    			Logger.w("bitmap is " + bitmap);
    			if (bitmap != null) {
    				Logger.w("bitmap.getWidth() is " + bitmap.getWidth());
    				Logger.w("bitmap.getHeight() is " + bitmap.getHeight());
    			}
    			// 显示验证码图片
    			mHandler.post(new Runnable() {
					
					@Override
					public void run() {
						// A result that arrives after the dialog was closed is dropped.
						if (mVerifyCodeDialog != null && mVerifyCodeDialog.isShowing()) {
							if (bitmap == null) {
								mVerifyCodeView.showLoadFail();
							} else {
								mVerifyCodeView.showVerifyCode(bitmap);
							}
						}
					}
				});
    		}
    	}.start();
	}
	
	private class GetVerifyCodeListener implements ControllerListener<RefundVerifycodeResponse> {

		@Override
		public void succeed(RefundVerifycodeResponse response) {
			// The captcha string is handed to decodeVerifyCodeText without any check for null or
			// empty.
			String captchaString = response.getData().getCaptcha();
			decodeVerifyCodeText(captchaString);
		}

		@Override
		public void fail(int code, String description,
				RefundVerifycodeResponse response) {
			// Failures only change the image while the verify dialog is showing.
			if (mVerifyCodeDialog != null && mVerifyCodeDialog.isShowing()) {
				mVerifyCodeView.showLoadFail();
			}
		}

		@Override
		public void occurException(Exception e) {
			if (mVerifyCodeDialog != null && mVerifyCodeDialog.isShowing()) {
				mVerifyCodeView.showLoadFail();
			}
		}		
	}
	
	private class GetRefundInfoListener implements ControllerListener<GetRefundInfoResponse> {

		@Override
		public void succeed(GetRefundInfoResponse response) {
			dismissLoadingDialog();
			// The verify dialog is closed so the refund-info dialog replaces it.
			if (mVerifyCodeDialog != null && mVerifyCodeDialog.isShowing()) {
				mVerifyCodeDialog.dismiss();
			}
			showRefundInfoDialog(response.getData());
		}

		@Override
		public void fail(int code, String description,
				GetRefundInfoResponse response) {
			dismissLoadingDialog();
			// A description from the server is preferred over the generic message.
			if (StringUtils.isNotEmpty(description)) {
				Toast.makeText(activity.getApplicationContext(), description, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(activity.getApplicationContext(), "获取退票信息失败", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void occurException(Exception e) {
			dismissLoadingDialog();
			Toast.makeText(activity.getApplicationContext(), "获取退票信息失败", Toast.LENGTH_SHORT).show();						
		}
		
	}
	
	private class RefundTicketListener implements ControllerListener<Response> {
		@Override
		public void succeed(Response response) {
			dismissLoadingDialog();
			Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.order_ticket_refund_submited)
					, Toast.LENGTH_SHORT).show();
			// With FLAG_ACTIVITY_CLEAR_TOP, any activities above an existing OrderListActivity in
			// the task are finished; the order type extra of 1 is passed along as is.
			Intent intent = new Intent(activity, OrderListActivity.class);
            intent.putExtra("EXTRA_ORDER_TYPE", 1);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP 
                    | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            activity.startActivity(intent);										
		}

		@Override
		public void fail(int status, String description, Response response) {
			dismissLoadingDialog();
			// Same rule as refund info: the server's description first, otherwise a generic
			// failure toast.
			if (StringUtils.isNotEmpty(description)) {
				Toast.makeText(activity.getApplicationContext(), description, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(activity.getApplicationContext(), "退票失败", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void occurException(Exception e) {
			// Exceptions drop their details and show only the generic failure toast.
			dismissLoadingDialog();
			Toast.makeText(activity.getApplicationContext(), "退票失败", Toast.LENGTH_SHORT).show();
		}
		
	}
}
