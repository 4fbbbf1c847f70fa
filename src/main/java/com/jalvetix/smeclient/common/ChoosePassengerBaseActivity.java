/*
 * Provides a reusable screen for picking passengers from a searchable, pull-to-refresh list, and
 * leaves loading, paging and selection to subclasses through overridable hooks. The base hooks do
 * nothing or return fixed defaults. initView builds the views during onCreate, and loadInitialData
 * runs on every onResume. Pull-to-refresh, load-more and the search box all call back into the
 * same loading hooks. PassengerListAdapter draws each Passenger through a ViewHolder and sends
 * checkbox changes to the OnCheckListener from getCheckListener.
 */
package com.jalvetix.smeclient.common;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.jalvetix.common.domain.Passenger;
import com.lymobility.shanglv.R;

import java.util.ArrayList;
import java.util.List;

public class ChoosePassengerBaseActivity extends BaseActivity {
    protected SearchView searchView;
    protected PullToRefreshListView passengerListView;
    protected PassengerListAdapter passengerListAdapter;
    protected TextView selectedPassengerNumberText;

    /**
     * Only the confirm button is handled, and it calls the confirm hook.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.confirm_button:
                    confirm();
                    break;
            }
        }
    };

    /**
     * Clears search focus first. It reloads from the start only when canRefresh allows it;
     * otherwise it just tells the list view that the refresh is complete.
     */
    private PullToRefreshListView.OnRefreshListener pullRefreshListener = new PullToRefreshListView.OnRefreshListener() {
        @Override
        public void onRefresh() {
            searchView.clearFocus();
            if (canRefresh()) {
                loadInitialData();
            } else {
                passengerListView.onRefreshComplete();
            }
        }
    };

    /**
     * Loads more only while hasMore reports more data. The base hasMore returns false, so a
     * subclass must override it to get paging.
     */
    private PullToRefreshListView.OnLoadListener pullLoadListener = new PullToRefreshListView.OnLoadListener() {
        @Override
        public void onLoad() {
            searchView.clearFocus();
            if (hasMore()) {
                loadMoreData();
            } else {
                passengerListView.onRefreshComplete();
            }
        }
    };

    /**
     * Submitting loads the first page filtered by the query. Clearing the text reloads with a null
     * query. Other typing does not search until submitted, and returning false lets SearchView
     * apply its default handling.
     */
    private SearchView.OnQueryTextListener searchQueryTextListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            searchView.clearFocus();
            loadInitialData(query);
            return true;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            if (TextUtils.isEmpty(newText)) {
                searchView.clearFocus();
                loadInitialData(null);
            }
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.Bartitle_addmore_passage);
    }

    protected void updateSelectedPassengerCountText() {
        // The count comes from the getSelectedPassengerCount hook. The first call, made from
        // initView, shows 0 unless a subclass overrides the hook.
        String text = getString(R.string.selected_passenger_number_desc, String.valueOf(getSelectedPassengerCount()));
        selectedPassengerNumberText.setText(text);
    }

    private void initView() {
        setContentView(R.layout.common_choose_passenger);

        searchView = (SearchView) findViewById(R.id.passenger_sv);
        searchView.setQueryHint("输入姓名/手机号");
        searchView.setOnQueryTextListener(searchQueryTextListener);

        passengerListView = (PullToRefreshListView) findView(R.id.passenger_list_view);
        passengerListView.setonRefreshListener(pullRefreshListener);
        passengerListView.setonLoadListener(pullLoadListener);

        // getCheckListener is called once, from super.onCreate, before a subclass's own onCreate
        // body runs. It must return a non-null listener, because getView calls it for every row.
        passengerListAdapter = new PassengerListAdapter(getApplicationContext(), getCheckListener());
        passengerListView.setAdapter(passengerListAdapter);

        selectedPassengerNumberText = (TextView) findViewById(R.id.selected_passenger_number);
        updateSelectedPassengerCountText();

        View confirmButton = findViewById(R.id.confirm_button);
        confirmButton.setOnClickListener(clickListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so returning to this screen refreshes the list.
        loadInitialData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Whether the add item is visible comes from showMenu, and a tap on it goes to
        // onMenuClick.
        MenuItem menuItem = menu.add("Add").setIcon(R.drawable.add_passenger_icon_blue);
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                onMenuClick();
                return true;
            }
        });
        menuItem.setVisible(showMenu());

        return true;
    }

    protected boolean canRefresh() {
        return true;
    }

    protected void confirm() {}

    protected int getSelectedPassengerCount() {
        return 0;
    }

    protected void loadInitialData() {}

    protected void loadInitialData(String query) {}

    protected void loadMoreData() {}

    protected boolean hasMore() {
        return false;
    }

    protected void onMenuClick() {}

    protected PassengerListAdapter.OnCheckListener getCheckListener() {
        return null;
    }

    protected boolean showMenu() {
        return true;
    }

    /**
     * setData replaces the list reference and addData appends to it. Neither notifies the list
     * view, so the caller has to call notifyDataSetChanged. addData writes into the list passed to
     * setData, so that list must be mutable.
     */
    static class PassengerListAdapter extends BaseAdapter {
        private static final int LAYOUT_HEADER = R.layout.common_passenger_list_item_with_header;
        private static final int LAYOUT_ITEM = R.layout.common_passenger_list_item;
        private Context context;
        private PassengerListAdapter.OnCheckListener checkListener;
        private List<Passenger> passengers = new ArrayList<>();

        PassengerListAdapter(Context context, PassengerListAdapter.OnCheckListener checkListener){
            this.context = context;
            this.checkListener = checkListener;
        }

        public void setData(List<Passenger> data) {
            passengers = data;
        }

        public void addData(List<Passenger> data) {
            if (data != null) {
                passengers.addAll(data);
            }
        }

        @Override
        public int getCount() {
            return passengers == null ? 0 : passengers.size();
        }

        @Override
        public Passenger getItem(int position) {
            return passengers.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == -1) {
                return 0;
            }
            return 1;
        }

        @Override
        public View getView(final int pos, View convertView, ViewGroup parent) {
            if (getItemViewType(pos) == 0 && convertView == null) {
                convertView = LayoutInflater.from(context).inflate(LAYOUT_HEADER, parent, false);
                convertView.setTag(new ViewHolder(convertView));
            }
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(LAYOUT_ITEM, parent, false);
                convertView.setTag(new ViewHolder(convertView));
            }

            Passenger passenger = getItem(pos);
            ViewHolder viewHolder = (ViewHolder) convertView.getTag();
            viewHolder.update(passenger);

            final CheckBox checkBox = viewHolder.selectionCheck;
            // The old listener is removed before setChecked, so binding a recycled row to a new
            // position does not report a check change for its previous position.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(checkListener.isCheck(pos));
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // A refused check is undone at once. The reset to false fires this listener
                    // again with isChecked false, which calls onCheck(pos, false).
                    if (isChecked && !checkListener.canCheck(pos)) {
                        buttonView.setChecked(false);
                        return;
                    }
                    checkListener.onCheck(pos, isChecked);
                }
            });

            // Tapping anywhere on the row toggles the checkbox, so row taps go through the same
            // canCheck rule.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    checkBox.setChecked(!checkBox.isChecked());
                }
            });

            return convertView;
        }

        interface OnCheckListener {
            boolean isCheck(int position);
            boolean canCheck(int position);
            void onCheck(int position, boolean isChecked);
        }
    }

    /**
     * Holds a row's views, looked up once when the row is inflated and reused through the view
     * tag.
     */
    static class ViewHolder {
        final TextView nameText;
        final TextView identityTypeText;
        final TextView identityIdText;
        final CheckBox selectionCheck;

        public ViewHolder(View convertView) {
            nameText = (TextView) convertView.findViewById(R.id.passenger_name);
            identityTypeText = (TextView) convertView.findViewById(R.id.passenger_id_type_name);
            identityIdText = (TextView) convertView.findViewById(R.id.passenger_id_no);
            selectionCheck = (CheckBox) convertView.findViewById(R.id.passenger_checkbox);
        }

        /**
         * The identity type and identity id views are filled with the department name and the
         * mobile number.
         */
        public void update(Passenger passenger) {
            nameText.setText(passenger.name);
            identityTypeText.setText(passenger.deptName);
            identityIdText.setText(passenger.mobile);
        }
    }
}
