/*
 * Shows and edits the advanced (self-paid) expense items of a reimbursement parameter, with one
 * inflated binding per item in a vertical container. The parameter arrives through a local
 * broadcast with ACTION_DATA, which replaces reimburseParam and rebuilds every item view. Nothing
 * else in this class sets reimburseParam, so actions that read it depend on that broadcast having
 * arrived. Each item's handle records currentOrder and currentOrderBinding before opening a date
 * picker, fee type list, share screen, invoice screen or delete dialog, and the result handlers
 * later write back into that pair. After list or total changes, the host activity is asked to
 * refresh if it implements Invalidatable.
 */
package com.jalvetix.smeclient.reimburse.book;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jalvetix.core.ControllerListener;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.reimburse.domain.ReimburseFeeDetail;
import com.jalvetix.reimburse.domain.ReimburseFeeShareInfo;
import com.jalvetix.reimburse.domain.ReimburseFeeType;
import com.jalvetix.reimburse.domain.ReimburseOrder;
import com.jalvetix.reimburse.domain.ReimburseOrderType;
import com.jalvetix.reimburse.param.ReimburseInfoParam;
import com.jalvetix.reimburse.response.ReimburseFeeTypeResponse;
import com.jalvetix.sme.dongfeng.databinding.ViewReimburseOrderAdvancedBinding;
import com.jalvetix.sme.dongfeng.databinding.ViewReimburseShareItemBinding;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.reimburse.book.vm.AdvancedOrderViewHandle;
import com.jalvetix.smeclient.reimburse.book.vm.AdvancedOrderViewModel;
import com.jalvetix.smeclient.reimburse.book.vm.ShareDetail;
import com.jalvetix.smeclient.reimburse.detail.InvoiceImageViewer;
import com.jalvetix.smeclient.util.DateUtil;
import com.jalvetix.smeclient.util.DialogUtils;
import com.jalvetix.smeclient.widget.calendar.DateWidgetDlg;
import com.lymobility.shanglv.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.lang3.time.DateFormatUtils;

public class ReimburseOrderAdvancedFragment extends Fragment {

    /**
     * Action and extra key for the broadcast that delivers the parameter. The receiver also reads
     * a price detail under EXTRA_PARAM.
     */
    public static final String ACTION_DATA = "action.private_order";
    public static final String EXTRA_PARAM = "extra.param";

    private static final int LAYOUT = R.layout.fragment_reimburse_personal_order;

    /**
     * Request codes matched in onActivityResult. Both invoice codes go to the same handler.
     */
    private static final int REQUEST_UPLOAD_INVOICE = 0x1001;
    private static final int REQUEST_VIEW_INVOICE = 0x1002;
    private static final int REQUEST_SHARE_INFO = 0x1003;

    private LinearLayout container;

    private LayoutInflater inflater;

    /**
     * Bindings of the item views, kept in container order so that deleteOrder can refresh the
     * items that remain.
     */
    private List<ViewReimburseOrderAdvancedBinding> orderBindings;
    private ReimburseInfoParam reimburseParam;
    /**
     * The item and binding of the most recent user action. Activity results, the fee type choice
     * and the price detail broadcast all write into this pair, so it must be set before they
     * arrive.
     */
    private ReimburseOrder currentOrder;
    private ViewReimburseOrderAdvancedBinding currentOrderBinding;

    public static ReimburseOrderAdvancedFragment create() {
        ReimburseOrderAdvancedFragment fragment = new ReimburseOrderAdvancedFragment();
        fragment.setArguments(null);
        return fragment;
    }

    public ReimburseOrderAdvancedFragment() {
        orderBindings = new ArrayList<>();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_DATA);
        // The receiver is registered on attach and unregistered in onDetach, so the parameter
        // broadcast reaches the fragment only while it is attached.
        LocalBroadcastManager.getInstance(context).registerReceiver(broadcastReceiver, filter);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastReceiver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflater is kept for building item and share views later, when the broadcast
        // arrives.
        this.inflater = inflater;
        return inflater.inflate(LAYOUT, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view){
        container = (LinearLayout) view.findViewById(R.id.container);
        container.removeAllViewsInLayout();

        view.findViewById(R.id.addNewPersonalExpense).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createPersonalOrder();
            }
        });
    }

    /**
     * Rebuilds every item view from the advanced list, clearing the old bindings first so that
     * orderBindings matches the views. removeAllViewsInLayout does not request a layout on its
     * own, so with an empty list the container is laid out and redrawn explicitly.
     */
    private void initOrderView(){
        container.removeAllViewsInLayout();
        orderBindings.clear();
        if (reimburseParam.getAdvancedList().isEmpty()){
            container.requestLayout();
            container.invalidate();
        }
        for (final ReimburseOrder order : reimburseParam.getAdvancedList()) {
            initOrderView(order);
        }
        notifyDataChanged();
    }

    private void initOrderView(final ReimburseOrder order) {

        // The view is inflated without attaching, then added by hand. Its binding is appended to
        // orderBindings in the same order.
        final ViewReimburseOrderAdvancedBinding binding = ViewReimburseOrderAdvancedBinding.inflate(inflater, container, false);
        container.addView(binding.getRoot());
        orderBindings.add(binding);

        // The view model receives both the item and the whole advanced list.
        binding.setOrder(new AdvancedOrderViewModel(order, reimburseParam.getAdvancedList()));
        binding.setHandle(new AdvancedOrderViewHandle() {
            @Override
            public void shareCost(View v) {
                currentOrder = order;
                currentOrderBinding = binding;
                ReimburseOrderAdvancedFragment.this.shareCost();
            }

            @Override
            public void afterTotalCostChanged(CharSequence text) {
                initShareView(order, binding);
                notifyDataChanged();
            }

            @Override
            public void chooseDate(View v) {
                currentOrder = order;
                currentOrderBinding = binding;
                // The picker starts at the current date, or at the item's existing fee date parsed
                // as yyyy-MM-dd. The chosen date is stored in that same format, and all item views
                // are rebuilt.
                Calendar calendar = Calendar.getInstance();
                if (!TextUtils.isEmpty(order.getFeeDate())){
                    calendar.setTime(DateUtil.parse(order.getFeeDate(), "yyyy-MM-dd"));
                }
                DateWidgetDlg.createForReimburse(getActivity(), new DateWidgetDlg.DateSelectDone() {
                    @Override
                    public void dateSelected(Calendar selectedCalender) {
                        String feeDate = DateFormatUtils.format(selectedCalender, "yyyy-MM-dd");
                        order.setFeeDate(feeDate);
                        initOrderView();
                    }
                }, calendar).show();
            }

            @Override
            public void viewInvoice(View v) {
                currentOrder = order;
                currentOrderBinding = binding;
                viewInvoicePhoto();
            }

            @Override
            public void uploadInvoice(View v) {
                currentOrder = order;
                currentOrderBinding = binding;
                uploadInvoicePhoto();
            }

            @Override
            public void chooseFeeType(View v) {
                currentOrder = order;
                currentOrderBinding = binding;
                ReimburseOrderAdvancedFragment.this.chooseFeeType();
            }

            @Override
            public void delete(View v) {
                currentOrder = order;
                currentOrderBinding = binding;

                // Deletion runs only from the dialog's listener, not directly from the delete tap.
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteOrder();
                    }
                };
                DialogUtils.showAlertDialog(getActivity(), "个人垫资", "删除确认", listener, null).show();
            }
        });
        initShareView(order, binding);
    }

    /**
     * Replaces all rows under share_detail with one row per share entry of the item. The item's
     * share list must not be null here.
     */
    private void initShareView(ReimburseOrder order, ViewReimburseOrderAdvancedBinding binding){
        ViewGroup view = (ViewGroup) binding.getRoot().findViewById(R.id.share_detail);
        view.removeAllViewsInLayout();
        view.requestLayout();
        view.invalidate();
        for (ReimburseFeeShareInfo share : order.getShareInfo()) {
            ViewReimburseShareItemBinding itemBinding = ViewReimburseShareItemBinding.inflate(inflater, view, false);
            itemBinding.setShare(new ShareDetail(share));
            view.addView(itemBinding.getRoot());
        }
    }

    /**
     * While no employee is set (id 0), this only shows a toast. Otherwise a new item is built from
     * the parameter by cloneAsOrder and appended to the advanced list. Only that item's view is
     * added; the other views are not rebuilt.
     */
    public void createPersonalOrder() {
        if (reimburseParam.getEmployeeId() == 0) {
            ((BaseActivity) getActivity()).showToast("请导入报销人信息");
            return;
        }
        ReimburseOrder order = reimburseParam.cloneAsOrder();
        reimburseParam.getAdvancedList().add(order);
        initOrderView(order);
    }

    private void shareCost() {
        // Splitting needs a positive fee total; for example, a total of 0 shows a toast and
        // returns without opening the share screen.
        if (currentOrder.getFeeTotal() <= 0) {
            ((BaseActivity) getActivity()).showToast("请先填写费用");
            return;
        }

        // Before the share screen opens, the item gets the parameter's apply code and the
        // TRIPAPPLY order type. It is passed along with the employee's company id and an editable
        // flag, and the edited copy comes back in handleShareInfo.
        currentOrder.setApplyCode(reimburseParam.getApplyCode());
        currentOrder.setOrderType(ReimburseOrderType.TRIPAPPLY);
        Intent intent = new Intent(getActivity(), ReimburseShareActivity.class);
        intent.putExtra("param.editable", true);
        intent.putExtra("param.company_id", reimburseParam.getEmployeeBelongCompanyId());
        intent.putExtra("param.order", currentOrder);
        startActivityForResult(intent, REQUEST_SHARE_INFO);
    }

    private void uploadInvoicePhoto() {
        Intent intent = new Intent(getActivity(), InvoiceUploaderActivity.class);
        startActivityForResult(intent, REQUEST_UPLOAD_INVOICE);
    }

    /**
     * Opens the item's first invoice image. The viewer is started with the upload request code, so
     * its result is handled as a new invoice URL.
     */
    private void viewInvoicePhoto() {
        Intent intent = new Intent(getActivity(), InvoiceImageViewer.class);
        intent.putExtra("extra:type", "edit");
        intent.putExtra("extra.url", currentOrder.getInvoiceImg().get(0).getImgUrl());
        startActivityForResult(intent, REQUEST_UPLOAD_INVOICE);
    }

    /**
     * The item is added to the deleted list before it leaves the advanced list, so the removal is
     * kept on the parameter. The remaining view models are notified because each one holds the
     * whole list.
     */
    private void deleteOrder() {
        reimburseParam.getDeletedOrders().add(currentOrder);
        reimburseParam.getAdvancedList().remove(currentOrder);
        orderBindings.remove(currentOrderBinding);

        for (ViewReimburseOrderAdvancedBinding binding : orderBindings) {
            binding.getOrder().notifyChange();
        }
        // The view is removed in layout mode, which does not request a layout, so one is requested
        // right after.
        container.removeViewInLayout(currentOrderBinding.getRoot());
        container.requestLayout();
        notifyDataChanged();
    }

    /**
     * Fee types are fetched for the employee's company on every choice. The loading dialog is
     * dismissed on success, failure or exception.
     */
    private void chooseFeeType(){
        final BaseActivity activity = (BaseActivity) getActivity();
        activity.showLoadingDialog("加载费用类型");
        FlightController.call(false, ClientService.SmeService.GET_REIMBURSE_FEE_TYPE, new ControllerListener<ReimburseFeeTypeResponse>() {
            @Override
            public void succeed(ReimburseFeeTypeResponse data) {
                activity.dismissLoadingDialog();
                List<ReimburseFeeType> list = data.getData().getData();
                showFeeTypeChoice(list);
            }

            @Override
            public void fail(int errcode, String errmsg, ReimburseFeeTypeResponse data) {
                activity.dismissLoadingDialog();
                activity.showToast(errmsg);
            }

            @Override
            public void occurException(Exception e) {
                activity.dismissLoadingDialog();
                activity.showToast("请求异常");
            }
        }, "reimburseFeeType", reimburseParam.getEmployeeBelongCompanyId());
    }

    /**
     * Fee type names are listed in the order the server returns them. The chosen index maps back
     * into feeTypes, and the item stores that type's value, not its name.
     */
    private void showFeeTypeChoice(final List<ReimburseFeeType> feeTypes){
        List<String> items = new ArrayList<>();
        for (ReimburseFeeType feeType : feeTypes){
            items.add(feeType.getName());
        }
        CharSequence[] charSequences = items.toArray(new CharSequence[0]);
        DialogUtils.showSingleChoiceDialog(getContext(), "", charSequences, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                currentOrder.setFeeType(feeTypes.get(which).getValue());
                currentOrderBinding.getOrder().notifyChange();
            }
        }, 0).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes other than these three are ignored.
        switch (requestCode) {
            case REQUEST_UPLOAD_INVOICE:
            case REQUEST_VIEW_INVOICE:
                handleUploadInvoice(resultCode, data);
                break;
            case REQUEST_SHARE_INFO:
                handleShareInfo(resultCode, data);
                break;
        }
    }

    private void handleShareInfo(int resultCode, Intent data) {
        // RESULT_CANCELED means the user left without confirming, so nothing changes.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        // Only the share list is taken from the returned copy of the item. The local item object
        // stays the one held in the advanced list, so its bindings and other fields remain in
        // place.
        ReimburseOrder order = (ReimburseOrder) data.getSerializableExtra("extra.order");
        currentOrder.setShareInfo(order.getShareInfo());
        currentOrderBinding.getOrder().notifyChange();
        initShareView(currentOrder, currentOrderBinding);
        notifyDataChanged();
    }

    private void handleUploadInvoice(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        String invoiceInfo = data.getStringExtra("extra.url");
        // The returned URL becomes the item's single invoice.
        currentOrder.setSingleInvoice(invoiceInfo);
        currentOrderBinding.getOrder().notifyChange();
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case ACTION_DATA:
                    // A new parameter object replaces the old one and every view is rebuilt, so
                    // edits held only in the old object are not carried over.
                    reimburseParam = (ReimburseInfoParam) intent.getSerializableExtra(EXTRA_PARAM);
                    initOrderView();
                    break;

                case "action:price_detail":
                    // The price detail is written to the current item, so currentOrder and its
                    // binding must already be set.
                    ReimburseFeeDetail detail = (ReimburseFeeDetail) intent.getSerializableExtra(EXTRA_PARAM);
                    currentOrder.setFeeDetail(detail);
                    currentOrderBinding.getOrder().notifyChange();
                    break;
            }
        }
    };

    /**
     * Host activities that do not implement Invalidatable are not refreshed.
     */
    private void notifyDataChanged(){
        if (getActivity() instanceof Invalidatable) {
            ((Invalidatable) getActivity()).invalidate();
        }
    }
}
