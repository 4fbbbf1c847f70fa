package tmc;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static tmc.TmcServer.fail;
import static tmc.TmcServer.map;
import static tmc.TmcServer.ok;

/**
 * TMC stand-in paths of the flight area: domestic flight inventory computed from the asked cities or airports and
 * date (data/flightSchedules.json, each schedule also flown back under the next number; data/airports.json),
 * airports, order tags, insurance, and booking, listing, approving and cancelling flight orders (sme and the
 * consumer "matrix" paths /chumener/...). Paying answers unpaid.
 */
class FlightPaths {

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static void register(TmcServer s) {
        s.open("GET", "/sme/flight.json", c -> ok(search(c, c.p("depCityCode"), c.p("arrCityCode"), c.p("depDate"))));
        s.open("GET", "/chumener/flight.json", c -> ok(search(c, c.p("depCityCode"), c.p("arrCityCode"), c.p("depDate"))));
        s.open("GET", "/tmcs/http/dts/flight/getAirPortInfo", c -> ok(map("airPortInfoList", c.store.list("airports"))));
        s.user("GET", "/sme/order/tag/type.json", c -> ok(c.store.list("orderTags")));
        s.user("GET", "/sme/insurance/flight.json", c -> ok(new ArrayList<>()));
        s.open("GET", "/chumener/insurance/flight.json", c -> ok(new ArrayList<>()));
        s.user("POST", "/sme/flight/order.json", c -> book(c, c.userId()));
        s.open("POST", "/chumener/flight/order.json", c -> book(c, c.p("ordererId", c.p("userId"))));
        s.user("GET", "/sme/flight/order.json", c -> ok(c.store.where("flightOrders", "ordererId", c.p("ordererId", c.userId()))));
        s.open("GET", "/chumener/flight/order.json", c -> ok(c.store.where("flightOrders", "ordererId", c.p("userId", c.p("ordererId")))));
        s.user("GET", "/sme/flight/order/{id}.json", c -> order(c, c.var("id")));
        s.open("GET", "/chumener/flight/order/{id}.json", c -> order(c, c.var("id")));
        s.user("POST", "/sme/flight/order/{id}/cancel.json", c -> status(c, c.var("id"), "CANCELED", "已取消"));
        s.open("POST", "/chumener/flight/order/{id}/cancel.json", c -> status(c, c.var("id"), "CANCELED", "已取消"));
        s.user("POST", "/sme/flight/order/{id}/assess.json", c -> {
            Map<String, Object> o = c.store.find("flightOrders", "id", c.var("id"));
            if (o == null) {
                return fail(1, "订单不存在");
            }
            o.put("auditStatus", "Y".equals(c.p("isPass")) ? "PASS" : "REJECT");
            o.put("auditRemark", c.p("reason"));
            return ok(o);
        });
        s.user("POST", "/sme/flight/order/{id}/confirm.json", c -> {
            Map<String, Object> o = c.store.find("flightOrders", "id", c.var("id"));
            return o == null ? fail(1, "订单不存在") : ok(unpaid(o));
        });
        s.user("POST", "/sme/flight/order/pay.json", c -> {
            Map<String, Object> o = c.store.find("flightOrders", "id", c.p("orderId"));
            return o == null ? fail(1, "订单不存在") : ok(unpaid(o));
        });
        s.user("POST", "/sme/flight/order/{id}/payment/confirming.json", c -> fail(1, "订单未支付"));
        s.open("POST", "/chumener/flight/order/pay/confirming.json", c -> fail(1, "订单未支付"));
    }

    /** The flights of the schedules between the two cities (or airports) on the date, cheapest cabin first. */
    static Map<String, Object> search(Call c, String from, String to, String date) {
        LocalDate day = LocalDate.parse(date);
        List<Map<String, Object>> flights = new ArrayList<>();
        for (Map<String, Object> sc : c.store.list("flightSchedules")) {
            for (int back = 0; back < 2; back++) {
                Map<String, Object> dep = airport(c, sc.get(back == 0 ? "from" : "to"));
                Map<String, Object> arr = airport(c, sc.get(back == 0 ? "to" : "from"));
                if (!serves(c, dep, from) || !serves(c, arr, to)) {
                    continue;
                }
                String code = sc.get("airline") + String.valueOf(Integer.parseInt((String) sc.get("number")) + back);
                LocalDateTime leave = day.atTime(java.time.LocalTime.parse((String) sc.get("dep")).plusHours(back * 5L));
                int minutes = ((Number) sc.get("minutes")).intValue();
                double price = ((Number) sc.get("price")).doubleValue();
                String id = code + "-" + date;
                List<Object> cabins = new ArrayList<>();
                String[][] kinds = {{"Y", "经济舱", "1"}, {"C", "公务舱", "2.5"}, {"F", "头等舱", "3.5"}};
                for (String[] k : kinds) {
                    double ticket = Math.round(price * Double.parseDouble(k[2]));
                    Map<String, Object> p = map("cabinCode", k[0], "cabinId", id + "-" + k[0], "passengerType", "ADULT",
                            "ticketPrice", ticket, "ticketParPrice", ticket, "airportConstructionFee", 50, "fuelSurcharge", 0,
                            "totalPrice", ticket + 50, "ticketParPriceDiscount", Double.parseDouble(k[2]) * 10);
                    cabins.add(map("code", k[0], "cabinCode", k[0], "name", k[1], "cabinId", id + "-" + k[0],
                            "flightId", id, "avaiTicketNum", 9, "adultCabinPrice", p, "prices", java.util.Collections.singletonList(p),
                            "refundRule", "起飞前2小时收取20%退票费", "changeRule", "起飞前2小时收取10%改期费", "endorsementRule", "不得签转"));
                }
                Map<String, Object> lowest = (Map<String, Object>) ((Map<String, Object>) cabins.get(0)).get("adultCabinPrice");
                flights.add(map("id", id, "code", code,
                        "airlineCompany", map("code", sc.get("airline"), "name", sc.get("airlineName"), "shortName", sc.get("airlineShortName")),
                        "airplaneType", map("code", sc.get("plane"), "name", sc.get("plane"), "shortDescription", "中型机"),
                        "depDateTime", TIME.format(leave), "arrDateTime", TIME.format(leave.plusMinutes(minutes)),
                        "depTerminal", dep.get("terminal"), "arrTerminal", arr.get("terminal"), "depAirport", dep, "arrAirport", arr,
                        "flightTime", minutes / 60 + "h" + minutes % 60 + "m", "flyTime", String.valueOf(minutes), "stopNum", 0,
                        "cabins", cabins, "lowestAdultCabinPrice", lowest, "lowestAdultPriceCabinCode", "Y",
                        "lowestAdultPriceCabinName", "经济舱", "lowestAdultPriceCabinId", id + "-Y", "cabinYPrice", price));
            }
        }
        flights.sort((a, b) -> ((String) a.get("depDateTime")).compareTo((String) b.get("depDateTime")));
        Map<String, Object> result = map("id", "FS-" + from + "-" + to + "-" + date, "flights", flights);
        c.store.list("flightSearches").add(result);
        return result;
    }

    private static Map<String, Object> airport(Call c, Object code) {
        return c.store.find("airports", "code", code);
    }

    /** An airport code asks for that airport; a city code for all airports of the city. */
    private static boolean serves(Call c, Map<String, Object> airport, String code) {
        return airport.get("code").equals(code) || airport(c, code) == null && airport.get("cityCode").equals(code);
    }

    /** Books the asked flight and cabin of an earlier search for the passengers sent. */
    @SuppressWarnings("unchecked")
    private static Object book(Call c, String ordererId) {
        String flightId = c.p("flightId");
        Map<String, Object> flight = null;
        for (Map<String, Object> search : c.store.list("flightSearches")) {
            for (Map<String, Object> f : (List<Map<String, Object>>) search.get("flights")) {
                flight = f.get("id").equals(flightId) ? f : flight;
            }
        }
        if (flight == null) {
            return fail(1, "航班不存在，请重新查询");
        }
        Map<String, Object> cabin = null;
        for (Map<String, Object> k : (List<Map<String, Object>>) flight.get("cabins")) {
            if (k.get("cabinId").equals(c.p("cabinId")) || k.get("code").equals(c.p("cabinCode"))) {
                cabin = k;
            }
        }
        cabin = cabin == null ? (Map<String, Object>) ((List<?>) flight.get("cabins")).get(0) : cabin;
        Map<String, Object> user = c.store.find("users", "id", ordererId);
        int passengers = Math.max(1, c.all("passengerIds").size());
        double total = (Double) ((Map<String, Object>) cabin.get("adultCabinPrice")).get("totalPrice") * passengers;
        Map<String, Object> order = new LinkedHashMap<>(map("discr", "SME_FLIGHT_ORDER", "ordererId", ordererId,
                "ordererName", user == null ? null : user.get("name"), "assessorId", user == null ? null : user.get("assessorId"),
                "flight", flight, "cabin", cabin, "depCityName", ((Map<?, ?>) flight.get("depAirport")).get("cityName"),
                "arrCityName", ((Map<?, ?>) flight.get("arrAirport")).get("cityName"),
                "depDate", ((String) flight.get("depDateTime")).substring(0, 10), "totalPayPrice", total,
                "status", "WAIT_PAY", "statusText", "待支付", "auditStatus", "WAIT", "payStatus", "UNPAID",
                "createTime", TIME.format(LocalDateTime.now())));
        c.store.add("flightOrders", order);
        order.put("orderNo", "F" + order.get("id"));
        return ok(order);
    }

    private static Object order(Call c, String id) {
        Map<String, Object> o = c.store.find("flightOrders", "id", id);
        return o == null ? fail(1, "订单不存在") : ok(o);
    }

    static Object status(Call c, String id, String status, String text) {
        Map<String, Object> o = c.store.find("flightOrders", "id", id);
        if (o == null) {
            return fail(1, "订单不存在");
        }
        o.put("status", status);
        o.put("statusText", text);
        return ok(o);
    }

    /** What the pay calls answer: the order stays unpaid. */
    static Map<String, Object> unpaid(Map<String, Object> o) {
        return map("orderId", o.get("id"), "totalPayPrice", o.get("totalPayPrice"), "payStatus", "UNPAID", "paid", false,
                "payInfo", "", "tn", "");
    }
}
