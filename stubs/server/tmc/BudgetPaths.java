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
 * TMC stand-in paths of the budgets (cost centres, data/budgets.json): list, tree and detail with their used and
 * left amounts, create and edit, recharge or record other use (an approval the company's budget approver passes or
 * rejects; passing changes the budget), approvals, operation log, departments. Approval status: CREATE (waiting),
 * OK, NO, DELETE.
 */
class BudgetPaths {

    static void register(TmcServer s) {
        s.user("GET", "/detail/queryBudget.json", c -> {
            Map<String, Object> p = c.tree("param");
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> b : c.store.list("budgets")) {
                if (has(b, "name", p.get("keyword")) && has(b, "masterName", p.get("masterName"))
                        && has(b, "depName", p.get("deptName"))) {
                    rows.add(view(c, b));
                }
            }
            return list(rows);
        });
        s.user("GET", "/detail/budgetTree.json", c -> {
            List<Object> roots = new ArrayList<>();
            for (Map<String, Object> b : c.store.where("budgets", "parentId", 0)) {
                roots.add(tree(c, b));
            }
            return list(roots);
        });
        s.user("GET", "/detail/getBudgetDetail.json", c -> {
            Map<String, Object> b = c.store.find("budgets", "id", c.p("id"));
            return b == null ? fail(1, "预算不存在") : ok(map("companyBudget", view(c, b)));
        });
        s.user("POST", "/detail/createOrUpdateCompanyBudget.json", c -> {
            Map<String, Object> p = c.tree("param");
            Map<String, Object> b = c.store.find("budgets", "id", p.get("companyBudgetId"));
            if (b == null) {
                b = new LinkedHashMap<>(map("id", c.store.list("budgets").size() + 501, "belongCompanyId",
                        c.user.get("belongCompanyId"), "orderMakePrice", 0, "otherMakePrice", 0,
                        "totalPrice", amount(p.get("initAmount")), "createDate", now()));
                c.store.list("budgets").add(b);
            }
            Map<String, Object> master = c.store.find("users", "id", p.get("masterId"));
            Map<String, Object> dep = c.store.find("departments", "dptid", p.get("departmentId"));
            b.putAll(map("dataType", number(p.get("type")), "name", p.get("name"), "masterId", p.get("masterId"),
                    "masterName", master == null ? null : master.get("name"), "linkInfo", p.get("masterTel"),
                    "warnPrice", amount(p.get("warnPrice")), "depId", amount(p.get("departmentId")),
                    "depName", dep == null ? p.get("parentDepName") : dep.get("name"),
                    "parentId", amount(p.get("parentBudgetId")), "updateDate", now()));
            return text("保存成功");
        });
        s.user("GET", "/detail/rechargeOrDeductOther.json", c -> {
            Map<String, Object> p = c.tree("param");
            Map<String, Object> b = c.store.find("budgets", "id", p.get("budgetId"));
            if (b == null) {
                return fail(1, "预算不存在");
            }
            Map<String, Object> a = new LinkedHashMap<>(map("budgetId", b.get("id"), "dataType", number(p.get("dataType")),
                    "price", number(p.get("price")), "fileUrl", p.get("fileUrl"), "createDate", now(), "status", "CREATE",
                    "statusName", "待审批", "employeeId", c.userId(), "employeeName", c.user.get("name"),
                    "employeeMobile", c.user.get("mobile"), "employeeDepName", c.user.get("deptName"),
                    "priceBefore", b.get("totalPrice"), "assessorId", c.store.find("users", "id", c.userId()).get("assessorId"),
                    "auditStatus", "WAIT"));
            a.put("1".equals(p.get("dataType")) ? "recharge" : "deductOther", a.get("price"));
            a.put("id", c.store.list("budgetApprovals").size() + 1);
            c.store.list("budgetApprovals").add(a);
            log(c, a.get("id"), "提交预算申请");
            return text("提交成功");
        });
        s.user("GET", "/detail/assessorOptBudget.json", c -> {
            Map<String, Object> p = c.tree("param");
            Map<String, Object> a = c.store.find("budgetApprovals", "id", p.getOrDefault("id", c.p("id")));
            if (a == null || !"CREATE".equals(a.get("status"))) {
                return fail(1, "该申请不在待审批状态");
            }
            boolean pass = "1".equals(String.valueOf(p.getOrDefault("assessorStatus", c.p("assessorStatus"))));
            a.put("status", pass ? "OK" : "NO");
            a.put("statusName", pass ? "已通过" : "已驳回");
            a.put("auditStatus", pass ? "PASS" : "REJECT");
            if (pass) {
                Map<String, Object> b = c.store.find("budgets", "id", a.get("budgetId"));
                String key = "1".equals(String.valueOf(a.get("dataType"))) ? "totalPrice" : "otherMakePrice";
                b.put(key, ((Number) b.get(key)).doubleValue() + ((Number) a.get("price")).doubleValue());
                b.put("lastSetPriceDate", now());
                a.put("priceAfter", view(c, b).get("surplusPrice"));
            }
            log(c, a.get("id"), (pass ? "审批通过 " : "审批驳回 ") + p.getOrDefault("remark", ""));
            return text("操作成功");
        });
        s.user("GET", "/detail/cancelApprovalByBudget.json", c -> {
            Map<String, Object> a = c.store.find("budgetApprovals", "id", c.p("id"));
            if (a == null || !"CREATE".equals(a.get("status"))) {
                return fail(1, "该申请不能撤销");
            }
            a.put("status", "DELETE");
            a.put("statusName", "已删除");
            a.put("auditStatus", "CANCEL");
            log(c, a.get("id"), "撤销申请");
            return text("撤销成功");
        });
        s.user("GET", "/detail/addBudgetApplyLog.json", c -> {
            log(c, number(c.p("id")), "备注 " + c.p("remark", ""));
            return text("添加成功");
        });
        s.user("GET", "/detail/queryOperationLogList.json", c -> {
            Map<String, Object> p = c.tree("param");
            List<Object> rows = new ArrayList<>();
            rows.addAll(c.store.where("budgetLogs", "orderId", p.get("targetId")));
            return list(rows);
        });
        s.user("GET", "/detail/queryCompanyBudgetApproval.json", c -> {
            Map<String, Object> p = c.tree("param");
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> a : c.store.where("budgetApprovals", "budgetId", p.get("budgetId"))) {
                if ("0".equals(p.get("dataType")) || String.valueOf(a.get("dataType")).equals(String.valueOf(p.get("dataType")))) {
                    // an undecided (or refused) one: the budget's balance as it stands
                    Map<String, Object> row = new LinkedHashMap<>(a);
                    row.putIfAbsent("priceAfter", view(c, c.store.find("budgets", "id", a.get("budgetId"))).get("surplusPrice"));
                    rows.add(row);
                }
            }
            return list(rows);
        });
        s.user("GET", "/detail/getWaitBudgetAssessorList.json", c -> approvals(c, true));
        s.user("GET", "/detail/getBudgetAssessorList.json", c -> approvals(c, false));
        s.user("GET", "/detail/getChildDepartmentByBudget.json", c -> ok(map("data", map("typeId", 1, "typeName", "部门",
                "dptDataList", c.store.where("departments", "companyId", c.p("companyId", (String) c.user.get("belongCompanyId")))))));
    }

    /** The budgets with an approval the signed-in approver is to decide (waiting) or has decided. */
    private static Object approvals(Call c, boolean waiting) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> a : c.store.where("budgetApprovals", "assessorId", c.userId())) {
            if ("CREATE".equals(a.get("status")) == waiting) {
                Map<String, Object> b = view(c, c.store.find("budgets", "id", a.get("budgetId")));
                b.put("budgetApproval", a);
                rows.add(b);
            }
        }
        return list(rows);
    }

    /** A budget with its sums: used = booked + other use, left = total - used. */
    static Map<String, Object> view(Call c, Map<String, Object> b) {
        Map<String, Object> v = new LinkedHashMap<>(b);
        double total = ((Number) b.get("totalPrice")).doubleValue(), booked = ((Number) b.get("orderMakePrice")).doubleValue(),
                other = ((Number) b.get("otherMakePrice")).doubleValue();
        v.put("surplusPrice", total - booked - other);
        v.put("totalSumPrice", total);
        v.put("orderMakeSumPrice", booked);
        v.put("otherMakeSumPrice", other);
        v.put("surplusSumPrice", total - booked - other);
        Map<String, Object> parent = c.store.find("budgets", "id", b.get("parentId"));
        v.put("parentName", parent == null ? null : parent.get("name"));
        return v;
    }

    private static Map<String, Object> tree(Call c, Map<String, Object> b) {
        Map<String, Object> v = view(c, b);
        List<Object> children = new ArrayList<>();
        for (Map<String, Object> child : c.store.where("budgets", "parentId", b.get("id"))) {
            children.add(tree(c, child));
        }
        v.put("children", children);
        return v;
    }

    private static Map<String, Object> list(List<Object> rows) {
        return ok(map("count", rows.size(), "data", rows));
    }

    private static Map<String, Object> text(String s) {
        return ok(map("data", s));
    }

    private static void log(Call c, Object id, String operation) {
        c.store.list("budgetLogs").add(map("orderId", id, "operationTime", now(), "operation", operation,
                "operator", c.user.get("name")));
    }

    private static Object number(Object v) {
        if (v instanceof String && ((String) v).matches("-?\\d{1,15}")) {
            return Long.valueOf((String) v);
        }
        return v instanceof String && ((String) v).matches("-?\\d+\\.\\d+") ? Double.valueOf((String) v) : v;
    }

    /** Whether the budget's field holds the part searched for (no part: any). */
    private static boolean has(Map<String, Object> b, String key, Object part) {
        return part == null || String.valueOf(b.get(key)).contains(String.valueOf(part));
    }

    /** A number sent, or 0 where none was (the app sends "null" for an empty field). */
    private static Object amount(Object v) {
        return number(v) instanceof Number ? number(v) : 0;
    }

    private static String now() {
        return FlightPaths.TIME.format(LocalDateTime.now());
    }
}
