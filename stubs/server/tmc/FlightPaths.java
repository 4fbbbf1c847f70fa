/*
 * Serves the flight paths of the TMC server from its in-memory store. Searches build each flight
 * and its three cabins from the schedules, and each schedule is also flown back under the next
 * number five hours later. Booking, approval, cancellation, change and refund edit the stored
 * order maps in place. Flights and cabins are found only through searches saved in flightSearches,
 * so a booking or price check must follow a search of that flight. Unlike a live service, prices,
 * status, gates and seat data come from fixed rules here, and paying never completes.
 */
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
 * airports, order tags, insurance, and booking, listing, approving, confirming (an order booked to be issued on the
 * user's confirmation, issueStyle JUSTBOOK, seeded in data/flightOrders.json) and cancelling flight orders (sme and the
 * consumer "matrix" paths /chumener/...), the live status of a flight (planned, departed or landed by the clock), check-in of an issued ticket (both with their pages, data/pages), the order view of the order detail, and changing and refunding its tickets
 * (an issued order's tickets are kept in it; a change marks the old ticket and adds one on the new flight, a refund
 * marks the ticket; data/issuedFlightOrders.json seeds issued orders). Paying answers unpaid; the view gives the time
 * by which to pay (30 minutes after booking) and the insurance's policy page (data/pages).
 */
class FlightPaths {

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static void register(TmcServer s) {
        s.store.list("flightOrders").addAll(s.store.list("issuedFlightOrders"));
        s.user("GET", "/detail/getFlightOrderView.json", c -> {
            Map<String, Object> o = c.store.find("flightOrders", "id", c.p("flightOrderId"));
            return o == null ? fail(1, "订单不存在") : TmcServer.JSON.writeValueAsString(TmcServer.okDeep(view(c.store, o)))
                    .replace("TMC_HOST", c.server.url());
        });
        s.user("POST", "/detail/getRefundCommissionFee.json", c -> ok(map("value", fees(c, c.all("ticketIds"), 0.2))));
        s.user("GET", "/detail/getChangeCommissionFee.json", c -> ok(map("value", fees(c, c.all("ticketIds"), 0.1))));
        s.user("POST", "/sme/flight/order/refund.json", c -> {
            Map<String, Object> o = c.store.find("flightOrders", "id", c.p("flightOrderIds[]"));
            return o == null ? fail(1, "订单不存在") : refund(c.store, o, c.all("ticketCodes"), "ticketCode");
        });
        s.user("POST", "/sme/flight/order/change.json", c -> {
            Map<String, Object> o = c.store.find("flightOrders", "id", c.p("flightOrderIds[]"));
            Map<String, Object> f = flight(c, c.p("flightId"));
            Map<String, Object> k = cabin(c, c.p("cabinId", c.p("flightId") + "-" + c.p("cabinCode")));
            return o == null || k == null ? fail(1, "订单或舱位不存在") : change(c, o, c.all("ticketCodes"), "ticketCode",
                    java.util.Collections.singletonList(segment(f, k)));
        });
        s.open("GET", "/sme/flight.json", c -> ok(search(c, c.p("depCityCode"), c.p("arrCityCode"), c.p("depDate"))));
        s.user("GET", "/detail/searchNationFlights.json", FlightPaths::nationSearch);
        s.user("POST", "/detail/checkNationFlightCabinPrice.json", c -> {
            Map<String, Object> p = c.tree("nationFlightCheckPriceParam");
            Map<String, Object> prices = new LinkedHashMap<>();
            String[] legs = {"firstCabinPrice", "secondCabinPrice"};
            String[] cabins = {String.valueOf(p.get("cabinId")), String.valueOf(p.get("cabinId2"))};
            for (int i = 0; i < 2; i++) {
                Map<String, Object> cabin = cabin(c, cabins[i]);
                if (cabin == null && i == 0) {
                    return fail(1, "舱位已售完，请重新选择");
                }
                if (cabin != null) {
                    prices.put(legs[i], fares(cabin));
                    prices.putIfAbsent("ADULT", fares(cabin).get("ADULT"));
                }
            }
            prices.putAll(fares(cabin(c, cabins[0])));
            return ok(map("code", "0", "jsonData", TmcServer.JSON.writeValueAsString(prices)));
        });
        s.user("POST", "/detail/createNationFlightOrder.json", c -> {
            Map<String, Object> p = c.tree("createNationFlightOrderParam");
            List<Object> ids = new ArrayList<>();
            for (Object leg : p.get("flights") instanceof List ? (List<?>) p.get("flights") : new ArrayList<>()) {
                Map<?, ?> f = (Map<?, ?>) leg;
                Map<String, Object> cabin = cabin(c, String.valueOf(f.get("cabinId")));
                if (cabin == null) {
                    return fail(1, "舱位已售完，请重新查询");
                }
                Map<String, Object> o = order(c, (String) p.getOrDefault("ordererEmployeeId", c.userId()), flight(c, (String) cabin.get("flightId")),
                        cabin, p.get("passengers") instanceof List ? ((List<?>) p.get("passengers")).size() : 1,
                        "true".equals(String.valueOf(p.get("forBusiness"))), insurance(c, "flight", p.get("passengerInsurances")));
                o.put("businessTripNumber", p.get("businessTripNumber"));
                o.put("voyageType", p.get("voyageType"));
                o.put("requestReason", p.get("requestReason"));
                o.put("passengers", p.get("passengers"));
                ids.add(o.get("id"));
            }
            Map<String, Object> first = ids.isEmpty() ? null : c.store.find("flightOrders", "id", ids.get(0));
            return ids.isEmpty() ? fail(1, "请选择航班") : ok(map("tripConflictConfirm", false, "cabinPriceChangeConfirm", false,
                    "message", "预订成功", "orderStatus", first.get("status"), "orderIds", ids));
        });
        s.user("GET", "/detail/getAirlinePriceMakeup.json", c -> c.store.find("companies", "id", c.p("companyId")) == null
                ? fail(1, "企业不存在") : ok(map("value", serviceFee("Y".equals(c.p("forBusiness"))))));
        s.user("POST", "/sme/check/cabin/price.json", c -> {
            Map<String, Object> cabin = cabin(c, c.p("cabinId", c.p("flightId") + "-" + c.p("cabinCode")));
            return cabin == null ? fail(1, "舱位已售完，请重新选择") : ok(map("adult", cabin.get("adultCabinPrice"),
                    "child", cabin.get("childCabinPrice"), "baby", cabin.get("babyCabinPrice")));
        });
        s.open("POST", "/tmcs/http/dts/flight/getflightrouteurl", c -> {
            Map<String, Object> q = c.json();
            return q.get("flightNo") == null ? fail(1, "请输入航班号") : ok(map("errCode", 0, "url", c.server.url()
                    + "/h5/flight/route.html?flightNo=" + q.get("flightNo") + "&flightDate=" + q.get("flightDate")
                    + "&dep=" + q.get("deptAirportCode") + "&arr=" + q.get("destAirportCode")));
        });
        s.open("POST", "/tmcs/http/dts/flight/getflightstatusbyflightnoforpost", c -> {
            Map<String, Object> q = c.json();
            for (Map<String, Object> f : (List<Map<String, Object>>) search(c, (String) q.get("deptCityCode"),
                    (String) q.get("destCityCode"), (String) q.get("flightDate")).get("flights")) {
                if (f.get("code").equals(q.get("flightNo"))) {
                    return ok(map("errCode", 0, "flightStatusList", java.util.Collections.singletonList(status(f))));
                }
            }
            return ok(map("errCode", 1, "errMsg", "没有该航班", "flightStatusList", new ArrayList<>()));
        });
        s.open("POST", "/tmcs/http/dts/flight/getckiurl", c -> {
            Map<String, Object> q = c.json();
            return checkin(c, (String) q.get("ticketCode"), (String) q.get("flightNo")) == null ? fail(1, "未查到可值机的客票")
                    : ok(map("errCode", 0, "url", c.server.url() + "/h5/flight/checkin.html?ticketCode=" + q.get("ticketCode")
                    + "&flightNo=" + q.get("flightNo")));
        });
        // the pages of these two URLs (data/pages): the flight's status from the schedule, the ticket's check-in
        s.open("GET", "/h5/flight/{page}", c -> {
            Map<String, Object> values = null;
            if (c.var("page").equals("route.html")) {
                for (Map<String, Object> f : (List<Map<String, Object>>) search(c, c.p("dep"), c.p("arr"), c.p("flightDate")).get("flights")) {
                    values = f.get("code").equals(c.p("flightNo")) ? status(f) : values;
                }
            } else {
                values = checkin(c, c.p("ticketCode"), c.p("flightNo"));
            }
            if (values == null) {
                return fail(1, "没有该航班");
            }
            String page = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(
                    System.getProperty("tmc.data", "stubs/server/tmc/data"), "pages", c.var("page"))), "UTF-8");
            for (Map.Entry<String, Object> e : values.entrySet()) {
                page = page.replace("{" + e.getKey() + "}", String.valueOf(e.getValue()));
            }
            return page;
        });
        s.open("GET", "/chumener/flight.json", c -> ok(search(c, c.p("depCityCode"), c.p("arrCityCode"), c.p("depDate"))));
        s.open("GET", "/tmcs/http/dts/flight/getAirPortInfo", c -> ok(map("airPortInfoList", c.store.list("airports"))));
        s.user("GET", "/sme/order/tag/type.json", c -> ok(c.store.where("orderTags", "companyId", c.user.get("belongCompanyId"))));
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
            boolean pass = "Y".equals(c.p("isPass"));
            o.putAll(map("auditStatus", pass ? "PASS" : "REJECT", "status", pass ? "WAIT_PAY" : "REJECTED",
                    "statusText", pass ? "待支付" : "审批驳回"));
            o.put("auditRemark", c.p("reason"));
            return ok(o);
        });
        s.user("POST", "/detail/confirmFlightOrderIssue.json", c -> {
            Map<String, Object> o = c.store.find("flightOrders", "id", c.p("orderId"));
            if (o != null) {
                o.remove("tickets"); // made again, issued
            }
            return status(c, c.p("orderId"), "ISSUED", "出票成功");
        });
        s.user("POST", "/sme/flight/order/{id}/confirm.json", c -> {
            Map<String, Object> o = c.store.find("flightOrders", "id", c.var("id"));
            return o == null ? fail(1, "订单不存在") : ok(unpaid(o));
        });
        s.user("POST", "/sme/flight/order/pay.json", c -> {
            Map<String, Object> o = c.store.find("flightOrders", "id", c.p("orderId"));
            return o == null ? fail(1, "订单不存在") : ok(unpaid(o));
        });
        // Payment confirmation always answers unpaid in this stub, whatever was paid, so these
        // paths never move an order to a paid state.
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
                    Map<String, Object> child = map("passengerType", "CHILD", "ticketPrice", (double) Math.round(ticket / 2),
                            "ticketParPrice", (double) Math.round(ticket / 2), "airportConstructionFee", 0, "fuelSurcharge", 0,
                            "totalPrice", (double) Math.round(ticket / 2));
                    Map<String, Object> baby = map("passengerType", "BABY", "ticketPrice", (double) Math.round(ticket / 10),
                            "ticketParPrice", (double) Math.round(ticket / 10), "airportConstructionFee", 0, "fuelSurcharge", 0,
                            "totalPrice", (double) Math.round(ticket / 10));
                    cabins.add(map("code", k[0], "cabinCode", k[0], "name", k[1], "cabinId", id + "-" + k[0],
                            "flightId", id, "avaiTicketNum", 9, "adultCabinPrice", p, "childCabinPrice", child,
                            "babyCabinPrice", baby, "prices", java.util.Arrays.asList(p, child, baby),
                            "refundRule", "起飞前2小时收取20%退票费", "changeRule", "起飞前2小时收取10%改期费", "endorsementRule", "不得签转"));
                }
                Map<String, Object> lowest = (Map<String, Object>) ((Map<String, Object>) cabins.get(0)).get("adultCabinPrice");
                flights.add(map("id", id, "code", code,
                        "airlineCompany", map("code", sc.get("airline"), "name", sc.get("airlineName"), "shortName", sc.get("airlineShortName")),
                        "airplaneType", map("code", sc.get("plane"), "name", sc.get("plane"), "shortDescription", "中型机"),
                        "depDateTime", millis(leave), "arrDateTime", millis(leave.plusMinutes(minutes)), "depDate", date,
                        "depTerminal", dep.get("terminal"), "arrTerminal", arr.get("terminal"), "depAirport", dep, "arrAirport", arr,
                        "flightTime", minutes / 60 + "h" + minutes % 60 + "m", "flyTime", String.valueOf(minutes), "stopNum", 0,
                        "cabins", cabins, "lowestAdultCabinPrice", lowest, "lowestAdultPriceCabinCode", "Y",
                        "lowestAdultPriceCabinName", "经济舱", "lowestAdultPriceCabinId", id + "-Y", "cabinYPrice", price));
            }
        }
        flights.sort((a, b) -> Long.compare((Long) a.get("depDateTime"), (Long) b.get("depDateTime")));
        Map<String, Object> result = map("id", "FS-" + from + "-" + to + "-" + date, "flights", flights);
        c.store.list("flightSearches").add(result);
        return result;
    }

    /** The live status of a flight of a search: planned until it leaves, then flying, then landed. */
    static Map<String, Object> status(Map<String, Object> f) {
        long now = System.currentTimeMillis(), dep = (Long) f.get("depDateTime"), arr = (Long) f.get("arrDateTime");
        Map<?, ?> from = (Map<?, ?>) f.get("depAirport"), to = (Map<?, ?>) f.get("arrAirport"), air = (Map<?, ?>) f.get("airlineCompany");
        java.time.ZoneId zone = java.time.ZoneId.of("Asia/Shanghai");
        DateTimeFormatter day = DateTimeFormatter.ofPattern("yyyy-MM-dd"), hour = DateTimeFormatter.ofPattern("HH:mm");
        java.time.ZonedDateTime d = java.time.Instant.ofEpochMilli(dep).atZone(zone), a = java.time.Instant.ofEpochMilli(arr).atZone(zone);
        // Unlike a real flight status feed, status here follows only the clock against the
        // scheduled times, so the estimates always equal the schedule. Gate and carousel come from
        // the flight code's hash, and counter, on-bridge rate, plane age, meal and seat data are
        // fixed.
        return map("flightNo", f.get("code"), "airlineCode", air.get("code"), "airlineName", air.get("name"),
                "flightStatus", now < dep ? "计划" : now < arr ? "起飞" : "到达", "deptAirportName", from.get("fullName"),
                "deptTerminal", from.get("terminal"), "deptCity", from.get("cityName"), "deptCityCode", from.get("cityCode"),
                "destAirportName", to.get("fullName"), "destTerminal", to.get("terminal"), "destCity", to.get("cityName"),
                "destCityCode", to.get("cityCode"), "deptFlightDate", day.format(d), "destFlightDate", day.format(a), "std", hour.format(d),
                "sta", hour.format(a), "estimateDeptDate", day.format(d), "etd", hour.format(d), "estimateDestDate", day.format(a),
                "eta", hour.format(a), "ckiCounter", "G01-G12", "deptGate", "C" + (Math.abs(f.get("code").hashCode()) % 40 + 1),
                "carousel", String.valueOf(Math.abs(f.get("code").hashCode()) % 12 + 1), "depOnBridgeRate", "85%",
                "flyTime", f.get("flyTime"), "flyDistance", String.valueOf(Integer.parseInt((String) f.get("flyTime")) * 8),
                "planeType", ((Map<?, ?>) f.get("airplaneType")).get("name"), "planeAge", "5年", "meal", "有餐食",
                "seatOrPowerInfos", java.util.Arrays.asList(map("cabinRank", "经济舱", "angle", "118°", "width", "43cm", "power", "有"),
                        map("cabinRank", "公务舱", "angle", "180°", "width", "56cm", "power", "有")));
    }

    /** An issued ticket with this code on the flight, with that segment's data, or null. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> checkin(Call c, String ticketCode, String flightNo) {
        for (Map<String, Object> o : c.store.where("flightOrders", "status", "ISSUED")) {
            for (Map<String, Object> t : tickets(c.store, o)) {
                for (Map<String, Object> seg : (List<Map<String, Object>>) t.get("segmentList")) {
                    if ("1".equals(t.get("statusCode")) && String.valueOf(t.get("ticketCode")).equals(ticketCode)
                            && seg.get("flightCode").equals(flightNo)) {
                        Map<String, Object> values = new LinkedHashMap<>(seg);
                        values.putAll(t);
                        return values;
                    }
                }
            }
        }
        return null;
    }

    /** Dates of flights go out as epoch milliseconds (Beijing time), which every mapper of the app reads. */
    static long millis(LocalDateTime t) {
        return t.atZone(java.time.ZoneId.of("Asia/Shanghai")).toInstant().toEpochMilli();
    }

    /**
     * The domestic search of the flight screens: one way; round trip (outbound and return flights, each outbound
     * leading to every return); connection through midCityCode (each first leg leading to the second legs that
     * leave at least 90 minutes after it lands). Answered as data.jsonData, a JSON text of {flights, flightsId,
     * routeInfoMap}.
     */
    @SuppressWarnings("unchecked")
    static Object nationSearch(Call c) throws Exception {
        Map<String, Object> p = c.tree("nationFlightSearchParam");
        String dep = (String) p.get("depCityCode"), arr = (String) p.get("arrCityCode"), date = (String) p.get("depDate");
        String type = String.valueOf(p.get("voyageType"));
        List<Map<String, Object>> flights = new ArrayList<>((List<Map<String, Object>>) search(c, dep, arr, date).get("flights"));
        Map<String, Object> routes = null;
        if (type.equals("ROUND") || type.equals("CONNECTION")) {
            boolean round = type.equals("ROUND");
            List<Map<String, Object>> second = (List<Map<String, Object>>) (round ? search(c, arr, dep, (String) p.get("depDate2"))
                    : search(c, (String) p.get("midCityCode"), arr, date)).get("flights");
            if (!round) {
                flights = new ArrayList<>((List<Map<String, Object>>) search(c, dep, (String) p.get("midCityCode"), date).get("flights"));
            }
            routes = new LinkedHashMap<>();
            for (Map<String, Object> first : flights) {
                List<Object> next = new ArrayList<>();
                for (Map<String, Object> f : second) {
                    if (round || (Long) f.get("depDateTime") >= (Long) first.get("arrDateTime") + 90 * 60000L) {
                        next.add(f.get("id"));
                    }
                }
                if (!next.isEmpty()) {
                    routes.put((String) first.get("id"), next);
                }
            }
            flights.addAll(second);
        }
        String id = "NFS-" + dep + "-" + arr + "-" + date + "-" + type;
        c.store.list("flightSearches").add(map("id", id, "flights", flights));
        return ok(map("code", 0, "count", flights.size(), "jsonData", TmcServer.JSON.writeValueAsString(
                map("flights", flights, "flightsId", id, "routeInfoMap", routes))));
    }

    private static Map<String, Object> airport(Call c, Object code) {
        return c.store.find("airports", "code", code);
    }

    /** A city code asks for all airports of the city; any other code for that airport. */
    private static boolean serves(Call c, Map<String, Object> airport, String code) {
        return airport.get("cityCode").equals(code) || airport.get("code").equals(code);
    }

    /** A flight of an earlier search by its id, or null. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> flight(Call c, String flightId) {
        for (Map<String, Object> search : c.store.list("flightSearches")) {
            for (Map<String, Object> f : (List<Map<String, Object>>) search.get("flights")) {
                if (f.get("id").equals(flightId)) {
                    return f;
                }
            }
        }
        return null;
    }

    /** A cabin of an earlier search by its id (flight id + cabin code), or null. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> cabin(Call c, String cabinId) {
        Map<String, Object> f = flight(c, cabinId.substring(0, Math.max(0, cabinId.lastIndexOf('-'))));
        for (Map<String, Object> k : f == null ? new ArrayList<Map<String, Object>>() : (List<Map<String, Object>>) f.get("cabins")) {
            if (k.get("cabinId").equals(cabinId)) {
                return k;
            }
        }
        return null;
    }

    /** The fares of a cabin by passenger type: a child pays half and a baby a tenth, without taxes. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> fares(Map<String, Object> cabin) {
        double ticket = (Double) ((Map<String, Object>) cabin.get("adultCabinPrice")).get("ticketPrice");
        return map("ADULT", map("ticketPrice", ticket, "airportConstructionFee", 50, "fuelSurcharge", 0, "commissionChargeFromVendor", 0),
                "CHILD", map("ticketPrice", Math.round(ticket / 2), "airportConstructionFee", 0, "fuelSurcharge", 0, "commissionChargeFromVendor", 0),
                "BABY", map("ticketPrice", Math.round(ticket / 10), "airportConstructionFee", 0, "fuelSurcharge", 0, "commissionChargeFromVendor", 0));
    }

    /** Books the asked flight and cabin of an earlier search for the passengers sent. */
    @SuppressWarnings("unchecked")
    private static Object book(Call c, String ordererId) {
        Map<String, Object> flight = flight(c, c.p("flightId"));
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
        return ok(order(c, ordererId, flight, cabin, Math.max(1, c.all("passengerIds").size()), !"N".equals(c.p("forBusiness")), 0));
    }

    /** The service fee of each traveller of a flight order (business or private). */
    static int serviceFee(boolean business) {
        return business ? 20 : 10;
    }

    /** The price of the insurances bought, each by its product of this kind (flight, train; data/insurance.json). */
    @SuppressWarnings("unchecked")
    static double insurance(Call c, String of, Object bought) {
        double price = 0;
        for (Object b : bought instanceof List ? (List<?>) bought : new ArrayList<>()) {
            for (Map<String, Object> kind : c.store.where("insurance", "kind", of)) {
                for (Map<String, Object> product : (List<Map<String, Object>>) kind.get("insuranceProducts")) {
                    price += product.get("id").equals(((Map<?, ?>) b).get("insuranceProductId")) ? ((Number) product.get("price")).doubleValue() : 0;
                }
            }
        }
        return price;
    }

    /**
     * A new order of the flight and cabin, its total the fares and service fees of the travellers and the insurances
     * bought; a business trip waits for the approver, else for payment.
     */
    @SuppressWarnings("unchecked")
    static Map<String, Object> order(Call c, String ordererId, Map<String, Object> flight, Map<String, Object> cabin, int passengers,
                                     boolean business, double insurance) {
        Map<String, Object> user = c.store.find("users", "id", ordererId);
        double total = ((Double) ((Map<String, Object>) cabin.get("adultCabinPrice")).get("totalPrice") + serviceFee(business)) * passengers
                + insurance;
        Map<String, Object> order = new LinkedHashMap<>(map("discr", "SME_FLIGHT_ORDER", "ordererId", ordererId,
                "ordererName", user == null ? null : user.get("name"), "assessorId", user == null ? null : user.get("assessorId"),
                "flight", flight, "cabin", cabin, "depCityName", ((Map<?, ?>) flight.get("depAirport")).get("cityName"),
                "arrCityName", ((Map<?, ?>) flight.get("arrAirport")).get("cityName"), "depDate", flight.get("depDate"),
                "totalPayPrice", total, "status", business ? "WAIT_AUDIT" : "WAIT_PAY", "statusText", business ? "待审批" : "待支付",
                "auditStatus", business ? "WAIT" : "PASS", "payStatus", "UNPAID", "createTime", TIME.format(LocalDateTime.now())));
        c.store.add("flightOrders", order);
        order.put("orderNo", "F" + order.get("id"));
        return order;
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

    /** What the pay calls answer (the app reads it as the Alipay order string or the UnionPay tn): the order stays unpaid. */
    static String unpaid(Map<String, Object> o) {
        return "partner=\"2088000000000000\"&out_trade_no=\"" + o.get("id") + "\"&total_fee=\"" + o.get("totalPayPrice") + "\"";
    }

    /** An order's tickets: made at the first look from its passengers and segments, issued if the order is. */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> tickets(Store store, Map<String, Object> o) {
        if (o.get("tickets") == null) {
            List<Map<String, Object>> tickets = new ArrayList<>();
            Object ps = o.get("passengers") instanceof List ? o.get("passengers") : java.util.Collections.singletonList(
                    map("name", o.get("ordererName"), "passengerId", o.get("ordererId")));
            boolean issued = "ISSUED".equals(o.get("status"));
            for (Map<String, Object> p : (List<Map<String, Object>>) ps) {
                String id = o.get("id") + "-" + (tickets.size() + 1);
                Map<String, Object> who = store.find("users", "id", p.get("passengerId"));
                who = who != null ? who : store.find("travellers", "id", p.get("passengerId"));
                tickets.add(map("id", id, "ticketCode", issued ? "999-" + id : "", "statusCode", issued ? "1" : "0",
                        "statusName", issued ? "已出票" : "未出票", "belongOrderId", o.get("id"), "passengerName",
                        p.getOrDefault("name", who == null ? p.get("passengerId") : who.get("name")), "certificateType", p.getOrDefault("certificateType", who == null ? null : who.get("certificateType")),
                        "certificateCode", p.getOrDefault("certificateCode", who == null ? null : who.get("certificateCode")), "ticketPrice", String.valueOf(o.get("ticketPrice")),
                        "payPrice", String.valueOf(o.get("ticketPrice")), "passengerType", "ADULT", "segmentList", segments(o)));
            }
            o.put("tickets", tickets);
        }
        return (List<Map<String, Object>>) o.get("tickets");
    }

    /** The order's flight as the order view's segments (from the booked flight and cabin unless kept). */
    @SuppressWarnings("unchecked")
    static List<Object> segments(Map<String, Object> o) {
        if (o.get("segmentList") == null && o.get("flight") != null) {
            o.put("segmentList", java.util.Collections.singletonList(segment((Map<String, Object>) o.get("flight"),
                    (Map<String, Object>) o.get("cabin"))));
            o.put("ticketPrice", ((Map<?, ?>) ((Map<?, ?>) o.get("cabin")).get("adultCabinPrice")).get("ticketPrice"));
        }
        return o.get("segmentList") == null ? new ArrayList<>() : (List<Object>) o.get("segmentList");
    }

    /** A domestic flight and cabin of a search as a segment of the order view. */
    static Map<String, Object> segment(Map<String, Object> f, Map<String, Object> k) {
        Map<?, ?> dep = (Map<?, ?>) f.get("depAirport"), arr = (Map<?, ?>) f.get("arrAirport"), air = (Map<?, ?>) f.get("airlineCompany");
        java.time.format.DateTimeFormatter minute = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
        java.time.ZoneId zone = java.time.ZoneId.of("Asia/Shanghai");
        return map("cabinName", k.get("name"), "cabinCode", k.get("code"), "flightCode", f.get("code"),
                "airplaneType", ((Map<?, ?>) f.get("airplaneType")).get("name"), "depAirportName", dep.get("shortName"),
                "arrAirportName", arr.get("shortName"), "flightTime", f.get("flightTime"),
                "depTime", minute.format(java.time.Instant.ofEpochMilli((Long) f.get("depDateTime")).atZone(zone)),
                "arrTime", minute.format(java.time.Instant.ofEpochMilli((Long) f.get("arrDateTime")).atZone(zone)),
                "airlineCompanyName", air.get("name"), "airlineCompanyCode", air.get("code"), "flightTypeName",
                ((Map<?, ?>) f.get("airplaneType")).get("shortDescription"), "depCode", dep.get("code"), "arrCode", arr.get("code"),
                "depCityCode", dep.get("cityCode"), "depCityName", dep.get("cityName"), "arrCityCode", arr.get("cityCode"),
                "arrCityName", arr.get("cityName"), "endorsementRule", k.get("endorsementRule"), "refundRule", k.get("refundRule"));
    }

    /** The order as the order detail reads it (FlightDetail): passengers with their tickets, newest last. */
    static Map<String, Object> view(Store store, Map<String, Object> o) {
        String status = String.valueOf(o.get("status"));
        String[] code = status.equals("ISSUED") ? new String[]{"A", String.valueOf(o.get("statusText"))} : status.equals("REFUNDED")
                ? new String[]{"9", "已退票"} : status.equals("CANCELED") ? new String[]{"14", "已取消"}
                : status.equals("WAIT_CONFIRM") ? new String[]{"4", String.valueOf(o.get("statusText"))}
                : new String[]{"1", String.valueOf(o.get("statusText"))};
        Map<String, Map<String, Object>> passengers = new LinkedHashMap<>();
        for (Map<String, Object> t : tickets(store, o)) {
            Map<String, Object> p = passengers.computeIfAbsent(String.valueOf(t.get("passengerName")), n -> map("passengerName", n,
                    "passengerCertificateTypeName", t.get("certificateType"), "passengerCertificateCode", t.get("certificateCode"),
                    "ticketViewList", new ArrayList<>()));
            @SuppressWarnings("unchecked")
            List<Object> list = (List<Object>) p.get("ticketViewList");
            list.add(t);
            int open = "1".equals(t.get("statusCode")) ? 1 : 0;
            p.put("refundFlag", open);
            p.put("changeFlag", open);
        }
        boolean business = !"N".equals(o.get("isBusiness"));
        // the fee detail: fares and insurances of the travellers, the airport fee of the fares (50), the rest service fees
        double count = passengers.size(), ticket = count * Double.parseDouble(String.valueOf(o.getOrDefault("ticketPrice", 0))),
                insurance = count * Double.parseDouble(String.valueOf(o.getOrDefault("insurancePrice", 0))), taxes = count * 50;
        return map("totalTicketPrice", ticket, "totalTaxesPrice", taxes, "totalInsurancePrice", insurance, "totalExtraFee",
                Double.parseDouble(String.valueOf(o.get("totalPayPrice"))) - ticket - taxes - insurance,
                "orderId", o.get("id"), "code", o.get("orderNo"), "businessTripNumber", o.get("businessTripNumber"),
                "ordererId", o.get("ordererId"), "ordererName", o.get("ordererName"), "createTime", String.valueOf(o.get("createTime")).substring(0, 16),
                "statusCode", code[0], "statusName", code[1], "isBusiness", business ? "Y" : "N", "isI18nTicket",
                o.getOrDefault("isI18nTicket", "N"), "totalPayPrice", o.get("totalPayPrice"), "segmentList", segments(o),
                "flightPassengers", new ArrayList<>(passengers.values()), "issueStyle", o.getOrDefault("issueStyle", "ISSUE"),
                "insuranceName", o.get("insuranceName"), "insurancePrice", o.get("insurancePrice"), "insurancePolicyUrl",
                o.get("insurancePolicyUrl"), "needPayDate", map("isNeedPay", "WAIT_PAY".equals(status) ? "Y" : "N", "orderId", o.get("id"),
                "latestPayDate", LocalDateTime.parse(String.valueOf(o.get("createTime")), TIME).plusMinutes(30)
                        .format(DateTimeFormatter.ofPattern("HH:mm"))));
    }

    /** Fee by ticket id: the rate of the ticket's price. */
    static Map<String, Object> fees(Call c, List<String> ticketIds, double rate) {
        Map<String, Object> fees = new LinkedHashMap<>();
        for (Map<String, Object> o : c.store.list("flightOrders")) {
            for (Map<String, Object> t : o.get("tickets") == null ? new ArrayList<Map<String, Object>>() : tickets(c.store, o)) {
                if (ticketIds.contains(String.valueOf(t.get("id")))) {
                    fees.put((String) t.get("id"), String.valueOf(Math.round(Double.parseDouble((String) t.get("ticketPrice")) * rate)));
                }
            }
        }
        return fees;
    }

    /** Refunds the order's issued tickets whose key is one of these; the order is refunded when none is left. */
    static Object refund(Store store, Map<String, Object> o, List<String> keys, String key) {
        boolean left = false, done = false;
        for (Map<String, Object> t : tickets(store, o)) {
            if ("1".equals(t.get("statusCode")) && keys.contains(String.valueOf(t.get(key)))) {
                t.putAll(map("statusCode", "9", "statusName", "已退票"));
                done = true;
            }
            left |= "1".equals(t.get("statusCode"));
        }
        if (!left) {
            o.putAll(map("status", "REFUNDED", "statusText", "已退票"));
        }
        return done ? ok(view(store, o)) : fail(1, "没有可退的票");
    }

    /** Changes the order's issued tickets whose key is one of these to the segments: each gets a new ticket. */
    static Object change(Call c, Map<String, Object> o, List<String> keys, String key, List<Object> segments) {
        List<Map<String, Object>> changed = new ArrayList<>();
        for (Map<String, Object> t : tickets(c.store, o)) {
            if ("1".equals(t.get("statusCode")) && keys.contains(String.valueOf(t.get(key)))) {
                t.putAll(map("statusCode", "93", "statusName", "已改签"));
                Map<String, Object> n = new LinkedHashMap<>(t);
                String id = c.store.newId();
                n.putAll(map("id", id, "ticketCode", "999-" + id, "oldTicketId", t.get("id"), "statusCode", "1", "statusName", "已出票",
                        "segmentList", segments));
                changed.add(n);
            }
        }
        if (changed.isEmpty()) {
            return fail(1, "没有可改签的票");
        }
        tickets(c.store, o).addAll(changed);
        o.putAll(map("statusText", "改签成功", "segmentList", segments));
        return ok(view(c.store, o));
    }
}
