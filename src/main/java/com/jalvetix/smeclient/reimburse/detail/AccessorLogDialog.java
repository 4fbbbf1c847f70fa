/*
 * Shows a title-less dialog that lists operation log entries in a ListView, with a close control
 * that dismisses it. The static factory stores the log list in the fragment arguments, so the list
 * is kept if the fragment is recreated. onViewCreated reads the list back and hands it to an
 * adapter whose rows are data-bound items. Build the dialog with create, because onViewCreated
 * reads the arguments without a null check.
 */
package com.jalvetix.smeclient.reimburse.detail;

import android.app.DialogFragment;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jalvetix.common.BaseListAdapter;
import com.jalvetix.reimburse.domain.OperationLogDTO;
import com.jalvetix.sme.dongfeng.databinding.ApplyLogItemBinding;
import com.lymobility.shanglv.R;

import java.util.ArrayList;

public class AccessorLogDialog extends DialogFragment {
    private static final String ARG_LOG = "arg:log";

    /**
     * The list goes into the Bundle as a Serializable, which is why the parameter is an ArrayList
     * rather than a List.
     */
    public static AccessorLogDialog create(ArrayList<OperationLogDTO> logs) {
        Bundle arguments = new Bundle();
        arguments.putSerializable(ARG_LOG, logs);
        AccessorLogDialog dialog = new AccessorLogDialog();
        dialog.setArguments(arguments);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A theme of 0 keeps the default theme for the no-title style.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_reimburse_accessor_log, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        BaseListAdapter<OperationLogDTO> adapter = initAdapter();
        ListView listView = (ListView) view.findViewById(R.id.list);
        listView.setAdapter(adapter);
        // The cast is unchecked because the Bundle returns only a Serializable. It holds as long
        // as the arguments were set by create.
        @SuppressWarnings("unchecked")
        ArrayList<OperationLogDTO> dataSet = (ArrayList<OperationLogDTO>) getArguments().getSerializable(ARG_LOG);
        adapter.setData(dataSet);
    }

    private BaseListAdapter<OperationLogDTO> initAdapter() {
        return new BaseListAdapter<OperationLogDTO>(getActivity()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Rows are recycled: a binding is inflated only when no view is offered for reuse,
                // and reused rows are rebound.
                if (convertView == null) {
                    LayoutInflater inflater = LayoutInflater.from(AccessorLogDialog.this.getActivity());
                    convertView = ApplyLogItemBinding.inflate(inflater, parent, false).getRoot();
                }
                // getBinding finds the binding attached to the view when this adapter inflated it,
                // so every row view must come from the inflate call above.
                DataBindingUtil.<ApplyLogItemBinding>
                        getBinding(convertView).setModel(getItem(position));
                return convertView;
            }
        };
    }
}
