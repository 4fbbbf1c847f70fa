/*
 * Runs the train-ticket search form and the login check with an image verify code that comes
 * before the results screen. It builds on SearchTravelActivity with travelType 2 and an "apply"
 * mode, where the cities and the date range come from the intent and limit what the user can pick.
 * The search opens TrainTicketActivity with both stations and a train type filter taken from the
 * checkbox. When the login check fails, a dialog fetches a Base64 verify-code image. The user's
 * answer is sent with the utoken from that fetch, and on success the same results screen opens.
 */
package com.jalvetix.smeclient.train;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetix.core.ControllerListener;
import com.jalvetix.core.Response;
import com.jalvetix.product.sme.TrainClientService.TrainServiceType;
import com.jalvetix.smeclient.common.ChooseCityActivity;
import com.jalvetix.smeclient.common.SearchTravelActivity;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.control.TrainController;
import com.jalvetix.smeclient.database.Place;
import com.jalvetix.smeclient.popmemus.filter.TrainTypeFilter.TrainTypeFilterType;
import com.jalvetix.smeclient.widget.calendar.DateWidgetDlg;
import com.jalvetix.smeclient.widget.calendar.DateWidgetDlg.DateSelectDone;
import com.jalvetix.train.response.GetVerifycodeResponse;
import com.jalvetix.util.Logger;
import com.lymobility.shanglv.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;

@Deprecated
public class SearchTrainActivity extends SearchTravelActivity {

	/**
	 * Request code that onActivityResult checks for. It differs from the city-choice request codes
	 * 1 and 2 that gotoChooseCity uses.
	 */
	private static final int REQUEST_GET_VERIFYCOE = 3;
	
	/**
	 * Created with the activity, so runnables posted from the decode thread run on the thread that
	 * created the activity.
	 */
	private Handler mHandler = new Handler();
	private Dialog mVerifyCodeDialog;
	
	private ImageView mVerifyCodeImage;
	private EditText mVerifyCodeEdit;
	private Button mSubmitVerifyCodeButton;
	private String mUToken;
	private TextView mRefreshVerifycodeText;
	private View mVerifyCodeLoadingView;
	
	/**
	 * Set while a verify-code image is being fetched or decoded. It blocks a second fetch and also
	 * blocks submitting.
	 */
	private boolean isLoadingVerifyCode;
	private View mRefreshVerifyCodeLayout;
	private Calendar mPreSelectDate;
	
	/**
	 * Base64 and bitmap decoding run off the main thread. The view updates are posted back through
	 * mHandler, which is created with the activity. isLoadingVerifyCode is cleared only once the
	 * image is shown or cannot be decoded, so submitting stays blocked until then.
	 */
	private void decodeVerifyCodeText(final String verifyCodeText) {
		new Thread() {
			@Override
			public void run() {
				final byte[] bitmapArray = Base64.decode(verifyCodeText, Base64.DEFAULT);
				final Bitmap bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
				Logger.w("bitmap is " + bitmap);
				if (bitmap == null) {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							isLoadingVerifyCode = false;
							mVerifyCodeImage.setVisibility(View.GONE);
							mRefreshVerifycodeText.setVisibility(View.VISIBLE);
							mVerifyCodeLoadingView.setVisibility(View.GONE);
						}
					});
					return;
				}
				Logger.w("bitmap.getWidth() is " + bitmap.getWidth());
				Logger.w("bitmap.getHeight() is " + bitmap.getHeight());
			
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						isLoadingVerifyCode = false;
						mVerifyCodeImage.setVisibility(View.VISIBLE);
						mVerifyCodeImage.setImageBitmap(bitmap);
						mRefreshVerifycodeText.setVisibility(View.GONE);
						mVerifyCodeLoadingView.setVisibility(View.GONE);
						mSubmitVerifyCodeButton.setEnabled(true);
					}
				});
			};
		}.start();
	}
	
	/**
	 * Set before super.onCreate, so the value is already in place while the base class's onCreate
	 * runs.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		travelType = 2;
		super.onCreate(savedInstanceState);
		// Apply mode needs both the logged-in user's company id "4" and an "apply_from" extra.
		// Otherwise the normal free search is used.
		if ("4".equals(SmeCache.getLoginUser().getBelongCompanyId())
				&& getIntent() != null && getIntent().hasExtra("apply_from")) {
			mFromApply = true;
			initApplyData();
		}
		initView();
	}


	/**
	 * Takes the cities and dates from the intent and builds Place objects that carry only names.
	 * If either date does not parse as "yyyy-MM-dd HH:mm", the stack trace is printed and no apply
	 * calendars are set from the intent.
	 */
	private void initApplyData() {
		mApplyCityFrom = getIntent().getStringExtra("apply_from");
		mApplyCityTo = getIntent().getStringExtra("apply_to");
		String startDate = getIntent().getStringExtra("start_date");
		String endDate = getIntent().getStringExtra("end_date");
		mFrom = new Place();
		mFrom.setName(mApplyCityFrom);
		mTo = new Place();
		mTo.setName(mApplyCityTo);
		// In apply mode mExchangeBtn is disabled, so the two apply cities stay where they are.
		mExchangeBtn.setEnabled(false);

		try {
			SimpleDateFormat format = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm", Locale.CHINA);
			Date start = format.parse(startDate);
			Date end = format.parse(endDate);
			mApplyStartC = Calendar.getInstance();
			mApplyStartC.setTime(start);
			mApplyEndC = Calendar.getInstance();
			mApplyEndC.setTime(end);
		} catch (ParseException e) {
			e.printStackTrace();
		}

	}
	
	private void initView() {
		findViewById(R.id.dg_train_divider).setVisibility(View.VISIBLE);
		findViewById(R.id.dg_option_layout).setVisibility(View.VISIBLE);
		
		// Apply mode opens a picker bounded by mApplyStartC and mApplyEndC, otherwise the train
		// picker. Both copy the pick into mSelectDate and refresh the "to-date" field.
		findViewById(R.id.date_button).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mFromApply) {
					DateWidgetDlg.createForApply(SearchTrainActivity.this,
							new DateSelectDone() {
								@Override
								public void dateSelected(Calendar selectDate) {
									mSelectDate.setTimeInMillis(selectDate
											.getTimeInMillis());
									updateDateBySelector("to-date");
								}
							}, mApplyStartC, mApplyEndC, mSelectDate).show();
				} else {
					DateWidgetDlg.createForTrain(SearchTrainActivity.this,
							new DateSelectDone() {
								@Override
								public void dateSelected(Calendar selectDate) {
									mSelectDate.setTimeInMillis(selectDate
											.getTimeInMillis());
									updateDateBySelector("to-date");
								}
							}, mSelectDate).show();
				}
			}
		});
	}
	
	@Override
	protected void gotoChooseCity(int type) {
		Intent intent = new Intent(this, ChooseCityActivity.class);
		intent.putExtra("EXTR_CITY_CHOOSE_TYPE", type);	// 城市选择类型，表示第一个或是第二个城市编辑框
		intent.putExtra("EXTRA_CITY_TYPE", 2);
		if (mFromApply) {
			if (type == 1) {
				intent.putExtra("apply", mApplyCityFrom);
			} else if (type == 2) {
				intent.putExtra("apply", mApplyCityTo);
			}
		}
		startActivityForResult(intent, type);
	}
	
	@Override
	protected void startSearch() {
		 Intent intent = new Intent(SearchTrainActivity.this, TrainTicketActivity.class);
		 intent.putExtra("start_station", mFrom);
		 intent.putExtra("dest_station", mTo);
		 // Only apply-mode searches carry the date bounds through to the results screen.
		 if (mFromApply) {
				intent.putExtra("start_date", mApplyStartC);
				intent.putExtra("end_date", mApplyEndC);
			}
		 
		 // A checked box limits results to TrainTypeFilterType.DONGCHE, and otherwise ALL trains
		 // are shown. The same choice is made again in onActivityResult and in both success
		 // listeners.
		 if (((CheckBox)findViewById(R.id.dg_train_button)).isChecked()) {
			 intent.putExtra("train_type_filter", TrainTypeFilterType.DONGCHE);
		 } else {
			 intent.putExtra("train_type_filter", TrainTypeFilterType.ALL);
		 }
		 startActivity(intent);
	}

	@Override
	protected String getActionBarTitle() {
		return getString(R.string.title_train_search);
	}
	
	/**
	 * Shows the loading dialog and asks the controller whether the train login is still valid.
	 * CheckLoginListener then opens the results or the verify-code dialog.
	 */
	private void checkLogin() {
		showLoadingDialog();
		TrainController.call(false, TrainServiceType.CHECK_LOG_IN, new CheckLoginListener());
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The search is started again with the stations and the filter, but not the apply date
		// bounds. Every result is still passed to the base class afterwards.
		if (resultCode == RESULT_OK && requestCode == REQUEST_GET_VERIFYCOE) {
			Intent intent = new Intent(SearchTrainActivity.this, TrainTicketActivity.class);
			intent.putExtra("start_station", mFrom);
			intent.putExtra("dest_station", mTo);
			if (((CheckBox)findViewById(R.id.dg_train_button)).isChecked()) {
				 intent.putExtra("train_type_filter", TrainTypeFilterType.DONGCHE);
			 } else {
				 intent.putExtra("train_type_filter", TrainTypeFilterType.ALL);
			 }
			startActivity(intent);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void handleCityResult(int chooseCityType, Intent data) {
		Place city1 = (Place) data.getSerializableExtra("EXTRA_CITY_CHOSEN1");
		Place city2 = (Place) data.getSerializableExtra("EXTRA_CITY_CHOSEN2");
		if (city1 != null && city2 != null) {
			if (mFromApply) {
				mFrom = city1;
				mTo = city2;
			} else {
				mFrom = city1;
				mTo = city2;
			}
		} else if (chooseCityType == 1) {
			if (mFromApply) {
				if (city1 != null) {
					mFrom = city1;
				}
			} else {
				mFrom = city1;
			}
		} else if (chooseCityType == 2) {
			if (mFromApply) {
				if (city1 != null) {
					mTo = city1;
				}
			} else {
				mTo = city1;
			}
		}
	}
	
	/**
	 * Inflates a new layout on each call and rebinds all verify-code view fields to it. The Dialog
	 * instance is created once and reused, with its content replaced. A fresh image is requested
	 * straight away.
	 */
	private void showVerifyCodeDialog() {
		LayoutInflater inflater = LayoutInflater.from(this);
		LinearLayout container = (LinearLayout) inflater.inflate(R.layout.verify_code_dialog_layout, null);
		container.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mVerifyCodeLoadingView.setVisibility(View.VISIBLE);
				mVerifyCodeImage.setVisibility(View.GONE);
				mRefreshVerifycodeText.setVisibility(View.GONE);
			}
		});
		mVerifyCodeLoadingView = container.findViewById(R.id.verify_code_loading);
		mVerifyCodeImage = (ImageView) container.findViewById(R.id.imageView_verify_code);
		mSubmitVerifyCodeButton = (Button) container.findViewById(R.id.confirm_verify_code_button);
		mRefreshVerifycodeText = (TextView) container.findViewById(R.id.imageView_verify_code_text);
		mRefreshVerifyCodeLayout = container.findViewById(R.id.imageView_verify_code_parent_layout);
		// Tapping the image area fetches a new code. requestVerifycodeImage ignores the tap while
		// a fetch is still in progress.
		mRefreshVerifyCodeLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				requestVerifycodeImage();
			}
		});
		final EditText verifyCodeInput = mVerifyCodeEdit = (EditText) container.findViewById(R.id.verify_text);
		mSubmitVerifyCodeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				verifyCodeInput.getText().toString();
				submitVerifyCode();
			}
		});
		
		Button cancelVerifyCodeBtn = (Button) container.findViewById(R.id.cancel_verify_code_button);
		cancelVerifyCodeBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mVerifyCodeDialog.dismiss();
			}
		});
		if (mVerifyCodeDialog == null) {
			mVerifyCodeDialog = new Dialog(this);
			mVerifyCodeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		mVerifyCodeDialog.setContentView(container);
		mVerifyCodeDialog.show();
		requestVerifycodeImage();
	}
	
	/**
	 * Disables submit, clears the typed code and shows the spinner. The submit button is enabled
	 * again only after an image decodes without error.
	 */
	private void requestVerifycodeImage() {
		if (!isLoadingVerifyCode) {
			isLoadingVerifyCode = true;
			mSubmitVerifyCodeButton.setEnabled(false);
			mVerifyCodeEdit.setText(null);
			mVerifyCodeLoadingView.setVisibility(View.VISIBLE);
			mRefreshVerifycodeText.setVisibility(View.GONE);
			mVerifyCodeImage.setVisibility(View.GONE);
			TrainController.call(false, TrainServiceType.GET_VERIFY_CODE, new GetVerifyCodeListener());
		}
	}
	
	/**
	 * Refuses while an image is loading and when the input is empty. Otherwise it sends LOG_IN
	 * with the utoken from the last verify-code fetch and the input trimmed of surrounding
	 * whitespace.
	 */
	private void submitVerifyCode() {
		if (isLoadingVerifyCode) {
			Toast.makeText(getApplicationContext(), R.string.wait_verify_code_message, Toast.LENGTH_SHORT).show();
			return;
		}
		String verifyCode = mVerifyCodeEdit.getText().toString();
		if (StringUtils.isEmpty(verifyCode)) {
			Toast.makeText(getApplicationContext(), R.string.verify_code_empty_message, Toast.LENGTH_SHORT).show();
			return;
		}
		mLoadingBuilder.showLoadingDialog(getString(R.string.train_submit_verify_code_text), true);
		
		TrainController.call(false, TrainServiceType.LOG_IN, new SubmitVerifyCodeListener(), mUToken, StringUtils.trim(verifyCode));
	}
	
	@Override
	protected boolean isDateValid(Calendar selectDate) {
		Calendar currentDay = Calendar.getInstance();
		if (!DateUtils.isSameDay(currentDay, selectDate) && selectDate.before(currentDay)) {
			Toast.makeText(getApplicationContext(), R.string.cant_be_early_than_today, Toast.LENGTH_SHORT).show();
			return false;
		} else {
			currentDay.add(Calendar.DAY_OF_YEAR, 29);
			if (!DateUtils.isSameDay(currentDay, selectDate) && currentDay.before(selectDate)) {
				// The toast text names 30 as the number of days ahead a ticket can be booked.
				String tip = "最多提前" + 30 + "天预订";
				Toast.makeText(getApplicationContext(), tip, Toast.LENGTH_SHORT).show();
				return false;
			}
		}
		return true;
	}
	
	@Override
	protected Calendar getLeaveDateFromCache(String dateKey) {
		if (mFromApply) {
			return (Calendar) mApplyStartC.clone();
		} else if ("to-date".equals(dateKey)) {
			return SmeCache.getTrainLeaveDate();
		}
		return null;
	}
	
	@Override
	protected void saveLeaveDateToCache(Calendar selectedDate, String dateKey) {
		if ("to-date".equals(dateKey)) {
			SmeCache.setTrainLeaveDate(selectedDate);
		}
	}
	
	private class SubmitVerifyCodeListener implements ControllerListener {
		@Override
		public void succeed(Response response) {
			mLoadingBuilder.endLoadingDialog();
			if (mVerifyCodeDialog != null && mVerifyCodeDialog.isShowing()) {
				mVerifyCodeDialog.dismiss();
				Intent intent = new Intent(SearchTrainActivity.this, TrainTicketActivity.class);
				intent.putExtra("start_station", mFrom);
				intent.putExtra("dest_station", mTo);
				if (((CheckBox)findViewById(R.id.dg_train_button)).isChecked()) {
					 intent.putExtra("train_type_filter", TrainTypeFilterType.DONGCHE);
				 } else {
					 intent.putExtra("train_type_filter", TrainTypeFilterType.ALL);
				 }
				startActivity(intent);
			}
		}
		
		@Override
		public void fail(int errorCode, String errorText, Response originResponse) {
			mLoadingBuilder.endLoadingDialog();
			if (mIsActive) {
				Toast.makeText(getApplicationContext(), errorText, Toast.LENGTH_SHORT).show();
				requestVerifycodeImage();
			}
		}
		
		@Override
		public void occurException(Exception exception) {
			mLoadingBuilder.endLoadingDialog();
			Logger.e("occurException()--exception is " + exception);
			if (mIsActive) {
				Toast.makeText(getApplicationContext(), R.string.message_request_failed, Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Runs the fetch started by requestVerifycodeImage. On fail or exception it clears the loading
	 * flag and shows the refresh text in place of the image.
	 */
	private class GetVerifyCodeListener implements ControllerListener<GetVerifycodeResponse> {
		@Override
		public void succeed(GetVerifycodeResponse response) {
			// The utoken goes both into SmeCache under "train_utoken" and into mUToken, which
			// submitVerifyCode sends with the typed code.
			SmeCache.put("train_utoken", response.getData().getUtoken());
			mUToken = response.getData().getUtoken();
			// The loading flag stays set here and is cleared only after decoding ends.
			decodeVerifyCodeText(response.getData().getVerifyCode());
		}
		
		@Override
		public void fail(int errorCode, String errorText, GetVerifycodeResponse originResponse) {
			isLoadingVerifyCode = false;
			mVerifyCodeImage.setVisibility(View.GONE);
			mRefreshVerifycodeText.setVisibility(View.VISIBLE);
			mVerifyCodeLoadingView.setVisibility(View.GONE);
		}
		
		@Override
		public void occurException(Exception exception) {
			isLoadingVerifyCode = false;
			mVerifyCodeImage.setVisibility(View.GONE);
			mRefreshVerifycodeText.setVisibility(View.VISIBLE);
			mVerifyCodeLoadingView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Handles the reply to checkLogin. Success opens the results screen directly, a failed check
	 * shows the verify-code dialog, and an exception shows a toast. The dialog and the toast
	 * appear only while mIsActive is set.
	 */
	private class CheckLoginListener implements ControllerListener {

		@Override
		public void succeed(Response response) {
			dismissLoadingDialog();
			Intent intent = new Intent(SearchTrainActivity.this, TrainTicketActivity.class);
			intent.putExtra("start_station", mFrom);
			intent.putExtra("dest_station", mTo);
			if (((CheckBox)findViewById(R.id.dg_train_button)).isChecked()) {
				 intent.putExtra("train_type_filter", TrainTypeFilterType.DONGCHE);
			 } else {
				 intent.putExtra("train_type_filter", TrainTypeFilterType.ALL);
			 }
			startActivity(intent);
		}

		@Override
		public void fail(int errorCode, String errorText, Response originResponse) {
			dismissLoadingDialog();
			if (mIsActive) {
				showVerifyCodeDialog();
			}
		}

		@Override
		public void occurException(Exception exception) {
			dismissLoadingDialog();
			if (mIsActive) {
				Toast.makeText(getApplicationContext(), R.string.message_search_failed, Toast.LENGTH_SHORT).show();
			}
		}
		
	}

}
