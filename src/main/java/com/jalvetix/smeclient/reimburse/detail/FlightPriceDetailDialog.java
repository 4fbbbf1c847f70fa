/*
 * Builds a title-less dialog from a fee detail, an original fee detail and an editable flag.
 * create packs all three into the fragment arguments, and onAttach copies them into fields.
 * onCreateView then wraps the fields in a common item model and pairs it with a handle that shares
 * that model. Because onAttach comes before onCreate and onCreateView, the fields are set before
 * the view is built from them.
 */
package com.jalvetix.smeclient.reimburse.detail;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvetix.reimburse.domain.ReimburseFeeDetail;
import com.jalvetix.sme.dongfeng.databinding.FragmentReimburseFlightPriceDetailBinding;
import com.jalvetix.smeclient.reimburse.detail.vm.CommonPriceDetailItem;
import com.jalvetix.smeclient.reimburse.detail.vm.CommonPriceDetailItemHandle;

public class FlightPriceDetailDialog extends DialogFragment {
    public static final String EXTRA_EDITABLE = "extra.editable";
    public static final String EXTRA_PARAM = "extra.param";
    /**
     * This key holds the second detail passed to create, kept apart from the detail under
     * EXTRA_PARAM.
     */
    public static final String EXTRA_ORIGIN_PARAM = "extra.origin_param";

    private boolean editable;
    private ReimburseFeeDetail feeDetail;
    private ReimburseFeeDetail originFeeDetail;

    public static FlightPriceDetailDialog create(ReimburseFeeDetail detail, ReimburseFeeDetail originDetail) {
        // Without the flag the dialog opens read-only.
        return create(detail, originDetail, false);
    }

    public static FlightPriceDetailDialog create(ReimburseFeeDetail detail, ReimburseFeeDetail originDetail, boolean editable) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_PARAM, detail);
        bundle.putSerializable(EXTRA_ORIGIN_PARAM, originDetail);
        bundle.putBoolean(EXTRA_EDITABLE, editable);
        FlightPriceDetailDialog dialog = new FlightPriceDetailDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        // With no arguments, which happens when the constructor is used directly, editable stays
        // false and both details stay null.
        if (bundle != null) {
            this.editable = bundle.getBoolean(EXTRA_EDITABLE, false);
            this.feeDetail = (ReimburseFeeDetail)bundle.getSerializable(EXTRA_PARAM);
            this.originFeeDetail = (ReimburseFeeDetail)bundle.getSerializable(EXTRA_ORIGIN_PARAM);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentReimburseFlightPriceDetailBinding binding = FragmentReimburseFlightPriceDetailBinding.inflate(inflater, container, false);
        // The model receives both details, so the layout can bind to either one.
        binding.setDetail(new CommonPriceDetailItem(editable, feeDetail, originFeeDetail));
        // The handle is given the model taken from the binding, so both work on one instance, and
        // it also receives this fragment.
        binding.setHandle(new CommonPriceDetailItemHandle(binding.getDetail(), this));
        return binding.getRoot();
    }
}
