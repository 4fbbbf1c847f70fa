/*
 * Train tab of the travel rule screen: shows whether a train type and a seat type are set in the
 * rule. It reads the rule from the hosting TravelRuleActivity when its view is created, and again
 * whenever that activity's handler calls refreshUI after the rule arrives.
 */
package com.jalvetix.smeclient.manage;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvetix.common.domain.TravelRuleDetailDTO;
import com.lymobility.shanglv.R;

public class TrainRuleFragment extends Fragment {
    private TextView mTrainTypeText;
    private TextView mSeatTypeText;
    private TravelRuleActivity mBaseActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Because of this cast, the fragment can only be hosted by TravelRuleActivity.
        mBaseActivity = (TravelRuleActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.train_rule_fragment, container, false);
        initView(view);
        // The rule may still be null if the request has not returned; refreshUI then keeps the
        // layout's texts, and the handler refreshes this page later.
        refreshUI(mBaseActivity.getmTravelRuleDetailDTO());
        return view;
    }

    private void initView(View view) {
        mTrainTypeText = (TextView) view.findViewById(R.id.train_type_text);
        mSeatTypeText = (TextView) view.findViewById(R.id.seat_type_text);
    }
    
    public void refreshUI(TravelRuleDetailDTO mTravelRuleDetailDTO) {
        // Nothing to show before the request completes.
        if (mTravelRuleDetailDTO == null) {
            return;
        }
        // Only whether the value is present is checked; the value itself is not shown.
        if (mTravelRuleDetailDTO.getTrainType() != null) {
            mTrainTypeText.setText("已配置");
        } else {
            mTrainTypeText.setText("未配置");
            // Unset items are also greyed out.
            mTrainTypeText.setTextColor(getResources().getColor(R.color.search_uncheck_gray));
        }
        if (mTravelRuleDetailDTO.getTrainSeatType() != null) {
            mSeatTypeText.setText("已配置");
        } else {
            mSeatTypeText.setText("未配置");
            mSeatTypeText.setTextColor(getResources().getColor(R.color.search_uncheck_gray));
        }
    }
}
