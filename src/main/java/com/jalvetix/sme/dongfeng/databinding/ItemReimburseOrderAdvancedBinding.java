/*
 * Declares the view fields and the bindable order value for the item_reimburse_order_advanced
 * layout. It also offers static factories that inflate or bind that layout and return the instance
 * the data binding library builds, such as ItemReimburseOrderAdvancedBindingImpl. Callers pass an
 * order through setOrder, which the subclass implements by marking the binding dirty and
 * scheduling a rebind. getOrder returns whatever was last set, or null before any set.
 */
package com.jalvetix.sme.dongfeng.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.reimburse.detail.vm.ReimburseDetailAdvancedOrderItem;

public abstract class ItemReimburseOrderAdvancedBinding extends ViewDataBinding {

	/**
	 * Bindable, so property-change observers can follow it; the subclass's setOrder writes it and
	 * then notifies them.
	 */
	@Bindable
	protected ReimburseDetailAdvancedOrderItem mOrder;
	public final TextView bannerFeeType;
	public final TextView bannerReason;
	public final TextView bannerTotalCost;
	public final View d1;
	public final View d2;
	public final TextView feeTypeText;
	public final TextView invoiceText;
	public final TextView reasonText;
	public final LinearLayout shareContent;
	public final LinearLayout shareDetail;
	public final ImageView stautsImage;
	public final TextView title;
	public final TextView totalExpensesText;
	public final TextView trip;
	public final TextView tripBanner;
	public final TextView tripDate;

	/**
	 * Each view is stored unchanged. ItemReimburseOrderAdvancedBindingImpl passes the views from
	 * its bindings array, so its casts must follow this parameter order exactly.
	 */
	protected ItemReimburseOrderAdvancedBinding(Object _bindingComponent, View _root, int _localFieldCount,
			TextView bannerFeeType, TextView bannerReason, TextView bannerTotalCost, View d1, View d2,
			TextView feeTypeText, TextView invoiceText, TextView reasonText,
			LinearLayout shareContent, LinearLayout shareDetail, ImageView stautsImage, TextView title,
			TextView totalExpensesText, TextView trip, TextView tripBanner, TextView tripDate) {
		super(_bindingComponent, _root, _localFieldCount);
		this.bannerFeeType = bannerFeeType;
		this.bannerReason = bannerReason;
		this.bannerTotalCost = bannerTotalCost;
		this.d1 = d1;
		this.d2 = d2;
		this.feeTypeText = feeTypeText;
		this.invoiceText = invoiceText;
		this.reasonText = reasonText;
		this.shareContent = shareContent;
		this.shareDetail = shareDetail;
		this.stautsImage = stautsImage;
		this.title = title;
		this.totalExpensesText = totalExpensesText;
		this.trip = trip;
		this.tripBanner = tripBanner;
		this.tripDate = tripDate;
	}

	public ReimburseDetailAdvancedOrderItem getOrder() {
		return mOrder;
	}

	public abstract void setOrder(ReimburseDetailAdvancedOrderItem order);

	/**
	 * Uses the default DataBindingComponent. With attachToRoot false, the parent only supplies
	 * layout params.
	 */
	public static ItemReimburseOrderAdvancedBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
		return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	public static ItemReimburseOrderAdvancedBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
		// inflateInternal inflates item_reimburse_order_advanced and returns its binding, which is
		// cast to this type.
		return (ItemReimburseOrderAdvancedBinding)ViewDataBinding.<ItemReimburseOrderAdvancedBinding>inflateInternal(inflater, R.layout.item_reimburse_order_advanced, root, attachToRoot, component);
	}

	/**
	 * Inflates with no parent and no attachment, so the root view has no parent layout params
	 * until it is added somewhere.
	 */
	public static ItemReimburseOrderAdvancedBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	public static ItemReimburseOrderAdvancedBinding inflate(LayoutInflater inflater, Object component) {
		return (ItemReimburseOrderAdvancedBinding)ViewDataBinding.<ItemReimburseOrderAdvancedBinding>inflateInternal(inflater, R.layout.item_reimburse_order_advanced, null, false, component);
	}

	/**
	 * Binds a view that has already been inflated, using the default component.
	 */
	public static ItemReimburseOrderAdvancedBinding bind(View view) {
		return bind(view, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	public static ItemReimburseOrderAdvancedBinding bind(View view, Object component) {
		// Passing the layout id tells bind which binding to build for the view.
		return (ItemReimburseOrderAdvancedBinding)bind(component, view, R.layout.item_reimburse_order_advanced);
	}
}
