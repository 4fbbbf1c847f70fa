/*
 * Shows a title-less dialog with the price breakdown of one train fee detail, which the user may
 * edit if allowed. The static factory puts the current detail, the original detail and an editable
 * flag into the fragment arguments. onAttach reads them back into fields, and onCreateView binds
 * them into a CommonPriceDetailItem and a CommonPriceDetailItemHandle, which closes or confirms
 * the dialog. If the dialog was not built through create, the fields stay null.
 */
package com.jalvetix.smeclient.reimburse.detail;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvetix.reimburse.domain.ReimburseFeeDetail;
import com.jalvetix.sme.dongfeng.databinding.FragmentReimburseTrainPriceDetailBinding;
import com.jalvetix.smeclient.reimburse.detail.vm.CommonPriceDetailItem;
import com.jalvetix.smeclient.reimburse.detail.vm.CommonPriceDetailItemHandle;

public class TrainPriceDetailDialog extends DialogFragment {

    /**
     * Argument keys. EXTRA_PARAM holds the detail being edited. EXTRA_ORIGIN_PARAM holds the
     * original detail, which caps each edit and is the base for the total.
     */
    public static final String EXTRA_PARAM = "extra.param";
    public static final String EXTRA_ORIGIN_PARAM = "extra.origin_param";
    public static final String EXTRA_EDITABLE = "extra.editable";

    /**
     * Read-only variant: editable is passed as false.
     */
    public static TrainPriceDetailDialog create(ReimburseFeeDetail detail, ReimburseFeeDetail originFeeDetail) {
        return create(detail, originFeeDetail, false);
    }

    /**
     * Keeping the values in the arguments Bundle means the framework restores them when it
     * recreates the fragment. A no-argument instance would lose them.
     */
    public static TrainPriceDetailDialog create(ReimburseFeeDetail detail, ReimburseFeeDetail originFeeDetail, boolean editable) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_PARAM, detail);
        bundle.putSerializable(EXTRA_ORIGIN_PARAM, originFeeDetail);
        bundle.putBoolean(EXTRA_EDITABLE, editable);
        final TrainPriceDetailDialog dialog = new TrainPriceDetailDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    private ReimburseFeeDetail feeDetail;
    private ReimburseFeeDetail originFeeDetail;
    private boolean editable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE drops the dialog title bar, and theme 0 keeps the default dialog theme.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach runs before onCreate and onCreateView, so the fields are set by the time the
        // binding is built.
        Bundle bundle = getArguments();
        if (bundle != null) {
            editable = bundle.getBoolean(EXTRA_EDITABLE, false);
            feeDetail = (ReimburseFeeDetail) bundle.getSerializable(EXTRA_PARAM);
            originFeeDetail = (ReimburseFeeDetail) bundle.getSerializable(EXTRA_ORIGIN_PARAM);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final FragmentReimburseTrainPriceDetailBinding binding = FragmentReimburseTrainPriceDetailBinding.inflate(inflater, container, false);
        binding.setDetail(new CommonPriceDetailItem(editable, feeDetail, originFeeDetail));
        // The handle gets binding.getDetail(), the same item instance the layout shows, so its
        // checkAndSet calls update the displayed values.
        binding.setHandle(new CommonPriceDetailItemHandle(binding.getDetail(), this));
        return binding.getRoot();
    }
}
