/*
 * A client for a set of company budget endpoints: listing, detail, approval, recharge, audit,
 * child departments and operation logs. Each method follows the same path. It fills a PairSet
 * either by flattening a param object under the "param" prefix or by putting single values under
 * fixed keys. It then wraps the pairs in a Request with an HTTP verb and a path under /detail/,
 * sends it through the inherited http client and reads the returned body into a response class
 * with the inherited mapper. The methods share no state of their own and need no call order, since
 * each call builds its own PairSet and Request.
 */
package com.jalvetix.budget;

import com.jalvetix.budget.param.BudgetQueryParam;
import com.jalvetix.budget.param.CompanyBudgetApprovalQueryParam;
import com.jalvetix.budget.param.CompanyBudgetAuditParam;
import com.jalvetix.budget.param.CompanyBudgetCreateParam;
import com.jalvetix.budget.param.CompanyBudgetRechargeParam;
import com.jalvetix.budget.param.QueryCompanyBudgetParam;
import com.jalvetix.budget.response.BudgetOperationLogResponse;
import com.jalvetix.budget.response.ChildDepartmentResponse;
import com.jalvetix.budget.response.CompanyBudgetApprovalListResponse;
import com.jalvetix.budget.response.CompanyBudgetDetailResponse;
import com.jalvetix.budget.response.CompanyBudgetListResponse;
import com.jalvetix.budget.response.CompanyBudgetResponse;
import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;
import com.jalvetix.core.Service;
import com.jalvetix.core.StringResponse;
import com.jalvetix.flight.request.NationFlightParamConverter;
import com.jalvetix.hotel.domain.Host;

public class ClientService extends Service {

    /**
     * The Host goes straight to Service; the http and mapper used by every method below are not
     * declared here, so they come from that superclass.
     */
    public ClientService(Host host) {
        super(host);
    }

    /**
     * Holds one constant per method of this class, with the same names in the same order, twelve
     * in all.
     */
    public enum SmeService {
        queryCompanyBudgetList,
        queryCompanyBudgetAssessorList,
        queryCompanyBudget,
        queryCompanyBudgetDetail,
        recharge,
        audit,
        queryApproval,
        createOrUpdateCompanyBudget,
        getChildDepartment,
        appendLog,
        queryOperationLog,
        cancelApprovalByBudget,
    }

    /**
     * Sends the flattened query object by GET and reads the body as a budget list.
     */
    public CompanyBudgetListResponse queryCompanyBudgetList(BudgetQueryParam param) throws Exception {
        PairSet params = new PairSet();
        // Converts param into pairs in params, with "param" as the third argument. Every method that
        // takes a param object makes this same call.
        NationFlightParamConverter.convertToNationParams(param, params, "param");

        Request request = new Request(
                "GET",
                "/detail/queryBudget.json",
                params
        );
        // The body comes back as a raw string and is only parsed in the next step, so transport
        // and parse failures both surface as exceptions, which this method and every other one
        // pass on through throws Exception.
        String response = http.sendRequestToGetResponse(request);
        return mapper.readValue(response, CompanyBudgetListResponse.class);
    }

    public CompanyBudgetListResponse queryCompanyBudgetAssessorList(QueryCompanyBudgetParam param, boolean assessor) throws Exception {
        PairSet params = new PairSet();
        NationFlightParamConverter.convertToNationParams(param, params, "param");

        // The flag only picks the endpoint: true gives getBudgetAssessorList, false gives
        // getWaitBudgetAssessorList, and both bodies are read into the same
        // CompanyBudgetListResponse.
        String path = assessor ? "/detail/getBudgetAssessorList.json" : "/detail/getWaitBudgetAssessorList.json";
        Request request = new Request(
                "GET",
                path,
                params
        );
        String response = http.sendRequestToGetResponse(request);
        return mapper.readValue(response, CompanyBudgetListResponse.class);
    }

    /**
     * Asks for the budget tree, keyed only by employee id and not by a param object.
     */
    public CompanyBudgetResponse queryCompanyBudget(String employeeId) throws Exception {
        PairSet params = new PairSet();
        params.put("employeeId", employeeId);

        Request request = new Request(
                "GET",
                "/detail/budgetTree.json",
                params
        );
        String response = http.sendRequestToGetResponse(request);
        return mapper.readValue(response, CompanyBudgetResponse.class);
    }

    public CompanyBudgetDetailResponse queryCompanyBudgetDetail(int id, String adminEmployeeId) throws Exception {
        PairSet params = new PairSet();
        // Concatenating with "" turns the int into its decimal string, so an id of 42 is sent as
        // "42"; these keys carry no "param" prefix.
        params.put("id", "" + id);
        params.put("employeeId", adminEmployeeId);

        Request request = new Request(
                "GET",
                "/detail/getBudgetDetail.json",
                params
        );
        String response = http.sendRequestToGetResponse(request);
        return mapper.readValue(response, CompanyBudgetDetailResponse.class);
    }

    /**
     * The reply is read as a StringResponse, the same type that audit,
     * createOrUpdateCompanyBudget, appendLog and cancelApprovalByBudget return.
     */
    public StringResponse recharge(CompanyBudgetRechargeParam param) throws Exception {
        PairSet params = new PairSet();
        NationFlightParamConverter.convertToNationParams(param, params, "param");

        Request request = new Request(
                "GET",
                "/detail/rechargeOrDeductOther.json",
                params
        );
        String response = http.sendRequestToGetResponse(request);
        return mapper.readValue(response, StringResponse.class);
    }

    public StringResponse audit(CompanyBudgetAuditParam param) throws Exception {
        PairSet params = new PairSet();
        NationFlightParamConverter.convertToNationParams(param, params, "param");

        Request request = new Request(
                "GET",
                "/detail/assessorOptBudget.json",
                params
        );
        String response = http.sendRequestToGetResponse(request);
        return mapper.readValue(response, StringResponse.class);
    }

    public CompanyBudgetApprovalListResponse queryApproval(CompanyBudgetApprovalQueryParam param) throws Exception {
        PairSet params = new PairSet();
        NationFlightParamConverter.convertToNationParams(param, params, "param");

        Request request = new Request(
                "GET",
                "/detail/queryCompanyBudgetApproval.json",
                params
        );
        String response = http.sendRequestToGetResponse(request);
        return mapper.readValue(response, CompanyBudgetApprovalListResponse.class);
    }

    public StringResponse createOrUpdateCompanyBudget(CompanyBudgetCreateParam param) throws Exception {
        PairSet params = new PairSet();
        NationFlightParamConverter.convertToNationParams(param, params, "param");

        // The only request in this class that uses POST; every other method sends GET.
        Request request = new Request(
                "POST",
                "/detail/createOrUpdateCompanyBudget.json",
                params
        );
        String response = http.sendRequestToGetResponse(request);
        return mapper.readValue(response, StringResponse.class);
    }

    /**
     * Looks up the child departments for a company id, again without a param object.
     */
    public ChildDepartmentResponse getChildDepartment(String companyId) throws Exception {
        PairSet params = new PairSet();
        params.put("companyId", companyId);

        Request request = new Request(
                "GET",
                "/detail/getChildDepartmentByBudget.json",
                params
        );
        String response = http.sendRequestToGetResponse(request);
        return mapper.readValue(response, ChildDepartmentResponse.class);
    }

    public StringResponse appendLog(int id, String employeeId, String message) throws Exception {
        PairSet params = new PairSet();
        // The caller's message is sent under the key "remark", not "message".
        params.put("id", "" + id);
        params.put("employeeId", employeeId);
        params.put("remark", message);

        Request request = new Request(
                "GET",
                "/detail/addBudgetApplyLog.json",
                params
        );
        String response = http.sendRequestToGetResponse(request);
        return mapper.readValue(response, StringResponse.class);
    }

    /**
     * The bracketed keys are written by hand rather than by the converter; for example, targetId 7
     * and targetType "X" send param[targetId]=7 and param[targetType]=X.
     */
    public BudgetOperationLogResponse queryOperationLog(int targetId, String targetType) throws Exception {
        PairSet params = new PairSet();
        params.put("param[targetId]", "" + targetId);
        params.put("param[targetType]", targetType);
        Request request = new Request(
                "GET",
                "/detail/queryOperationLogList.json",
                params
        );
        String response = http.sendRequestToGetResponse(request);
        return mapper.readValue(response, BudgetOperationLogResponse.class);
    }

    /**
     * Sends the same three keys as appendLog (id, employeeId, remark) but to the cancel endpoint,
     * reading the reply as a StringResponse.
     */
    public StringResponse cancelApprovalByBudget(int id, String employeeId, String remark)
            throws Exception {
        PairSet params = new PairSet();
        params.put("id", "" + id);
        params.put("employeeId", employeeId);
        params.put("remark", remark);
        Request request = new Request(
                "GET",
                "/detail/cancelApprovalByBudget.json",
                params
        );
        String response = http.sendRequestToGetResponse(request);
        return mapper.readValue(response, StringResponse.class);
    }
}
