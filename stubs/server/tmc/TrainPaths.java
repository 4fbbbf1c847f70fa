package tmc;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static tmc.TmcServer.fail;
import static tmc.TmcServer.map;
import static tmc.TmcServer.ok;
import static tmc.TmcServer.okDeep;

/**
 * TMC stand-in paths of the train area: the trains with seats left between two stations or cities on a date
 * (data/trainSchedules.json, each run also back; a city name asks for every station of the city), and the
 * consumer "matrix" train paths (/pur/...): trains, timetable, orders and the order queue. Booking: service fee,
 * grab-ticket fee, the signed /tmcs/commoninterface/ calls (create, detail, confirm issue, cancel; called without
 * the login cookie), order view, approval, refund and change with their fees. Paying answers unpaid.
 */
class TrainPaths {

    static void register(TmcServer s) {
        s.open("GET", "/sme/train/leftTicket/list.json", c -> ok(search(c, c.p("depStation"), c.p("arrStation"), c.p("depDate"))));
        s.open("GET", "/pur/train/number.json", c -> ok(search(c, c.p("from_station_name"), c.p("to_station_name"), c.p("date"))));
        s.open("GET", "/pur/time/table.json", c -> {
            List<Object> stops = new ArrayList<>();
            for (Map<String, Object> t : c.store.list("trainSchedules")) {
                if (t.get("number").equals(c.p("trainCode"))) {
                    stops.add(map("name", t.get("from"), "time", t.get("dep"), "first", "Y"));
                    stops.add(map("name", t.get("to"), "time", LocalTime.parse((String) t.get("dep"))
                            .plusMinutes(((Number) t.get("minutes")).longValue()).toString(), "last", "Y"));
                }
            }
            return ok(stops);
        });
        s.open("GET", "/pur/order/list.json", c -> ok(c.store.where("trainOrders", "ordererId", c.p("ordererid"))));
        s.open("GET", "/pur/order/queue.json", c -> ok(map("count", 0)));
        s.open("GET", "/pur/captcha.json", c -> ok(map("seqNo", c.p("seq_no"))));

        s.user("GET", "/detail/getTrainServiceFee.json", c -> ok(map("price", 5, "code", "TRAIN_SERVICE_FEE", "isSeatConfirm", false)));
        s.user("GET", "/sme/extra/qiangpiao/fee.json", c -> ok(java.util.Arrays.asList(map("price", 10.0), map("price", 20.0), map("price", 30.0))));
        s.open("POST", "/tmcs/commoninterface/obtCreateOrder.json", TrainPaths::create);
        s.open("POST", "/tmcs/commoninterface/getTrainOrderDetail.json", c -> {
            Map<String, Object> o = c.store.find("trainOrders", "id", c.p("orderId"));
            return o == null ? fail(1, "订单不存在") : ok(map("orderCode", o.get("code"), "cancelTime", 30,
                    "seatGradeName", o.get("seatGradeName"), "passengers", o.get("passengers"), "operationLogs", o.get("operationLogs")));
        });
        s.open("POST", "/tmcs/commoninterface/confirmIssue.json", c -> status(c, "code", c.p("trainOrderCode"), "ISSUED", "已出票"));
        s.open("POST", "/tmcs/commoninterface/cancelWaitingPayTrainOrder.json", c -> status(c, "code", c.p("trainOrderCode"), "CANCELED", "已取消"));
        s.user("GET", "/detail/getTrainOrderView.json", c -> {
            Map<String, Object> o = c.store.find("trainOrders", "id", c.p("orderId", c.p("id")));
            return o == null ? fail(1, "订单不存在") : okDeep(o);
        });
        s.user("POST", "/sme/train/{orderId}/audit.json", c -> {
            boolean pass = "true".equals(c.p("isPass"));
            Object r = status(c, "id", c.var("orderId"), pass ? "WAIT_PAY" : "REJECTED", pass ? "待支付" : "审批驳回");
            Map<String, Object> o = c.store.find("trainOrders", "id", c.var("orderId"));
            if (o != null) {
                o.put("auditStatus", pass ? "PASS" : "REJECT");
            }
            return r;
        });
        s.user("GET", "/sme/train_opt/order/payAction.json", c -> ok(""));
        s.user("POST", "/sme/train_opt/{orderId}/payment/confirming.json", c -> fail(1, "订单未支付"));
        s.user("GET", "/sme/train_opt/order/captcha.json", c -> ok(map("captcha", "")));
        s.user("POST", "/sme/train_opt/order/refundConfirm.json", c -> {
            double price = 0;
            for (String id : c.all("orderIds")) {
                Map<String, Object> o = c.store.find("trainOrders", "id", id);
                price += o == null ? 0 : ((Number) o.get("totalTicketPrice")).doubleValue();
            }
            double fee = Math.round(price * 0.05 * 2) / 2.0;
            return ok(map("policy", "开车前8天以上免收退票费，48小时以上收取5%", "fee", String.valueOf(fee), "refund", String.valueOf(price - fee)));
        });
        s.user("POST", "/detail/obtRefund.json", c -> {
            Object r = null;
            for (String id : c.all("orderIds").isEmpty() ? c.all("orderApplyNos") : c.all("orderIds")) {
                r = status(c, "id", id, "REFUNDED", "已退票");
            }
            return r == null ? fail(1, "请选择退票的订单") : r;
        });
        s.user("GET", "/detail/getTrainTicketChangeFee.json", c -> ok(map("value", 0, "fee", 0)));
        s.user("POST", "/detail/obtChangeOrder.json", c -> {
            Map<String, Object> p = c.tree("param");
            Object id = p.getOrDefault("orderId", c.p("orderId"));
            return status(c, "id", String.valueOf(id), "CHANGED", "已改签");
        });
        s.user("GET", "/sme/train_opt/getPreviousAccount.json", c -> ok(map("accountName", null)));
        s.user("GET", "/sme/train/login.json", c -> fail(1, "12306账号未登录"));
    }

    /** Creates a train order from the param[...] pairs of the URL; the orderer is param[ordererId]. */
    @SuppressWarnings("unchecked")
    private static Object create(Call c) {
        Map<String, Object> p = c.tree("param");
        String date = String.valueOf(p.get("date"));
        Map<String, Object> train = null;
        for (Object t : search(c, (String) p.get("fromStationName"), (String) p.get("toStationName"), date)) {
            train = ((Map<String, Object>) t).get("number").equals(p.get("trainNumber")) ? (Map<String, Object>) t : train;
        }
        if (train == null) {
            return fail(1, "车次不存在，请重新查询");
        }
        Map<String, Object> seat = null;
        for (Map<String, Object> st : (List<Map<String, Object>>) train.get("seats")) {
            seat = st.get("code").equals(p.get("seatGrade")) || st.get("name").equals(p.get("seatGradeName")) ? st : seat;
        }
        if (seat == null || "0".equals(seat.get("qty"))) {
            return fail(1, "所选席别已无票");
        }
        List<Object> ids = p.get("passengerIds") instanceof List ? (List<Object>) p.get("passengerIds") : new ArrayList<>();
        List<Object> passengers = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (Object id : ids) {
            Map<String, Object> u = c.store.find("users", "id", id);
            Map<String, Object> t = u != null ? u : c.store.find("travellers", "id", id);
            String name = t == null ? String.valueOf(id) : String.valueOf(t.get("name"));
            names.add(name);
            passengers.add(map("passengerId", id, "name", name, "seatNumber", (passengers.size() + 1) + "车0" + (passengers.size() + 5) + "F"));
        }
        Map<String, Object> orderer = c.store.find("users", "id", p.get("ordererId"));
        double price = Double.parseDouble(String.valueOf(seat.get("price"))) * Math.max(1, ids.size());
        boolean business = "Y".equals(p.get("forBusiness")) || "true".equals(p.get("forBusiness"));
        Map<String, Object> o = new java.util.LinkedHashMap<>(map("discr", "SME_TRAIN_ORDER", "ordererId", p.get("ordererId"),
                "ordererName", orderer == null ? null : orderer.get("name"), "assessorId", orderer == null ? null : orderer.get("assessorId"),
                "requestReason", p.get("requestReason"), "businessTripNumber", p.get("businessTripNo"), "trainNum", train.get("number"),
                "depStationName", ((Map<?, ?>) train.get("from")).get("name"), "arrStationName", ((Map<?, ?>) train.get("to")).get("name"),
                "depTime", date + " " + ((Map<?, ?>) train.get("from")).get("time"), "seatGrade", seat.get("code"),
                "seatGradeName", seat.get("name"), "totalTicketPrice", price, "totalPayPrice", price + 5 * Math.max(1, ids.size()),
                "passengerNames", names, "passengerNum", String.valueOf(ids.size()), "passengers", passengers,
                "status", business ? "WAIT_AUDIT" : "WAIT_PAY", "statusCode", business ? "14" : "2",
                "statusName", business ? "待审批" : "待支付", "auditStatus", business ? "WAIT" : "PASS", "payStatus", "UNPAID",
                "isBusiness", business ? "Y" : "N", "isSeatConfirm", "N", "createTime", FlightPaths.millis(LocalDateTime.now())));
        c.store.add("trainOrders", o);
        o.put("orderId", o.get("id"));
        o.put("code", "T" + o.get("id"));
        o.put("operationLogs", new ArrayList<>(java.util.Collections.singletonList(map("remark", "提交订单，订单号:" + o.get("code")))));
        return ok(map("status", "1", "orderId", o.get("id")));
    }

    private static Object status(Call c, String key, String value, String status, String text) {
        Map<String, Object> o = c.store.find("trainOrders", key, value);
        if (o == null) {
            return fail(1, "订单不存在");
        }
        o.putAll(map("status", status, "statusName", text));
        ((List<Object>) o.computeIfAbsent("operationLogs", k -> new ArrayList<>())).add(map("remark", text + "，订单号:" + o.get("code")));
        return ok(null);
    }

    /** Trains from one station (or any station of a city) to another on the date, by departure time. */
    @SuppressWarnings("unchecked")
    static List<Object> search(Call c, String from, String to, String date) {
        List<Object> trains = new ArrayList<>();
        for (Map<String, Object> t : c.store.list("trainSchedules")) {
            for (int back = 0; back < 2; back++) {
                String dep = (String) t.get(back == 0 ? "from" : "to"), arr = (String) t.get(back == 0 ? "to" : "from");
                if (!serves(dep, from) || !serves(arr, to)) {
                    continue;
                }
                String number = back == 0 ? (String) t.get("number") : t.get("number") + "B";
                int minutes = ((Number) t.get("minutes")).intValue();
                LocalDateTime leave = LocalDate.parse(date).atTime(LocalTime.parse((String) t.get("dep")).plusHours(back * 3L));
                LocalDateTime reach = leave.plusMinutes(minutes);
                List<Object> seats = new ArrayList<>();
                for (Map<String, Object> seat : (List<Map<String, Object>>) t.get("seats")) {
                    double price = Math.round(((Number) t.get("price")).doubleValue() * ((Number) seat.get("rate")).doubleValue() * 2) / 2.0;
                    seats.add(map("code", seat.get("code"), "name", seat.get("name"), "qty", seat.get("qty"), "price", String.valueOf(price)));
                }
                trains.add(map("number", number, "trainId", number + "-" + date, "trainNo", number + date.replace("-", ""),
                        "trainDate", date, "duration", String.format("%02d:%02d", minutes / 60, minutes % 60), "bookable", "Y",
                        "from", map("code", code(c, dep), "name", dep, "time", leave.toLocalTime().toString(), "first", "Y"),
                        "to", map("code", code(c, arr), "name", arr, "time", reach.toLocalTime().toString(), "last", "Y"),
                        "seats", seats));
            }
        }
        trains.sort((a, b) -> ((String) ((Map<String, Object>) ((Map<String, Object>) a).get("from")).get("time"))
                .compareTo((String) ((Map<String, Object>) ((Map<String, Object>) b).get("from")).get("time")));
        return trains;
    }

    private static boolean serves(String station, String asked) {
        return asked != null && (station.equals(asked) || station.startsWith(asked) && station.length() <= asked.length() + 2
                && !asked.isEmpty());
    }

    private static Object code(Call c, String station) {
        Map<String, Object> s = c.store.find("trainStations", "name", station);
        return s == null ? null : s.get("code");
    }
}
