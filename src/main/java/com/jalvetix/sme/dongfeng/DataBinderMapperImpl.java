/*
 * Maps Android layout resource ids to the binding classes that wrap inflated views, and maps
 * binding-variable ids and tag strings back to names and layout ids. A static SparseIntArray turns
 * each R.layout id into a dense local number from 1 to 38. getDataBinder switches on that number,
 * checks the root view's tag against the single string accepted for that layout, and then either
 * constructs the matching binding or throws. getLayoutId goes the other way, from tag string to
 * R.layout id, through a HashMap, and convertBrIdToString turns a variable id into its name
 * through a SparseArray. Every table is filled in a static initializer and only read afterwards,
 * so instances carry no state of their own.
 */
package com.jalvetix.sme.dongfeng;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.jalvetix.sme.dongfeng.databinding.ActivityAddBudgetCenterBindingImpl;
import com.jalvetix.sme.dongfeng.databinding.ActivityBudgetApprovalDetailBindingImpl;
import com.jalvetix.sme.dongfeng.databinding.ActivityBudgetCenterBindingImpl;
import com.jalvetix.sme.dongfeng.databinding.ActivityBudgetDetailBindingImpl;
import com.jalvetix.sme.dongfeng.databinding.ActivityBudgetOperationBindingImpl;
import com.jalvetix.sme.dongfeng.databinding.ActivityBudgetOperationHistoryBindingImpl;
import com.jalvetix.sme.dongfeng.databinding.ActivityEditBudgetCenterBindingImpl;
import com.jalvetix.sme.dongfeng.databinding.ActivityHeycarsOrderDetailBindingImpl;
import com.jalvetix.sme.dongfeng.databinding.ActivityReimburseBookBindingImpl;
import com.jalvetix.sme.dongfeng.databinding.ActivityReimburseDetailActionBindingImpl;
import com.jalvetix.sme.dongfeng.databinding.ActivityReimburseDetailBaseInfoBindingImpl;
import com.jalvetix.sme.dongfeng.databinding.ActivityReimburseDetailSummaryBindingImpl;
import com.jalvetix.sme.dongfeng.databinding.ActivityReimburseShareBindingImpl;
import com.jalvetix.sme.dongfeng.databinding.ApplyLogItemBindingImpl;
import com.jalvetix.sme.dongfeng.databinding.BudgetBelongItemBindingImpl;
import com.jalvetix.sme.dongfeng.databinding.BudgetCenterItemBindingImpl;
import com.jalvetix.sme.dongfeng.databinding.BudgetCenterSearchBindingImpl;
import com.jalvetix.sme.dongfeng.databinding.BudgetItemBindingImpl;
import com.jalvetix.sme.dongfeng.databinding.BudgetLogItemBindingImpl;
import com.jalvetix.sme.dongfeng.databinding.ExpensesClaimSearchDialogBindingImpl;
import com.jalvetix.sme.dongfeng.databinding.FragmentHotelResignBindingImpl;
import com.jalvetix.sme.dongfeng.databinding.FragmentReimburseBusPriceDetailBindingImpl;
import com.jalvetix.sme.dongfeng.databinding.FragmentReimburseFlightPriceDetailBindingImpl;
import com.jalvetix.sme.dongfeng.databinding.FragmentReimburseHotelPriceDetailBindingImpl;
import com.jalvetix.sme.dongfeng.databinding.FragmentReimburseTrainPriceDetailBindingImpl;
import com.jalvetix.sme.dongfeng.databinding.HotelGuestItemBindingImpl;
import com.jalvetix.sme.dongfeng.databinding.HotelOrderDetailRoomItemBindingImpl;
import com.jalvetix.sme.dongfeng.databinding.ItemBudgetApprovalLogBindingImpl;
import com.jalvetix.sme.dongfeng.databinding.ItemReimburseBindingImpl;
import com.jalvetix.sme.dongfeng.databinding.ItemReimburseOrderAdvancedBindingImpl;
import com.jalvetix.sme.dongfeng.databinding.ItemReimburseOrderBindingImpl;
import com.jalvetix.sme.dongfeng.databinding.ItemReimburseShareBindingImpl;
import com.jalvetix.sme.dongfeng.databinding.ViewReimburseApplicantBindingImpl;
import com.jalvetix.sme.dongfeng.databinding.ViewReimburseBusinessBindingImpl;
import com.jalvetix.sme.dongfeng.databinding.ViewReimburseOrderAdvancedBindingImpl;
import com.jalvetix.sme.dongfeng.databinding.ViewReimburseOrderBindingImpl;
import com.jalvetix.sme.dongfeng.databinding.ViewReimburseShareItemBindingImpl;
import com.jalvetix.sme.dongfeng.databinding.ViewReimburseSummaryBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The four overrides are the hooks DataBinderMapper declares. Each one reads only static tables,
 * so results do not depend on which instance is used or how many instances exist.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local numbers start at 1, not 0, because SparseIntArray.get returns 0 for a missing key and
   * getDataBinder treats any value above 0 as a known layout. The numbers follow the alphabetical
   * order of the layout names and are used only as switch labels.
   */
  private static final int LAYOUT_ACTIVITYADDBUDGETCENTER = 1;

  private static final int LAYOUT_ACTIVITYBUDGETAPPROVALDETAIL = 2;

  private static final int LAYOUT_ACTIVITYBUDGETCENTER = 3;

  private static final int LAYOUT_ACTIVITYBUDGETDETAIL = 4;

  private static final int LAYOUT_ACTIVITYBUDGETOPERATION = 5;

  private static final int LAYOUT_ACTIVITYBUDGETOPERATIONHISTORY = 6;

  private static final int LAYOUT_ACTIVITYEDITBUDGETCENTER = 7;

  private static final int LAYOUT_ACTIVITYHEYCARSORDERDETAIL = 8;

  private static final int LAYOUT_ACTIVITYREIMBURSEBOOK = 9;

  private static final int LAYOUT_ACTIVITYREIMBURSEDETAILACTION = 10;

  private static final int LAYOUT_ACTIVITYREIMBURSEDETAILBASEINFO = 11;

  private static final int LAYOUT_ACTIVITYREIMBURSEDETAILSUMMARY = 12;

  private static final int LAYOUT_ACTIVITYREIMBURSESHARE = 13;

  private static final int LAYOUT_APPLYLOGITEM = 14;

  private static final int LAYOUT_BUDGETBELONGITEM = 15;

  private static final int LAYOUT_BUDGETCENTERITEM = 16;

  private static final int LAYOUT_BUDGETCENTERSEARCH = 17;

  private static final int LAYOUT_BUDGETITEM = 18;

  private static final int LAYOUT_BUDGETLOGITEM = 19;

  private static final int LAYOUT_EXPENSESCLAIMSEARCHDIALOG = 20;

  private static final int LAYOUT_FRAGMENTHOTELRESIGN = 21;

  private static final int LAYOUT_FRAGMENTREIMBURSEBUSPRICEDETAIL = 22;

  private static final int LAYOUT_FRAGMENTREIMBURSEFLIGHTPRICEDETAIL = 23;

  private static final int LAYOUT_FRAGMENTREIMBURSEHOTELPRICEDETAIL = 24;

  private static final int LAYOUT_FRAGMENTREIMBURSETRAINPRICEDETAIL = 25;

  private static final int LAYOUT_HOTELGUESTITEM = 26;

  private static final int LAYOUT_HOTELORDERDETAILROOMITEM = 27;

  private static final int LAYOUT_ITEMBUDGETAPPROVALLOG = 28;

  private static final int LAYOUT_ITEMREIMBURSE = 29;

  /**
   * item_reimburse_order gets 30 and item_reimburse_order_advanced gets 31, following name order.
   * The two are separate layouts with separate tags and binding classes.
   */
  private static final int LAYOUT_ITEMREIMBURSEORDER = 30;

  private static final int LAYOUT_ITEMREIMBURSEORDERADVANCED = 31;

  private static final int LAYOUT_ITEMREIMBURSESHARE = 32;

  private static final int LAYOUT_VIEWREIMBURSEAPPLICANT = 33;

  private static final int LAYOUT_VIEWREIMBURSEBUSINESS = 34;

  private static final int LAYOUT_VIEWREIMBURSEORDER = 35;

  private static final int LAYOUT_VIEWREIMBURSEORDERADVANCED = 36;

  private static final int LAYOUT_VIEWREIMBURSESHAREITEM = 37;

  /**
   * This is the highest local number, and it equals the layout count, 38. The same figure sizes
   * INTERNAL_LAYOUT_ID_LOOKUP and the tag map in InnerLayoutIdLookup.
   */
  private static final int LAYOUT_VIEWREIMBURSESUMMARY = 38;

  /**
   * Keys are R.layout resource ids and values are local numbers 1 to 38. The initial capacity of
   * 38 matches the number of entries put in the static block below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(38);

  static {
    // Each entry pairs a layout resource with its local number. A layout missing from this table
    // is never bound by getDataBinder, even if it has a case in the switch, because the lookup
    // yields 0. To add a layout, keep four places in step: a constant, an entry here, a case in
    // the switch and a tag entry in InnerLayoutIdLookup.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalvetix.sme.dongfeng.R.layout.activity_add_budget_center, LAYOUT_ACTIVITYADDBUDGETCENTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalvetix.sme.dongfeng.R.layout.activity_budget_approval_detail, LAYOUT_ACTIVITYBUDGETAPPROVALDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalvetix.sme.dongfeng.R.layout.activity_budget_center, LAYOUT_ACTIVITYBUDGETCENTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalvetix.sme.dongfeng.R.layout.activity_budget_detail, LAYOUT_ACTIVITYBUDGETDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalvetix.sme.dongfeng.R.layout.activity_budget_operation, LAYOUT_ACTIVITYBUDGETOPERATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalvetix.sme.dongfeng.R.layout.activity_budget_operation_history, LAYOUT_ACTIVITYBUDGETOPERATIONHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalvetix.sme.dongfeng.R.layout.activity_edit_budget_center, LAYOUT_ACTIVITYEDITBUDGETCENTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalvetix.sme.dongfeng.R.layout.activity_heycars_order_detail, LAYOUT_ACTIVITYHEYCARSORDERDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalvetix.sme.dongfeng.R.layout.activity_reimburse_book, LAYOUT_ACTIVITYREIMBURSEBOOK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalvetix.sme.dongfeng.R.layout.activity_reimburse_detail_action, LAYOUT_ACTIVITYREIMBURSEDETAILACTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalvetix.sme.dongfeng.R.layout.activity_reimburse_detail_base_info, LAYOUT_ACTIVITYREIMBURSEDETAILBASEINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalvetix.sme.dongfeng.R.layout.activity_reimburse_detail_summary, LAYOUT_ACTIVITYREIMBURSEDETAILSUMMARY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalvetix.sme.dongfeng.R.layout.activity_reimburse_share, LAYOUT_ACTIVITYREIMBURSESHARE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalvetix.sme.dongfeng.R.layout.apply_log_item, LAYOUT_APPLYLOGITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalvetix.sme.dongfeng.R.layout.budget_belong_item, LAYOUT_BUDGETBELONGITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalvetix.sme.dongfeng.R.layout.budget_center_item, LAYOUT_BUDGETCENTERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalvetix.sme.dongfeng.R.layout.budget_center_search, LAYOUT_BUDGETCENTERSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalvetix.sme.dongfeng.R.layout.budget_item, LAYOUT_BUDGETITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalvetix.sme.dongfeng.R.layout.budget_log_item, LAYOUT_BUDGETLOGITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalvetix.sme.dongfeng.R.layout.expenses_claim_search_dialog, LAYOUT_EXPENSESCLAIMSEARCHDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalvetix.sme.dongfeng.R.layout.fragment_hotel_resign, LAYOUT_FRAGMENTHOTELRESIGN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalvetix.sme.dongfeng.R.layout.fragment_reimburse_bus_price_detail, LAYOUT_FRAGMENTREIMBURSEBUSPRICEDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalvetix.sme.dongfeng.R.layout.fragment_reimburse_flight_price_detail, LAYOUT_FRAGMENTREIMBURSEFLIGHTPRICEDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalvetix.sme.dongfeng.R.layout.fragment_reimburse_hotel_price_detail, LAYOUT_FRAGMENTREIMBURSEHOTELPRICEDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalvetix.sme.dongfeng.R.layout.fragment_reimburse_train_price_detail, LAYOUT_FRAGMENTREIMBURSETRAINPRICEDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalvetix.sme.dongfeng.R.layout.hotel_guest_item, LAYOUT_HOTELGUESTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalvetix.sme.dongfeng.R.layout.hotel_order_detail_room_item, LAYOUT_HOTELORDERDETAILROOMITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalvetix.sme.dongfeng.R.layout.item_budget_approval_log, LAYOUT_ITEMBUDGETAPPROVALLOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalvetix.sme.dongfeng.R.layout.item_reimburse, LAYOUT_ITEMREIMBURSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalvetix.sme.dongfeng.R.layout.item_reimburse_order, LAYOUT_ITEMREIMBURSEORDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalvetix.sme.dongfeng.R.layout.item_reimburse_order_advanced, LAYOUT_ITEMREIMBURSEORDERADVANCED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalvetix.sme.dongfeng.R.layout.item_reimburse_share, LAYOUT_ITEMREIMBURSESHARE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalvetix.sme.dongfeng.R.layout.view_reimburse_applicant, LAYOUT_VIEWREIMBURSEAPPLICANT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalvetix.sme.dongfeng.R.layout.view_reimburse_business, LAYOUT_VIEWREIMBURSEBUSINESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalvetix.sme.dongfeng.R.layout.view_reimburse_order, LAYOUT_VIEWREIMBURSEORDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalvetix.sme.dongfeng.R.layout.view_reimburse_order_advanced, LAYOUT_VIEWREIMBURSEORDERADVANCED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalvetix.sme.dongfeng.R.layout.view_reimburse_share_item, LAYOUT_VIEWREIMBURSESHAREITEM);
    // This is the last of the 38 entries. After it, every local constant declared above appears
    // exactly once as a value.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalvetix.sme.dongfeng.R.layout.view_reimburse_summary, LAYOUT_VIEWREIMBURSESUMMARY);
  }

  /**
   * Builds the binding for a single inflated root view. For example, R.layout.budget_item looks up
   * local 18. The root's tag must then equal layout/budget_item_0, and a BudgetItemBindingImpl is
   * constructed over component and view. An id not in the table returns null without reading the
   * view at all.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A missing key yields 0, which is never a valid local number, so this one call both
    // translates and tests membership.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Unknown layouts skip straight to the final return, so the caller receives null rather than
    // an exception.
    if(localizedLayoutId > 0) {
      // The binding class is chosen by layout id, but the tag read from the root view decides
      // whether construction is allowed.
      final Object tag = view.getTag();
      // A root without any tag fails here with a RuntimeException, before the switch and
      // regardless of which listed layout was requested.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case follows one pattern. It compares the tag with one fixed string using equals,
      // which returns false for a tag that is not a String at all. It then either constructs the
      // binding or throws IllegalArgumentException naming the layout and the tag received.
      switch(localizedLayoutId) {
        // For example, the tag layout/activity_add_budget_center_0 yields
        // ActivityAddBudgetCenterBindingImpl. Any other tag throws, including one that belongs to
        // a different listed layout.
        case  LAYOUT_ACTIVITYADDBUDGETCENTER: {
          if ("layout/activity_add_budget_center_0".equals(tag)) {
            // The constructor receives the same view whose tag was just checked, and component is
            // passed through unchanged.
            return new ActivityAddBudgetCenterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_add_budget_center is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYBUDGETAPPROVALDETAIL: {
          if ("layout/activity_budget_approval_detail_0".equals(tag)) {
            return new ActivityBudgetApprovalDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_budget_approval_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYBUDGETCENTER: {
          if ("layout/activity_budget_center_0".equals(tag)) {
            return new ActivityBudgetCenterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_budget_center is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYBUDGETDETAIL: {
          if ("layout/activity_budget_detail_0".equals(tag)) {
            return new ActivityBudgetDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_budget_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYBUDGETOPERATION: {
          if ("layout/activity_budget_operation_0".equals(tag)) {
            return new ActivityBudgetOperationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_budget_operation is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYBUDGETOPERATIONHISTORY: {
          if ("layout/activity_budget_operation_history_0".equals(tag)) {
            return new ActivityBudgetOperationHistoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_budget_operation_history is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYEDITBUDGETCENTER: {
          if ("layout/activity_edit_budget_center_0".equals(tag)) {
            return new ActivityEditBudgetCenterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_edit_budget_center is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYHEYCARSORDERDETAIL: {
          if ("layout/activity_heycars_order_detail_0".equals(tag)) {
            return new ActivityHeycarsOrderDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_heycars_order_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYREIMBURSEBOOK: {
          if ("layout/activity_reimburse_book_0".equals(tag)) {
            return new ActivityReimburseBookBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_reimburse_book is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYREIMBURSEDETAILACTION: {
          if ("layout/activity_reimburse_detail_action_0".equals(tag)) {
            return new ActivityReimburseDetailActionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_reimburse_detail_action is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYREIMBURSEDETAILBASEINFO: {
          if ("layout/activity_reimburse_detail_base_info_0".equals(tag)) {
            return new ActivityReimburseDetailBaseInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_reimburse_detail_base_info is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYREIMBURSEDETAILSUMMARY: {
          if ("layout/activity_reimburse_detail_summary_0".equals(tag)) {
            return new ActivityReimburseDetailSummaryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_reimburse_detail_summary is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYREIMBURSESHARE: {
          if ("layout/activity_reimburse_share_0".equals(tag)) {
            return new ActivityReimburseShareBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_reimburse_share is invalid. Received: " + tag);
        }
        // The item layouts from here on follow the same rule as the activity layouts. One exact
        // tag is accepted per layout, and anything else throws.
        case  LAYOUT_APPLYLOGITEM: {
          if ("layout/apply_log_item_0".equals(tag)) {
            return new ApplyLogItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for apply_log_item is invalid. Received: " + tag);
        }
        case  LAYOUT_BUDGETBELONGITEM: {
          if ("layout/budget_belong_item_0".equals(tag)) {
            return new BudgetBelongItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for budget_belong_item is invalid. Received: " + tag);
        }
        case  LAYOUT_BUDGETCENTERITEM: {
          if ("layout/budget_center_item_0".equals(tag)) {
            return new BudgetCenterItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for budget_center_item is invalid. Received: " + tag);
        }
        case  LAYOUT_BUDGETCENTERSEARCH: {
          if ("layout/budget_center_search_0".equals(tag)) {
            return new BudgetCenterSearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for budget_center_search is invalid. Received: " + tag);
        }
        case  LAYOUT_BUDGETITEM: {
          if ("layout/budget_item_0".equals(tag)) {
            return new BudgetItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for budget_item is invalid. Received: " + tag);
        }
        case  LAYOUT_BUDGETLOGITEM: {
          if ("layout/budget_log_item_0".equals(tag)) {
            return new BudgetLogItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for budget_log_item is invalid. Received: " + tag);
        }
        case  LAYOUT_EXPENSESCLAIMSEARCHDIALOG: {
          if ("layout/expenses_claim_search_dialog_0".equals(tag)) {
            return new ExpensesClaimSearchDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for expenses_claim_search_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOTELRESIGN: {
          if ("layout/fragment_hotel_resign_0".equals(tag)) {
            return new FragmentHotelResignBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_hotel_resign is invalid. Received: " + tag);
        }
        // The four price-detail fragment cases look alike, but each has its own tag and binding
        // class. Swapping two of their bodies would bind a view to the wrong class without any
        // compile error.
        case  LAYOUT_FRAGMENTREIMBURSEBUSPRICEDETAIL: {
          if ("layout/fragment_reimburse_bus_price_detail_0".equals(tag)) {
            return new FragmentReimburseBusPriceDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_reimburse_bus_price_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTREIMBURSEFLIGHTPRICEDETAIL: {
          if ("layout/fragment_reimburse_flight_price_detail_0".equals(tag)) {
            return new FragmentReimburseFlightPriceDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_reimburse_flight_price_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTREIMBURSEHOTELPRICEDETAIL: {
          if ("layout/fragment_reimburse_hotel_price_detail_0".equals(tag)) {
            return new FragmentReimburseHotelPriceDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_reimburse_hotel_price_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTREIMBURSETRAINPRICEDETAIL: {
          if ("layout/fragment_reimburse_train_price_detail_0".equals(tag)) {
            return new FragmentReimburseTrainPriceDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_reimburse_train_price_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_HOTELGUESTITEM: {
          if ("layout/hotel_guest_item_0".equals(tag)) {
            return new HotelGuestItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for hotel_guest_item is invalid. Received: " + tag);
        }
        case  LAYOUT_HOTELORDERDETAILROOMITEM: {
          if ("layout/hotel_order_detail_room_item_0".equals(tag)) {
            return new HotelOrderDetailRoomItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for hotel_order_detail_room_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMBUDGETAPPROVALLOG: {
          if ("layout/item_budget_approval_log_0".equals(tag)) {
            return new ItemBudgetApprovalLogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_budget_approval_log is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMREIMBURSE: {
          if ("layout/item_reimburse_0".equals(tag)) {
            return new ItemReimburseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_reimburse is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMREIMBURSEORDER: {
          if ("layout/item_reimburse_order_0".equals(tag)) {
            return new ItemReimburseOrderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_reimburse_order is invalid. Received: " + tag);
        }
        // The equality is exact, so the tag of item_reimburse_order does not satisfy the advanced
        // case just because it is a prefix of the advanced tag.
        case  LAYOUT_ITEMREIMBURSEORDERADVANCED: {
          if ("layout/item_reimburse_order_advanced_0".equals(tag)) {
            return new ItemReimburseOrderAdvancedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_reimburse_order_advanced is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMREIMBURSESHARE: {
          if ("layout/item_reimburse_share_0".equals(tag)) {
            return new ItemReimburseShareBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_reimburse_share is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWREIMBURSEAPPLICANT: {
          if ("layout/view_reimburse_applicant_0".equals(tag)) {
            return new ViewReimburseApplicantBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_reimburse_applicant is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWREIMBURSEBUSINESS: {
          if ("layout/view_reimburse_business_0".equals(tag)) {
            return new ViewReimburseBusinessBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_reimburse_business is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWREIMBURSEORDER: {
          if ("layout/view_reimburse_order_0".equals(tag)) {
            return new ViewReimburseOrderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_reimburse_order is invalid. Received: " + tag);
        }
        // This case and the view_reimburse_order case are distinct in the same way as the
        // item_reimburse_order pair. Each accepts only its own full tag.
        case  LAYOUT_VIEWREIMBURSEORDERADVANCED: {
          if ("layout/view_reimburse_order_advanced_0".equals(tag)) {
            return new ViewReimburseOrderAdvancedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_reimburse_order_advanced is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWREIMBURSESHAREITEM: {
          if ("layout/view_reimburse_share_item_0".equals(tag)) {
            return new ViewReimburseShareItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_reimburse_share_item is invalid. Received: " + tag);
        }
        // This is the last case. There is no default branch, but the numbers 1 to 38 each have a
        // case, so any value taken from the table reaches one of them.
        case  LAYOUT_VIEWREIMBURSESUMMARY: {
          if ("layout/view_reimburse_summary_0".equals(tag)) {
            return new ViewReimburseSummaryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_reimburse_summary is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId is absent from the table, because each listed layout either
    // returns or throws inside its case.
    return null;
  }

  /**
   * Overload taking several root views. It returns null for a null or empty array. For a listed
   * layout it reads only the first view's tag and throws if that tag is null. In every other case
   * it returns null, since no listed layout has a branch here that builds a binding.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Tested before views[0] is read, so an empty array does not reach the indexing below.
    if(views == null || views.length == 0) {
      return null;
    }
    // Uses the same rule as the single-view overload: a result of 0 means the layout is not
    // listed.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first element is examined; later views are not read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Returned both for unknown layouts and for listed layouts whose first view carries a tag.
    return null;
  }

  /**
   * Reverse lookup from a view tag string to its R.layout id, using the same strings getDataBinder
   * checks. For example, layout/budget_item_0 gives R.layout.budget_item, while null or an
   * unlisted tag gives 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // Answers with the same 0 that the lookup below gives for a missing tag, without touching the
    // map.
    if (tag == null) {
      return 0;
    }
    // The first read of InnerLayoutIdLookup runs that class's static initializer, so the 38-entry
    // map is built by class loading on first use rather than when this class loads.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // HashMap.get returns null for a missing key. Unboxing that null would throw, so it is mapped
    // to 0 first.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a binding variable id into its name. Ids 0 to 15 map as listed in InnerBrLookup, and any
   * other id returns null, which is what SparseArray.get gives for a missing key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // As with the layout map, the first call loads InnerBrLookup and fills its table.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Supplies the other mappers the data binding library consults together with this one. Here the
   * list holds a single mapper from the library's baseAdapters package.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A capacity of 1 matches the single element added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // A new mapper instance and a new list are created on every call, because nothing is cached.
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Binding variable names indexed by id. Id 0 is _all, and ids 1 to 15 run in alphabetical order
   * of name, from actionShown to summary. Holding these in a nested class keeps the table unbuilt
   * until convertBrIdToString first needs it.
   */
  private static class InnerBrLookup {
    /**
     * A capacity of 16 covers ids 0 through 15 exactly.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(16);

    static {
      // Id 0 is named _all. It is the only entry outside the alphabetical run, and it is stored
      // like any other id, so converting 0 also yields a string.
      sKeys.put(0, "_all");
      sKeys.put(1, "actionShown");
      sKeys.put(2, "applicant");
      sKeys.put(3, "available");
      sKeys.put(4, "checked");
      sKeys.put(5, "detail");
      sKeys.put(6, "df");
      sKeys.put(7, "handle");
      // handle and handler are separate ids, 7 and 8. A lookup by either name must use its own id.
      sKeys.put(8, "handler");
      sKeys.put(9, "item");
      sKeys.put(10, "menuHandle");
      sKeys.put(11, "model");
      sKeys.put(12, "order");
      sKeys.put(13, "orderDetail");
      sKeys.put(14, "share");
      sKeys.put(15, "summary");
    }
  }

  /**
   * Maps each tag string to its R.layout id, the inverse of the tag checks in getDataBinder. Each
   * key must match, character for character, the string its case compares against. Otherwise
   * getLayoutId and getDataBinder disagree about which tags are valid.
   */
  private static class InnerLayoutIdLookup {
    /**
     * The requested capacity of 38 rounds up to a 64-slot table with a resize threshold of 48 at
     * the default load factor. The 38 entries therefore fit without rehashing.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(38);

    static {
      // The values here are the same R.layout ids used as keys in INTERNAL_LAYOUT_ID_LOOKUP. A tag
      // can therefore be traced to a local number in two lookups, for example
      // layout/activity_add_budget_center_0 to R.layout.activity_add_budget_center to 1.
      sKeys.put("layout/activity_add_budget_center_0", com.jalvetix.sme.dongfeng.R.layout.activity_add_budget_center);
      sKeys.put("layout/activity_budget_approval_detail_0", com.jalvetix.sme.dongfeng.R.layout.activity_budget_approval_detail);
      sKeys.put("layout/activity_budget_center_0", com.jalvetix.sme.dongfeng.R.layout.activity_budget_center);
      sKeys.put("layout/activity_budget_detail_0", com.jalvetix.sme.dongfeng.R.layout.activity_budget_detail);
      sKeys.put("layout/activity_budget_operation_0", com.jalvetix.sme.dongfeng.R.layout.activity_budget_operation);
      sKeys.put("layout/activity_budget_operation_history_0", com.jalvetix.sme.dongfeng.R.layout.activity_budget_operation_history);
      sKeys.put("layout/activity_edit_budget_center_0", com.jalvetix.sme.dongfeng.R.layout.activity_edit_budget_center);
      sKeys.put("layout/activity_heycars_order_detail_0", com.jalvetix.sme.dongfeng.R.layout.activity_heycars_order_detail);
      sKeys.put("layout/activity_reimburse_book_0", com.jalvetix.sme.dongfeng.R.layout.activity_reimburse_book);
      sKeys.put("layout/activity_reimburse_detail_action_0", com.jalvetix.sme.dongfeng.R.layout.activity_reimburse_detail_action);
      sKeys.put("layout/activity_reimburse_detail_base_info_0", com.jalvetix.sme.dongfeng.R.layout.activity_reimburse_detail_base_info);
      sKeys.put("layout/activity_reimburse_detail_summary_0", com.jalvetix.sme.dongfeng.R.layout.activity_reimburse_detail_summary);
      sKeys.put("layout/activity_reimburse_share_0", com.jalvetix.sme.dongfeng.R.layout.activity_reimburse_share);
      sKeys.put("layout/apply_log_item_0", com.jalvetix.sme.dongfeng.R.layout.apply_log_item);
      sKeys.put("layout/budget_belong_item_0", com.jalvetix.sme.dongfeng.R.layout.budget_belong_item);
      sKeys.put("layout/budget_center_item_0", com.jalvetix.sme.dongfeng.R.layout.budget_center_item);
      sKeys.put("layout/budget_center_search_0", com.jalvetix.sme.dongfeng.R.layout.budget_center_search);
      sKeys.put("layout/budget_item_0", com.jalvetix.sme.dongfeng.R.layout.budget_item);
      sKeys.put("layout/budget_log_item_0", com.jalvetix.sme.dongfeng.R.layout.budget_log_item);
      sKeys.put("layout/expenses_claim_search_dialog_0", com.jalvetix.sme.dongfeng.R.layout.expenses_claim_search_dialog);
      sKeys.put("layout/fragment_hotel_resign_0", com.jalvetix.sme.dongfeng.R.layout.fragment_hotel_resign);
      sKeys.put("layout/fragment_reimburse_bus_price_detail_0", com.jalvetix.sme.dongfeng.R.layout.fragment_reimburse_bus_price_detail);
      sKeys.put("layout/fragment_reimburse_flight_price_detail_0", com.jalvetix.sme.dongfeng.R.layout.fragment_reimburse_flight_price_detail);
      sKeys.put("layout/fragment_reimburse_hotel_price_detail_0", com.jalvetix.sme.dongfeng.R.layout.fragment_reimburse_hotel_price_detail);
      sKeys.put("layout/fragment_reimburse_train_price_detail_0", com.jalvetix.sme.dongfeng.R.layout.fragment_reimburse_train_price_detail);
      sKeys.put("layout/hotel_guest_item_0", com.jalvetix.sme.dongfeng.R.layout.hotel_guest_item);
      sKeys.put("layout/hotel_order_detail_room_item_0", com.jalvetix.sme.dongfeng.R.layout.hotel_order_detail_room_item);
      sKeys.put("layout/item_budget_approval_log_0", com.jalvetix.sme.dongfeng.R.layout.item_budget_approval_log);
      sKeys.put("layout/item_reimburse_0", com.jalvetix.sme.dongfeng.R.layout.item_reimburse);
      sKeys.put("layout/item_reimburse_order_0", com.jalvetix.sme.dongfeng.R.layout.item_reimburse_order);
      sKeys.put("layout/item_reimburse_order_advanced_0", com.jalvetix.sme.dongfeng.R.layout.item_reimburse_order_advanced);
      sKeys.put("layout/item_reimburse_share_0", com.jalvetix.sme.dongfeng.R.layout.item_reimburse_share);
      sKeys.put("layout/view_reimburse_applicant_0", com.jalvetix.sme.dongfeng.R.layout.view_reimburse_applicant);
      sKeys.put("layout/view_reimburse_business_0", com.jalvetix.sme.dongfeng.R.layout.view_reimburse_business);
      sKeys.put("layout/view_reimburse_order_0", com.jalvetix.sme.dongfeng.R.layout.view_reimburse_order);
      sKeys.put("layout/view_reimburse_order_advanced_0", com.jalvetix.sme.dongfeng.R.layout.view_reimburse_order_advanced);
      sKeys.put("layout/view_reimburse_share_item_0", com.jalvetix.sme.dongfeng.R.layout.view_reimburse_share_item);
      // This is the last of the 38 entries. This key set and the case list in getDataBinder cover
      // the same layouts, one tag per layout.
      sKeys.put("layout/view_reimburse_summary_0", com.jalvetix.sme.dongfeng.R.layout.view_reimburse_summary);
    }
  }
}
