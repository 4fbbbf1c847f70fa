/*
 * Declares typed view fields and two bindable variables, a Share and a ShareHandler, for the
 * reimbursement share layout. It also provides static factories that inflate
 * R.layout.activity_reimburse_share or bind an existing root view. Factories without a component
 * argument delegate to the deprecated overloads with DataBindingUtil.getDefaultComponent(). The
 * setters are abstract; a subclass implements them and writes the protected mShare and mHandler
 * fields that the getters return.
 */
package com.jalvetix.sme.dongfeng.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.reimburse.book.vm.Share;
import com.jalvetix.smeclient.reimburse.book.vm.ShareHandler;

public abstract class ActivityReimburseShareBinding extends ViewDataBinding {
  @NonNull
  public final TextView addShareText;
  @NonNull
  public final TextView apportionedText;
  @NonNull
  public final ImageView closeImage;
  @NonNull
  public final TextView confirm;
  @NonNull
  public final LinearLayout details;
  @NonNull
  public final LinearLayout detailsTitle;
  @NonNull
  public final TextView feeTotalText;
  @NonNull
  public final FrameLayout header;
  @NonNull
  public final ScrollView scrollView;
  @NonNull
  public final LinearLayout shareInfoList;
  @NonNull
  public final TextView unapportionedText;

  @Bindable
  protected Share mShare;

  @Bindable
  protected ShareHandler mHandler;

  /**
   * Each view argument is stored in the field of the same name. A subclass must pass the views in
   * this exact order, or the fields will hold the wrong views.
   */
  protected ActivityReimburseShareBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView addShareText, TextView apportionedText, ImageView closeImage,
      TextView confirm, LinearLayout details, LinearLayout detailsTitle, TextView feeTotalText,
      FrameLayout header, ScrollView scrollView, LinearLayout shareInfoList,
      TextView unapportionedText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addShareText = addShareText;
    this.apportionedText = apportionedText;
    this.closeImage = closeImage;
    this.confirm = confirm;
    this.details = details;
    this.detailsTitle = detailsTitle;
    this.feeTotalText = feeTotalText;
    this.header = header;
    this.scrollView = scrollView;
    this.shareInfoList = shareInfoList;
    this.unapportionedText = unapportionedText;
  }

  /**
   * Implementations are expected to store the value in mShare, which getShare returns.
   */
  public abstract void setShare(@Nullable Share share);

  @Nullable
  public Share getShare() {
    return mShare;
  }

  public abstract void setHandler(@Nullable ShareHandler handler);

  @Nullable
  public ShareHandler getHandler() {
    return mHandler;
  }

  /**
   * With attachToRoot false, root only supplies layout parameters and the returned view is left
   * unattached.
   */
  @NonNull
  public static ActivityReimburseShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityReimburseShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityReimburseShareBinding>inflateInternal(inflater, R.layout.activity_reimburse_share, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityReimburseShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with a null parent and attachToRoot false, so the caller must add the root view to a
   * container itself.
   */
  @NonNull
  @Deprecated
  public static ActivityReimburseShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityReimburseShareBinding>inflateInternal(inflater, R.layout.activity_reimburse_share, null, false, component);
  }

  /**
   * The view must be the root of an inflated activity_reimburse_share layout.
   */
  public static ActivityReimburseShareBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityReimburseShareBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the layout id resolving to a binding of this type.
    return (ActivityReimburseShareBinding)bind(component, view, R.layout.activity_reimburse_share);
  }
}
