/*
 * List adapter for the reimbursement claims. It holds the rows in a list and binds each one
 * through a data-binding layout to a fresh ReimburseItem. setData replaces the rows, addData
 * appends to them and clearData empties them. Each of the three notifies the list.
 */
package com.jalvetix.smeclient.reimburse.list;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jalvetix.reimburse.domain.ReimburseList;
import com.jalvetix.sme.dongfeng.databinding.ItemReimburseBinding;
import com.jalvetix.smeclient.reimburse.list.vm.ReimburseItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的费用报销 适配器
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class ReimburseListAdapter extends BaseAdapter {

    private Context context;

    private List<ReimburseList> reimburses = new ArrayList<>();

    public ReimburseListAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<ReimburseList> reimburseList) {
        // The caller's list is kept, not copied. After this call, addData and clearData modify
        // that same list object.
        this.reimburses = reimburseList;
        this.notifyDataSetChanged();
    }

    public void addData(List<ReimburseList> reimburseList) {
        reimburses.addAll(reimburseList);
        this.notifyDataSetChanged();
    }

    public void clearData() {
        reimburses.clear();
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return reimburses.size();
    }

    @Override
    public ReimburseList getItem(int position) {
        return reimburses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        ItemReimburseBinding binding;
        // New rows inflate a binding. Recycled rows get their existing binding back from the view.
        if (convertView == null) {
            binding = ItemReimburseBinding.inflate(LayoutInflater.from(context), parent, false);
            convertView = binding.getRoot();
        } else {
            binding = (ItemReimburseBinding) DataBindingUtil.getBinding(convertView);
        }
        // A new item view model is made on every bind, including for recycled views.
        binding.setItem(new ReimburseItem(reimburses.get(pos)));
        return convertView;
    }
}
