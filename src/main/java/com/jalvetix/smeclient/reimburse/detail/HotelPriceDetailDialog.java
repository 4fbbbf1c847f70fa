/*
 * Opens a title-less dialog that binds a hotel item model over a fee detail and an original fee
 * detail, with an editable flag. The factory stores these three values under fixed keys in the
 * arguments, and onAttach copies them into fields. onCreateView turns the fields into the item
 * model and a handle that shares it. The fields depend on onAttach having run first, which the
 * fragment lifecycle provides.
 */
package com.jalvetix.smeclient.reimburse.detail;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvetix.reimburse.domain.ReimburseFeeDetail;
import com.jalvetix.sme.dongfeng.databinding.FragmentReimburseHotelPriceDetailBinding;
import com.jalvetix.smeclient.reimburse.detail.vm.CommonPriceDetailItemHandle;
import com.jalvetix.smeclient.reimburse.detail.vm.HotelPriceDetailItem;

public class HotelPriceDetailDialog extends DialogFragment {

    /**
     * Same key strings as the flight dialog, so a caller fills both the same way.
     */
    public static final String EXTRA_EDITABLE = "extra.editable";
    public static final String EXTRA_PARAM = "extra.param";
    public static final String EXTRA_ORIGIN_PARAM = "extra.origin_param";

    private boolean editable;
    private ReimburseFeeDetail feeDetail;
    private ReimburseFeeDetail originFeeDetail;

    public static HotelPriceDetailDialog create(ReimburseFeeDetail detail, ReimburseFeeDetail originDetail) {
        // Defaults to read-only.
        return create(detail, originDetail, false);
    }

    public static HotelPriceDetailDialog create(ReimburseFeeDetail detail, ReimburseFeeDetail originDetail, boolean editable) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_PARAM, detail);
        bundle.putSerializable(EXTRA_ORIGIN_PARAM, originDetail);
        bundle.putBoolean(EXTRA_EDITABLE, editable);
        HotelPriceDetailDialog dialog = new HotelPriceDetailDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        // Arguments are missing only when create was bypassed. In that case the model is built
        // from null details.
        if (bundle != null) {
            this.editable = bundle.getBoolean(EXTRA_EDITABLE, false);
            this.feeDetail = (ReimburseFeeDetail)bundle.getSerializable(EXTRA_PARAM);
            this.originFeeDetail = (ReimburseFeeDetail)bundle.getSerializable(EXTRA_ORIGIN_PARAM);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentReimburseHotelPriceDetailBinding binding = FragmentReimburseHotelPriceDetailBinding.inflate(inflater, container, false);
        // The model is bound first, so the handle can take that same instance back from the
        // binding.
        binding.setDetail(new HotelPriceDetailItem(editable, feeDetail, originFeeDetail));
        // The handle also gets this fragment, alongside the shared model.
        binding.setHandle(new CommonPriceDetailItemHandle(binding.getDetail(), this));
        return binding.getRoot();
    }
}
