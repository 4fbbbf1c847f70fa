/*
 * Entry screen for booking a taxi: it builds a single passenger from the logged-in user and, for
 * business users, lets them enter or choose an application number before starting the car flow.
 * Choosing an application goes through ChooseApplyActivity, which is handed a query, and the
 * passenger list is passed to it through SmeCache. onResume reads the chosen code and id back from
 * SmeCache and clears them. The chosen id is what onClick passes to ActionUtils.userCar.
 */
package com.jalvetix.smeclient.taxi;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.jalvetix.apply.ChooseApplyParam;
import com.jalvetix.common.domain.Passenger;
import com.jalvetix.smeclient.apply.ChooseApplyActivity;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.util.ActionUtils;
import com.lymobility.shanglv.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TaxiActivity extends BaseActivity implements OnClickListener{
    
    public static final String TAG = "TaxiActivity";
    private static final String PASSENGER_TYPE_ADULT = "ADULT";
    /**
     * Current application number: first the cached code, then the latest non-empty text typed,
     * then the code chosen in onResume.
     */
    private String mApplyNumber;
    /**
     * Set only in onResume after a choice; until then onClick passes null.
     */
    private String mApplyId;
    private EditText mApplyNumberEdit;
    private List<Passenger> mTaxiPassengers = new ArrayList<Passenger>();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taxi);
        // Registers this screen in TaxiMainActivity's shared static list; the contains check keeps
        // the same instance from being added twice.
        if (!TaxiMainActivity.mTaxiActs.contains(TaxiActivity.this)) {
            TaxiMainActivity.mTaxiActs.add(TaxiActivity.this);  
        }
        
        // With no logged-in user, every user field becomes an empty string, so the passenger is
        // still added.
        Passenger passenger = new Passenger();
        passenger.id = SmeCache.getLoginUser() != null ? SmeCache.getLoginUser().id : "";
        passenger.name = SmeCache.getLoginUser() != null ? SmeCache.getLoginUser().name : "";
        passenger.certificateType = SmeCache.getLoginUser() != null ? SmeCache.getLoginUser().certificateType : "";
        passenger.certificateCode = SmeCache.getLoginUser() != null ? SmeCache.getLoginUser().certificateCode : "";
        passenger.sourceType = "EMPLOYEE";
        passenger.mobile = SmeCache.getLoginUser() != null ? SmeCache.getLoginUser().mobile : "";
        passenger.type = PASSENGER_TYPE_ADULT;
        
        // Clearing first keeps the list at exactly one passenger, the current user.
        mTaxiPassengers.clear();
        mTaxiPassengers.add(passenger);
        
        initView();
    }
    
    private void initView() {
        if (SmeCache.isBusiness()) {
            findViewById(R.id.apply_number_layout).setVisibility(View.VISIBLE);
            mApplyNumberEdit = (EditText) findViewById(R.id.apply_number_edit);
            mApplyNumberEdit.setText(SmeCache.getOa_wipe_code());
            mApplyNumber = SmeCache.getOa_wipe_code();
            mApplyNumberEdit.addTextChangedListener(new TextWatcher() {
                
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    
                }
                
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    
                }
                
                @Override
                public void afterTextChanged(Editable s) {
                    // Clearing the field does not reset mApplyNumber, which keeps the last
                    // non-empty text.
                    if (!TextUtils.isEmpty(s)) {
                        mApplyNumber = s.toString();
                    }
                }
            });            
            
            // The choose button shows only when no application code is cached.
            findView(R.id.taxi_choose_apply).setVisibility(SmeCache.getOa_wipe_code() == null ? View.VISIBLE : View.GONE);
            findView(R.id.taxi_choose_apply).setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(TaxiActivity.this, ChooseApplyActivity.class);
                    ChooseApplyParam applyParam = new ChooseApplyParam();
                    Date date = new Date(System.currentTimeMillis());
                    // The start date is today, written as eight digits: year, month, day.
                    applyParam.setStartTime(new SimpleDateFormat("yyyyMMdd").format(date));
                    applyParam.setOrderType("BUS");
                    applyParam.setKeyWords(mApplyNumberEdit.getText().toString());
                    applyParam.setEmployeeId(SmeCache.getLoginUser().id);                    
                    // A copy of the passenger list is left in SmeCache for the chooser; onResume
                    // sets it back to null.
                    SmeCache.setApplyPassengers(new ArrayList<Passenger>(mTaxiPassengers));
                    intent.putExtra("CHOOSE_APPLY_PARAM_EXTRA", applyParam); 
                    startActivity(intent);
                }
            });
        }else{
            findViewById(R.id.apply_number_layout).setVisibility(View.GONE);
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Runs after returning from the chooser; the chosen code is cleared at once, so it is
        // applied only one time.
        if(!TextUtils.isEmpty(SmeCache.getChosenOa_wipe_code())){
            mApplyNumber = SmeCache.getChosenOa_wipe_code();
            mApplyId = SmeCache.getOa_wipe_id();
            mApplyNumberEdit.setText(mApplyNumber);
            SmeCache.setChosenOa_wipe_code(null);
            SmeCache.setApplyPassengers(null);
         }          
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.yuexing_layout:
            // Starts the car flow with the chosen application id.
            ActionUtils.userCar(this, mApplyId);
            break;
        default:
            break;
        }
    }
    
    @Override
    protected String getActionBarTitle() {
        return "打车";
    }
}
