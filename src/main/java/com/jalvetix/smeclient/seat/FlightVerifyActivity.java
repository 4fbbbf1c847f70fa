/*
 * Shows the flight seat layout and closes when the back control is tapped.
 */
package com.jalvetix.smeclient.seat;

import android.os.Bundle;
import android.view.View;

import com.jalvetix.smeclient.common.BaseActivity;
import com.lymobility.shanglv.R;

public class FlightVerifyActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_seat2);
    }

    /**
     * Public and taking a View, which is the form an android:onClick layout attribute binds to;
     * clicks on other views do nothing.
     */
    public void onClick(View v) {
        if(v.getId()==R.id.nav_back){
            finish();
        }
    }
}
