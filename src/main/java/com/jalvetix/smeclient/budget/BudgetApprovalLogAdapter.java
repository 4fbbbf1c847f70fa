/*
 * Binds approval log rows through data binding: each row inflates a BudgetLogItemBinding and is
 * filled by LogViewHolder.bind. The nested Handler wraps one approval and starts either the
 * attachment viewer or the approval detail screen from the clicked view's context.
 */
package com.jalvetix.smeclient.budget;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalvetix.budget.domain.CompanyBudgetApproval;
import com.jalvetix.sme.dongfeng.databinding.BudgetLogItemBinding;
import com.jalvetix.smeclient.reimburse.detail.InvoiceImageViewer;
import com.lymobility.shanglv.R;

import java.util.List;

public class BudgetApprovalLogAdapter extends BaseQuickAdapter<CompanyBudgetApproval, LogViewHolder> {
    public static class Handler {
        private final CompanyBudgetApproval approval;

        public Handler(CompanyBudgetApproval approval) {
            this.approval = approval;
        }

        public void viewAttachment(View view) {
            // Opens InvoiceImageViewer with the approval's file URL; these extra keys must match
            // the ones the viewer reads.
            Intent intent = new Intent(view.getContext(), InvoiceImageViewer.class);
            intent.putExtra("extra:title", "附件");
            intent.putExtra("extra.url", approval.getFileUrl());
            view.getContext().startActivity(intent);
        }

        public void viewApproval(View view) {
            Context context = view.getContext();
            Intent intent = new Intent(context, BudgetApprovalDetailActivity.class);
            intent.putExtra("title", "");
            // The whole approval is sent as an extra, so CompanyBudgetApproval must be
            // Serializable or Parcelable for this putExtra to compile.
            intent.putExtra("extra.approval", approval);
            context.startActivity(intent);
        }
    }

    private static final int LAYOUT_ITEM = R.layout.budget_log_item;

    public BudgetApprovalLogAdapter(List<CompanyBudgetApproval> data) {
        super(LAYOUT_ITEM, data);
    }

    @Override
    protected void convert(LogViewHolder holder, CompanyBudgetApproval item) {
        holder.bind(item);
    }

    @Override
    protected LogViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // attachToParent is false because the RecyclerView adds the item view itself.
        BudgetLogItemBinding binding = BudgetLogItemBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false
        );
        return new LogViewHolder(binding);
    }

}
