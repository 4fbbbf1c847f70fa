/*
 * Shows a full-width window pinned to the bottom of the screen that lists room-status options and
 * returns the one the user picks. initData reads the title and the current status from the
 * launching Intent and builds one RoomStatusRange per entry of a string-array resource.
 * addRoomStatusRangesView then inflates one row per range, each followed by a divider, and stores
 * a RangeViewItem holder as each row's tag. Every later step, from onClick to select, the lookups
 * and confirm, goes from a row View back to its holder through that tag. Confirm sends back the
 * selected status under the same extra key it was read from, while cancel just finishes.
 */
package com.jalvetix.smeclient.hotel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lymobility.shanglv.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 酒店房态筛选弹窗
 */
public class HotelRoomStatusPopupWindow extends Activity implements View.OnClickListener {

    /**房态列表项容器视图*/
    private LinearLayout mRangeItemContainer;

    private String mTitle;
    /**酒房源状态*/
    private String mRoomStatus;

    /**房态 列表*/
    private List<RoomStatusRange> mRoomStatusRanges = new ArrayList<RoomStatusRange>();
    /**房态列表项集合*/
    private ArrayList<View> mRangeItemViews = new ArrayList<View>(0);


    /** 房间状态区间 */
    static class RoomStatusRange {
        private String mRoomStatus;

        public RoomStatusRange(String roomStatus) {
            this.mRoomStatus = roomStatus;
        }

        public String getRoomStatus() {
            return this.mRoomStatus;
        }

        /** 是否默认选项 */
        private boolean isDefault() {
            // The default option is the one whose status equals this fixed string. findDefaultItem
            // uses it to pick the row to select when the incoming status matches no row.
            return  getRoomStatus().equals("\u4e0d\u9650");
        }


        /** 区间描述 */
        public String description() {
            return getRoomStatus();
        }
        
        @Override
        public String toString() {
          
          return getRoomStatus();
        }
    }
    
    /**
     * Row holder kept as the row View's tag. It ties the row's views to its range and its selected
     * flag, which is the only selection state the screen keeps.
     */
    private static class RangeViewItem {

        RoomStatusRange range;
        TextView rangeText;
        ImageView selectedImage;
        boolean selected;

        public RangeViewItem(View rootView) {
            rangeText = (TextView) rootView.findViewById(R.id.type_text);
            selectedImage = (ImageView) rootView.findViewById(R.id.type_selected_image);
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_popup_windows_layout);
        // Must come after setContentView so the window spans the full width and wraps its content.
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        // Has to run before initView, because the rows are built from mRoomStatusRanges and
        // mRoomStatus.
        initData();
        initView();
    }

    private void initData() {
        mTitle = getIntent().getStringExtra("extra_sort_title");
        mRoomStatus = getIntent().getStringExtra("select_filter_room_status");
        
        //pre-create room status ranges
        String[] room_status_range = this.getResources().getStringArray(R.array.hotel_room_status_range);
        // Keeps the array's order, which becomes both the on-screen row order and the order the
        // scans walk.
        for (String roomStatus : room_status_range) {
            mRoomStatusRanges.add(new RoomStatusRange(roomStatus));
        }
        
      }

    private void initView() {
        ((TextView) findViewById(R.id.title_text)).setText(mTitle);
        // set Click listener
        findViewById(R.id.cancel_text).setOnClickListener(this);
        findViewById(R.id.confirm_text).setOnClickListener(this);
        findViewById(R.id.confirm_text).setVisibility(View.VISIBLE);
        mRangeItemContainer = (LinearLayout) findViewById(R.id.sort_types_layout);
        // add room status range views
        addRoomStatusRangesView();
    }

    /** 动态加载 房态列表 */
    private void addRoomStatusRangesView() {
        if (mRoomStatusRanges.isEmpty()) {
            return;
        }
        LayoutInflater layoutInflater = getLayoutInflater();
        int ranges = mRoomStatusRanges.size();

        for (int i = 0; i < ranges; i++) {
            // Passing the container with attachToRoot false applies the item layout's params; the
            // row is added explicitly further down.
            View rangeItem = layoutInflater.inflate(R.layout.common_popup_window_item_layout, mRangeItemContainer,
                    false);
            rangeItem.setOnClickListener(this);
            RangeViewItem rangeItemView = new RangeViewItem(rangeItem);
            rangeItem.setTag(rangeItemView);
            RoomStatusRange range = mRoomStatusRanges.get(i);
            rangeItemView.range = range;
            // Only rows whose status equals the incoming extra start selected. For example, if the
            // extra equals the second array entry, only the second row starts selected.
            rangeItemView.selected = mRoomStatus.equals(rangeItemView.range.getRoomStatus()) ? true: false;

            refreshItem(rangeItemView);
            mRangeItemContainer.addView(rangeItem);
            // add divider view
            View bandView = layoutInflater.inflate(R.layout.common_diver_line_gray, mRangeItemContainer, false);
            mRangeItemContainer.addView(bandView);
            // Only item rows are kept, not dividers, so every tag cast in the scans finds a
            // RangeViewItem.
            mRangeItemViews.add(rangeItem);
        }

        RangeViewItem defaultItem = findDefaultItem();
        // When no row matched the incoming status, the default row becomes the selection.
        if (isNoItemSelected()) {
            defaultItem.selected = true;
        }
        refreshItem(defaultItem);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_text:
                finish();
                break;
            case R.id.confirm_text:
                confirm();
                break;
            // All rows come from the same item layout and share this id, so one case handles any
            // row click.
            case R.id.popup_window_item:
                select((RangeViewItem) v.getTag());
                break;
            default:
                break;
        }
    }

    /** 房态列表项选择 */
    private void select(RangeViewItem selectedItem) {
        // Clicking a row that is already selected does nothing, so a click can never leave the
        // list with no selection.
        if (!selectedItem.selected) {
            selectedItem.selected = !selectedItem.selected;
            refreshItem(selectedItem);
        } else {
            // 已选择 状态不改变
            return;
        }
        // update others
        for (View otherSelectView : mRangeItemViews) {
            RangeViewItem item = (RangeViewItem) otherSelectView.getTag();
            if (item == selectedItem) {
                continue;
            }
          // Clears every other row, so after any click exactly one row is selected.
          item.selected = false;
          refreshItem(item);
        }
    }

    /** 是否没有房态项被选择 */
    private boolean isNoItemSelected() {
        for (View rangeView : mRangeItemViews) {
            RangeViewItem rangeViewItem = (RangeViewItem) rangeView.getTag();
            if (rangeViewItem.selected) {
                return false;
            }
        }
        return true;
    }

    private RangeViewItem findDefaultItem() {
        for (View rangeView : mRangeItemViews) {
            RangeViewItem rangeViewItem = (RangeViewItem) rangeView.getTag();
            if (rangeViewItem.range.isDefault()) {
                return rangeViewItem;
            }
        }
        return null;
    }

    /** 刷新选择项 */
    private void refreshItem(RangeViewItem rangeItem) {
        rangeItem.rangeText.setText(rangeItem.range.description());
        // The text colour and the check image both follow the selected flag, so the holder's state
        // and the screen stay in step.
        int itemColorId = rangeItem.selected ? R.color.popup_window_item_selected_color : R.color.default_text_color;
        rangeItem.rangeText.setTextColor(getResources().getColor(itemColorId));
        rangeItem.selectedImage.setVisibility(rangeItem.selected ? View.VISIBLE : View.GONE);
    }

    private void confirm() {
        RoomStatusRange range = getSelectedRange();
        Intent intent = new Intent();

        // Uses the same key as the incoming extra, so the caller can pass the result straight back
        // in when it reopens the window.
        intent.putExtra("select_filter_room_status", range.getRoomStatus());
        setResult(RESULT_OK, intent);
        finish();
    }
     

    /** 获取选择的房态 */
    private RoomStatusRange getSelectedRange() {
        // Returns the first selected row in list order.
        for (View rangeView : mRangeItemViews) {
            RangeViewItem item = (RangeViewItem) rangeView.getTag();
            if (item.selected) {
                return item.range;
            }
        }
        return null;
    }

}
