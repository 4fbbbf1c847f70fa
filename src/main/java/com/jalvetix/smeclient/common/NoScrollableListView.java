/*
 * Lays out every item of a BaseAdapter as a child of this vertical LinearLayout, so the list takes
 * its full height and never scrolls itself. setAdapter registers a DataSetObserver that rebuilds
 * all children through drawList on each change, after detaching the observer from the previous
 * adapter so that adapter can no longer trigger redraws.
 */
package com.jalvetix.smeclient.common;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.jalvetix.utils.Logger;

public class NoScrollableListView extends LinearLayout {
	
	/**
	 * 由外部注册的adapter,可以为空
	 */
	private BaseAdapter adapter;
	private EditText mTravelPurposeEditText;
	private DataSetObserver mDataSetObserver;

	public NoScrollableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setOrientation(LinearLayout.VERTICAL);
	}

	public NoScrollableListView(Context context) {
		super(context);
		this.setOrientation(LinearLayout.VERTICAL);
	}
	
	/**
	 * The adapter must be non-null because it is registered with at once; the final drawList shows
	 * current data without waiting for a change notification.
	 */
	public void setAdapter(BaseAdapter adapter){
		if(this.adapter != null && mDataSetObserver != null){
			this.adapter.unregisterDataSetObserver(mDataSetObserver);
		}
		this.adapter = adapter;
		mDataSetObserver = new DataSetObserver(){
			@Override
			public void onChanged() {
				drawList();
			}
		};
		this.adapter.registerDataSetObserver(mDataSetObserver);
		drawList();
	}
	
	/**
	 * Removes all children, then asks the adapter for each position with a null convertView and
	 * parent, so every item is inflated anew: with 3 items each redraw creates 3 fresh views, each
	 * filling the width and wrapping its height.
	 */
	private void drawList(){
		Logger.e("drawList() -- start");
		this.removeAllViews();
		if(adapter != null){
			for(int i = 0; i < adapter.getCount(); i++){
				View itemView = adapter.getView(i, null, null);
				Logger.e("drawList() -- itemView is " + itemView);
				this.addView(itemView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			}
		}
	}
	
	/**
	 * 列表点击事件监听接口
	 */
	public static interface OnItemClickListener{
		
		/**
		 * 通过需要自行定义样式和行为
		 * @param parent 父控件
		 * @param view 当前点击的控件
		 * @param position 点击的位置
		 * @param id 所点击子元素的行标
		 */
		public void onItemClick(ViewGroup parent, View view, int position, long id);
		/**
		 * 删除行
		 * @param parent 父控件
		 * @param view 当前点击的控件
		 * @param position 点击的位置
		 * @param id 所点击子元素的行标
		 */
		public void onItemRemove(ViewGroup parent, View view, int position, long id);
		
	}
}
