package tmc;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static tmc.TmcServer.fail;
import static tmc.TmcServer.map;
import static tmc.TmcServer.ok;
import static tmc.TmcServer.okDeep;

/**
 * TMC stand-in paths of international flights: the cities (data/i18nFlightCities.json), the search (each airline of
 * data/i18nAirlines.json flies every asked leg on its date, a direct flight whose time and fare grow with the
 * distance between the cities, the fare by the airline's factor), price check, service fee, price fluctuation, the travellers' passport data
 * (data/personInfos.json, changed by saving), booking into the flight order store, and changing and refunding
 * international tickets.
 */
class I18nFlightPaths {

    static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    static void register(TmcServer s) {
        s.user("GET", "/detail/getFlightCityListForI18n.json", c -> okDeep(c.store.list("i18nFlightCities")));
        s.user("GET", "/detail/getFlightCityListByKey.json", c -> {
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> city : c.store.list("i18nFlightCities")) {
                if (String.valueOf(city.get("name")).contains(c.p("key", "")) || city.get("code").equals(c.p("key", "").toUpperCase())) {
                    found.add(city);
                }
            }
            return okDeep(found);
        });
        s.user("GET", "/detail/i18nFlightSearch.json", I18nFlightPaths::search);
        s.user("GET", "/detail/tmcQueryEdit.json", c -> okDeep(map("i18nAmountFluctuation", 30, "i18nTaxFluctuation", 10)));
        s.user("GET", "/detail/getServiceFeeItems.json", c -> ok(map("serviceFee",
                map("method", "FIXED_PRICE_PER_TICKET", "value", "Y".equals(c.p("forBusiness")) ? 50 : 30), "refundServiceFee", false)));
        s.user("POST", "/detail/checkPriceI18n.json", c -> {
            Map<String, Object> offer = offer(c, c.p("flightId"));
            List<Object> prices = new ArrayList<>();
            for (Object p : offer == null ? new ArrayList<>() : (List<?>) offer.get("prices")) {
                Map<?, ?> price = (Map<?, ?>) p;
                double fare = ((Number) price.get("ticketParPrice")).doubleValue(), tax = ((Number) price.get("totalTax")).doubleValue();
                prices.add(map("passengerType", price.get("passengerType"), "totalPrice", fare, "totalTax", tax, "totalAmount", fare + tax));
            }
            return offer == null ? ok(map("code", 1, "message", "航班已失效，请重新查询"))
                    : ok(map("code", 0, "value", TmcServer.JSON.writeValueAsString(map("priceList", prices))));
        });
        s.user("GET", "/detail/getPersonInfos.json", c -> {
            List<Object> persons = new ArrayList<>();
            for (String id : c.all("ids")) {
                Map<String, Object> p = c.store.find("personInfos", "ownerId", id);
                Map<String, Object> u = c.store.find("users", "id", id);
                persons.add(p != null ? p : map("ownerId", id, "ownerType", "EMPLOYEE", "name", u == null ? null : u.get("name"),
                        "certificateType", new ArrayList<>(), "certificates", Arrays.asList(map("type", "PASSPORT", "ownerId", id))));
            }
            return okDeep(persons);
        });
        s.user("POST", "/detail/savePersonInfos.json", c -> {
            for (int i = 0; !c.tree("infos[" + i + "]").isEmpty(); i++) {
                Map<String, Object> p = c.tree("infos[" + i + "]");
                c.store.list("personInfos").remove(c.store.find("personInfos", "ownerId", p.get("ownerId")));
                c.store.add("personInfos", p);
            }
            return ok(map("code", 0, "message", "保存成功"));
        });
        s.user("POST", "/detail/i18nFlightOrderCreate.json", I18nFlightPaths::book);
        s.user("POST", "/detail/OBTRefundI18nTickets.json", c -> {
            Map<String, Object> o = c.store.find("flightOrders", "id", c.p("refundParam[orderId]"));
            return o == null ? fail(1, "订单不存在") : FlightPaths.refund(c.store, o, c.all("refundParam[ticketIds]"), "id");
        });
        s.user("POST", "/detail/OBTChangeI18nTickets.json", c -> {
            Map<String, Object> o = c.store.find("flightOrders", "id", c.p("changeParam[orderId]"));
            Map<String, Object> offer = offer(c, c.p("changeParam[flightId]"));
            return o == null || offer == null ? fail(1, "订单或航班不存在")
                    : FlightPaths.change(c, o, c.all("changeParam[ticketIds]"), "id", segments(offer));
        });
    }

    /** The flights of the asked legs (one way, round trip, or the multi-city segments), one offer per airline. */
    static Object search(Call c) {
        Map<String, Object> p = c.group("param");
        List<String[]> legs = new ArrayList<>();
        if ("MT".equals(p.get("travelType"))) {
            for (int i = 0; c.p("param[segmentList][" + i + "][depStation]") != null; i++) {
                String k = "param[segmentList][" + i + "]";
                legs.add(new String[]{c.p(k + "[depStation]"), c.p(k + "[arrStation]"), c.p(k + "[depDate]")});
            }
        } else {
            legs.add(new String[]{(String) p.get("depStation"), (String) p.get("arrStation"), (String) p.get("depDate")});
            if ("RT".equals(p.get("travelType"))) {
                legs.add(new String[]{(String) p.get("arrStation"), (String) p.get("depStation"), (String) p.get("returnDate")});
            }
        }
        String flightsId = "IFS-" + c.store.newId();
        List<Object> offers = new ArrayList<>();
        for (Map<String, Object> airline : c.store.list("i18nAirlines")) {
            List<Object> segments = new ArrayList<>();
            double fare = 0;
            for (String[] leg : legs) {
                Map<String, Object> from = c.store.find("i18nFlightCities", "code", leg[0]), to = c.store.find("i18nFlightCities", "code", leg[1]);
                if (from == null || to == null || leg[2] == null) {
                    return fail(1, "城市或日期有误");
                }
                double km = km(from, to);
                int minutes = (int) (km / 800 * 60) + 30;
                LocalDateTime dep = LocalDate.parse(leg[2]).atTime(LocalTime.parse((String) airline.get("dep")));
                fare += Math.round((km * 0.8 + 600) * ((Number) airline.get("fareFactor")).doubleValue());
                segments.add(map("flightCode", airline.get("code") + String.valueOf(((Number) airline.get("number")).intValue() + segments.size() * 2),
                        "airlineCompanyName", airline.get("name"), "airlineCompanyCode", airline.get("code"), "cabinCode", "Y",
                        "cabinName", "经济舱", "depDateTime", MINUTE.format(dep), "arrDateTime", MINUTE.format(dep.plusMinutes(minutes)),
                        "flightTime", minutes / 60 + "小时" + minutes % 60 + "分", "depCityName", from.get("name"), "depCityCode", leg[0],
                        "arrCityName", to.get("name"), "arrCityCode", leg[1], "depAirportShortName", from.get("airportName"),
                        "depAirportCode", from.get("airport"), "arrAirportShortName", to.get("airportName"), "arrAirportCode", to.get("airport"),
                        "depTerminal", "T2", "arrTerminal", "T1", "airplaneTypeDescription", airline.get("plane"), "depCityTime", leg[2], "stop", 0));
            }
            String flightId = flightsId + "-" + airline.get("code");
            List<Object> prices = new ArrayList<>();
            String[][] types = {{"ADT", "1"}, {"CHD", "0.75"}, {"INF", "0.1"}};
            for (String[] t : types) {
                prices.add(map("flightId", flightId, "cabinName", "经济舱", "passengerType", t[0], "CabinCode", "Y",
                        "CabinCombinedCode", "Y", "ticketParPrice", (double) Math.round(fare * Double.parseDouble(t[1])),
                        "totalTax", t[0].equals("INF") ? 0.0 : 120.0 * legs.size()));
            }
            offers.add(map("flightSegments", segments, "prices", prices, "mark", String.valueOf(offers.size())));
        }
        c.store.list("i18nFlightSearches").add(map("id", flightsId, "offers", offers));
        return ok(map("flightsId", flightsId, "data", offers));
    }

    /** Great-circle distance between two cities in km. */
    private static double km(Map<String, Object> a, Map<String, Object> b) {
        double la1 = Math.toRadians(((Number) a.get("lat")).doubleValue()), la2 = Math.toRadians(((Number) b.get("lat")).doubleValue());
        double dl = Math.toRadians(((Number) b.get("lon")).doubleValue() - ((Number) a.get("lon")).doubleValue());
        return 6371 * Math.acos(Math.min(1, Math.sin(la1) * Math.sin(la2) + Math.cos(la1) * Math.cos(la2) * Math.cos(dl)));
    }

    /** The offer of an earlier search by its flight id, or null. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> offer(Call c, String flightId) {
        for (Map<String, Object> search : c.store.list("i18nFlightSearches")) {
            for (Map<String, Object> offer : (List<Map<String, Object>>) search.get("offers")) {
                if (((Map<?, ?>) ((List<?>) offer.get("prices")).get(0)).get("flightId").equals(flightId)) {
                    return offer;
                }
            }
        }
        return null;
    }

    /** The offer's trip as the order view's segments: the whole trip first, then each flight. */
    static List<Object> segments(Map<String, Object> offer) {
        List<?> legs = (List<?>) offer.get("flightSegments");
        Map<String, Object> whole = segment((Map<?, ?>) legs.get(0)), last = segment((Map<?, ?>) legs.get(legs.size() - 1));
        for (String k : new String[]{"arrAirportName", "arrTime", "arrCode", "arrCityCode", "arrCityName"}) {
            whole.put(k, last.get(k));
        }
        List<Object> segments = new ArrayList<>(Arrays.asList(whole));
        for (Object s : legs) {
            segments.add(segment((Map<?, ?>) s));
        }
        return segments;
    }

    /** An international segment of a search as a segment of the order view. */
    static Map<String, Object> segment(Map<?, ?> s) {
        return map("cabinName", s.get("cabinName"), "cabinCode", s.get("cabinCode"), "flightCode", s.get("flightCode"),
                "airplaneType", s.get("airplaneTypeDescription"), "flightTypeName", s.get("airplaneTypeDescription"),
                "depAirportName", s.get("depAirportShortName"),
                "arrAirportName", s.get("arrAirportShortName"), "flightTime", s.get("flightTime"), "depTime", s.get("depDateTime"),
                "arrTime", s.get("arrDateTime"), "airlineCompanyName", s.get("airlineCompanyName"), "airlineCompanyCode",
                s.get("airlineCompanyCode"), "depCode", s.get("depAirportCode"), "arrCode", s.get("arrAirportCode"),
                "depCityCode", s.get("depCityCode"), "depCityName", s.get("depCityName"), "arrCityCode", s.get("arrCityCode"),
                "arrCityName", s.get("arrCityName"), "refundRule", "起飞前收取票价10%退票费", "endorsementRule", "不得签转");
    }

    /** Books the offer for the travellers sent (each with the passport of his stored data); it waits for approval. */
    static Object book(Call c) {
        Map<String, Object> p = c.group("createParam");
        Map<String, Object> offer = offer(c, (String) p.get("flightId"));
        List<String> ids = c.all("createParam[passengerIds]");
        if (offer == null || ids.isEmpty()) {
            return fail(1, offer == null ? "航班已失效，请重新查询" : "请添加乘机人");
        }
        List<Object> passengers = new ArrayList<>();
        for (String id : ids) {
            Map<String, Object> person = c.store.find("personInfos", "ownerId", id);
            Map<?, ?> passport = person == null ? map() : (Map<?, ?>) ((List<?>) person.get("certificates")).get(0);
            passengers.add(map("id", id, "name", person == null ? id : person.get("name"), "certificateType", passport.get("type"),
                    "certificateCode", passport.get("code")));
        }
        Map<?, ?> first = (Map<?, ?>) ((List<?>) offer.get("flightSegments")).get(0);
        Map<?, ?> adult = (Map<?, ?>) ((List<?>) offer.get("prices")).get(0);
        Map<String, Object> order = new LinkedHashMap<>(map("discr", "SME_FLIGHT_ORDER", "ordererId", c.userId(),
                "ordererName", c.user.get("name"), "assessorId", c.user.get("assessorId"), "isI18nTicket", "Y",
                "depCityName", first.get("depCityName"), "arrCityName", first.get("arrCityName"), "depDate", first.get("depCityTime"),
                "flightsId", p.get("flightsId"), "flightId", p.get("flightId"), "segmentList", segments(offer), "passengers", passengers,
                "ticketPrice", adult.get("ticketParPrice"), "totalPayPrice", p.get("totalDealPrice"), "businessTripNumber",
                p.get("businessTripNumber"), "remark", p.get("remark"), "status", "WAIT_AUDIT", "statusText", "待审批",
                "auditStatus", "WAIT", "payStatus", "UNPAID", "createTime", FlightPaths.TIME.format(LocalDateTime.now())));
        c.store.add("flightOrders", order);
        order.put("orderNo", "I" + order.get("id"));
        return ok(map("code", 0, "message", "预订成功", "orderId", order.get("id")));
    }
}
