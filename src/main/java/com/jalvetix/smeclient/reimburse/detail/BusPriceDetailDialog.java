/*
 * Shows a title-less dialog for one fee detail, bound through data binding to an item model and a
 * shared handle. The factory packs the detail and an editable flag into the arguments, and
 * onAttach unpacks them into fields. onAttach runs before onCreateView in the fragment lifecycle,
 * so the fields are ready when the binding is built from them.
 */
package com.jalvetix.smeclient.reimburse.detail;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvetix.reimburse.domain.ReimburseFeeDetail;
import com.jalvetix.sme.dongfeng.databinding.FragmentReimburseBusPriceDetailBinding;
import com.jalvetix.smeclient.reimburse.detail.vm.BusPriceDetailItem;
import com.jalvetix.smeclient.reimburse.detail.vm.CommonPriceDetailItemHandle;

public class BusPriceDetailDialog extends DialogFragment {
    public static final String EXTRA_EDITABLE = "extra.editable";
    public static final String EXTRA_PARAM = "extra.param";
    private boolean editable;
    private ReimburseFeeDetail feeDetail;

    public static BusPriceDetailDialog create(ReimburseFeeDetail detail) {
        // The one-argument form opens the dialog read-only.
        return BusPriceDetailDialog.create(detail, false);
    }

    public static BusPriceDetailDialog create(ReimburseFeeDetail detail, boolean editable) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_PARAM, detail);
        bundle.putBoolean(EXTRA_EDITABLE, editable);
        BusPriceDetailDialog dialog = new BusPriceDetailDialog();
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
        // Arguments are null only when the dialog was built with the constructor instead of
        // create. The fields then keep false and null.
        if (bundle != null) {
            editable = bundle.getBoolean(EXTRA_EDITABLE, false);
            feeDetail = (ReimburseFeeDetail) bundle.getSerializable(EXTRA_PARAM);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentReimburseBusPriceDetailBinding binding =
                FragmentReimburseBusPriceDetailBinding.inflate(inflater, container, false);
        // The model is built from the fields that onAttach set.
        binding.setDetail(new BusPriceDetailItem(editable, feeDetail, feeDetail));
        // The handle reads the model back from the binding, so the handle and the layout share one
        // model instance.
        binding.setHandle(new CommonPriceDetailItemHandle(binding.getDetail(), this));
        return binding.getRoot();
    }

}
