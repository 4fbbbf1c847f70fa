/*
 * Declares the views and two bindable values for the item_reimburse_order layout: an order and its
 * Handler. It also offers static factories that inflate or bind that layout to get an instance. A
 * subclass must implement setOrder and setHandle. The getters return whatever was last stored in
 * mOrder and mHandle, or null before any set.
 */
package com.jalvetix.sme.dongfeng.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.reimburse.detail.vm.ReimburseDetailOrderItem;

public abstract class ItemReimburseOrderBinding extends ViewDataBinding {

	/**
	 * The handler is set separately from the order. Both fields are bindable so that
	 * property-change observers can follow either one.
	 */
	@Bindable
	protected ReimburseDetailOrderItem.Handler mHandle;
	@Bindable
	protected ReimburseDetailOrderItem mOrder;
	public final TextView bannerEmployeeName;
	public final TextView bannerOrderNumber;
	public final TextView bannerTotalCost;
	public final TextView claimStautsText;
	public final View d1;
	public final View d2;
	public final TextView expensesDetailButton;
	public final TextView expensesShareButton;
	public final TextView orderNumberText;
	public final TextView personNameText;
	public final TextView ruleStautsText;
	public final LinearLayout shareContent;
	public final LinearLayout shareDetail;
	public final TextView title;
	public final TextView totalExpensesText;
	public final TextView trip;
	public final TextView tripBanner;
	public final TextView tripDate;
	public final TextView tripType;

	/**
	 * Arguments are stored unchanged, so a subclass must pass its views in exactly this order.
	 */
	protected ItemReimburseOrderBinding(Object _bindingComponent, View _root, int _localFieldCount,
			TextView bannerEmployeeName, TextView bannerOrderNumber, TextView bannerTotalCost,
			TextView claimStautsText, View d1, View d2,
			TextView expensesDetailButton, TextView expensesShareButton,
			TextView orderNumberText, TextView personNameText, TextView ruleStautsText, LinearLayout shareContent,
			LinearLayout shareDetail, TextView title, TextView totalExpensesText,
			TextView trip, TextView tripBanner, TextView tripDate, TextView tripType) {
		super(_bindingComponent, _root, _localFieldCount);
		this.bannerEmployeeName = bannerEmployeeName;
		this.bannerOrderNumber = bannerOrderNumber;
		this.bannerTotalCost = bannerTotalCost;
		this.claimStautsText = claimStautsText;
		this.d1 = d1;
		this.d2 = d2;
		this.expensesDetailButton = expensesDetailButton;
		this.expensesShareButton = expensesShareButton;
		this.orderNumberText = orderNumberText;
		this.personNameText = personNameText;
		this.ruleStautsText = ruleStautsText;
		this.shareContent = shareContent;
		this.shareDetail = shareDetail;
		this.title = title;
		this.totalExpensesText = totalExpensesText;
		this.trip = trip;
		this.tripBanner = tripBanner;
		this.tripDate = tripDate;
		this.tripType = tripType;
	}

	/**
	 * Returns the last order stored, or null if none has been set.
	 */
	public ReimburseDetailOrderItem getOrder() {
		return mOrder;
	}

	public abstract void setOrder(ReimburseDetailOrderItem order);

	/**
	 * Returns the last handler stored, or null if setHandle has not been called.
	 */
	public ReimburseDetailOrderItem.Handler getHandle() {
		return mHandle;
	}

	public abstract void setHandle(ReimburseDetailOrderItem.Handler handle);

	/**
	 * Uses the default component. With attachToRoot false, the parent only provides layout params.
	 */
	public static ItemReimburseOrderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
		return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	public static ItemReimburseOrderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
		// Inflates item_reimburse_order and returns its binding cast to this type.
		return (ItemReimburseOrderBinding)ViewDataBinding.<ItemReimburseOrderBinding>inflateInternal(inflater, R.layout.item_reimburse_order, root, attachToRoot, component);
	}

	/**
	 * No parent and no attachment, so the root view has no parent layout params until it is added
	 * somewhere.
	 */
	public static ItemReimburseOrderBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	public static ItemReimburseOrderBinding inflate(LayoutInflater inflater, Object component) {
		return (ItemReimburseOrderBinding)ViewDataBinding.<ItemReimburseOrderBinding>inflateInternal(inflater, R.layout.item_reimburse_order, null, false, component);
	}

	/**
	 * Binds an item_reimburse_order view that has already been inflated, using the default
	 * component.
	 */
	public static ItemReimburseOrderBinding bind(View view) {
		return bind(view, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	public static ItemReimburseOrderBinding bind(View view, Object component) {
		// The layout id tells bind which binding to build for this view.
		return (ItemReimburseOrderBinding)bind(component, view, R.layout.item_reimburse_order);
	}
}
