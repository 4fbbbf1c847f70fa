package tmc;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static tmc.TmcServer.fail;
import static tmc.TmcServer.map;
import static tmc.TmcServer.ok;

/**
 * TMC stand-in paths of the cars (专车 airport/station transfers): price of each car type from the straight
 * distance between the two points (start fee plus a rate a kilometre), order, list, detail, cancel; paying answers
 * unpaid. Status: 1 waiting for a car, 7 cancelled. Charter bus (包车, day rental): price of each car type by the day
 * in the cities of the car city file, order (status 1 unpaid, 4 cancelled), list, detail, cancel. HeyCars (约车) orders
 * (data/useCarOrders.json; made on the HeyCars page): list, detail, cancel; the HeyCars sign-in answers a page of
 * the stand-in (for a travel application only once it is approved).
 */
class TaxiPaths {

    /** Car types: VehicleType, name, start fee, yuan a kilometre. */
    static final Object[][] CARS = {{1, "经济型", 14.0, 2.5}, {2, "舒适型", 20.0, 3.2}, {3, "商务型", 30.0, 4.5}};

    /** Charter car types (VendorVehicleType, name, yuan a day) and the charter cities (car city ids). */
    static final Object[][] CHARTER = {{1, "经济型", 400.0}, {2, "舒适型", 600.0}, {5, "商务型", 800.0}, {14, "9座巴士", 1200.0}};
    static final List<Integer> CHARTER_CITIES = java.util.Arrays.asList(1, 2, 17, 30, 32, 477);

    static void register(TmcServer s) {
        s.user("POST", "/detail/queryZhuanchePrice.json", c -> {
            Map<String, Object> p = c.tree("param");
            double km = km(p.get("DuseLocationLatitude"), p.get("DuseLocationLongitude"), p.get("AuseLocationLatitude"),
                    p.get("AuseLocationLongitude"));
            List<Object> prices = new ArrayList<>();
            for (Object[] car : CARS) {
                double price = Math.round((Double) car[2] + (Double) car[3] * km);
                prices.add(map("VehicleType", car[0], "ValidDate", System.currentTimeMillis() + 600000, "Price", price,
                        "PriceMark", "PM" + car[0] + "-" + (long) price, "OriginalPrice", price));
            }
            return ok(map("PriceMark", "PM", "MsgInfo", "成功", "MsgCode", "0", "QueryResultList", prices));
        });
        s.user("POST", "/detail/createZhuancheOrder.json", c -> {
            Map<String, Object> p = c.tree("param");
            Map<String, Object> o = new LinkedHashMap<>(p);
            o.put("id", c.store.list("taxiOrders").size() + 1);
            o.putAll(map("ordererId", p.getOrDefault("ordererId", c.userId()), "belongCompanyId", Integer.parseInt((String) c.user.get("belongCompanyId")),
                    "belongTmcId", 1, "carTypeName", CARS[Math.max(0, Math.min(2, (int) number(p.get("carType")) - 1))][1],
                    "useTime", (long) number(p.get("useTime")), "status", 1, "statusDesc", "等待派车", "totalPrice", number(p.get("price"))));
            for (String key : new String[]{"useType", "patternType", "cityCode", "carType"}) {
                o.put(key, (int) number(p.get(key)));
            }
            c.store.list("taxiOrders").add(o);
            return ok(o);
        });
        s.user("POST", "/detail/queryZhuancheOrderList.json", c -> {
            Map<String, Object> p = c.tree("param");
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> o : c.store.where("taxiOrders", "ordererId", p.getOrDefault("employeeId", c.userId()))) {
                rows.add(0, o);
            }
            int size = (int) Math.max(1, number(p.getOrDefault("pageSize", "20"))), index = (int) Math.max(1, number(p.getOrDefault("pageNum", "1")));
            return ok(map("count", rows.size(), "data", rows.subList(Math.min(rows.size(), (index - 1) * size),
                    Math.min(rows.size(), index * size))));
        });
        s.user("POST", "/detail/getZhuancheOrderDetail.json", c -> {
            Map<String, Object> o = c.store.find("taxiOrders", "id", c.p("orderId"));
            return o == null ? fail(1, "订单不存在") : o;
        });
        s.user("POST", "/detail/cancelZhuancheOrder.json", c -> {
            Map<String, Object> o = c.store.find("taxiOrders", "id", c.p("orderId"));
            if (o == null) {
                return fail(1, "订单不存在");
            }
            o.putAll(map("status", 7, "statusDesc", "已取消"));
            return ok(null);
        });
        // 包车 (charter bus) and HeyCars (约车) orders of the user
        s.user("POST", "/detail/queryCharterBusPrice.json", c -> {
            Map<String, Object> p = c.tree("param");
            double days = number(p.get("UseDuration")) == 999 ? 0.5 : number(p.get("UseDuration"));
            List<Object> types = new ArrayList<>();
            for (Object[] car : CHARTER_CITIES.contains((int) number(p.get("DepartCityID"))) ? CHARTER : new Object[0][]) {
                double price = Math.round((Double) car[2] * days);
                types.add(map("VendorVehicleType", car[0], "Price", price, "OriginalPrice", price, "ValidDate",
                        System.currentTimeMillis() + 600000, "PriceMark", "CB" + car[0] + "-" + (long) price, "FeeType", 1));
            }
            Map<String, Object> data = new LinkedHashMap<>(p);
            data.put("VendorVehicleTypes", types);
            return ok(data);
        });
        s.user("POST", "/detail/createCharterBusOrder.json", c -> {
            Map<String, Object> p = c.tree("param");
            Object[] car = CHARTER[0];
            for (Object[] type : CHARTER) {
                car = String.valueOf(type[0]).equals(p.get("VendorVehicleType")) ? type : car;
            }
            int id = c.store.list("charterBusOrders").size() + 1;
            Map<String, Object> o = map("id", id, "orderCode", "CB" + id, "ordererId", p.getOrDefault("ordererId", c.userId()),
                    "carTypeCode", car[0], "carTypeName", car[1], "useTime", (long) number(p.get("UseTime")),
                    "useDuration", (int) number(p.get("UseDuration")), "route", (int) number(p.get("Route")),
                    "contactName", p.get("ContactName"), "contactPhone", p.get("ContactPhone"), "depCityName", p.get("DepartCity"),
                    "depAddr", p.get("DepartAddress"), "depLatitude", p.get("DepartLatitude"), "depLongitude", p.get("DepartLongitude"),
                    "prodcutTotalAmount", p.get("ProductTotalAmount"), "priceMark", p.get("PriceMark"),
                    "businessTripNumber", p.get("businessTripNumber"), "createTime", System.currentTimeMillis(),
                    "status", 1, "statusDesc", "待支付", "ifChang", true);
            c.store.list("charterBusOrders").add(o);
            return ok(o);
        });
        s.user("POST", "/detail/queryCharterBusOrder.json", c -> mine(c, "charterBusOrders", "ordererId"));
        s.user("GET", "/detail/queryUseCarOrder.json", c -> mine(c, "useCarOrders", "employeeId"));
        s.user("GET", "/detail/loginHeyCars.json", c -> {
            Map<String, Object> apply = c.store.find("applies", "id", c.p("businessTripId"));
            return apply != null && !"OK".equals(apply.get("status")) ? fail(1, "出差申请审批通过后才能用车")
                    : ok(map("code", 0, "message", "成功", "value", System.getProperty("tmc.host", "") + "/pages/list.html"));
        });
        s.user("GET", "/detail/getUseCarDetail.json", c -> {
            Map<String, Object> o = c.store.find("useCarOrders", "id", c.p("orderId"));
            return o == null ? fail(1, "订单不存在") : ok(o);
        });
        s.user("GET", "/detail/cancelUserCarOrder.json", c -> cancel(c, "useCarOrders", "id", c.p("orderId"), "heycarsStatus", "canceled"));
        s.user("POST", "/detail/getCharterBusOrderDetail.json", c -> {
            Map<String, Object> o = c.store.find("charterBusOrders", "id", c.p("orderId"));
            return o == null ? fail(1, "订单不存在") : o;
        });
        s.user("POST", "/detail/cancelCharterBusOrder.json", c -> {
            Map<String, Object> reply = cancel(c, "charterBusOrders", "id", c.tree("param").get("CtripOrderId"),
                    "status", 4, "statusDesc", "已取消", "ifChang", false);
            reply.put("deductCharge", 0);
            return reply;
        });
        s.user("POST", "/sme/bus/order/pay.json", c -> {
            Map<String, Object> o = c.store.find("taxiOrders", "id", c.p("orderId"));
            return o == null ? fail(1, "订单不存在") : ok(map("orderId", o.get("id"), "payStatus", "UNPAID", "paid", false, "payInfo", ""));
        });
        s.user("POST", "/sme/charter/order/pay.json", c -> {
            Map<String, Object> o = c.store.find("charterBusOrders", "id", c.p("orderId"));
            return o == null ? fail(1, "订单不存在") : ok(map("orderId", o.get("id"), "payStatus", "UNPAID", "paid", false, "payInfo", ""));
        });
        s.user("GET", "/detail/getWxPayOrderStatus.json", c -> fail(1, "订单未支付"));
    }

    /** Cancels the order whose key is orderId: sets its cancelled state (key, value...). */
    private static Map<String, Object> cancel(Call c, String table, String key, Object orderId, Object... state) {
        Map<String, Object> o = c.store.find(table, key, orderId);
        if (o == null) {
            return fail(1, "订单不存在");
        }
        o.putAll(map(state));
        return ok(null);
    }

    private static Object mine(Call c, String table, String key) {
        List<Object> rows = new ArrayList<>(c.store.where(table, key, c.userId()));
        return ok(map("count", rows.size(), "data", rows));
    }

    /** Straight distance in kilometres between two points given as text. */
    static double km(Object lat1, Object lng1, Object lat2, Object lng2) {
        double a = Math.toRadians(number(lat1)), b = Math.toRadians(number(lat2));
        double d = Math.sin((b - a) / 2), e = Math.sin(Math.toRadians(number(lng2) - number(lng1)) / 2);
        return 2 * 6371 * Math.asin(Math.sqrt(d * d + Math.cos(a) * Math.cos(b) * e * e));
    }

    static double number(Object v) {
        try {
            return v instanceof Number ? ((Number) v).doubleValue() : Double.parseDouble(String.valueOf(v));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
