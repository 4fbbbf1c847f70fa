/*
 * Shows whether four flight travel-rule settings are configured, reading the rule details from the
 * hosting TravelRuleActivity. onAttach keeps the activity, and onCreateView finds the four text
 * views and fills them from the activity's current rule. refreshUI is public so the host can call
 * it again with new data, but it needs the views from onCreateView first.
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

public class FlightRuleFragment extends Fragment {
    private TravelRuleActivity mBaseActivity;
    private TextView mI18nAuthorityText;
    private TextView mCabinText;
    private TextView mDiscountText;
    private TextView mTripleAgreementText;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast means this fragment can only be attached to a TravelRuleActivity; any other
        // host throws here.
        mBaseActivity = (TravelRuleActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.flight_rule_fragment, container, false);
        initView(rootView);

        refreshUI(mBaseActivity.getmTravelRuleDetailDTO());
        return rootView;
    }

    private void initView(View rootView) {
        mI18nAuthorityText = (TextView) rootView.findViewById(R.id.i18n_authority_text);
        mCabinText = (TextView) rootView.findViewById(R.id.cabin_text);
        mDiscountText = (TextView) rootView.findViewById(R.id.discount_text);
        mTripleAgreementText = (TextView) rootView.findViewById(R.id.triple_agreement_text);
    }

    public void refreshUI(TravelRuleDetailDTO travelRuleDetailDTO) {
        // With no rule data the texts keep whatever the layout gives them.
        if (travelRuleDetailDTO == null) {
            return;
        }
        // Each setting reads configured or not configured; only the not configured case also greys
        // the text.
        if (travelRuleDetailDTO.isFlightI18nBooking()) {
            mI18nAuthorityText.setText("已配置");
        } else {
            mI18nAuthorityText.setText("未配置");
            mI18nAuthorityText.setTextColor(getResources().getColor(R.color.search_uncheck_gray));
        }

        if (travelRuleDetailDTO.getFlightCabinType() != null) {
            mCabinText.setText("已配置");
        } else {
            mCabinText.setText("未配置");
            mCabinText.setTextColor(getResources().getColor(R.color.search_uncheck_gray));
        }

        // A discount of zero counts as configured; only negative values mean none.
        if (travelRuleDetailDTO.getFlightDiscount() >= 0) {
            mDiscountText.setText("已配置");
        } else {
            mDiscountText.setText("未配置");
            mDiscountText.setTextColor(getResources().getColor(R.color.search_uncheck_gray));
        }

        if (travelRuleDetailDTO.getTripleAgreementPriceRule() != null) {
            mTripleAgreementText.setText("已配置");
        } else {
            mTripleAgreementText.setText("未配置");
            mTripleAgreementText.setTextColor(getResources().getColor(R.color.search_uncheck_gray));
        }
    }
}
