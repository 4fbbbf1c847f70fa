/*
 * Runs two flight tools chosen by the "CurType" intent extra: mode 0 is check-in seat selection,
 * where the user enters a ticket number and a flight number, and mode 1 is flight status, where
 * the user enters a flight number and picks departure and arrival airports and a date. onCreate
 * reads the mode and an optional flight number, then initView shows only the fields that mode
 * needs. Picker screens send their choices back through onActivityResult, which stores them in
 * mFromP, mToP and mSingleDate and writes them into the fields. The submit button checks the
 * inputs, sends a request through FlightController, and on success opens WebInfoActivity with the
 * URL the server returned.
 */
package com.jalvetix.smeclient.flight;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetix.common.response.AirportsResponse;
import com.jalvetix.common.response.GetAirportsResponse;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.flight.param.GetFlightDynamicCKIParams;
import com.jalvetix.flight.param.GetckiurlParams;
import com.jalvetix.flight.response.GetTckiURLResult;
import com.jalvetix.flight.response.GetckiUrlResponse;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.ChooseAirportActivity;
import com.jalvetix.smeclient.common.ChooseDateActivity;
import com.jalvetix.smeclient.common.FontFitTextView;
import com.jalvetix.smeclient.common.WebInfoActivity;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.database.Place;
import com.jalvetix.smeclient.util.Util;
import com.lymobility.shanglv.R;

import java.util.Calendar;
import java.util.Locale;

import org.apache.commons.lang3.time.DateFormatUtils;

/**
 * 航班动态/值机选座
 *
 */
public class FlightDynamicCheckinActivity extends BaseActivity {

	/**
	 * Airport-picker request codes are 201, 202 and 203. They stay apart from the codes 4 to 6
	 * below, so onActivityResult can tell each reply apart.
	 */
	public final static int CHOOSE_FROM_CITY_CODE = 201;
	public final static int CHOOSE_TO_CITY_CODE = CHOOSE_FROM_CITY_CODE + 1;
	public final static int CHOOSE_MID_CITY_CODE = CHOOSE_FROM_CITY_CODE + 2;// 中转

	private static final int REQUEST_CHOOSE_CABIN = 4;
	private static final int REQUEST_CHOOSE_DATE = 5;
	private static final int REQUEST_CHOOSE_BACK_DATE = 6;

	EditText etFlightNo;
	FontFitTextView ftFromCity;// 出发城市
	FontFitTextView ftToCity;// 到达城市
	FontFitTextView ftFlightDate;// 出发日期
	EditText etTicket;

	View etTicketDivider;
	View ftFromCityDivider;
	View ftToCityDivider;
	View ftFlightDateDivider;
	TextView tvTitle;

	Button btnSubmit;
	/**
	 * Set only in onActivityResult. flightRouter reads the airport codes from these, so each stays
	 * null until its picker returns.
	 */
	private Place mFromP;
	private Place mToP;
	private Place mMidP;
	/**
	 * Passed to ChooseDateActivity as "SelectDate" and replaced by its reply. It is null until the
	 * first pick.
	 */
	protected Calendar mSingleDate;

	/**
	 * 值机选座  航班动态
	 */
	private int curType = 0;//0:值机选座，1：航班动态
	private int flightType = 1;//  1:单程，2：往返,3:多段  未使用
	protected boolean mFromApply = false;
	/**
	 * Optional flight number from the launching intent. It is used only to prefill the field in
	 * flight-status mode.
	 */
	private String flightNoStr = null;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flight_dynamic_checkin);
        tvTitle = (TextView) findViewById(R.id.toolbar_title);
		// When the extra is missing, the default 0 is kept, so the screen opens in check-in mode.
		curType = getIntent().getIntExtra("CurType", curType);
        flightNoStr = getIntent().getStringExtra("flightNoStr");

        initView();
	}

	private void initView() {
		etTicket = (EditText) findViewById(R.id.afdc_et_ticket_no);
		etTicketDivider = findViewById(R.id.afdc_et_ticket_no_divider);

		ftFromCity = (FontFitTextView) findViewById(R.id.afdc_et_from_city);
		ftToCity = (FontFitTextView) findViewById(R.id.afdc_et_to_city);
		etFlightNo = (EditText) findViewById(R.id.afdc_et_flight_no);
		ftFlightDate = (FontFitTextView) findViewById(R.id.afdc_et_flight_date);
		ftFromCityDivider = findViewById(R.id.afdc_et_from_city_divider);
		ftToCityDivider = findViewById(R.id.afdc_et_to_city_divider);
		ftFlightDateDivider = findViewById(R.id.afdc_et_flight_date_divider);
		btnSubmit = (Button) findViewById(R.id.afdc_btn_state);

		// Mode 1 hides the ticket field, and mode 0 hides the cities and the date. Any other value
		// leaves every field visible.
		etTicket.setVisibility(curType == 1 ? View.GONE : View.VISIBLE);
		etTicketDivider.setVisibility(curType == 1 ? View.GONE : View.VISIBLE);
		etTicket.setVisibility(curType == 1 ? View.GONE : View.VISIBLE);
		ftFromCity.setVisibility(curType == 0 ? View.GONE : View.VISIBLE);
		ftFromCityDivider.setVisibility(curType == 0 ? View.GONE : View.VISIBLE);
		ftToCity.setVisibility(curType == 0 ? View.GONE : View.VISIBLE);
		ftToCityDivider.setVisibility(curType == 0 ? View.GONE : View.VISIBLE);
		ftFlightDate.setVisibility(curType == 0 ? View.GONE : View.VISIBLE);

		ftFlightDateDivider.setVisibility(curType == 0 ?View.GONE: View.VISIBLE);
		btnSubmit.setText(curType == 0 ? "值机选座": "航班动态");

		//当为航班动态 && 航班号不为空
        if (curType == 1 && !TextUtils.isEmpty(flightNoStr)) {
            // The prefill applies only in flight-status mode. In check-in mode the passed flight
            // number is ignored.
            etFlightNo.setText(flightNoStr);
        }
	}


	@Override
	protected String getActionBarTitle() {
		// The title uses the same mode test and label as the submit button.
		return curType == 0 ? "值机选座": "航班动态";
	}

	/**
	 * Dispatches by view id. The submit button runs the mode's request, and the three picker
	 * fields open their pickers for a result.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.afdc_btn_state:
				// This call comes before the mode's checks, so it runs even when those checks
				// reject the input.
				getAirportList();
				if(curType == 1){
					flightRouter();
				}else{
					flightCki();
				}
				break;
			case R.id.afdc_et_from_city: {
				// Both airport pickers get the same trailing argument 1. Their replies are told
				// apart only by request code.
				ChooseAirportActivity.launchFor(this, "出发城市机场", CHOOSE_FROM_CITY_CODE, 1);
				break;
			}
			case R.id.afdc_et_to_city: {
				ChooseAirportActivity.launchFor(this, "到达城市机场", CHOOSE_TO_CITY_CODE, 1);
				break;
			}
			case R.id.afdc_et_flight_date: {
				Intent intent = new Intent(this, ChooseDateActivity.class);
				// On the first open mSingleDate is still null, so the picker receives no earlier
				// choice.
				intent.putExtra("SelectDate", mSingleDate);
				startActivityForResult(intent, REQUEST_CHOOSE_DATE);
				break;
			}
			default:
				break;
		}
	}

	private void flightCki(){
		String flightNo = etFlightNo.getText().toString();
		String ticketCode = etTicket.getText().toString();

		// The trim test also rejects input made only of spaces, such as "   ".
		if(TextUtils.isEmpty(ticketCode) || ticketCode.trim().length() <= 0 ){
			Toast.makeText(getApplicationContext(), "请输入票号", Toast.LENGTH_SHORT).show();
			return ;
		}
		if(TextUtils.isEmpty(flightNo) || flightNo.trim().length() <= 0){
			Toast.makeText(getApplicationContext(), "请输入航班号", Toast.LENGTH_SHORT).show();
			return ;
		}

		// The loading dialog appears only after the checks pass. Each of the three callbacks
		// dismisses it.
		showLoadingDialog();

		GetckiurlParams cki = new GetckiurlParams();
		cki.setFlightNo(flightNo);
		cki.setTicketCode(ticketCode);
		// getLoginUser() must return a user here, or getId() throws before the request is sent.
		cki.setUserid(SmeCache.getLoginUser().getId());

		FlightController.call(false, ClientService.SmeService.GET_CKI_URL, new ControllerListener<GetckiUrlResponse>() {

			@Override
			public void succeed(GetckiUrlResponse retObj) {
				dismissLoadingDialog();
				// The web page opens only when data is present. Failures and exceptions close
				// the dialog and show a message.
				if(retObj != null && retObj.getData() != null){
					GetTckiURLResult res = retObj.getData();
					Intent intent = new Intent(FlightDynamicCheckinActivity.this, WebInfoActivity.class);
					intent.putExtra("EXPLAIN_URL", res.getUrl());
					intent.putExtra("WEBVIEW_TYPE", "值机选座");
					startActivity(intent);
				}
			}

			@Override
			public void fail(int failType, String clientReason, GetckiUrlResponse retObj) {
				dismissLoadingDialog();
				// Shows the server's clientReason when it is not empty, and otherwise a fixed
				// failure message.
				Toast.makeText(getApplicationContext(), TextUtils.isEmpty(clientReason) ? "获取值机信息失败" : clientReason, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void occurException(Exception e) {
				dismissLoadingDialog();
				Toast.makeText(getApplicationContext(), "获取值机信息失败", Toast.LENGTH_SHORT).show();
			}

		}, cki);
	}

	private void getAirportList(){
		// This dialog uses the data_loading string, unlike the request dialogs, which use the
		// default text.
		showLoadingDialog(getString(R.string.data_loading));
		FlightController.call(false, ClientService.SmeService.GET_ALL_AIR_PORT, new ControllerListener<GetAirportsResponse>() {

			@Override
			public void succeed(GetAirportsResponse retObj) {
				AirportsResponse res = retObj.data;
				dismissLoadingDialog();
			}

			@Override
			public void fail(int failType, String clientReason, GetAirportsResponse retObj) {
				dismissLoadingDialog();
			}

			@Override
			public void occurException(Exception e) {
				dismissLoadingDialog();
			}

		});
	}

	private void flightRouter(){
		String flightNo= etFlightNo.getText().toString();

		// Until an airport is picked, the code stays null, so the check below reports it as
		// missing.
		String fromCode = mFromP != null ?  mFromP.getCode() : null;
		String toCode = mToP != null ? mToP.getCode() : null;
		// The date is read from the text field, which onActivityResult fills as yyyy-MM-dd. That
		// text is sent unchanged as the flight date.
		String flightDate= ftFlightDate.getText().toString();

		if(TextUtils.isEmpty(flightNo) || flightNo.trim().length() <= 0){
			Toast.makeText(getApplicationContext(), "请输入航班号", Toast.LENGTH_SHORT).show();
			return ;
		}
		// TextUtils.isEmpty accepts null, so a missing airport fails here before trim() is
		// reached.
		if(TextUtils.isEmpty(fromCode) || fromCode.trim().length() <= 0){
			Toast.makeText(getApplicationContext(), "请选择起飞机场", Toast.LENGTH_SHORT).show();
			return ;
		}
		if(TextUtils.isEmpty(toCode) || toCode.trim().length() <= 0){
			Toast.makeText(getApplicationContext(), "请选择到达机场", Toast.LENGTH_SHORT).show();
			return ;
		}
		if(TextUtils.isEmpty(flightDate) || flightDate.trim().length() <= 0){
			Toast.makeText(getApplicationContext(), "请选择航班日期", Toast.LENGTH_SHORT).show();
			return ;
		}

		showLoadingDialog();

		GetFlightDynamicCKIParams router = new GetFlightDynamicCKIParams();
		router.setDeptAirportCode(fromCode);
		router.setDestAirportCode(toCode);
		router.setFlightDate(flightDate);
		router.setFlightNo(flightNo);

		// Uses the same response type as check-in, but fail and occurException only close the
		// dialog and show no message.
		FlightController.call(false, ClientService.SmeService.GET_FLIGHT_ROUTER_URL, new ControllerListener<GetckiUrlResponse>() {

			@Override
			public void succeed(GetckiUrlResponse retObj) {
				dismissLoadingDialog();
				if(retObj != null && retObj.getData() != null){
					GetTckiURLResult res = retObj.getData();
					Intent intent = new Intent(FlightDynamicCheckinActivity.this, WebInfoActivity.class);
					intent.putExtra("EXPLAIN_URL", res.getUrl());
					// This label is passed to WebInfoActivity as the page type, in the same way as
					// the check-in label.
					intent.putExtra("WEBVIEW_TYPE", "航班实时位置-轨迹/高度/速度");
					startActivity(intent);
				}
			}

			@Override
			public void fail(int failType, String clientReason, GetckiUrlResponse retObj) {
				dismissLoadingDialog();
			}

			@Override
			public void occurException(Exception e) {
				dismissLoadingDialog();
			}

		}, router);
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed picker results are ignored, so earlier choices stay in place.
		if (resultCode == Activity.RESULT_OK) {
			// The departure picker can return both ends: EXTRA_CITY_CHOSEN1 becomes the departure
			// and EXTRA_CITY_CHOSEN2 the arrival. Each is set only when it is present, so a single
			// pick keeps the other side.
			if (requestCode == CHOOSE_FROM_CITY_CODE) {
				Place from = (Place) data.getSerializableExtra("EXTRA_CITY_CHOSEN1");
				Place to = (Place) data.getSerializableExtra("EXTRA_CITY_CHOSEN2");
				if (from != null) {
					mFromP = from;
					ftFromCity.setText(from.getName());
				}
				if (to != null) {
					mToP = to;
					ftToCity.setText(to.getName());
				}
			}
			// For the arrival picker, a single returned place comes in EXTRA_CITY_CHOSEN1 and
			// becomes the arrival. When two come back, both ends are replaced. When the first is
			// null, nothing changes.
			if (requestCode == CHOOSE_TO_CITY_CODE) {
				Place from = (Place) data.getSerializableExtra("EXTRA_CITY_CHOSEN1");
				Place to = (Place) data.getSerializableExtra("EXTRA_CITY_CHOSEN2");

				if (from != null && to == null) {
					mToP = from;
					ftToCity.setText(from.getName());
				}
				if (from != null && to != null) {
					mFromP = from;
					mToP = to;
					ftFromCity.setText(from.getName());
					ftToCity.setText(to.getName());
				}
			}
			// The chosen date is stored, handed to FlightCache, and shown as yyyy-MM-dd in the
			// default locale. That text is what flightRouter later sends.
			if (requestCode == REQUEST_CHOOSE_DATE) {
				Calendar date = (Calendar) data.getSerializableExtra("Date");
				mSingleDate = date  ;
				mSingleDate.setTimeInMillis(mSingleDate.getTimeInMillis());
				FlightCache.setTempC(mSingleDate);
				ftFlightDate.setText(DateFormatUtils.format(mSingleDate, "yyyy-MM-dd",
						Locale.getDefault()));
				Util.getTodayOrTomorrow(mSingleDate.getTimeInMillis());
			}
		}
	}

}
