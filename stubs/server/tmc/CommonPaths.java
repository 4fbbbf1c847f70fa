package tmc;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static tmc.TmcServer.fail;
import static tmc.TmcServer.map;
import static tmc.TmcServer.ok;
import static tmc.TmcServer.okDeep;

/**
 * TMC stand-in paths shared by the booking forms: travellers (the company's employees for business trips, the
 * travellers an employee added, and the employee), adding and changing a traveller, the employee list and query,
 * approvers of employees, an application's travellers (the company's), the travel rule check of every kind of booking
 * (data/travelRules.json) and the excess reasons of each kind, and uploads.
 */
class CommonPaths {

    static void register(TmcServer s) {
        s.user("GET", "/sme/company/passenger.json", c -> {
            String keywords = c.p("keywords", "");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> p : passengers(c, "Y".equals(c.p("forBusiness")))) {
                if (String.valueOf(p.get("name")).contains(keywords) || String.valueOf(p.get("mobile")).contains(keywords)) {
                    rows.add(p);
                }
            }
            int size = c.i("pageSize", 1000), index = c.i("pageIndex", 1);
            for (Map<String, Object> p : rows) {
                p.put("totalSize", rows.size());
            }
            return ok(rows.subList(Math.min(rows.size(), (index - 1) * size), Math.min(rows.size(), index * size)));
        });
        s.user("GET", "/sme/traveller.json", c -> ok(c.store.where("travellers", "belongEmployeeId", c.userId())));
        s.user("POST", "/sme/traveller.json", c -> {
            // a traveller of the employee with this certificate is there: code 21 with its id, which the app then updates
            for (Map<String, Object> t : c.store.where("travellers", "belongEmployeeId", c.userId())) {
                if (String.valueOf(t.get("certificateCode")).equals(c.p("certificateCode"))) {
                    return map("code", 21, "message", "该旅客已存在，是否更新旅客信息？", "data", map("id", t.get("id")));
                }
            }
            return ok(traveller(c, new LinkedHashMap<>()));
        });
        s.user("POST", "/sme/traveller/{id}.json", c -> {
            Map<String, Object> t = c.store.find("travellers", "id", c.var("id"));
            return t == null ? fail(1, "旅客不存在") : ok(traveller(c, t));
        });
        s.user("GET", "/detail/queryEmployeeFromObt.json", c -> {
            String keywords = c.p("keywords", "");
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> u : c.store.where("users", "belongCompanyId", c.p("companyId", (String) c.user.get("belongCompanyId")))) {
                String department = c.p("departmentId", "").replace("blank", "");
                if ((department.isEmpty() || department.equals(String.valueOf(u.get("departmentId"))))
                        && (String.valueOf(u.get("name")).contains(keywords) || String.valueOf(u.get("mobile")).contains(keywords))) {
                    rows.add(map("id", u.get("id"), "name", u.get("name"), "nameSpell", u.get("namePinYin"), "mobile", u.get("mobile"),
                            "certificates", certificates(u), "departmentName", u.get("deptName"),
                            "departmentId", String.valueOf(u.get("departmentId")), "canLogin", "Y"));
                }
            }
            int size = c.i("pageSize", 20), index = c.i("pageIndex", 1);
            return okDeep(rows.subList(Math.min(rows.size(), (index - 1) * size), Math.min(rows.size(), index * size)),
                    "count", rows.size());
        });
        s.user("GET", "/detail/getEmployeeAssessors.json", c -> {
            Map<String, Object> e = c.store.find("users", "id", c.p("employeeId", c.userId()));
            Map<String, Object> a = e == null ? null : c.store.find("users", "id", e.get("assessorId"));
            Map<String, Object> byEmployee = new LinkedHashMap<>();
            if (a != null) {
                byEmployee.put(String.valueOf(e.get("id")), map("assessorId", a.get("id"), "assessorName", a.get("name"),
                        "assessorMobile", a.get("mobile")));
            }
            return okDeep(byEmployee);
        });
        s.user("POST", "/detail/getApprovalFlowsByEmpIds.json", c -> {
            List<Object> approvers = new ArrayList<>();
            for (String id : c.all("empIds")) {
                Map<String, Object> e = c.store.find("users", "id", id);
                Map<String, Object> a = e == null ? null : c.store.find("users", "id", e.get("assessorId"));
                if (a != null && !approvers.contains(approver(a))) {
                    approvers.add(approver(a));
                }
            }
            return ok(map("employeeDtoList", approvers, "ccDtoList", new ArrayList<>(), "count", approvers.size()));
        });
        s.user("GET", "/detail/getBusinessTripPassengerList.json", c -> okDeep(passengers(c, true)));
        s.user("POST", "/detail/travelRuleChecking.json", c -> {
            Map<String, Object> p = c.tree("param");
            Map<String, Object> e = c.store.find("users", "id", p.getOrDefault("employeeId", c.userId()));
            Map<String, Object> rule = c.store.find("travelRules", "id", e == null ? null : e.get("travelRuleId"));
            String message = rule == null ? null : breach(c, rule, p);
            // one check a traveller (one without a traveller when none is sent), as the forms list them
            List<Object> checks = new ArrayList<>();
            for (Object passenger : p.get("passengers") instanceof List ? (List<?>) p.get("passengers") : Collections.singletonList(null)) {
                checks.add(map("canPass", message == null, "message", message == null ? "符合差旅标准" : message, "passenger", passenger));
            }
            return ok(map("canPass", message == null, "rejected", false, "selfFunded", false, "data", checks));
        });
        s.user("GET", "/detail/getAllTravelExcessReasons.json", c -> okDeep(c.store.where("excessReasons", "type",
                c.p("excessReasonType", "FLIGHT"))));
        s.user("GET", "/sme/insurance/{kind}/products.json", c -> ok(c.store.where("insurance", "kind", c.var("kind"))));
        // banks that issue the civil-servant card (公务卡), for the bank picker of the flight forms
        s.user("GET", "/sme/company/civilServants/banks.json", c -> {
            List<Object> banks = new ArrayList<>();
            String[][] rows = {{"中国工商银行", "zhong guo gong shang yin hang"}, {"中国建设银行", "zhong guo jian she yin hang"},
                    {"中国农业银行", "zhong guo nong ye yin hang"}, {"中国银行", "zhong guo yin hang"}, {"交通银行", "jiao tong yin hang"},
                    {"招商银行", "zhao shang yin hang"}};
            for (String[] row : rows) {
                banks.add(map("name", row[0], "pinyin", row[1]));
            }
            return ok(banks);
        });
        // an uploaded photo or file (multipart, part "file"), kept in memory and served back at its fileUrl
        s.open("POST", "/tmcs_uac/tmc/uploadFile.json", c -> {
            int start = c.body.indexOf("\r\n\r\n", c.body.indexOf("filename=\"")) + 4;
            String name = new String(c.body.replaceAll("(?s).*?filename=\"([^\"]*)\".*", "$1")
                    .getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            String url = c.server.url() + "/tmcs_uac/files/" + c.store.list("uploads").size() + "/" + name;
            c.store.list("uploads").add(map("fileName", name, "fileUrl", url,
                    "content", c.body.substring(start, c.body.lastIndexOf("\r\n--")).getBytes(StandardCharsets.ISO_8859_1)));
            return map("fileName", name, "fileUrl", url);
        });
        s.open("GET", "/tmcs_uac/files/{n}/{name}", c -> c.store.list("uploads").get(Integer.parseInt(c.var("n"))).get("content"));
        s.user("GET", "/detail/getTravelRuleDetail.json", c -> {
            return okDeep(c.store.find("travelRules", "id", c.p("ruleId", (String) c.user.get("travelRuleId"))));
        });
    }

    /**
     * What of the booking breaks the travel rule, or null: a domestic flight's discount and cabin, an international
     * flight at all, a train's type and seat, a hotel's price a room and night against the limit of its city's level
     * (data/hotelCities.json; level 1 for a city not there).
     */
    @SuppressWarnings("unchecked")
    private static String breach(Call c, Map<String, Object> rule, Map<String, Object> p) {
        String type = String.valueOf(p.get("type"));
        if (type.equals("FLIGHT_D")) {
            double discount = Double.parseDouble(String.valueOf(p.getOrDefault("currentDiscount", "0")));
            double allowed = ((Number) rule.get("flightDiscount")).doubleValue();
            Map<String, Object> cabin = FlightPaths.cabin(c, String.valueOf(p.get("cabinId")));
            String most = new java.text.DecimalFormat("0.#").format(allowed);
            return discount > allowed ? "超出差旅标准：机票折扣不得高于" + most + "折" : cabin != null
                    && !String.valueOf(rule.get("flightCabinType")).contains(String.valueOf(cabin.get("code")))
                    ? "超出差旅标准：仅可预订经济舱" : null;
        }
        if (type.equals("FLIGHT_I")) {
            return Boolean.TRUE.equals(rule.get("flightI18nBooking")) ? null : "超出差旅标准：不可预订国际机票";
        }
        if (type.equals("TRAIN")) {
            Object seat = p.get("seatType");
            for (Object s : p.get("seats") instanceof List ? (List<?>) p.get("seats") : new ArrayList<>()) {
                seat = String.valueOf(p.get("seatType")).equals(((Map<?, ?>) s).get("code")) ? ((Map<?, ?>) s).get("name") : seat;
            }
            return !String.valueOf(rule.get("trainType")).contains(String.valueOf(p.getOrDefault("trainType", "")))
                    ? "超出差旅标准：可预订车次类型为" + rule.get("trainType")
                    : !String.valueOf(rule.get("trainSeatType")).contains(String.valueOf(seat))
                    ? "超出差旅标准：可预订席别为" + rule.get("trainSeatType") : null;
        }
        if (type.equals("HOTEL")) {
            int rooms = Math.max(1, Integer.parseInt(String.valueOf(p.getOrDefault("roomNum", "1"))));
            double price = Double.parseDouble(String.valueOf(p.getOrDefault("price", "0")))
                    / rooms / HotelPaths.nights((String) p.get("beginDate"), (String) p.get("endDate"));
            Map<String, Object> city = c.store.find("hotelCities", "cityCode", String.valueOf(p.get("cityCode")).split("@")[0]);
            Object level = city == null ? 1 : city.getOrDefault("cityLevel", 1);
            for (Map<String, Object> limit : (List<Map<String, Object>>) rule.get("hotelModifyParams")) {
                if (level.equals(limit.get("cityLevel")) && price > ((Number) limit.get("credit")).doubleValue()) {
                    return "超出差旅标准：酒店每间每晚不得高于" + limit.get("credit") + "元";
                }
            }
        }
        return null;
    }

    /** For business: every employee of the company; else the employee and the travellers the employee added. */
    static List<Map<String, Object>> passengers(Call c, boolean business) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> u : c.store.where("users", "belongCompanyId", c.user.get("belongCompanyId"))) {
            if (business || u == c.user) {
                rows.add(map("id", u.get("id"), "passengerId", u.get("id"), "type", "ADULT", "sourceType", "EMPLOYEE", "passengerSourceType", "EMPLOYEE",
                        "name", u.get("name"), "namePinyin", u.get("namePinYin"), "mobile", u.get("mobile"), "gender", u.get("gender"),
                        "birthday", u.get("birthday"), "certificateType", u.get("certificateType"),
                        "certificateCode", u.get("certificateCode"), "certificates", certificates(u), "deptName", u.get("deptName"),
                        "departmentId", String.valueOf(u.get("departmentId")), "canOrderFor", true, "passengerType", "ADULT"));
            }
        }
        for (Map<String, Object> t : c.store.where("travellers", "belongEmployeeId", c.userId())) {
            if (!business || "Y".equals(t.get("forBusiness"))) {
                rows.add(new LinkedHashMap<>(t));
            }
        }
        return rows;
    }

    /** The employee's certificates: those saved by the employee manager, else the one of the data file. */
    @SuppressWarnings("unchecked")
    static List<Object> certificates(Map<String, Object> u) {
        return u.get("certificates") instanceof List ? (List<Object>) u.get("certificates")
                : Collections.singletonList(map("type", u.get("certificateType"), "code", u.get("certificateCode")));
    }

    /** The form's certificates (certificateType, certificateCode pairs), when it sends any, into the traveller or employee. */
    static void takeCertificates(Call c, Map<String, Object> owner) {
        List<String> types = c.all("certificateType"), codes = c.all("certificateCode");
        List<Object> certificates = new ArrayList<>();
        for (int i = 0; i < Math.min(types.size(), codes.size()); i++) {
            certificates.add(map("type", types.get(i), "code", codes.get(i)));
        }
        if (!certificates.isEmpty()) {
            owner.put("certificateType", types.get(0));
            owner.put("certificateCode", codes.get(0));
            owner.put("certificates", certificates);
        }
    }

    private static Map<String, Object> approver(Map<String, Object> a) {
        return map("id", a.get("id"), "name", a.get("name"), "mobile", a.get("mobile"), "birthday", a.get("birthday"),
                "departmentId", String.valueOf(a.get("departmentId")));
    }

    /** Adds or changes a traveller of the signed-in employee from the form. */
    private static Map<String, Object> traveller(Call c, Map<String, Object> t) {
        for (String key : new String[]{"name", "mobile", "gender", "hostCompanyName", "birthday", "visible", "acceptSMSNotice", "forBusiness"}) {
            if (c.p(key) != null) {
                t.put(key, c.p(key));
            }
        }
        takeCertificates(c, t);
        t.put("belongEmployeeId", c.p("belongEmployeeId", c.userId()));
        t.put("type", "ADULT");
        t.put("sourceType", "CUSTOMER");
        t.put("passengerSourceType", "CUSTOMER");
        t.put("canOrderFor", true);
        t.put("passengerType", "ADULT");
        if (t.get("id") == null) {
            c.store.add("travellers", t);
            t.put("passengerId", t.get("id"));
        }
        return t;
    }
}
