/*
 * Shows the seat-type filter list that the host activity supplies and lets the user toggle its
 * entries, treating the first entry as a "no limit" choice that excludes the others. The host must
 * call setFilterSeatTypes with the list, and the adapter changes the selection flags on that same
 * list in place, so the caller reads the choices straight from its own objects. Each click also
 * shows or hides an image owned by the parent activity, and reset puts the list back to only the
 * no-limit entry selected.
 */
package com.jalvetix.smeclient.train;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lymobility.shanglv.R;

import java.util.List;

public class TrainScreenSeatFragment extends Fragment {

    /**
     * Index 0 is handled as the no-limit entry. It is null until set: getCount then reports 0, but
     * reset needs it to be non-null.
     */
    private List<TrainTicketActivity.SeatTypeItem> mFilterSeatTypes;
    private TrainScreenActivity mParentActivity;
    private SeatAdaptor mAdaptor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.train_screen_seat_layout, null);
        initView(view);
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    private void initView(View root) {
        ListView lv = (ListView) root.findViewById(R.id.train_screen_seat_lv);
        mAdaptor = new SeatAdaptor();
        lv.setAdapter(mAdaptor);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast makes this fragment usable only inside a TrainScreenActivity. The adapter uses
        // this reference both to inflate rows and to reach the no-limit image.
        mParentActivity = (TrainScreenActivity) activity;
    }

    class SeatAdaptor extends BaseAdapter {
        @Override
        public int getCount() {
            return mFilterSeatTypes != null ? mFilterSeatTypes.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mFilterSeatTypes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are recycled, so the text, the check mark and the click listener are set
                // again on every call; the listener captures this call's position.
                convertView = LayoutInflater.from(mParentActivity).inflate(R.layout.train_screen_item, null);
            }
            TextView nameTxv = (TextView) convertView.findViewById(R.id.name_txv);
            ImageView selectedIv = (ImageView) convertView.findViewById(R.id.selected_iv);
            TrainTicketActivity.SeatTypeItem item = (TrainTicketActivity.SeatTypeItem) getItem(position);
            nameTxv.setText(item.getName());

            selectedIv.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Position 0 is the "no limit" entry; selecting it clears all other seat types
                    if (position == 0) {
                        for (TrainTicketActivity.SeatTypeItem item : mFilterSeatTypes) {
                            item.setSelected(false);
                        }
                        mFilterSeatTypes.get(0).setSelected(true);
                        mParentActivity.getSeatTypeTimeNoLimitUnselectedImage().setVisibility(View.GONE);
                    } else {
                        mFilterSeatTypes.get(position).setSelected(!mFilterSeatTypes.get(position).isSelected());
                        // Picking a specific seat type drops the no-limit selection, so both are
                        // never selected together.
                        if (mFilterSeatTypes.get(position).isSelected() && mFilterSeatTypes.get(0).isSelected()) {
                            mFilterSeatTypes.get(0).setSelected(false);
                        }
                        // Only indices from 1 upward are scanned. isOneSelected stays true only
                        // when none of those entries is selected.
                        boolean isAllSelected = true;
                        boolean isOneSelected = true;
                        for (int i = 1; i < mFilterSeatTypes.size(); i++) {
                            if (!mFilterSeatTypes.get(i).isSelected()) {
                                isAllSelected = false;
                            } else {
                                isOneSelected = false;
                            }
                        }
                        // Example with no-limit plus three types: if two are selected and the user
                        // taps the third, all three are set, so they are cleared and only no-limit
                        // is selected. If the user unselects the last selected type, isOneSelected
                        // turns on no-limit instead. With only entry 0, both flags stay true.
                        if (isAllSelected) {
                            for (TrainTicketActivity.SeatTypeItem item : mFilterSeatTypes) {
                                item.setSelected(false);
                            }
                            mFilterSeatTypes.get(0).setSelected(true);
                        }
                        if (isOneSelected) {
                            mFilterSeatTypes.get(0).setSelected(true);
                        }
                        // The image is visible only while some, but not all, specific types are
                        // selected.
                        mParentActivity.getSeatTypeTimeNoLimitUnselectedImage().setVisibility((isAllSelected || isOneSelected) ? View.GONE : View.VISIBLE);
                    }
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }
    }

    public List<TrainTicketActivity.SeatTypeItem> getFilterSeatTypes() {
        return mFilterSeatTypes == null ? null : mFilterSeatTypes;
    }

    public void setFilterSeatTypes(List<TrainTicketActivity.SeatTypeItem> filterSeatTypes) {
        mFilterSeatTypes = filterSeatTypes;
    }

    public void reset() {
        // Every entry is cleared before index 0 is reselected; on an empty list nothing ends up
        // selected.
        for (TrainTicketActivity.SeatTypeItem item : mFilterSeatTypes) {
            item.setSelected(false);
        }
        if (!mFilterSeatTypes.isEmpty()) {
            mFilterSeatTypes.get(0).setSelected(true);
        }
        // The adapter exists only after onCreateView, so a reset before that updates the data but
        // redraws nothing.
        if (mAdaptor != null) mAdaptor.notifyDataSetChanged();
    }
}
