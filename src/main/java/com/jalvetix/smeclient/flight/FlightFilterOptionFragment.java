/*
 * Shows a checkable list of filter options for one FilterType and reports the chosen values to a
 * listener whenever a row is tapped. The fragment keeps the option list and the initial selection.
 * When its view is created it builds an OptionListAdapter, which prebuilds one row view per option
 * and can put an all-option row at position 0. From then on the adapter's selectedSet is the live
 * selection, and an empty set means the all-option row is checked. reset() clears the selection at
 * once if the adapter exists; otherwise it sets a flag so that initView applies it after building
 * the adapter.
 */
package com.jalvetix.smeclient.flight;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvetix.common.BaseListAdapter;
import com.jalvetix.util.Logger;
import com.lymobility.shanglv.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class FlightFilterOptionFragment extends Fragment implements View.OnClickListener {
	private List<String> data;
    private FilterType mFilterType;
    /**
     * Initial selection, copied in by the constructor; getSelectResult reads it only while no
     * adapter exists.
     */
    private final List<String> selectedData = new ArrayList<String>();
    private OptionListAdapter mOptionListAdapter;
    private ListView mListView;
    private OnSelectStatusChangedListener mListener;
    /**
     * Set by reset() when it is called before the adapter is built, so that initView can apply
     * checkAll later.
     */
    private boolean mIsInitNeedReset;

    public FlightFilterOptionFragment() {
    }

    /**
     * selectedData must not be null, because addAll on null throws. Its elements are copied, so
     * later changes to the caller's list are not seen here.
     */
    public FlightFilterOptionFragment(List<String> data, List<String> selectedData, FilterType filterType) {
        this.data = data;
        this.selectedData.clear();
        this.selectedData.addAll(selectedData);
        mFilterType = filterType;
    }

    public void setOnSelectStatusChangedListener(OnSelectStatusChangedListener listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.flight_filter_option_list, null);
        initView(v);
        return v;
    }

    private void initView(View v) {
    	Logger.e("initView()--start");
        mListView = (ListView) v.findViewById(R.id.option_list);
        // The adapter needs the host activity as its context, so the list is filled only while the
        // fragment is attached; otherwise the ListView stays without an adapter.
        if (isAdded()) {
        	Logger.e("initView()--isAdded");
            mOptionListAdapter = new OptionListAdapter(getActivity());
            Logger.e("initView()--data is " + data);
            // setData must run before setSelectedData, because selecting marks rows in the view
            // map that setData builds.
            mOptionListAdapter.setData(data);
            mOptionListAdapter.setSelectedData(selectedData);
            mListView.setAdapter(mOptionListAdapter);
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                	Logger.e("onItemClick()--start");
                    mOptionListAdapter.toggleCheck(position);
                    if (mListener != null) {
                        // The listener gets a fresh list after every tap; an empty list means the
                        // all-option is chosen.
                        mListener.onSelectStatusChanged(getSelectResult(), mFilterType);
                    }
                }
            });
            // reset() was requested before the adapter existed
            if (mIsInitNeedReset) {
                mOptionListAdapter.checkAll();
            }
        }
    }

    /**
     * Clears the stored selection and selects the all-option. Before the adapter exists, only the
     * flag can record the request.
     */
    public void reset() {
        selectedData.clear();
        if (mOptionListAdapter != null) {
            mOptionListAdapter.checkAll();
        } else {
            mIsInitNeedReset = true;
        }
    }

    /**
     * Returns a new list, so callers cannot change the fragment's state. Before the view is built
     * it mirrors the constructor's selection, and afterwards the adapter's set, whose order is
     * HashSet order rather than option order.
     */
    public List<String> getSelectResult() {
        List<String> result = new ArrayList<String>();
        if (mOptionListAdapter == null) {
            result.addAll(selectedData);
        } else {
            result.addAll(mOptionListAdapter.selectedSet);
        }
        return result;
    }

    /**
     * One prebuilt row: its view, its check-mark image, and whether that mark is shown.
     */
    public static class OptionItem {
        private boolean isCheck;
        private View view;
        private ImageView itemCheck;

        /**
         * isCheck mirrors the check mark's visibility. This changes only the image, so the adapter
         * must call notifyDataSetChanged for the text colors to follow.
         */
        public void setCheck(boolean check) {
            isCheck = check;
            if (isCheck) {
                itemCheck.setVisibility(View.VISIBLE);
            } else {
                itemCheck.setVisibility(View.GONE);
            }
        }
    }

    public class OptionListAdapter extends BaseListAdapter<String> {
        /**
         * Maps each position to the row view built for it in setData; getView returns these views
         * instead of reusing convertView.
         */
        private final Map<Integer, OptionItem> mViewMap = new HashMap<Integer, OptionItem>();
        /**
         * When true, position 0 is the all-option row and the real options start at 1.
         */
        private boolean isHaveAll = true;
        private LayoutInflater mInflater;
        private String textForAll;
        private final Set<String> selectedSet = new HashSet<String>();

        public OptionListAdapter(Context context) {
            super(context);
            mInflater = LayoutInflater.from(mContext);
        }

        /**
         * Also empties the list, so setData must follow to rebuild the rows.
         */
        public void shouldHaveAll(boolean shouldHaveAll) {
            isHaveAll = shouldHaveAll;
            data.clear();
        }

        public void setTextForAllOption(String allTxt) {
            textForAll = allTxt;
        }

        public void setSelectedData(List<String> selectedData) {
        	Logger.e("setSelectedData() -- start");
        	Logger.e("setSelectedData() -- selectedData is " + selectedData);
            // With no options there are no rows to mark.
            if (data.isEmpty()) {
                return;
            }
            if (selectedData == null || selectedData.isEmpty()) {
                checkAll();
            } else {
                selectedSet.clear();
                selectedSet.addAll(selectedData);
                // Names that are not in the option list stay in the set but mark no row.
                for (String s : selectedSet) {
                    int index = data.indexOf(s);
                    if (index != -1) {
                        mViewMap.get(index).setCheck(true);
                    }
                }
            }
        }
        @Override
        public void setData(List<? extends String> data) {
            // Example: with textForAll unset and data [A, B], the rows become [default label, A,
            // B] at positions 0 to 2. A null list leaves no rows at all, not even the all-option
            // row.
            this.data.clear();
            if (data != null) {
                if(isHaveAll) {
                    if(StringUtils.isEmpty(textForAll)) {
                        this.data.add("不限");
                    }else {
                        this.data.add(textForAll);
                    }
                }
                this.data.addAll(data);
            }
            mViewMap.clear();
            for (int i = 0; i < this.data.size(); i++) {
                View view = mInflater.inflate(R.layout.filter_option_item, null);
                ImageView itemCheck = (ImageView) view.findViewById(R.id.option_check);
                OptionItem item = new OptionItem();
                item.view = view;
                item.itemCheck = itemCheck;
                // A row's initial check state follows the layout's default visibility for the
                // check image.
                if (itemCheck.getVisibility() == View.VISIBLE) {
                    item.isCheck = true;
                } else {
                    item.isCheck = false;
                }
                mViewMap.put(i, item);
            }
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
        	Logger.e("getView()--start");
        	Logger.e("getView()-- position is " + position);
        	Logger.e("mViewMap.isEmpty() is " + mViewMap.isEmpty());
        	// Before setData has built any rows, the recycled view is handed back unchanged.
        	if (mViewMap.isEmpty()) {
                return convertView;
            }
            View view = mViewMap.get(position).view;
            TextView tv = (TextView) view.findViewById(R.id.option_text);
            tv.setText(data.get(position));
            // Checked rows get the theme blue text, and all other rows the black text color.
            if (mViewMap.get(position).isCheck) {
                tv.setTextColor(getResources().getColor(R.color.theme_blue));
            } else {
                tv.setTextColor(getResources().getColor(R.color.black_text_color));
            }
            return view;
        }

        /**
         * Does nothing when there is no all-option row; otherwise it needs setData to have built
         * row 0.
         */
        public void checkAll() {
            Logger.e("checkAll()--start");
            Logger.e("checkAll() -- data is " + data);
            if (!isHaveAll) {
                return;
            }
            Set<Integer> keySetIntegers = mViewMap.keySet();
            mViewMap.get(0).setCheck(true);
            for (Integer position : keySetIntegers) {
                if (position != 0) {
                    mViewMap.get(position).setCheck(false);
                }
            }
            // An empty selection stands for the all-option.
            selectedSet.clear();
            notifyDataSetChanged();
        }

        /**
         * Example with rows [all, A, B]: tapping B checks it, unchecks row 0 and adds B to the
         * set. Tapping B again unchecks it and removes B; the set is now empty, so row 0 is
         * checked again. Without an all-option row, taps change nothing but still refresh the
         * list.
         */
        public void toggleCheck(int position) {
            if (isHaveAll) {
                if (position == 0) {
                    checkAll();
                } else {
                    OptionItem item = mViewMap.get(position);
                    if (!item.isCheck) {
                        item.setCheck(true);
                        mViewMap.get(0).setCheck(false);
                        selectedSet.add(data.get(position));
                    } else {
                        item.setCheck(false);
                        selectedSet.remove(data.get(position));
                        if (selectedSet.isEmpty()) {
                            mViewMap.get(0).setCheck(true);
                        }
                    }
                }
            }
            notifyDataSetChanged();
        }

    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Implemented by the host to receive the selection together with the filter it belongs to.
     */
    public interface OnSelectStatusChangedListener {
        void onSelectStatusChanged(List<String> selectedResult, FilterType filterType);
    }
}
