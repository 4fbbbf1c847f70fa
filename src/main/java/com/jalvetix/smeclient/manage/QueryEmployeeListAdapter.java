/*
 * List adapter that shows each employee's name and a phone number passed through
 * Util.privacyProctectMobile, one row per entry of the list setData last stored. It keeps the
 * caller's list by reference, and a null list shows as empty.
 */
package com.jalvetix.smeclient.manage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvetix.common.domain.EmployeeListDataDTO;
import com.jalvetix.smeclient.util.Util;
import com.lymobility.shanglv.R;

import java.util.List;

public class QueryEmployeeListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<EmployeeListDataDTO> mEmployees;

    public QueryEmployeeListAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void setData(List<EmployeeListDataDTO> employees) {
        // The list is stored as given, so later changes to it show at the next redraw.
        mEmployees = employees;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mEmployees != null ? mEmployees.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mEmployees != null ? mEmployees.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, not the employee id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Recycled rows are reused; only new rows are inflated, without a parent.
        if (view == null) {
            view = mInflater.inflate(R.layout.common_employee_list_item, null);
        }
        EmployeeListDataDTO item = (EmployeeListDataDTO) getItem(position);
        ((TextView) view.findViewById(R.id.employee_name)).setText(item.getName());
        ((TextView) view.findViewById(R.id.employee_phone_no)).setText(
                Util.privacyProctectMobile(item.getMobile()));
        return view;
    }
    
    public void clear() {
        // Leaves the list empty until the next setData.
        setData(null);
        notifyDataSetChanged();
    }
}
