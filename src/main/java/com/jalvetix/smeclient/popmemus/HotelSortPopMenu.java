/*
 * Pop-up activity for choosing the hotel list sort order. It reads the current
 * HotelListActivity.SortType from the "select_sort_type" extra and pre-checks the matching radio
 * button; only DISTANCE and PRICE map to buttons. As soon as a radio button becomes checked, it
 * returns the chosen type under the same key with RESULT_OK and finishes, with no separate confirm
 * step.
 */
package com.jalvetix.smeclient.popmemus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.jalvetix.smeclient.hotel.HotelListActivity;
import com.jalvetix.util.Logger;
import com.lymobility.shanglv.R;

public class HotelSortPopMenu extends PopMenuBase {
    private RadioGroup mRadioGroup;
    private LinearLayout layout;

    private HotelListActivity.SortType sortType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.hotel_sort_pop_menu);

        initData();
        initView();
    }

    private void initData() {
        Intent intent = this.getIntent();
        
        sortType = (HotelListActivity.SortType) intent.getSerializableExtra("select_sort_type");
    }
    
    private void initView() {
    	// Pre-checking happens before the change listener is set, so restoring the current choice
    	// does not fire it and close the menu.
    	if (sortType == HotelListActivity.SortType.DISTANCE) {
    		((RadioButton)findViewById(R.id.radio_distance_sort)).setChecked(true);
    	} else if (sortType == HotelListActivity.SortType.PRICE) {
    		((RadioButton)findViewById(R.id.radio_price_sort)).setChecked(true);
    	}
    	
        mRadioGroup = (RadioGroup) findViewById(R.id.radiogroup);
        layout = (LinearLayout) findViewById(R.id.pop_layout);
        // An empty listener makes the layout clickable, so taps on it are consumed and do nothing.
        layout.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            }
        });
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
            	Logger.e("onCheckedChanged() -- start");
            	
                // Any other id leaves sortType at its incoming value, which is still returned.
                switch (checkedId) {
                    case R.id.radio_distance_sort:
                        sortType = HotelListActivity.SortType.DISTANCE;
                        break;
                    case R.id.radio_price_sort:
                        sortType = HotelListActivity.SortType.PRICE;
                        break;
                }
                
                Logger.e("onCheckedChanged() -- sortType is " + sortType);
                
                Intent intent = new Intent();
                intent.putExtra("select_sort_type", sortType);
                
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }
}
