/*
 * Builds a departure-station filter list: one row per station name taken from the host
 * TrainScreenActivity, plus a "no limit" row. mChosens holds one flag per station, matched by
 * index to mStations and to the row views in mItems; tapping a row flips its flag and recolors
 * both that row and the no-limit row. The flags start empty and are filled with false on the first
 * view build, or can be handed in earlier through setChosens so a rebuilt view shows them again.
 * onAttach must run before onCreateView, because the stations and the activity's no-limit image
 * come from the stored activity. Tapping the no-limit row clears every flag through reset and
 * reports the no-limit choice to the activity.
 */
package com.jalvetix.smeclient.train;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lymobility.shanglv.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 出发车站筛选界面
 * 
 */
public class TrainScreenStationFragment extends Fragment implements View.OnClickListener {
    /** 车站数据 */
    private List<String> mStations;
    /** 滤选条件选中列表 */
    private List<Boolean> mChosens;
    /** 界面实体 */
    private List<View> mItems;
    /** 筛选界面 */
    private TrainScreenActivity mParentActivity;
    
    /**
     * Text of the no-limit row; it takes the selected color while no station flag is set.
     */
    private TextView mNoLimitText;
    /** 选中图片 */
    private ImageView mNoLimitSelectedImage; 
    
    /**
     * 初始化
     */
    public TrainScreenStationFragment() {
        // The lists start empty so that initView can tell a first build from a restored one by
        // mChosens.isEmpty().
        mStations = new ArrayList<String>();
        mChosens = new ArrayList<Boolean>();
        mItems = new ArrayList<View>();
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup,
     *      android.os.Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 布局填充
        View view = inflater.inflate(R.layout.train_screen_station_layout, null);
        // Replaces the station list with the activity's list on every view creation;
        // mParentActivity was set in onAttach, which runs earlier.
        mStations = mParentActivity.getFilterStations();
        // 初始化组件
        initView(view);
        // 返回
        return view;
    }

    /**
     * Only defers to the base class; showing or hiding the fragment does not redraw the rows.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        // 调用父方法
        super.onHiddenChanged(hidden);
    }

    /**
     * 初始化界面
     * 
     * @param view 界面根布局View
     */
    private void initView(View view) {
        // 获取组件
        view.findViewById(R.id.no_limit_layout).setOnClickListener(this);
        // The no-limit row starts marked as selected; the checks after the loop may unmark it.
        mNoLimitText= (TextView) view.findViewById(R.id.no_limit_text);
        mNoLimitText.setTextColor(getResources().getColor(R.color.popup_window_item_selected_color));
        mNoLimitSelectedImage = (ImageView) view.findViewById(R.id.no_limit_selected_image);
        mNoLimitSelectedImage.setVisibility(View.VISIBLE);
        LayoutInflater inflater = mParentActivity.getLayoutInflater();
        
        // True when no flags exist yet. Otherwise mChosens must already hold an entry for every
        // station index, because the loop reads mChosens.get(i).
        boolean bFirst = mChosens.isEmpty();
        // Summaries of the restored flags, used after the loop to decide how the no-limit row
        // looks.
        boolean bAllChecked = true;
        boolean bHasChecked = false;
        for (int i = 0; i < mStations.size(); i++) {
            String stationName = mStations.get(i);
            View item = inflater.inflate(R.layout.train_screen_station_item, null);
             // 站名//
            TextView name = (TextView) item.findViewById(R.id.station_name_txv);
            ImageView selected = (ImageView) item.findViewById(R.id.station_selected_image);
            name.setText(stationName);
            selected.setVisibility(View.GONE);
            //非第一次
            if (!bFirst) {
                //初始化
                name.setTextColor(getResources().getColor(mChosens.get(i) ? R.color.popup_window_item_selected_color
                        : R.color.popup_background_color));
                // Restored rows show the check image and selected color only when their flag is
                // true.
                selected.setVisibility(mChosens.get(i) ? View.VISIBLE : View.GONE);
                bAllChecked = bAllChecked && mChosens.get(i);
                bHasChecked = bHasChecked || mChosens.get(i);
            } else {
                // On the first build every station starts unchosen, which keeps mChosens the same
                // length and order as mStations.
                mChosens.add(false);
            }

            // 添加列表项单击事件
            item.setOnClickListener(new View.OnClickListener() {
                /*
                 * (non-Javadoc)
                 * 
                 * @see android.view.View.OnClickListener#onClick(android.view.View)
                 */
                @Override
                public void onClick(View view) {
                    // The index comes from the tag set on the row right after this listener is
                    // attached.
                    int index = (Integer) view.getTag();
                    // Flips only this station's flag; other rows are left as they are.
                    mChosens.set(index, !mChosens.get(index));
                    // Scans all flags, not just the tapped one, because the no-limit row depends
                    // on whether any station is still chosen.
                    boolean hasChecked = false;
                    // 是否有选中项
                    for (Boolean b : mChosens) {
                        hasChecked = hasChecked || b;
                    }
                    //刷新列表项
                    ImageView selected = (ImageView) view.findViewById(R.id.station_selected_image);
                    TextView name = (TextView) view.findViewById(R.id.station_name_txv);
                    selected.setVisibility(mChosens.get(index) ? 
                            View.VISIBLE : View.GONE);
                    name.setTextColor(mChosens.get(index) ? getResources()
                            .getColor(R.color.popup_window_item_selected_color) : 
                                getResources().getColor(
                                R.color.popup_background_color));
                    // Example with two stations: tapping the first gives [true, false], so the
                    // no-limit row is unmarked and the activity's image is shown; tapping it again
                    // gives [false, false], so the no-limit row is marked and the image hidden.
                    if (hasChecked) {
                        mNoLimitText.setTextColor(getResources().getColor(R.color.popup_background_color));
                        mNoLimitSelectedImage.setVisibility(View.GONE);
                        mParentActivity.getStationNoLimitUnselectedImage().setVisibility(View.VISIBLE);
                    }else {
                        mNoLimitText.setTextColor(getResources().getColor(R.color.popup_window_item_selected_color));
                        mNoLimitSelectedImage.setVisibility(View.VISIBLE);
                        mParentActivity.getStationNoLimitUnselectedImage().setVisibility(View.GONE);
                    }
                }
            });

            // 记录索引
            item.setTag(i);
            // 跳转信息加入列表

            mItems.add(item);
            // 添加视图
            ((LinearLayout) view).addView(item);
        }
        // Applies when there are no stations or every restored flag is true. With [true, true],
        // bHasChecked is also true, so the next check unmarks the row again, and the last check
        // decides the result.
        if (mChosens.isEmpty() || bAllChecked) {
            mNoLimitText.setTextColor(getResources().getColor(R.color.popup_window_item_selected_color));
            mNoLimitSelectedImage.setVisibility(View.VISIBLE);
        }
        // Any restored true flag leaves the no-limit row unmarked.
        if (bHasChecked) {
            mNoLimitText.setTextColor(getResources().getColor(R.color.popup_background_color));
            mNoLimitSelectedImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a TrainScreenActivity; any other activity makes this cast throw
        // ClassCastException.
        mParentActivity = (TrainScreenActivity) activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.no_limit_layout:
            // Clears every station flag and row before the activity records the no-limit result.
            reset();
            // 选定不限
            mParentActivity.setStationNoLimitFilterResult();
            // Hides the activity's no-limit image, which row taps show while any station is
            // chosen.
            mParentActivity.getStationNoLimitUnselectedImage().setVisibility(View.GONE);
            break;
        default:
            break;
        }
    }

    /**
     * 重置筛选条件
     */
    public void reset() {
        //重置所有选中状态
        mNoLimitText.setTextColor(getResources().getColor(R.color.popup_window_item_selected_color));
        mNoLimitSelectedImage.setVisibility(View.VISIBLE);
        //重置所有选中状态
        for (int i = 0; i< mStations.size(); i++) {
            // Clears flags by index, so mChosens and mItems must each hold at least
            // mStations.size() entries.
            mChosens.set(i, false);
            View item = mItems.get(i);
            ImageView selected = (ImageView) item.findViewById(R.id.station_selected_image);
            TextView txv = (TextView) item.findViewById(R.id.station_name_txv);
            selected.setVisibility(View.GONE);
            txv.setTextColor(getResources().getColor(R.color.popup_background_color));
        }
    }
    
    /**
     * 获取筛选条件选中列表
     * 
     * @return 筛选条件选中列表
     */
    public List<Boolean> getChosens() {
        // Returns the list this fragment edits, so later row taps change what the caller holds.
        return mChosens;
    }

    /**
     * 设置筛选条件选中列表
     * 
     * @param chosens 筛选条件选中列表
     */
    public void setChosens(List<Boolean> chosens) {
        // A null argument keeps the current flags. A list set before onCreateView is the one
        // initView uses to restore row states.
        if (chosens != null) {
            this.mChosens = chosens;
        }
    }

}
