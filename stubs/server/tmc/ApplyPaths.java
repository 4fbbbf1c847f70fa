/*
 * Registers handlers on TmcServer for the travel-application paths; each handler reads its request
 * through Call and keeps records as maps in the call's store, with applications under applies and
 * one draft per employee under applyDrafts. Creating an application either overwrites the one
 * whose oaWipeCode was sent, keeping its id, codes, creation time and log, or adds a new one, sets
 * its oaWipeCode to SQ plus its id, and drops that employee's draft. Cancel, approve, reject and
 * remarks all go through change, which sets status and auditStatus when a status is given and
 * appends a log entry. The lists build their rows with summary.
 */
package tmc;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static tmc.TmcServer.fail;
import static tmc.TmcServer.map;
import static tmc.TmcServer.ok;
import static tmc.TmcServer.okDeep;

/**
 * TMC stand-in paths of the travel applications (出差申请): create (the form's detail[...] pairs), keep a draft, list,
 * detail, cancel, choose one for an order, the approver's list, pass/reject and remarks, the cost estimate and the
 * city group.
 * Status as the app names it: CREATE waiting, OK passed, NO rejected, DELETE cancelled, TEMP kept; the approver's list
 * filters the decided ones by the codes 3 (passed) and 4 (rejected).
 */
class ApplyPaths {

    /** The statuses at the index of their code. */
    private static final List<String> CODES = Arrays.asList("", "", "CREATE", "OK", "NO", "DELETE");

    static void register(TmcServer s) {
        s.user("GET", "/detail/creatBusinessTripOrder.json", c -> {
            Map<String, Object> a = c.tree("detail");
            Map<String, Object> old = c.store.find("applies", "oaWipeCode", a.remove("oaWipeCode"));
            String employeeId = String.valueOf(a.getOrDefault("employeeId", c.userId()));
            Map<String, Object> employee = c.store.find("users", "id", employeeId);
            a.put("employeeId", employeeId);
            a.put("assessorList", assessors(c, a.get("assessorList"), employee));
            a.put("assessorId", ((Map<?, ?>) ((List<?>) a.get("assessorList")).get(0)).get("assessorId"));
            a.put("status", "TEMP".equals(a.get("status")) ? "TEMP" : "CREATE");
            a.put("auditStatus", "CREATE".equals(a.get("status")) ? "WAIT" : "TEMP");
            a.put("travellerName", names(a.get("empList")));
            a.put("roomNight", a.get("tripDayNumber"));
            for (Map<String, Object> t : (List<Map<String, Object>>) a.getOrDefault("tripList", new ArrayList<>())) {
                // a trip is editable until it starts
                t.put("isUpdate", String.valueOf(LocalDate.parse((String) t.get("startDate")).isAfter(LocalDate.now())));
            }
            if (old != null) {
                for (String k : new String[]{"id", "oaWipeCode", "oaWipeId", "planId", "createTime", "logList"}) {
                    a.put(k, old.get(k));
                }
                ((List<Object>) a.get("logList")).add(log(employee, "修改申请", a.get("remark")));
                old.clear();
                old.putAll(a);
                return ok(map("businessTripOrder", summary(old), "code", 0));
            }
            a.put("createTime", FlightPaths.TIME.format(LocalDateTime.now()));
            a.put("logList", new ArrayList<>(Collections.singletonList(log(employee, "提交申请", a.get("remark")))));
            a.remove("id");
            c.store.add("applies", a);
            // the app opens a detail with either oaWipeId or oaWipeCode under the one key oaWipeCode
            a.put("oaWipeCode", "SQ" + a.get("id"));
            a.put("oaWipeId", a.get("oaWipeCode"));
            a.put("planId", a.get("id"));
            c.store.list("applyDrafts").removeIf(d -> employeeId.equals(d.get("employeeId")));
            return ok(map("businessTripOrder", summary(a), "code", 0));
        });
        s.user("GET", "/detail/cacheBusinessTripOrder.json", c -> {
            Map<String, Object> draft = c.tree("detail");
            Object employeeId = draft.getOrDefault("employeeId", c.userId());
            c.store.list("applyDrafts").removeIf(d -> String.valueOf(employeeId).equals(String.valueOf(d.get("employeeId"))));
            c.store.list("applyDrafts").add(draft);
            return ok(null);
        });
        s.user("GET", "/detail/getCacheBusinessDetailTripOrder.json", c ->
                ok(map("businessTripOrder", c.store.find("applyDrafts", "employeeId", c.p("employeeId", c.userId())))));
        s.user("POST", "/detail/getBusinessTripOrderList.json", c -> {
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> a : c.store.where("applies", "employeeId", c.p("employeeId", c.userId()))) {
                rows.add(0, summary(a));
            }
            int size = c.i("pageSize", 20), index = c.i("pageIndex", 1);
            return ok(map("businessTripOrderList", rows.subList(Math.min(rows.size(), (index - 1) * size),
                    Math.min(rows.size(), index * size)), "code", 0, "count", rows.size()));
        });
        s.user("GET", "/detail/getBusinessAssessorDetailTripOrderByOaWipeId.json", c -> {
            Map<String, Object> a = c.store.find("applies", "oaWipeCode", c.p("oaWipeCode"));
            if (a == null) {
                return fail(1, "申请单不存在");
            }
            Map<String, Object> detail = new LinkedHashMap<>(a);
            detail.put("operation", ("CREATE".equals(a.get("status")) || "TEMP".equals(a.get("status")))
                    && String.valueOf(a.get("employeeId")).equals(c.p("empId", c.userId())));
            return ok(map("businessTripOrder", detail));
        });
        s.user("GET", "/detail/cancelBusinessTripOrder.json", c -> change(c, c.p("oaWipeCode"), "DELETE", "撤销申请", null));
        s.user("GET", "/detail/getWaitAssessorBusinessTripOrderList.json", c -> {
            Map<String, Object> param = c.tree("param");
            Object statuses = param.get("status");
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> a : c.store.where("applies", "assessorId", param.getOrDefault("employeeId", c.userId()))) {
                if (statuses instanceof List ? ((List<?>) statuses).contains(String.valueOf(CODES.indexOf(a.get("status")))) : "CREATE".equals(a.get("status"))) {
                    Map<String, Object> row = summary(a);
                    Map<String, Object> applicant = c.store.find("users", "id", a.get("employeeId"));
                    row.put("applyName", applicant == null ? null : applicant.get("name"));
                    row.put("depName", a.get("depName"));
                    rows.add(row);
                }
            }
            return ok(map("businessTripOrderList", rows, "employeeDtoList", new ArrayList<>(), "code", 0, "count", rows.size()));
        });
        s.user("POST", "/detail/assessorOptBusinessTripOrder.json", c -> {
            boolean pass = "0".equals(c.p("assessorStatus"));
            return change(c, c.p("oaWipeCode"), pass ? "OK" : "NO", pass ? "审批通过" : "审批驳回", c.p("remark"));
        });
        s.user("GET", "/detail/estimatePrice.json", c -> {
            int travellers = Math.max(1, c.all("employeeIds").size());
            List<Object> prices = new ArrayList<>();
            long flight = 0, train = 0, hotel = 0;
            for (int i = 0; c.p("estimatePrice[" + i + "][tool]") != null; i++) {
                Map<String, Object> p = estimate(c, c.group("estimatePrice[" + i + "]"));
                flight += travellers * (int) p.get("flightPrice");
                train += travellers * (int) p.get("trainPrice");
                hotel += travellers * (int) p.get("hotelPrice");
                prices.add(p);
            }
            return okDeep(map("totalAllPrice", flight + train + hotel, "totalFlightPrice", flight, "totalTrainPrice", train,
                    "totalHotelPrice", hotel, "estimatePrices", prices));
        });
        // the group of sites an application's city stands for (dataType 1 train, 2 flight): here the city alone
        s.user("POST", "/detail/tripSiteGroupDetail.json", c -> {
            Map<String, Object> p = c.group("param");
            Map<String, Object> site = c.store.find("1".equals(p.get("dataType")) ? "trainStations" : "flightCities", "name", p.get("siteName"));
            return okDeep(site == null ? new ArrayList<>() : Collections.singletonList(map("id", site.get("code"),
                    "dataType", Integer.valueOf(String.valueOf(p.get("dataType"))), "siteName", site.get("name"), "groupCode", site.get("code"), "validity", 1)));
        });
        s.user("POST", "/detail/addTripApplyLog.json", c -> change(c, c.p("oaWipeCode"), null, "备注", c.p("remark")));
        s.user("POST", "/detail/getOrderTripChoose.json", c -> {
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> a : c.store.where("applies", "status", "OK")) {
                if (c.tree("param").getOrDefault("employeeId", c.userId()).equals(a.get("employeeId"))) {
                    rows.add(summary(a));
                }
            }
            return ok(map("businessTripOrderList", rows));
        });
    }

    /** The approvers sent with the form (a JSON list), else the employee's own approver. */
    private static List<Object> assessors(Call c, Object sent, Map<String, Object> employee) throws Exception {
        if (sent instanceof String && ((String) sent).trim().startsWith("[")) {
            List<Object> list = TmcServer.JSON.readValue((String) sent, List.class);
            if (!list.isEmpty()) {
                return list;
            }
        }
        Map<String, Object> a = employee == null ? null : c.store.find("users", "id", employee.get("assessorId"));
        List<Object> list = new ArrayList<>();
        list.add(map("assessorId", a == null ? null : a.get("id"), "assessorName", a == null ? null : a.get("name"), "index", "1"));
        return list;
    }

    /** One traveller's cost of a route: the cheapest flight or train fare of its day, and the cheapest hotel at its end for its nights. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> estimate(Call c, Map<String, Object> r) {
        String date = String.valueOf(r.get("startTime")), end = String.valueOf(r.get("endTime"));
        int flight = 0, train = 0, hotel = 0;
        if ("flight".equals(r.get("tool"))) {
            for (Map<String, Object> f : (List<Map<String, Object>>) FlightPaths.search(c, (String) r.get("depCode"), (String) r.get("arrCode"), date).get("flights")) {
                int price = ((Number) ((Map<String, Object>) f.get("lowestAdultCabinPrice")).get("totalPrice")).intValue();
                flight = flight == 0 ? price : Math.min(flight, price);
            }
        } else if ("train".equals(r.get("tool"))) {
            for (Object t : TrainPaths.search(c, (String) r.get("depAddr"), (String) r.get("arrAddr"), date)) {
                for (Map<String, Object> seat : (List<Map<String, Object>>) ((Map<String, Object>) t).get("seats")) {
                    int price = (int) Double.parseDouble((String) seat.get("price"));
                    train = train == 0 ? price : Math.min(train, price);
                }
            }
        }
        long nights = ChronoUnit.DAYS.between(LocalDate.parse(date), LocalDate.parse(end));
        for (Map<String, Object> h : c.store.where("hotels", "cityName", r.get("arrAddr"))) {
            int price = (int) (nights * ((Number) h.get("lowestPrice")).intValue());
            hotel = hotel == 0 ? price : Math.min(hotel, price);
        }
        return map("tool", r.get("tool"), "flightPrice", flight, "trainPrice", train, "hotelPrice", hotel);
    }

    private static String names(Object travellers) {
        StringBuilder names = new StringBuilder();
        for (Object t : travellers instanceof List ? (List<?>) travellers : new ArrayList<>()) {
            names.append(names.length() > 0 ? "," : "").append(((Map<?, ?>) t).get("travellerName"));
        }
        return names.toString();
    }

    private static Map<String, Object> log(Map<String, Object> who, String operation, Object remark) {
        return map("operation", operation, "remark", remark, "employeeName", who == null ? null : who.get("name"),
                "createTime", FlightPaths.TIME.format(LocalDateTime.now()));
    }

    private static Object change(Call c, String code, String status, String operation, String remark) {
        Map<String, Object> a = c.store.find("applies", "oaWipeCode", code);
        if (a == null) {
            return fail(1, "申请单不存在");
        }
        if (status != null) {
            a.put("status", status);
            a.put("auditStatus", "OK".equals(status) ? "PASS" : "NO".equals(status) ? "REJECT" : "CANCEL");
        }
        ((List<Object>) a.get("logList")).add(log(c.user, operation, remark));
        return ok(null);
    }

    /**
     * A row of the lists: the first route's cities (to the trip's destination), from its start to the last route's end
     * (yyyy-MM-dd HH:mm, as the booking screens read them); flights or trains offered when a route goes so, hotels
     * always: bookable once approved, else refused with the reason.
     */
    @SuppressWarnings("unchecked")
    static Map<String, Object> summary(Map<String, Object> a) {
        List<Map<String, Object>> trips = a.get("tripList") instanceof List ? (List<Map<String, Object>>) a.get("tripList")
                : new ArrayList<>();
        Map<String, Object> first = trips.isEmpty() ? map() : trips.get(0), last = trips.isEmpty() ? map() : trips.get(trips.size() - 1);
        StringBuilder tools = new StringBuilder();
        trips.forEach(t -> tools.append(t.get("toolCode")));
        String book = "OK".equals(a.get("status")) ? "Y" : "N", why = "出差申请审批通过后才能预订";
        return map("id", a.get("id"), "employeeId", a.get("employeeId"), "fromCity", first.get("fromCity"),
                "endCity", first.get("endCity"), "startDate", first.get("startDate") + " 00:00", "endDate", last.get("endDate") + " 23:59",
                "oaWipeCode", a.get("oaWipeCode"), "oaWipeId", a.get("oaWipeId"), "planId", a.get("planId"),
                "status", a.get("status"), "tool", first.get("tool"),
                "flightBookable", tools.indexOf("flight") >= 0 ? book : "H", "hotelBookable", book, "flightDisabledRemark", why,
                "hotelDisabledRemark", why, "trainDisabledRemark", why,
                "trainBookable", tools.indexOf("train") >= 0 ? book : "H", "travellerName", a.get("travellerName"), "tripDayNumber", a.get("tripDayNumber"), "roomNight", a.get("roomNight"),
                "estimatePrice", a.get("estimatePrice"), "remark", a.get("remark"));
    }
}
