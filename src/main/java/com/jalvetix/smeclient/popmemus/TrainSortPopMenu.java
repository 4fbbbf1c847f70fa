/*
 * Pop-up activity for choosing the train ticket sort order, built like the hotel sort menu. It
 * reads TrainTicketActivity.SortType from "select_sort_type" and pre-checks the TIME or DURATION
 * radio button. It then returns the newly checked type with RESULT_OK and finishes as soon as the
 * selection changes.
 */
package com.jalvetix.smeclient.popmemus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.jalvetix.smeclient.train.TrainTicketActivity;
import com.lymobility.shanglv.R;

public class TrainSortPopMenu extends PopMenuBase {
    private RadioGroup mRadioGroup;
    private LinearLayout layout;

    private TrainTicketActivity.SortType sortType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.train_sort_pop_menu);

        initData();
        initView();
    }

    private void initData() {
        Intent intent = this.getIntent();
        
        sortType = (TrainTicketActivity.SortType) intent.getSerializableExtra("select_sort_type");
    }
    
    private void initView() {
    	// Set before the change listener exists, so restoring the current choice does not end the
    	// activity.
    	if (sortType == TrainTicketActivity.SortType.TIME) {
    		((RadioButton)findViewById(R.id.radio_time_sort)).setChecked(true);
    	} else if (sortType == TrainTicketActivity.SortType.DURATION) {
    		((RadioButton)findViewById(R.id.radio_duration_sort)).setChecked(true);
    	}
    	
        mRadioGroup = (RadioGroup) findViewById(R.id.radiogroup);
        layout = (LinearLayout) findViewById(R.id.pop_layout);
        // Makes the layout clickable, so taps on it are swallowed rather than passed on.
        layout.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            }
        });
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Unknown ids keep the incoming sortType, which is returned unchanged; a null
                // incoming value stays null.
                switch (checkedId) {
                    case R.id.radio_duration_sort:
                        sortType = TrainTicketActivity.SortType.DURATION;
                        break;
                    case R.id.radio_time_sort:
                        sortType = TrainTicketActivity.SortType.TIME;
                        break;
                }
                
                Intent intent = new Intent();
                intent.putExtra("select_sort_type", sortType);
                
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }
}
