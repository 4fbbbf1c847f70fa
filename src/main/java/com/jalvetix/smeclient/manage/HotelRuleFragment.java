/*
 * Shows the hotel rules from the TravelRuleActivity it is attached to, one line per city level
 * with its credit. onAttach keeps the activity, onCreateView renders that activity's current
 * detail, and the activity can call refreshUI again when new data arrives. A null detail leaves
 * the text as it is. An absent or empty rule list shows the unconfigured text in grey.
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
import com.jalvetix.common.domain.TravelRuleHotelDTO;
import com.lymobility.shanglv.R;

/**
 * The hotel page of the travel rules: the spending limit per city level, or "未配置".
 */
public class HotelRuleFragment extends Fragment {
    private TextView mHotelRuleText;
    private TravelRuleActivity mBaseActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host to be a TravelRuleActivity; any other host throws
        // ClassCastException here.
        mBaseActivity = (TravelRuleActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hotel_rule_fragment, container, false);
        mHotelRuleText = (TextView) view.findViewById(R.id.hotel_rule_text);
        refreshUI(mBaseActivity.getmTravelRuleDetailDTO());
        return view;
    }

    /**
     * Writes to mHotelRuleText, so it only works after onCreateView has set that field.
     */
    public void refreshUI(TravelRuleDetailDTO detail) {
        if (detail == null) {
            return;
        }
        if (detail.getHotelModifyParams() == null || detail.getHotelModifyParams().isEmpty()) {
            mHotelRuleText.setText("未配置");
            mHotelRuleText.setTextColor(getResources().getColor(R.color.search_uncheck_gray));
            return;
        }
        // Lines are joined with newlines and no trailing one, so two rules give line1, newline,
        // line2.
        StringBuilder sb = new StringBuilder();
        for (TravelRuleHotelDTO rule : detail.getHotelModifyParams()) {
            if (sb.length() > 0) {
                sb.append('\n');
            }
            sb.append(getString(R.string.hotel_rule_line, rule.getCityLevel(), rule.getCredit()));
        }
        mHotelRuleText.setText(sb.toString());
    }
}
