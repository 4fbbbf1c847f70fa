package tmc;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static tmc.TmcServer.map;
import static tmc.TmcServer.ok;

/**
 * TMC stand-in paths of the order lists: /sme/order.json lists the flight, train and hotel orders kept in the
 * store (seeded from data/flightOrders.json and data/issuedHotelOrders.json) of an orderer or assessor, filtered by
 * kind (discrs[]) and status (status[]; "14" also takes orders whose approval waits; dataType 2, the approver's
 * decided orders instead), one page at a time, flight orders in the list rows' shape (an order waiting for payment
 * with its payment, needPayOrders); leaving a hotel early (partial cancel); and the consumer contacts and delivery lists.
 */
class OrderPaths {

    static void register(TmcServer s) {
        s.store.list("hotelOrders").addAll(s.store.list("issuedHotelOrders"));
        s.user("GET", "/sme/order.json", c -> {
            String who = c.p("ordererOrAssessorId", c.p("ordererId", c.p("assessorId", c.userId())));
            List<String> discrs = c.all("discrs"), status = c.all("status");
            boolean decided = "2".equals(c.p("dataType"));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (String kind : new String[]{"flightOrders", "trainOrders", "hotelOrders"}) {
                for (Map<String, Object> o : c.store.list(kind)) {
                    if ((c.p("assessorId") == null && who.equals(o.get("ordererId")) || c.p("ordererId") == null && who.equals(o.get("assessorId")))
                            && (discrs.isEmpty() || discrs.contains(o.get("discr")))
                            && (decided ? "PASS".equals(o.get("auditStatus")) || "REJECT".equals(o.get("auditStatus"))
                            : status.isEmpty() || status.contains(o.get("status")) || status.contains("14") && "WAIT".equals(o.get("auditStatus")))) {
                        rows.add("flightOrders".equals(kind) ? flightRow(c.store, o) : o);
                    }
                }
            }
            int size = c.i("pageSize", 20), index = c.i("pageIndex", 1);
            List<Map<String, Object>> page = rows.subList(Math.min(rows.size(), (index - 1) * size),
                    Math.min(rows.size(), index * size));
            return ok(map("result", map("totalRowNum", rows.size(), "totalPageNum", (rows.size() + size - 1) / size,
                    "pageIndex", index, "pageSize", size, "data", page, "pageContent", page)));
        });
        s.open("GET", "/user/{id}/contact.json", c -> {
            Map<String, Object> u = c.store.find("users", "id", c.var("id"));
            return ok(u == null ? new ArrayList<>() : c.store.where("users", "belongCompanyId", u.get("belongCompanyId")));
        });
        s.open("GET", "/chumener/flight/order/bill/delivery.json", c -> ok(new ArrayList<>()));
        s.user("POST", "/detail/partialCancelHotelOrder.json", OrderPaths::leaveEarly);
    }

    /** Leaving a hotel early: the room (a related order) is being refunded from the asked dates, its leaving guests changed. */
    @SuppressWarnings("unchecked")
    static Object leaveEarly(Call c) {
        Map<String, Object> p = c.tree("param");
        for (Map<String, Object> o : c.store.list("hotelOrders")) {
            for (Map<String, Object> r : (List<Map<String, Object>>) o.getOrDefault("relatedOrders", new ArrayList<>())) {
                if (String.valueOf(r.get("id")).equals(String.valueOf(p.get("orderId")))) {
                    r.putAll(map("statusCode", "A1", "statusName", "退订中", "refundBeginTime", p.get("refundBeginDate") + " 12:00:00",
                            "refundEndTime", p.get("refundEndDate") + " 12:00:00"));
                    for (Map<String, Object> g : (List<Map<String, Object>>) r.get("guests")) {
                        g.put("ifChang", !TrainOrderPaths.strings(p.get("guestIds")).contains(String.valueOf(g.get("id"))));
                    }
                    return ok(map("data", "提前离店申请已提交"));
                }
            }
        }
        return TmcServer.fail(1, "订单不存在");
    }

    /**
     * A flight order as the list rows read it: its status text, and as segments its booked flight and cabin (its
     * discount the cabin's), or the segments of an order kept in the order view's shape (segmentList), and its tickets'
     * passengers (passengerNames).
     */
    @SuppressWarnings("unchecked")
    static Map<String, Object> flightRow(Store store, Map<String, Object> o) {
        Map<String, Object> row = new java.util.LinkedHashMap<>(o);
        Map<?, ?> f = (Map<?, ?>) o.get("flight"), k = (Map<?, ?>) o.get("cabin");
        row.putAll(map("statusName", o.get("statusText"), "code", o.get("orderNo"), "createDateTime", String.valueOf(o.get("createTime")).substring(0, 16),
                "passengerNum", o.get("passengers") instanceof List ? ((List<?>) o.get("passengers")).size() : 1,
                "invalidRule", new ArrayList<>(), "needPayOrders", "WAIT_PAY".equals(o.get("status")) ? java.util.Collections.singletonList(
                        map("isNeedPay", true, "orderId", o.get("id"), "totalPayPrice", o.get("totalPayPrice"))) : new ArrayList<>()));
        List<Object> segments = new ArrayList<>();
        if (f != null) {
            Map<?, ?> dep = (Map<?, ?>) f.get("depAirport"), arr = (Map<?, ?>) f.get("arrAirport");
            Map<?, ?> air = (Map<?, ?>) f.get("airlineCompany");
            segments.add(map("flightCode", f.get("code"), "airlineCompanyName", air.get("name"), "airlineCompanyShortName",
                    air.get("shortName"), "cabinName", k.get("name"), "depDateTime", f.get("depDateTime"), "arrDateTime",
                    f.get("arrDateTime"), "depAirportShortName", dep.get("shortName"), "arrAirportShortName", arr.get("shortName"),
                    "depTerminal", f.get("depTerminal"), "arrTerminal", f.get("arrTerminal"), "depCityName", dep.get("cityName"),
                    "arrCityName", arr.get("cityName")));
            row.put("discount", ((Map<?, ?>) k.get("adultCabinPrice")).get("ticketParPriceDiscount"));
        }
        for (Map<String, Object> v : f != null || o.get("segmentList") == null ? new ArrayList<Map<String, Object>>()
                : (List<Map<String, Object>>) o.get("segmentList")) {
            segments.add(map("flightCode", v.get("flightCode"), "airlineCompanyName", v.get("airlineCompanyName"),
                    "cabinName", v.get("cabinName"), "depDateTime", v.get("depTime") + ":00", "arrDateTime", v.get("arrTime") + ":00",
                    "depAirportShortName", v.get("depAirportName"), "arrAirportShortName", v.get("arrAirportName"),
                    "depCityName", v.get("depCityName"), "arrCityName", v.get("arrCityName")));
        }
        row.put("segments", segments);
        List<Object> names = new ArrayList<>();
        for (Map<String, Object> t : FlightPaths.tickets(store, new java.util.LinkedHashMap<>(o))) { // a copy: listing makes no tickets
            names.add(t.get("passengerName"));
        }
        row.put("passengerNames", names);
        return row;
    }
}
