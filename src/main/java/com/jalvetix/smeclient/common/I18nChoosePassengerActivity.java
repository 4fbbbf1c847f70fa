/*
 * Passenger picker for the international flight booking flow, adding a next step on top of
 * ChoosePassengerActivity. It reads the passenger limit from the launching intent and relabels the
 * confirm button 下一步. Once at least one passenger is picked, that button opens
 * I18nBookConfirmActivity with the selection. When that screen returns RESULT_OK, its result data
 * is passed back to this screen's caller and this screen finishes.
 */
package com.jalvetix.smeclient.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.jalvetix.smeclient.flight.I18nBookConfirmActivity;
import com.lymobility.shanglv.R;

public class I18nChoosePassengerActivity extends ChoosePassengerActivity {

    private static final int REQUEST_CONFIRM_PASSENGER = 4369 + 1;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        initData();
        initView();
    }

    private void initData() {
        // Falls back to FLIGHT_MAX_PASSENGER when the caller sends no limit.
        maxPassengerCount = getIntent().getIntExtra(
                "extra.max-passenger-count", FLIGHT_MAX_PASSENGER);
    }

    private void initView() {
        Button confirmButton = (Button)findViewById(R.id.confirm_button);
        confirmButton.setText("下一步");
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedPassengers.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "请选择乘客", Toast.LENGTH_SHORT).show();
                    return;
                }
                
                Intent intent = new Intent(I18nChoosePassengerActivity.this, I18nBookConfirmActivity.class);
                intent.putExtra("passengers", selectedPassengers);
                startActivityForResult(intent, REQUEST_CONFIRM_PASSENGER);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // Any other result, such as a cancel on the confirm screen, leaves this picker open so the
        // selection can be changed.
        if (RESULT_OK == resultCode) {
            if (REQUEST_CONFIRM_PASSENGER == requestCode) {
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }

}
