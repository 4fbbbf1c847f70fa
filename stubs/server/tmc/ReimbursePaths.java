/*
 * Registers the expense-claim handlers on the server; claims are kept as maps in the store's
 * reimburses list and changed in place, and each save, lock, revoke, decision or remark adds an
 * entry to the claim's logList through log. Saving merges the posted param into a found or new
 * record, then walks its orders and advancedList to sum the company share, the amount paid ahead
 * and the personal costs, and adds trip days times the daily allowance. It sets status TEMP for a
 * draft, WAIT_PAY when an order is paid to the TMC, else CREATE. Approval acts only on CREATE
 * claims, turning them OK or NO, and the payment call acts only on WAIT_PAY ones. The list method
 * serves three endpoints, choosing own claims, claims awaiting the signed-in approver or claims
 * already decided, in reverse of store order and paged with size and index held to at least 1.
 * Form values are read through number, which turns unparsable input, null included, into 0.
 */
package tmc;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static tmc.TmcServer.fail;
import static tmc.TmcServer.map;
import static tmc.TmcServer.ok;

/**
 * TMC stand-in paths of the expense claims (报销单): create or change (the form's param[...] pairs; status TEMP keeps
 * a draft), list and search, detail, lock or revoke, the approver's lists and agree (0) / reject (1), remarks, fee
 * types (data/reimburseFeeTypes.json) and departments; the approved applications to claim, the employees' orders to
 * import (data/reimburseOrders.json), each order's travellers, who share its cost, departments and projects
 * (data/projects.json) to charge, claimants to choose, invoice check, trip reports and the payment of a claim that
 * waits for one (the Alipay stand-in answers unpaid). Status: TEMP, CREATE, WAIT_PAY, OK, NO, CANCEL, LOCK.
 */
class ReimbursePaths {

    static void register(TmcServer s) {
        s.user("POST", "/detail/createReimburseOrder.json", c -> {
            Map<String, Object> p = c.tree("param");
            Map<String, Object> r = number(p.get("id")) > 0 ? c.store.find("reimburses", "id", (int) number(p.get("id"))) : null;
            if (r == null) {
                r = new LinkedHashMap<>();
                r.put("id", c.store.list("reimburses").size() + 1);
                r.put("code", "BX2026" + (1000 + (Integer) r.get("id")));
                r.put("logList", new ArrayList<>());
                c.store.list("reimburses").add(r);
            }
            p.remove("id");
            r.putAll(p);
            Map<String, Object> e = c.store.find("users", "id", p.getOrDefault("employeeId", c.userId()));
            String status = "TEMP".equals(p.get("status")) ? "TEMP" : "CREATE";
            // the amounts as the claim form sums them (FeeHelper): the claimant's share of the orders paid to the TMC (paid,
            // with what each order's fee was lowered by) and of the others (company), the personal expenses, the allowance
            double company = 0, paid = 0, personal = 0;
            for (String list : new String[]{"orders", "advancedList"}) {
                for (Object o : r.get(list) instanceof List ? (List<?>) r.get(list) : new ArrayList<>()) {
                    @SuppressWarnings("unchecked")
                    Map<String, Object> order = (Map<String, Object>) o;
                    if (order.containsKey("origFeeDetail")) { // sent under the field's name, answered under the one the app reads
                        order.put("originalFeeDetail", order.remove("origFeeDetail"));
                    }
                    if (number(order.get("id")) <= 0) {
                        order.put("id", c.store.newId());
                    }
                    // an order the claimant pays to the TMC: the submitted claim waits for that payment
                    status = status.equals("CREATE") && "true".equals(order.get("payToTmc")) ? "WAIT_PAY" : status;
                    double fee = number(order.get("feeTotal"));
                    if (list.equals("advancedList")) {
                        personal += fee;
                        continue;
                    }
                    double share = fee * number(myShare(order).get("percent")) / 100;
                    if ("true".equals(order.get("payToTmc"))) {
                        paid += share;
                    } else {
                        company += share;
                    }
                    Object original = order.get("originalFeeDetail");
                    paid += original instanceof Map ? number(((Map<?, ?>) original).get("totalPrice")) - fee : 0;
                }
            }
            // a claim of an application keeps its routes as the claim's trips (the list row shows the first)
            Map<String, Object> apply = c.store.find("applies", "oaWipeCode", r.get("applyCode"));
            List<Object> trips = new ArrayList<>();
            for (Object o : apply != null && apply.get("tripList") instanceof List ? (List<?>) apply.get("tripList") : new ArrayList<>()) {
                Map<?, ?> t = (Map<?, ?>) o;
                trips.add(map("tool", t.get("tool"), "fromCity", t.get("fromCity"), "endCity", t.get("endCity"), "remark", t.get("remark"),
                        "startDate", t.get("startDate"), "endDate", t.get("endDate")));
            }
            r.put("trips", trips);
            double allowance = number(p.get("factTripDays")) * number(p.get("employeeAllowanceByDay"));
            double total = company + personal + allowance;
            r.putAll(map("employeeId", (int) number(p.getOrDefault("employeeId", c.userId())), "employeeName", e == null ? null : e.get("name"),
                    "employeeDepName", e == null ? null : e.get("deptName"), "assessorId", e == null ? null : e.get("assessorId"),
                    "status", status, "auditStatus", status.equals("TEMP") ? "TEMP" : "WAIT", "reimburseTotalPrice", total,
                    "waitReimbursePrice", total, "allowanceTotal", allowance, "cashPrice", personal, "advancePrice", paid,
                    "companyAdvancePrice", company, "submitDate", FlightPaths.TIME.format(LocalDateTime.now()), "lockStatus", false));
            log(c, r, status.equals("TEMP") ? "暂存报销单" : "提交报销单", (String) p.get("remark"));
            return ok(map("code", "0", "message", "保存成功", "data", r));
        });
        s.user("GET", "/detail/queryReimburse.json", c -> list(c, c.tree("param"), null));
        s.user("GET", "/detail/getWaitReimburseAssessorList.json", c -> list(c, c.tree("param"), true));
        s.user("GET", "/detail/getReimburseAssessorList.json", c -> list(c, c.tree("param"), false));
        s.user("GET", "/detail/reimburseDetail.json", c -> {
            Map<String, Object> r = c.store.find("reimburses", "code", c.p("code"));
            return r == null ? fail(1, "报销单不存在") : ok(map("code", "0", "message", "成功", "data", r));
        });
        s.user("POST", "/detail/updateStatusReimburseApply.json", c -> {
            Map<String, Object> p = c.tree("param");
            Map<String, Object> r = c.store.find("reimburses", "id", (int) number(p.get("applyId")));
            if (r == null) {
                return fail(1, "报销单不存在");
            }
            boolean lock = "LOCK".equals(p.get("status"));
            r.put("status", p.get("status"));
            r.put("lockStatus", lock);
            r.put("auditStatus", lock ? r.get("auditStatus") : "CANCEL");
            log(c, r, lock ? "锁定报销单" : "撤回报销单", (String) p.get("remark"));
            return ok(map("data", "操作成功"));
        });
        s.user("POST", "/detail/assessorOptReimburse.json", c -> {
            Map<String, Object> p = c.tree("param");
            Map<String, Object> r = c.store.find("reimburses", "code", p.get("code"));
            if (r == null || !"CREATE".equals(r.get("status"))) {
                return fail(1, "该报销单不在待审批状态");
            }
            boolean agree = number(p.get("assessorStatus")) == 0;
            r.put("status", agree ? "OK" : "NO");
            r.put("auditStatus", agree ? "PASS" : "REJECT");
            log(c, r, agree ? "审批通过" : "审批驳回", (String) p.get("remark"));
            return ok(null);
        });
        s.user("POST", "/detail/addReimburseApplyLog.json", c -> {
            Map<String, Object> r = c.store.find("reimburses", "code", c.p("code"));
            if (r == null) {
                return fail(1, "报销单不存在");
            }
            log(c, r, "备注", c.p("remark"));
            return ok(map("data", "添加成功"));
        });
        s.user("POST", "/detail/queryTripApplyRpReimburse.json", c -> {
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> a : c.store.where("applies", "employeeId", c.tree("param").getOrDefault("employeeId", c.userId()))) {
                if ("OK".equals(a.get("status"))) {
                    rows.add(0, ApplyPaths.summary(a));
                }
            }
            return ok(map("data", rows, "count", rows.size()));
        });
        s.user("GET", "/detail/chooseReimburseRpOrder.json", c -> {
            Map<String, Object> p = c.tree("param");
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> o : c.store.where("reimburseOrders", "employeeId", p.get("employeesId"))) {
                // a type: the employee's orders of that type to choose from; no type: the orders booked under the application
                if (p.get("orderType") != null ? p.get("orderType").equals(o.get("orderType")) : String.valueOf(o.get("applyCode")).equals(p.get("businessNumber"))) {
                    Map<String, Object> row = new LinkedHashMap<>(o);
                    row.remove("travellers");
                    rows.add(row);
                }
            }
            return ok(map("data", rows, "count", rows.size()));
        });
        s.user("GET", "/detail/shareEmployeeList.json", c -> {
            Map<String, Object> o = c.store.find("reimburseOrders", "orderId", c.p("id"));
            List<Object> travellers = new ArrayList<>();
            for (Object id : o == null ? new ArrayList<>() : (List<?>) o.get("travellers")) {
                Map<String, Object> e = c.store.find("users", "id", id);
                travellers.add(map("travellerId", e.get("id"), "travellerName", e.get("name"), "travellerDepId", e.get("departmentId"),
                        "travellerDepName", e.get("deptName"), "feeDepId", e.get("departmentId"), "feeDepName", e.get("deptName")));
            }
            return ok(map("data", travellers));
        });
        s.user("GET", "/detail/delReimburseApplyOrder.json", c -> {
            for (Map<String, Object> r : c.store.list("reimburses")) {
                if (r.get("orders") instanceof List) {
                    ((List<?>) r.get("orders")).removeIf(o -> String.valueOf(((Map<?, ?>) o).get("id")).equals(c.p("id")));
                }
            }
            return ok(map("data", "删除成功"));
        });
        s.user("GET", "/detail/getOrderPayUrl.json", c -> {
            Map<String, Object> r = c.store.find("reimburses", "id", c.p("orderId"));
            if (r == null || !"WAIT_PAY".equals(r.get("status"))) {
                return fail(1, "该报销单无需支付");
            }
            return ok(map("value", "out_trade_no=" + r.get("code") + "&total_amount=" + r.get("advancePrice") + "&subject=报销单" + r.get("code")));
        });
        s.user("GET", "/detail/validateInvoice.json", c -> c.p("invoiceNo", "").isEmpty() ? fail(1, "发票无效") : ok(null));
        s.user("GET", "/detail/getBusinessTripReport.json", c -> {
            Map<String, Object> report = c.store.find("tripReports", "code", c.p("code"));
            return ok(map("data", report == null ? map("code", c.p("code")) : report));
        });
        s.user("POST", "/detail/saveBusinessTripReport.json", c -> {
            Map<String, Object> report = c.tree("param");
            c.store.list("tripReports").removeIf(t -> String.valueOf(t.get("code")).equals(report.get("code")));
            c.store.add("tripReports", report);
            return ok(map("data", "保存成功"));
        });
        s.user("GET", "/detail/passengersForReimburse.json", c -> {
            String keywords = String.valueOf(c.tree("param").getOrDefault("keywords", ""));
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> e : c.store.where("users", "belongCompanyId", c.user.get("belongCompanyId"))) {
                if (String.valueOf(e.get("name")).contains(keywords) || String.valueOf(e.get("mobile")).contains(keywords)) {
                    rows.add(map("id", e.get("id"), "name", e.get("name"), "mobile", e.get("mobile"), "deptName", e.get("deptName"),
                            "passengerSourceType", "EMPLOYEE"));
                }
            }
            return ok(map("data", rows, "count", rows.size()));
        });
        s.user("GET", "/detail/queryBudgetOrderTagType4Select.json", c -> {
            List<Object> departments = new ArrayList<>(), projects = new ArrayList<>();
            for (Map<String, Object> d : c.store.where("departments", "companyId", c.p("companyId"))) {
                departments.add(map("id", d.get("dptid"), "name", d.get("name")));
            }
            for (Map<String, Object> d : c.store.where("projects", "companyId", c.p("companyId"))) {
                projects.add(map("id", d.get("id"), "name", d.get("name")));
            }
            return ok(map("data", java.util.Arrays.asList(map("id", 1, "name", "部门", "isDepartment", true, "selectableValues", departments),
                    map("id", 2, "name", "项目", "isDepartment", false, "selectableValues", projects))));
        });
        s.user("GET", "/detail/getDictByTypeCode.json", c -> ok(map("data", c.store.where("reimburseFeeTypes", "code", c.p("code")))));
        s.user("GET", "/sme/department/{companyId}/all.json", c -> {
            List<Object> departments = new ArrayList<>();
            for (Map<String, Object> d : c.store.where("departments", "companyId", c.var("companyId"))) {
                departments.add(map("name", d.get("name"), "dptid", String.valueOf(d.get("dptid")),
                        "employeeCount", String.valueOf(d.get("employeeCount")), "parentId", String.valueOf(d.get("parentId"))));
            }
            return ok(map("typeId", "1", "typeName", "部门", "dptDataList", departments));
        });
    }

    /** Claims of the employee (or all, allOrder) (assessor == null), or waiting for / decided by the signed-in approver. */
    private static Object list(Call c, Map<String, Object> p, Boolean waiting) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> r : c.store.list("reimburses")) {
            boolean mine = waiting == null ? "true".equals(p.get("allOrder")) || String.valueOf(r.get("employeeId")).equals(String.valueOf(p.getOrDefault("belongEmployeesId", c.userId())))
                    : String.valueOf(r.get("assessorId")).equals(c.userId()) && "CREATE".equals(r.get("status")) == waiting
                    && !"TEMP".equals(r.get("status"));
            if (mine && ("".equals(p.getOrDefault("status", "")) || p.get("status").equals(r.get("status")))
                    && ("".equals(p.getOrDefault("code", "")) || String.valueOf(r.get("code")).contains((String) p.get("code")))) {
                rows.add(0, r);
            }
        }
        int size = (int) Math.max(1, number(p.getOrDefault("pageSize", "20"))), index = (int) Math.max(1, number(p.getOrDefault("pageIndex", "1")));
        return ok(map("data", rows.subList(Math.min(rows.size(), (index - 1) * size), Math.min(rows.size(), index * size)),
                "count", rows.size()));
    }

    @SuppressWarnings("unchecked")
    private static void log(Call c, Map<String, Object> r, String operation, String remark) {
        ((List<Object>) r.get("logList")).add(map("orderId", r.get("id"), "operationTime", FlightPaths.TIME.format(LocalDateTime.now()),
                "operation", operation, "operator", c.user.get("name"), "remark", remark == null ? "" : remark));
    }

    /** The claimant's share of an order as the claim form finds it: the claimant's own, else (not a hotel) the first. */
    private static Map<?, ?> myShare(Map<String, Object> order) {
        List<?> shares = order.get("shareInfo") instanceof List ? (List<?>) order.get("shareInfo") : new ArrayList<>();
        for (Object s : shares) {
            if (String.valueOf(((Map<?, ?>) s).get("travellerId")).equals(String.valueOf(order.get("employeeId")))) {
                return (Map<?, ?>) s;
            }
        }
        return shares.isEmpty() || "HOTEL".equals(order.get("orderType")) ? map() : (Map<?, ?>) shares.get(0);
    }

    private static double number(Object v) {
        try {
            return v instanceof Number ? ((Number) v).doubleValue() : Double.parseDouble(String.valueOf(v));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
