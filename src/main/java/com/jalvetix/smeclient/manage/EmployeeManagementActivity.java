/*
 * Lists the company's employees for management, showing the login user apart in a header row and
 * everyone else in a ListView where each row opens the employee detail screen. The list is
 * reloaded in every onResume, so edits made on the detail screen show up on return. A user whose
 * role text contains DEPART_MANAGER but not ROLE_EMPLOYEE_MANAGE is limited to their own
 * department id in the query. The loaded employees, minus the login user, are also copied into
 * mEmployeesForQuery and handed through SmeCache to the search screen.
 */
package com.jalvetix.smeclient.manage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetix.common.domain.EmployeeListDataDTO;
import com.jalvetix.common.response.QueryEmployeeResponse;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.diao.DiaoListItem;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.util.Logger;
import com.lymobility.shanglv.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class EmployeeManagementActivity extends BaseActivity {
    private ListView mEmployeeListView;
    private EmployeeListAdapter mEmployeeListAdapter;
    /**
     * The same list object is cleared and refilled on each successful load rather than replaced.
     */
    private List<EmployeeListDataDTO> mEmployeesForQuery;
    /**
     * The login user's entry, picked out of the loaded data and shown in the header instead of the
     * list.
     */
    private EmployeeListDataDTO mLoginEmployee;
    /**
     * Kept so the header's phone text can be found inside it later.
     */
    private View mHeaderView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.employee_management_activity);

        mEmployeesForQuery = new ArrayList<>(0);
        initView();
    }

    private void initView() {
        mEmployeeListView = (ListView) findViewById(R.id.employee_list_view);

        LinearLayout headerView = (LinearLayout) getLayoutInflater().inflate(R.layout.employee_listview_header, null);
        mEmployeeListView.addHeaderView(headerView);
        mHeaderView = headerView;

        // Hidden until a load finds the login user among the employees.
        findViewById(R.id.employee_header_container).setVisibility(View.GONE);

        // DISPLAY DATA
        mEmployeeListAdapter = new EmployeeListAdapter();

        mEmployeeListView.setAdapter(mEmployeeListAdapter);

        // query bar
        TextView query = (TextView) findViewById(R.id.query_bar_button);
        query.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EmployeeManagementActivity.this, QueryEmployeeActivity.class);
                // Handed over right before starting the search screen, so it sees the most
                // recently loaded list.
                SmeCache.setEmployeesForQuery(mEmployeesForQuery);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // query employee list
        showLoadingDialog(getString(R.string.data_loading));
        // Stays empty unless the role check below picks the user's own department.
        String departId = "";
        if (SmeCache.getLoginUser().getRoles().size() > 0) {
            // The whole role collection is turned into one string and searched by substring, so
            // any role whose name contains DEPART_MANAGER matches.
            String roles = SmeCache.getLoginUser().getRoles().toString();
            if (!roles.contains("ROLE_EMPLOYEE_MANAGE") && !roles.contains("ROLE_EMPLOYEE_MANAGE") && roles.contains("DEPART_MANAGER")) {
                departId = SmeCache.getLoginUser().getDepartmentId();
            }
        }
        // Arguments after the listener are the company id, the department id chosen above and an
        // empty string.
        FlightController.call(
                false,
                ClientService.SmeService.QUERY_EMPLOYEE,
                new ControllerListener<QueryEmployeeResponse>() {
                    @Override
                    public void succeed(QueryEmployeeResponse response) {
                        List<EmployeeListDataDTO> mEmployees;
                        QueryEmployeeResponse.Data data = response.getData();
                        mEmployees = data.getData();
                        // A null or empty result leaves the previous list and header as they were;
                        // the dialog is still dismissed.
                        if (mEmployees != null && !mEmployees.isEmpty()) {
                            for (EmployeeListDataDTO employee : mEmployees) {
                                if (employee.isSamePassenger(SmeCache.getLoginUser())) {
                                    mLoginEmployee = employee;
                                    // The break right after the removal ends the loop before the
                                    // iterator moves on, which a for-each over a changed list
                                    // would not tolerate.
                                    mEmployees.remove(employee);
                                    break;
                                }
                            }

                            // display data
                            mEmployeesForQuery.clear();
                            mEmployeesForQuery.addAll(mEmployees);
                            if (mLoginEmployee == null) {
                                findViewById(R.id.employee_header_container).setVisibility(View.GONE);
                            } else {
                                displayLoginUser();
                            }
                            // The adapter keeps a reference to the response's own list, not the
                            // copy in mEmployeesForQuery.
                            mEmployeeListAdapter.setDatas(mEmployees);
                            mEmployeeListAdapter.notifyDataSetChanged();
                        }
                        dismissLoadingDialog();
                    }

                    @Override
                    public void fail(int errorCode, String errorMessage, QueryEmployeeResponse response) {
                        dismissLoadingDialog();
                        Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void occurException(Exception exception) {
                        // An exception only closes the dialog and shows no message.
                        dismissLoadingDialog();
                    }
                },
                SmeCache.getLoginUser().getBelongCompanyId(), departId, "");
    }

    private void displayLoginUser() {
        // Guard for direct calls; the success handler only calls this when the login employee was
        // found.
        if (mLoginEmployee == null) {
            Logger.e("Error : mLoginPassenger == null");
            return;
        }
        findViewById(R.id.employee_header_container).setVisibility(View.VISIBLE);
        findViewById(R.id.employee_header_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EmployeeManagementActivity.this, EmployeeDetailActivity.class);
                intent.putExtra("EXTRA_EMPLYEE_ID", mLoginEmployee.getId());
                intent.putExtra("EXTRA_IS_LOGIN_USER", true);
                startActivity(intent);
            }
        });
        // The name view is looked up through the activity while the phone view is looked up inside
        // the list header.
        TextView peopleName = (TextView) findViewById(R.id.loginer_name);
        peopleName.setText(mLoginEmployee.getName() + " （本人）");
        TextView peoplePhone = (TextView) mHeaderView.findViewById(R.id.employee_phone_no);
        peoplePhone.setText(mLoginEmployee.getMobile());
    }

    /**
     * Wraps every employee as a list item and puts them all under one fixed group key; the
     * LinkedHashMap keeps groups in insertion order.
     */
    private LinkedHashMap<String, List<? extends DiaoListItem>> prepareData(List<? extends EmployeeListDataDTO> employees) {
        LinkedHashMap<String, List<? extends DiaoListItem>> groupedData = new LinkedHashMap<>();

        String prefix = "全部";
        List<EmployeeListItem> items = new ArrayList<>();
        for (EmployeeListDataDTO employee : employees) {
            items.add(new EmployeeListItem(employee));
        }
        groupedData.put(prefix, items);

        return groupedData;
    }

    /**
     * Plain adapter over the employee list; the item id is just the position.
     */
    class EmployeeListAdapter extends BaseAdapter {

        List<EmployeeListDataDTO> mEmployeeListDataDTOS = new ArrayList<>();

        public void setDatas(List<EmployeeListDataDTO> datas) {
            // Stores the given list itself, so later changes to that list show after
            // notifyDataSetChanged.
            mEmployeeListDataDTOS = datas;
        }

        @Override
        public int getCount() {
            return mEmployeeListDataDTOS.size();
        }

        @Override
        public Object getItem(int position) {
            return mEmployeeListDataDTOS.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows skip inflation but are rebound below, including a new click listener,
            // so a reused row opens its current employee.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.common_employee_list_item, null);
            }

            final EmployeeListDataDTO employee = mEmployeeListDataDTOS.get(position);
            TextView peopleName = (TextView) convertView.findViewById(R.id.employee_name);
            peopleName.setText(employee.getName());
            TextView peoplePhone = (TextView) convertView.findViewById(R.id.employee_phone_no);
            peoplePhone.setText(employee.getMobile());
            convertView.findViewById(R.id.employee_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(EmployeeManagementActivity.this, EmployeeDetailActivity.class);
                    intent.putExtra("EXTRA_EMPLYEE_ID", employee.getId());
                    // The detail screen is told this row is not the login user, unlike the
                    // header's click handler.
                    intent.putExtra("EXTRA_IS_LOGIN_USER", false);
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }

    /**
     * Adapts an employee to the list item contract: display text is the name, pinyin is the name
     * spelling, and no short pinyin is given.
     */
    class EmployeeListItem extends DiaoListItem {
        private EmployeeListDataDTO employee;

        public EmployeeListItem(EmployeeListDataDTO passenger) {
            this.employee = passenger;
        }

        public EmployeeListDataDTO getEmployee() {
            return employee;
        }

        @Override
        public String getText() {
            return employee.getName();
        }

        @Override
        public String getPinyin() {
            return employee.getNameSpell();
        }

        @Override
        public String getShortPinyin() {
            return null;
        }
    }

    @Override
    protected String getActionBarTitle() {
        return "员工管理";
    }
}
