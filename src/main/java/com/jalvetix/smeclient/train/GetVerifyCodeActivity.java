/*
 * Fetches an image verification code from the train service, decodes its Base64 payload into a
 * bitmap on a background thread and shows it. The typed code is sent with the token from the same
 * fetch in a login call. On success the screen returns RESULT_OK and closes. On a failed login
 * with the screen active, it fetches a fresh image. The isLoadingVerifyCode flag stops overlapping
 * fetches and blocks submitting while an image is loading.
 */
package com.jalvetix.smeclient.train;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Base64;
import android.view.View;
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
import com.jalvetix.train.response.GetVerifycodeResponse;
import com.jalvetix.util.Logger;
import com.lymobility.shanglv.R;

import org.apache.commons.lang3.StringUtils;

public class GetVerifyCodeActivity extends BaseActivity implements
		View.OnClickListener {

	private EditText mVerifyCodeEdit;
	private VerifyCodeView mVerifycodeImage;
	private TextView mRefreshVerifycodeText;

	/**
	 * Token from the most recent successful fetch, also cached under "train_utoken". It stays null
	 * until a fetch succeeds.
	 */
	private String mUToken;
	/**
	 * Created on the main thread with the activity, and used to post decode results back to it.
	 */
	private Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.train_get_verify_code);
		initView();
		requestVerifycodeImage();
	}

	private void initView() {
		mVerifycodeImage = (VerifyCodeView) findViewById(R.id.verify_code_image);
		mRefreshVerifycodeText = (TextView) findViewById(R.id.refresh_verify_code_text);
		initRefreshText();
		Button submit = (Button) findViewById(R.id.submit_button);
		submit.setOnClickListener(this);
		mVerifyCodeEdit = (EditText) findViewById(R.id.verify_code_edit);
	}

	private void initRefreshText() {
		String refreshText = getString(R.string.refresh_verify_code_text);
		SpannableString spannable = new SpannableString(refreshText);
		// The span covers the whole text. LinkMovementMethod, set below, is what lets a
		// ClickableSpan receive taps.
		spannable.setSpan(new ClickableSpan() {

			@Override
			public void onClick(View widget) {
				Logger.w("refreshText.onClick() -- start");
				requestVerifycodeImage();
			}

		}, 0, refreshText.length(),
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		mRefreshVerifycodeText.setText(spannable);
		mRefreshVerifycodeText.setMovementMethod(LinkMovementMethod
				.getInstance());
	}

	/**
	 * Set when a fetch starts, and cleared in each completion path: the posted decode result, fail
	 * and occurException.
	 */
	private boolean isLoadingVerifyCode;

	private void requestVerifycodeImage() {
		// A request made while another is pending is ignored.
		if (!isLoadingVerifyCode) {
			isLoadingVerifyCode = true;
			mVerifycodeImage.showLoading();
			TrainController.call(false,
					TrainClientService.TrainServiceType.GET_VERIFY_CODE,
					new GetVerifyCodeListener());
		}
	}

	private void decodeVerifyCodeText(final String verifyCodeText) {
		new Thread() {
			public void run() {
				// BitmapFactory returns null for bytes it cannot decode, which leads to the
				// load-failure view below.
				byte[] decode = Base64.decode(verifyCodeText, Base64.DEFAULT);
				final Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0,
						decode.length);
				Logger.w("bitmap is " + bitmap);
				if (bitmap != null) {
					Logger.w("bitmap.getWidth() is " + bitmap.getWidth());
					Logger.w("bitmap.getHeight() is " + bitmap.getHeight());
				}
				// The flag reset and view updates run on the main thread through the handler.
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						isLoadingVerifyCode = false;
						if (bitmap == null) {
							mVerifycodeImage.showLoadFail();
						} else {
							mVerifycodeImage.showVerifyCode(bitmap);
						}
					}
				});
			}
		}.start();
	}

	@Override
	protected String getActionBarTitle() {
		return getString(R.string.title_get_verify_code);
	}

	private void submitVerifyCode() {
		// The loading check comes before the empty check, so a code typed against an image still
		// loading is not sent.
		if (isLoadingVerifyCode) {
			Toast.makeText(getApplicationContext(),
					R.string.wait_verify_code_message, Toast.LENGTH_SHORT)
					.show();
			return;
		}

		String verifyCode = mVerifyCodeEdit.getText().toString();

		if (StringUtils.isEmpty(verifyCode)) {
			Toast.makeText(getApplicationContext(),
					R.string.verify_code_empty_message, Toast.LENGTH_SHORT)
					.show();
			return;
		}
		mLoadingBuilder.showLoadingDialog(
				getString(R.string.train_submit_verify_code_text), true);
		// The typed code is trimmed only when sent. The emptiness check above does not trim.
		TrainController.call(false,
				TrainClientService.TrainServiceType.LOG_IN,
				new SubmitVerifyCodeListener(), mUToken,
				StringUtils.trim(verifyCode));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.submit_button) {
			submitVerifyCode();
		}
	}

	private class GetVerifyCodeListener implements ControllerListener<GetVerifycodeResponse> {

		@Override
		public void succeed(GetVerifycodeResponse response) {
			// The token is stored before decoding starts, so a later submit pairs it with the
			// image now being shown.
			SmeCache.put("train_utoken", response.getData().getUtoken());
			mUToken = response.getData().getUtoken();
			decodeVerifyCodeText(response.getData().getVerifyCode());
		}

		@Override
		public void fail(int errorCode, String errorMessage, GetVerifycodeResponse response) {
			isLoadingVerifyCode = false;
			mVerifycodeImage.showLoadFail();
			// A toast appears only while mIsActive is set, but the failure view is updated
			// regardless.
			if (mIsActive) {
				Toast.makeText(GetVerifyCodeActivity.this, errorMessage, Toast.LENGTH_SHORT)
						.show();
			}
		}

		@Override
		public void occurException(Exception e) {
			isLoadingVerifyCode = false;
			mVerifycodeImage.showLoadFail();
			if (mIsActive) {
				Toast.makeText(GetVerifyCodeActivity.this, R.string.message_request_failed, Toast.LENGTH_SHORT).show();
			}
			Logger.e("exception is " + e);
            Logger.e("exception.getMessage() is " + e.getMessage());
		}

	}

	private class SubmitVerifyCodeListener implements ControllerListener {

		@Override
		public void succeed(Response response) {
			mLoadingBuilder.endLoadingDialog();
			setResult(RESULT_OK);
			finish();
		}

		@Override
		public void fail(int errorCode, String errorMessage, Response response) {
			mLoadingBuilder.endLoadingDialog();
			if (mIsActive) {
				Toast.makeText(GetVerifyCodeActivity.this, errorMessage, Toast.LENGTH_SHORT)
						.show();
				// After a rejected code, a new image is fetched so the user can try again. This
				// happens only while the screen is active.
				requestVerifycodeImage();
			}
		}

		@Override
		public void occurException(Exception e) {
			// An exception, unlike a rejected code, does not fetch a new image.
			mLoadingBuilder.endLoadingDialog();
			Logger.e("occurException()--exception is " + e);
			if (mIsActive) {
				Toast.makeText(GetVerifyCodeActivity.this, R.string.message_request_failed, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
