/*
 * Runs the screen for creating or editing an expense reimbursement. It builds one
 * ReimburseInfoParam, either from a ReimburseDetail passed in the intent or from the logged-in
 * user, and constructs the repository and the applicant, business-order and summary binding models
 * from it. Results from child screens write into that same param. The affected bound models are
 * then told to refresh, and the param is broadcast locally on "action.public_order" and
 * "action.private_order". The repository calls back into notifyEmployeeChanged, notifyOrderChange
 * and invalidate when its network results arrive.
 */
package com.jalvetix.smeclient.reimburse.book;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.jalvetix.apply.ApplyListResponse;
import com.jalvetix.common.domain.Employee;
import com.jalvetix.common.domain.EmployeeDTO;
import com.jalvetix.common.domain.Passenger;
import com.jalvetix.reimburse.domain.ReimburseDetail;
import com.jalvetix.reimburse.domain.ReimburseOrder;
import com.jalvetix.reimburse.param.ReimburseInfoParam;
import com.jalvetix.sme.dongfeng.databinding.ActivityReimburseBookBinding;
import com.jalvetix.sme.dongfeng.databinding.ViewReimburseApplicantBinding;
import com.jalvetix.sme.dongfeng.databinding.ViewReimburseBusinessBinding;
import com.jalvetix.sme.dongfeng.databinding.ViewReimburseSummaryBinding;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.ChooseReimburseEmployeeActivity;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.reimburse.book.vm.ReimburseApplicantHandler;
import com.jalvetix.smeclient.reimburse.book.vm.ReimburseApplicantModel;
import com.jalvetix.smeclient.reimburse.book.vm.ReimburseBusinessHandler;
import com.jalvetix.smeclient.reimburse.book.vm.ReimburseBusinessOrderModel;
import com.jalvetix.smeclient.reimburse.book.vm.ReimburseMenuHandler;
import com.jalvetix.smeclient.reimburse.book.vm.ReimburseSummaryModel;
import com.jalvetix.smeclient.util.SecuredInteger;
import com.jalvetix.core.SecuredNumber;
import com.lymobility.shanglv.R;

import java.util.ArrayList;
import java.util.List;

public class ReimburseBookActivity extends BaseActivity implements Invalidatable {
    /**
     * Request code for ChooseReimburseEmployeeActivity, routed to handleAddPassenger. It must not
     * equal any other request code handled in onActivityResult, or results would reach the wrong
     * handler.
     */
    private static final int REQUEST_ADD_MULTIPLE_PASSENGERS = 0x1000 + 1;
    public static final String PARAM_REIMBURSE = "PARAM.REIMBURSE";
    /**
     * Intent extra read by isEditMode; only the exact value "EDIT" selects edit mode, and a
     * missing or different value means a new claim.
     */
    public static final String PARAM_MODE = "param.mode";

    private ReimburseInfoParam reimburseParam;
    private ReimburseDetail reimburseDetail;

    private ReimburseBookRepository repository;

    private ActivityReimburseBookBinding activityBinding;
    private ViewReimburseApplicantBinding applicantBinding;
    private ViewReimburseBusinessBinding businessBinding;
    private ViewReimburseSummaryBinding summaryBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initModel must run before initView, because the bindings, handlers and repository all
        // take reimburseParam and repository, which initModel creates.
        initModel();
        initView();
        notifyOrderChange();
        notifyAdvancedOrderChange();
        // The employee id comes from the converted param, so an existing claim fetches its own
        // employee rather than the logged-in user.
        repository.getEmployeeDetail(reimburseParam.getEmployeeId());
    }

    private void initModel() {
        // An existing claim arrives through PARAM_REIMBURSE; when it is absent a new claim is
        // seeded from the cached login user and marked as not an update.
        reimburseDetail = (ReimburseDetail) getIntent().getSerializableExtra(PARAM_REIMBURSE);
        if (reimburseDetail == null) {
            reimburseDetail = new ReimburseDetail();
            Employee loginUser = SmeCache.getLoginUser();
            reimburseDetail.setEmployeeId(new SecuredInteger(loginUser.getId()).value());
            reimburseDetail.setEmployeeName(loginUser.getName());
            reimburseDetail.setEmployeeDepId(new SecuredNumber(loginUser.getDepartmentId()).intValue());
            reimburseDetail.setEmployeeDepName(loginUser.deptName);
            reimburseDetail.setApplyMobile(loginUser.mobile);
            reimburseDetail.setUpdate(false);
        }
        // Runs for both the passed-in and the freshly seeded detail, before conversion to the
        // param.
        reimburseDetail.normalize();

        reimburseParam = new ReimburseDetailToParamTransfer(reimburseDetail).transfer();
        // The apply id is always the logged-in user, even when the claim's employee is someone
        // else.
        reimburseParam.setApplyId(new SecuredInteger((SmeCache.getLoginUser().getId())).value());

        repository = new ReimburseBookRepository(reimburseParam, this);
        // The repository must exist before this, since syncOrder reads the param and reports back
        // through this activity.
        if (reimburseDetail.isShowAutoSynBtn()) {
            repository.syncOrder();
        }
    }

    private void initView() {
        // The three sections are included layouts, so their bindings are fetched from their root
        // views with getBinding rather than inflated here.
        activityBinding = (ActivityReimburseBookBinding) DataBindingUtil.setContentView(this, R.layout.activity_reimburse_book);
        activityBinding.setMenuHandle(new ReimburseMenuHandler(reimburseParam, repository, this));

        View applicantView = findViewById(R.id.applicant);
        applicantBinding = (ViewReimburseApplicantBinding) DataBindingUtil.getBinding(applicantView);
        applicantBinding.setApplicant(new ReimburseApplicantModel(reimburseParam));
        applicantBinding.setHandle(new ReimburseApplicantHandler() {
            @Override
            public void chooseEmployee(View view) {
                Intent intent = new Intent(ReimburseBookActivity.this, ChooseReimburseEmployeeActivity.class);
                startActivityForResult(intent, REQUEST_ADD_MULTIPLE_PASSENGERS);
            }
        });

        View businessOrder = findViewById(R.id.business_order);
        businessBinding = (ViewReimburseBusinessBinding) DataBindingUtil.getBinding(businessOrder);
        businessBinding.setOrder(new ReimburseBusinessOrderModel(reimburseParam, isEditMode()));
        businessBinding.setHandler(new ReimburseBusinessHandler(this));

        View summary = findViewById(R.id.summary);
        summaryBinding = (ViewReimburseSummaryBinding) DataBindingUtil.getBinding(summary);
        summaryBinding.setSummary(new ReimburseSummaryModel(reimburseParam));
        // The summary handler receives both the original detail and the working param.
        summaryBinding.setHandle(new ReimburseSummaryModel.Handler(reimburseDetail, reimburseParam, this));

        notifyOrderChange();
        notifyAdvancedOrderChange();
    }

    /**
     * Called by the repository after the employee detail request succeeds; a null employee leaves
     * everything unchanged. getExtend() must be non-null here or the allowance lookup throws.
     */
    public void notifyEmployeeChanged(EmployeeDTO employee) {
        if (employee == null) {
            return;
        }
        reimburseParam.setEmployeeBelongCompanyId(employee.getBelongCompanyId());
        reimburseParam.setEmployeeMobile(employee.getMobile());
        reimburseParam.setEmployeeAllowanceByDay(employee.getExtend().getAllowancesDay());
        applicantBinding.getApplicant().notifyChange();
        summaryBinding.getSummary().notifyChange();
    }

    public void notifyOrderChange() {
        // Guards calls that arrive before initModel has built the param, for example through
        // onAttachFragment.
        if (reimburseParam == null) {
            return;
        }
        // The whole param travels as the "extra.param" extra, so local receivers get the current
        // claim state rather than a diff.
        Intent intent = new Intent("action.public_order");
        intent.putExtra("extra.param", reimburseParam);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void notifyAdvancedOrderChange() {
        if (reimburseParam == null) {
            return;
        }
        Intent intent = new Intent("action.private_order");
        intent.putExtra("extra.param", reimburseParam);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Only the first selected passenger is used. Choosing the current employee again, for example
     * passenger id 7 while the claim's employee is 7, returns with no refresh or request.
     * Otherwise the applicant is replaced, all three sections refresh, both broadcasts go out, and
     * the new employee's detail is fetched.
     */
    private void handleAddPassenger(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        List<Passenger> passengerList = (List<Passenger>) data.getSerializableExtra("EXTRA_SELECTED_PASSENGER");
        if (passengerList.isEmpty()) {
            return;
        }

        Passenger passenger = passengerList.get(0);
        if (new SecuredInteger(passenger.id).value() == reimburseParam.getEmployeeId()) {
            return;
        }

        reimburseParam.restEmployeeInfo(passenger);

        applicantBinding.getApplicant().notifyChange();
        businessBinding.getOrder().notifyChange();
        summaryBinding.getSummary().notifyChange();

        notifyOrderChange();
        notifyAdvancedOrderChange();

        repository.getEmployeeDetail(reimburseParam.getEmployeeId());
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Routes each child-screen result to its handler by request code; unknown codes fall
        // through to the base class.
        switch (requestCode) {
            case ImportMenuDialog.REQUEST_IMPORT_ORDER: {
                handleImportOrder(resultCode, data);
                break;
            } case ImportMenuDialog.REQUEST_ADD_APPLY: {
                handleAddApply(resultCode, data);
                break;
            }case REQUEST_ADD_MULTIPLE_PASSENGERS: {
                handleAddPassenger(resultCode, data);
                break;
            } case ReimburseSummaryModel.REQUEST_ATTACHMENT: {
                handleAttachment(resultCode, data);
                break;
            }case ReimburseSummaryModel.REQUEST_ATTACHMENT_CHANGE: {
                handleChangeAttachment(resultCode, data);
                break;
            } default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * Replaces the business-trip data from the chosen apply order, then re-runs syncOrder, which
     * reads the apply code from the updated param.
     */
    private void handleAddApply(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        ApplyListResponse.BusinessTripOrder order = (ApplyListResponse.BusinessTripOrder) data.getSerializableExtra("extra.order");

        reimburseParam.resetBusinessInfo(order);

        businessBinding.getOrder().notifyChange();
        summaryBinding.getSummary().notifyChange();
        notifyOrderChange();
        notifyAdvancedOrderChange();

        repository.syncOrder();
    }
    /**
     * 处理导入的多个订单信息
     */
    private void handleImportOrder(int resultCode, Intent data){
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // initOrder copies this list, fills defaults, installs it as the param's orders and
        // refreshes the activity itself. Only the public broadcast is repeated here.
        ArrayList<ReimburseOrder>  orders = (ArrayList<ReimburseOrder>) data.getSerializableExtra("extra.orders");

        repository.initOrder(orders);
        summaryBinding.getSummary().notifyChange();

        notifyOrderChange();
    }

    /**
     * 处理返回的Attachment的信息
     */
    private void handleAttachment(int resultCode, Intent data){
        // Unlike the other handlers, only RESULT_CANCELED is rejected, so any other result code
        // reads the file URL from the "extra" extra.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }

        String fileUrl = data.getStringExtra("extra");
        reimburseParam.setFileUrl(fileUrl);
        summaryBinding.getSummary().notifyChange();
    }

    private void handleChangeAttachment(int resultCode, Intent data){
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        // The change flow returns its URL under "extra.url", not "extra".
        String fileUrl = data.getStringExtra("extra.url");
        reimburseParam.setFileUrl(fileUrl);
        summaryBinding.getSummary().notifyChange();
    }

    @Override
    protected String getActionBarTitle() {
        return isEditMode() ? "编辑费用报销" : "新增费用报销";
    }

    private boolean isEditMode() {
        return "EDIT".equals(getIntent().getStringExtra(PARAM_MODE));
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        // Re-sends both broadcasts each time a fragment attaches, so a fragment attached after
        // onCreate still receives the current param.
        super.onAttachFragment(fragment);
        notifyOrderChange();
        notifyAdvancedOrderChange();
    }

    @Override
    public void invalidate() {
        // Used by the repository after orders or cost shares change, so that summary totals are
        // redrawn.
        summaryBinding.getSummary().notifyChange();
    }
}
