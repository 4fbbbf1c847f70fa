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

/**
 * TMC stand-in paths of the hotels (data/hotels.json, each with its rooms): list of a city filtered by keyword, star
 * and price and sorted, each hotel with its distance in metres from the target position sent, districts, detail with
 * rooms and rates for the stay (a room once for each rate plan, with its name), room price, booking (the JSON order
 * the app posts; a guaranteed rate answers code 29 until card details come), order detail, cancel, approval,
 * recently stayed hotels, arrival times. Orders are listed by /sme/order.json (OrderPaths). Paying answers unpaid.
 * International hotels (intHotel=Y) are made for the asked city of data/internationalHotelCities.json when it is
 * first listed, each rate offered by three suppliers (huawei, maiwang, consult).
 */
class HotelPaths {

    static void register(TmcServer s) {
        s.open("GET", "/hotel/v2/query.json", c -> {
            String city = c.p("cityId"), keyword = c.p("keyword", "");
            double from = Double.parseDouble(c.p("priceFrom", "0")), to = Double.parseDouble(c.p("priceTo", "100000"));
            int starFrom = c.i("starFrom", 0), starTo = c.i("starTo", 5);
            List<String> stars = c.all("starRatings");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> h : "Y".equals(c.p("intHotel")) ? interHotels(c, city) : c.store.list("hotels")) {
                double price = ((Number) h.get("lowestPrice")).doubleValue();
                int star = ((Number) h.get("star")).intValue();
                if ((city == null || city.equals(h.get("cityCode")) || city.equals(h.get("cityId")))
                        && (String.valueOf(h.get("name")) + h.get("address")).contains(keyword)
                        && price >= from && (price <= to || to == 0) && star >= starFrom && star <= starTo
                        && (stars.isEmpty() || stars.contains(String.valueOf(star)))) {
                    Map<String, Object> row = info(h);
                    if (c.p("targetLatitude") != null) {
                        row.put("distance", String.valueOf(Math.round(1000 * TaxiPaths.km(c.p("targetLatitude"),
                                c.p("targetLongitude"), h.get("latitude"), h.get("longitude")))));
                    }
                    rows.add(row);
                }
            }
            String sort = c.p("sort", "DistanceAsc");
            rows.sort((a, b) -> sort.equals("RateAsc") ? Double.compare((Double) a.get("lowestPrice"), (Double) b.get("lowestPrice"))
                    : sort.equals("ReviewDesc") ? String.valueOf(b.get("reviewScore")).compareTo(String.valueOf(a.get("reviewScore")))
                    : sort.equals("DistanceAsc") && !a.get("distance").equals(b.get("distance"))
                    ? Long.compare(Long.parseLong((String) a.get("distance")), Long.parseLong((String) b.get("distance")))
                    : String.valueOf(a.get("id")).compareTo(String.valueOf(b.get("id"))));
            int size = c.i("pageSize", 20), index = c.i("pageIndex", 1);
            Map<String, Object> reply = ok(null);
            reply.remove("data");
            reply.putAll(map("pageIndex", index, "totalPageNum", (rows.size() + size - 1) / size,
                    "hotelList", rows.subList(Math.min(rows.size(), (index - 1) * size), Math.min(rows.size(), index * size)),
                    "targetLatitude", Double.parseDouble(c.p("targetLatitude", "0")),
                    "targetLongitude", Double.parseDouble(c.p("targetLongitude", "0"))));
            return reply;
        });
        s.open("GET", "/hotel/v2/city/district.json", c -> {
            List<Object> zones = new ArrayList<>();
            for (Map<String, Object> h : c.store.list("hotels")) {
                Map<String, Object> zone = map("id", "D" + h.get("id"), "source", "行政区", "name", h.get("districtName"), "latitude", h.get("latitude"), "longitude", h.get("longitude"));
                if ((c.p("cityCode", "").equals(h.get("cityCode")) || c.p("cityCode", "").equals(h.get("cityId"))) && zones.isEmpty()) {
                    zones.add(zone);
                }
            }
            Map<String, Object> reply = ok(null);
            reply.remove("data");
            reply.put("hotZoneGroups", Collections.singletonList(map("name", "行政区", "hotZones", zones)));
            return reply;
        });
        s.open("GET", "/hotel/v2/detail.json", c -> {
            Map<String, Object> h = c.store.find("hotels", "sourceId", c.p("hotelSourceId"));
            if (h == null) {
                return fail(1, "酒店不存在");
            }
            long nights = nights(c.p("dateCheckIn"), c.p("dateCheckOut"));
            List<Object> rooms = new ArrayList<>();
            for (Map<String, Object> r : rooms(h)) {
                double price = ((Number) r.get("price")).doubleValue();
                Map<String, List<Object>> plans = new LinkedHashMap<>();
                if (Boolean.TRUE.equals(h.get("intHotel"))) {
                    plans.put("不含早", Arrays.asList(rate("huawei", "华为", r, "RA", "不含早", price, false),
                            rate("maiwang", "麦网", r, "RM", "不含早", unit(r, "RM"), false),
                            rate("consult", "协议", r, "RC", "不含早", unit(r, "RC"), false)));
                } else {
                    plans.put("不含早", Collections.singletonList(rate((String) h.get("source"), "艺龙", r, "RA", "不含早", price, false)));
                    plans.put("含双早", Collections.singletonList(rate((String) h.get("source"), "艺龙", r, "RB", "含双早", unit(r, "RB"), true)));
                }
                for (Map.Entry<String, List<Object>> plan : plans.entrySet()) {
                    rooms.add(map("code", r.get("code"), "name", r.get("name"), "rateName", plan.getKey(), "sourceHotelId", h.get("sourceId"),
                            "adult", String.valueOf(r.get("adult")), "cancelPolicy", "入住前一天18:00前可免费取消",
                            "description", r.get("bed") + "，" + nights + "晚", "image", "", "price", price, "available", true,
                            "rates", Collections.singletonList(plan.getValue())));
                }
            }
            Map<String, Object> reply = ok(null);
            reply.remove("data");
            reply.put("hotelDetail", map("hotel", info(h), "rooms", rooms, "images", Collections.singletonList(
                    map("url", "", "title", "外观")), "guranteeRules", Collections.singletonList(map("guranteeRuleId", "G1",
                    "guaranteeType", "FirstNightCost", "description", "需担保首晚房费"))));
            return reply;
        });
        s.open("GET", "/hotel/v2/room/price.json", c -> {
            Map<String, Object> r = room(c, c.p("hotelSourceId"), c.p("sourceRoomId"));
            if (r == null) {
                return fail(1, "房型不存在");
            }
            double price = unit(r, c.p("sourceRateId"));
            Map<String, Object> reply = ok(null);
            reply.remove("data");
            reply.put("price", price);
            reply.put("totalPrice", price * c.i("roomNum", 1) * nights(c.p("dateCheckIn"), c.p("dateCheckOut")));
            return reply;
        });
        s.user("POST", "/hotel/v2/create/order.json", c -> book(c, c.json()));
        s.user("GET", "/hotel/v2/order/detail.json", c -> {
            Map<String, Object> o = c.store.find("hotelOrders", "id", c.p("orderId"));
            if (o == null) {
                return fail(1, "订单不存在");
            }
            Map<String, Object> reply = new LinkedHashMap<>(o);
            reply.putAll(map("code", 0, "message", "成功"));
            return reply;
        });
        s.user("POST", "/hotel/v2/cancel/order.json", c -> status(c, c.p("orderId"), "CANCELED", "已取消", null));
        s.user("POST", "/hotel/v2/audit/pass.json", c -> status(c, c.p("orderId"), null, null, "PASS"));
        s.user("POST", "/hotel/v2/audit/reject.json", c -> status(c, c.p("orderId"), null, null, "REJECT"));
        s.user("POST", "/sme/hotel/order/pay.json", c -> {
            Map<String, Object> o = c.store.find("hotelOrders", "id", c.p("orderId"));
            return o == null ? fail(1, "订单不存在") : ok(FlightPaths.unpaid(o));
        });
        s.user("GET", "/sme/hotel/beforeHotels.json", c -> {
            List<Object> mine = new ArrayList<>();
            for (Map<String, Object> o : c.store.where("hotelOrders", "ordererId", c.userId())) {
                Object id = ((Map<?, ?>) o.get("hotel")).get("id");
                if (mine.size() < c.i("limitCount", 5) && mine.stream().noneMatch(h -> id.equals(((Map<?, ?>) h).get("id")))) {
                    mine.add(o.get("hotel"));
                }
            }
            return ok(map("beforeHotels", mine, "beforeMyHotels", mine));
        });
        s.user("GET", "/sme/hotel/order/guarantee/arrivalTime.json", c -> ok(map("guaranteeStartTime", "18:00",
                "latestArriveTime", "23:59")));
    }

    static long nights(String in, String out) {
        try {
            return Math.max(1, ChronoUnit.DAYS.between(LocalDate.parse(in.substring(0, 10)), LocalDate.parse(out.substring(0, 10))));
        } catch (RuntimeException e) {
            return 1;
        }
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> rooms(Map<String, Object> h) {
        return (List<Map<String, Object>>) h.get("rooms");
    }

    private static Map<String, Object> room(Call c, String hotelSourceId, String roomCode) {
        Map<String, Object> h = c.store.find("hotels", "sourceId", hotelSourceId);
        for (Map<String, Object> r : h == null ? new ArrayList<Map<String, Object>>() : rooms(h)) {
            if (r.get("code").equals(roomCode)) {
                return r;
            }
        }
        return null;
    }

    /** A night of the room at this rate: breakfast (RB) adds 60, the maiwang (RM) and consult (RC) offers 20 and 40. */
    private static double unit(Map<String, Object> r, String rateCode) {
        int i = Arrays.asList("RB", "RM", "RC").indexOf(rateCode);
        return ((Number) r.get("price")).doubleValue() + (i < 0 ? 0 : new int[]{60, 20, 40}[i]);
    }

    /** The hotels with those of this international city, two made for it (as data/hotels.json rows) on first ask. */
    private static List<Map<String, Object>> interHotels(Call c, String cityCode) {
        Map<String, Object> city = c.store.find("internationalHotelCities", "cityCode", cityCode);
        if (city != null && c.store.find("hotels", "cityCode", cityCode) == null) {
            Object[][] kinds = {{"希尔顿酒店", 5, 1280}, {"宜必思酒店", 3, 560}};
            for (int i = 0; i < kinds.length; i++) {
                int price = (Integer) kinds[i][2];
                String id = "I" + city.get("cityId") + i;
                c.store.add("hotels", new LinkedHashMap<>(map("id", id, "sourceId", id, "source", city.get("source"),
                        "cityCode", cityCode, "cityId", city.get("cityId"), "cityName", city.get("name"),
                        "name", city.get("name") + (String) kinds[i][0], "address", city.get("fullName") + "市中心" + (i + 1) + "号",
                        "star", kinds[i][1], "lowestPrice", price, "reviewScore", "4.5", "reviewIntScore", 4,
                        "latitude", (Double) city.get("latitude") + 0.01 * i, "longitude", city.get("longitude"), "logo", "",
                        "facilities", "1,3,12", "phone", "", "districtName", "市中心", "intHotel", true, "rooms", Arrays.asList(
                                map("code", "STD", "name", "标准间", "adult", 2, "price", price, "bed", "双床"),
                                map("code", "KING", "name", "大床房", "adult", 2, "price", price + 120, "bed", "大床")))));
            }
        }
        return c.store.list("hotels");
    }

    private static Map<String, Object> rate(String source, String sourceName, Map<String, Object> r, String code, String name,
                                            double price, boolean guarantee) {
        return map("code", code, "name", r.get("name") + "(" + name + ")", "source", source, "sourceName", sourceName,
                "roomStatusName", "可预订", "status", true, "averageRate", price, "guarantee", guarantee,
                "cancelPolicyContext", guarantee ? "需信用卡担保，入住前一天18:00前可免费取消" : "入住前一天18:00前可免费取消",
                "arrivalLatestTime", "23:59");
    }

    /** A hotel as the lists show it (without its rooms). */
    static Map<String, Object> info(Map<String, Object> h) {
        Map<String, Object> info = new LinkedHashMap<>(h);
        info.remove("rooms");
        info.put("lowestPrice", ((Number) h.get("lowestPrice")).doubleValue());
        info.put("facilityArray", String.valueOf(h.get("facilities")).split(","));
        info.put("available", true);
        info.put("distance", "1000");
        return info;
    }

    /** Books a room for the guests; a rate that needs a guarantee answers 29 until the card is sent. */
    @SuppressWarnings("unchecked")
    private static Object book(Call c, Map<String, Object> p) {
        Map<String, Object> h = c.store.find("hotels", "sourceId", p.get("sourceHotelId"));
        Map<String, Object> r = room(c, (String) p.get("sourceHotelId"), (String) p.get("roomCode"));
        if (h == null || r == null) {
            return fail(1, "房型不存在，请重新查询");
        }
        if ("RB".equals(p.get("rateCode")) && p.get("creditCardNumber") == null && p.get("number") == null) {
            return map("code", 29, "message", "该房型需要信用卡担保", "data", "G1");
        }
        int rooms = Integer.parseInt(String.valueOf(p.getOrDefault("numOfRooms", "1")));
        long nights = nights((String) p.get("dateCheckIn"), (String) p.get("dateCheckOut"));
        double unit = unit(r, (String) p.get("rateCode"));
        List<Object> guests = new ArrayList<>(), names = new ArrayList<>();
        for (Object id : p.get("guestIds") instanceof List ? (List<Object>) p.get("guestIds") : new ArrayList<>()) {
            Map<String, Object> u = c.store.find("users", "id", id);
            Map<String, Object> t = u != null ? u : c.store.find("travellers", "id", id);
            names.add(t == null ? id : t.get("name"));
            guests.add(map("guestName", names.get(names.size() - 1), "ifChang", false));
        }
        boolean business = "Y".equals(p.get("forBusiness"));
        Map<String, Object> o = new LinkedHashMap<>(map("discr", "SME_HOTEL_ORDER", "ordererId", c.userId(),
                "ordererName", c.user.get("name"), "assessorId", c.user.get("assessorId"), "hotel", info(h),
                "roomTypeName", r.get("name"), "beginDateTime", p.get("dateCheckIn") + " 14:00:00",
                "endDateTime", p.get("dateCheckOut") + " 12:00:00", "unitPrice", unit, "numOfRooms", rooms, "dayNum", nights,
                "totalRoomPrice", unit * rooms * nights, "totalDealPrice", unit * rooms * nights, "totalPayPrice", unit * rooms * nights,
                "contactName", p.get("contactName"), "contactMobile", p.get("contactMobile"), "items", guests,
                "businessTripNumber", p.get("businessTripNumber"), "requestReason", p.get("requestReason"),
                "forBusiness", p.get("forBusiness"), "status", business ? "WAIT_AUDIT" : "WAIT_PAY",
                "statusCode", business ? "14" : "2", "statusName", business ? "待审批" : "待支付", "auditStatus", business ? "WAIT" : "PASS",
                "payStatus", "UNPAID", "cancel", true, "createTime", FlightPaths.TIME.format(LocalDateTime.now())));
        c.store.add("hotelOrders", o);
        o.put("orderCode", "H" + o.get("id"));
        o.putAll(map("createDateTime", o.get("createTime"), "vehicleName", h.get("name"), "passengerNum", String.valueOf(guests.size()),
                "passengerNames", names, "invalidRule", new ArrayList<>(), "code", o.get("orderCode"), "arrCityName", h.get("cityName")));
        Map<String, Object> reply = ok(null);
        reply.putAll(map("id", o.get("id"), "orderIds", o.get("id"), "orderStatus", business ? 1 : 2,
                "totalPayPrice", o.get("totalPayPrice"), "data", o.get("id")));
        return reply;
    }

    private static Object status(Call c, String id, String status, String text, String audit) {
        Map<String, Object> o = c.store.find("hotelOrders", "id", id);
        if (o == null) {
            return fail(1, "订单不存在");
        }
        if (status != null) {
            o.putAll(map("status", status, "statusCode", "9", "statusName", text, "cancel", false));
        }
        if (audit != null) {
            o.put("auditStatus", audit);
            o.putAll("PASS".equals(audit) ? map("status", "WAIT_PAY", "statusCode", "2", "statusName", "待支付")
                    : map("status", "REJECTED", "statusName", "审批驳回"));
        }
        return ok(null);
    }
}
