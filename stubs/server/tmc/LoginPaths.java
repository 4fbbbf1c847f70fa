/*
 * Registers HTTP handlers on the given server, each a lambda from a call to a reply map built with
 * ok, okDeep or fail, and they read and change the store's records in place, so a password or
 * profile change made here is what a later login or detail call sees. Employee replies pass
 * through employee, which copies the user record, drops its password and adds an expand map; the
 * detail call builds on that copy. The trips method gathers the flight segments, train orders and
 * hotel orders of one orderer into rows and sorts them by the text of depDateTime, so their order
 * relies on those strings sharing one date-time format. Version numbers come from the store's
 * versions map, with 0 for a missing or non-numeric entry, and hotelCities sends the city list
 * only when the caller's version is lower.
 */
package tmc;

import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static tmc.TmcServer.fail;
import static tmc.TmcServer.map;
import static tmc.TmcServer.ok;
import static tmc.TmcServer.okDeep;

/**
 * TMC stand-in paths of the start, sign-in and home: login (users from data/users.json, a wrong password refused),
 * forgotten and changed password, own profile, logout, company, approvers, employee detail, the version and list
 * calls of flight cities, train stations and hotel cities, the route-table notes (web routes to this server's own
 * order pages), and the home screen's notice,
 * approval count and trips (from the user's booked orders).
 */
class LoginPaths {

    static void register(TmcServer s) {
        s.open("POST", "/sme/employee/login.json", c -> {
            Map<String, Object> u = c.store.find("users", "loginName", c.p("loginName"));
            if (u == null || c.p("pwd") == null || !c.p("pwd").equals(u.get("password"))) {
                return fail(1, "用户名或密码错误");
            }
            c.server.signIn(c, u);
            return ok(employee(u));
        });
        s.open("POST", "/sme/employee/{loginName}/forget.json", c -> c.store.find("users", "loginName",
                c.var("loginName")) == null ? fail(1, "该用户不存在") : ok(null));
        s.user("POST", "/sme/employee/pwd.json", c -> {
            if (!String.valueOf(c.user.get("password")).equals(c.p("oldPwd"))) {
                return fail(1, "原密码错误");
            }
            c.user.put("password", c.p("newPwd"));
            return ok(null);
        });
        s.user("POST", "/sme/employee/self.json", c -> {
            for (String key : new String[]{"mobile", "gender", "certificateType", "certificateCode", "email", "birthday"}) {
                if (c.p(key) != null && !c.p(key).isEmpty()) {
                    c.user.put(key, c.p(key));
                }
            }
            return ok(employee(c.user));
        });
        s.user("GET", "/sme/employee/self.json", c -> ok(employee(c.user)));
        s.open("GET", "/sme/employee/logout.json", c -> {
            c.server.signOut(c);
            return ok(null);
        });
        s.user("GET", "/detail/getCompanyById.json", c -> {
            Map<String, Object> company = c.store.find("companies", "id", c.p("companyId"));
            return company == null ? fail(1, "公司不存在") : okDeep(company);
        });
        s.user("POST", "/detail/getEmployeeAssessorsList.json", c -> {
            List<Object> assessors = new ArrayList<>();
            Map<String, Object> e = c.store.find("users", "id", c.p("employeeId", c.userId()));
            Map<String, Object> a = e == null ? null : c.store.find("users", "id", e.get("assessorId"));
            if (a != null) {
                assessors.add(map("assessorId", a.get("id"), "assessorName", a.get("name"),
                        "assessorMobile", a.get("mobile"), "assessorType", 1));
            }
            return okDeep(assessors);
        });
        s.user("GET", "/detail/getEmployee.json", c -> {
            Map<String, Object> e = c.store.find("users", "id", c.p("employeeId", c.userId()));
            if (e == null) {
                return fail(1, "员工不存在");
            }
            Map<String, Object> dto = employee(e);
            dto.put("roles", String.join(",", roles(e)));
            dto.put("extend", dto.get("expand"));
            dto.put("canLogin", true);
            dto.put("certificates", CommonPaths.certificates(e));
            return okDeep(dto);
        });
        // an employee saved by the employee manager (manage.EditEmployeeActivity): name, mobile, e-mail, certificates
        s.user("POST", "/sme/employee/{id}.json", c -> {
            Map<String, Object> e = c.store.find("users", "id", c.var("id"));
            if (e == null) {
                return fail(1, "员工不存在");
            }
            for (String key : new String[]{"name", "mobile", "email"}) {
                if (c.p(key) != null && !c.p(key).isEmpty()) {
                    e.put(key, c.p(key));
                }
            }
            CommonPaths.takeCertificates(c, e);
            return ok(null);
        });

        // versions and lists of the places the app keeps in its database
        s.open("GET", "/sme/{key}/version.json", c -> ok(map("key", c.var("key"), "value", version(c, c.var("key")))));
        s.open("GET", "/sme/hotel/city/version.json", c -> ok(map("value", version(c, "HOTEL_CITY_VERSION"))));
        s.open("GET", "/sme/version/flightcities.json", c -> ok(map("data", c.store.list("flightCities"),
                "version", version(c, "FLIGHT_CITY_VERSION"))));
        s.open("GET", "/sme/version/trainstations.json", c -> ok(map("key", "TRAIN_STATION_VERSION",
                "value", TmcServer.JSON.writeValueAsString(c.store.list("trainStations")),
                "version", version(c, "TRAIN_STATION_VERSION"))));
        s.open("GET", "/hotel/v2/city.json", c -> hotelCities(c, "hotelCities", "HOTEL_CITY_VERSION"));
        s.open("GET", "/hotel/v2/INT/city.json", c -> hotelCities(c, "internationalHotelCities",
                "INTERNATIONAL_HOTEL_CITY_VERSION"));

        // route table of the routed web pages (the app asks the routes host, which tmc.host also points here)
        s.open("GET", "/notes/version.json", c -> {
            Map<?, ?> routes = (Map<?, ?>) c.store.get("routes");
            return map("version", routes.get("version"), "id", routes.get("id"));
        });
        s.open("GET", "/notes/{id}.json", c -> {
            Map<?, ?> routes = (Map<?, ?>) c.store.get("routes");
            return String.valueOf(routes.get("id")).equals(c.var("id")) ? map("id", routes.get("id"), "content",
                    TmcServer.JSON.readValue(TmcServer.JSON.writeValueAsString(routes.get("content"))
                            .replace("TMC_HOST", c.server.url()), Map.class)) : fail(404, "no such note");
        });
        // the plain pages the web routes name (data/pages), which call the app's bridges
        s.open("GET", "/h5/order/{page}", c -> new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(
                System.getProperty("tmc.data", "stubs/server/tmc/data"), "pages", c.var("page"))), "UTF-8"));

        // home screen
        s.user("GET", "/detail/getLatestVisibleNotice.json", c -> {
            List<Map<String, Object>> notices = c.store.list("notices");
            return okDeep(notices.isEmpty() ? null : notices.get(notices.size() - 1));
        });
        s.user("GET", "/detail/waitAuditOrderAllCount.json", c -> {
            String assessor = c.p("assessorId", c.userId());
            Map<String, Object> counts = new LinkedHashMap<>();
            int all = 0;
            String[][] kinds = {{"flightOrders", "flightCount"}, {"i18nFlightOrders", "flighti18NCount"},
                    {"trainOrders", "trainCount"}, {"hotelOrders", "hotelCount"}, {"i18nHotelOrders", "hoteli18NCount"},
                    {"applies", "applyCount"}, {"reimburses", "reimburseCount"}, {"budgetApprovals", "budgetCount"}};
            for (String[] kind : kinds) {
                int n = 0;
                for (Map<String, Object> row : c.store.where(kind[0], "assessorId", assessor)) {
                    n += "WAIT".equals(row.get("auditStatus")) ? 1 : 0;
                }
                counts.put(kind[1], n);
                all += n;
            }
            counts.put("count", all);
            return ok(counts);
        });
        s.user("GET", "/detail/ticketListSearchForObtSegent.json", c -> okDeep(trips(c,
                String.valueOf(c.group("param").getOrDefault("ordererId", c.userId())))));
    }

    /**
     * The trips of the orderer's booked orders (flights by segment, trains, hotel stays; cancelled and refunded ones
     * left out) as the trip tab reads them (common.domain.Trip), by departure.
     */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> trips(Call c, String ordererId) {
        List<Map<String, Object>> trips = new ArrayList<>();
        for (Map<String, Object> o : c.store.where("flightOrders", "ordererId", ordererId)) {
            Map<String, Object> v = new LinkedHashMap<>(o);  // the order's tickets and segments, not kept with it
            List<String> names = new ArrayList<>();
            for (Map<String, Object> t : FlightPaths.tickets(c.store, v)) {
                names.add(String.valueOf(t.get("passengerName")));
            }
            // an international order's first segment is its whole journey, its legs follow
            List<Object> legs = FlightPaths.segments(v);
            legs = "Y".equals(o.get("isI18nTicket")) && legs.size() > 1 ? legs.subList(1, legs.size()) : legs;
            for (Object s : "CANCELED".equals(o.get("status")) ? new ArrayList<>() : legs) {
                Map<String, Object> g = (Map<String, Object>) s;
                String[] time = String.valueOf(g.get("flightTime")).split("\\D+");
                trips.add(map("orderType", "FLIGHT", "belongOrderId", o.get("id"), "forBusiness", "N".equals(o.get("isBusiness")) ? "N" : "Y",
                        "depDateTime", g.get("depTime") + ":00", "arrDateTime", g.get("arrTime") + ":00",
                        "durationTime", time[0] + ":" + (time.length > 1 ? time[1] : "0"), "vehicleCode", g.get("flightCode"),
                        "passengerName", String.join("、", names), "depAirportShortName", g.get("depAirportName"),
                        "arrAirportShortName", g.get("arrAirportName"), "depTerminal", "", "arrTerminal", "", "arrCityName", g.get("arrCityName")));
            }
        }
        for (Map<String, Object> o : c.store.where("trainOrders", "ordererId", ordererId)) {
            Map<String, Object> g = (Map<String, Object>) o.get("segment");
            List<String> names = new ArrayList<>();
            for (Map<String, Object> p : (List<Map<String, Object>>) o.get("trainPassengers")) {
                names.add(String.valueOf(p.get("passengerName")));
            }
            long minutes = Duration.between(LocalDateTime.parse(String.valueOf(g.get("departTime")).replace(' ', 'T')),
                    LocalDateTime.parse(String.valueOf(g.get("arrDate")).replace(' ', 'T'))).toMinutes();
            if (!"9".equals(o.get("statusCode")) && !"B".equals(o.get("statusCode"))) {
                trips.add(map("orderType", "TRAIN", "belongOrderId", o.get("id"), "forBusiness", o.get("forBusiness"),
                        "depDateTime", g.get("departTime"), "arrDateTime", g.get("arrDate"), "durationTime", minutes / 60 + ":" + minutes % 60,
                        "trainNum", g.get("trainNum"), "vehicleCode", g.get("trainNum"), "passengerName", String.join("、", names),
                        "depStation", g.get("departStation"), "arrStation", g.get("arrStation"), "arrCityName", g.get("arrStation")));
            }
        }
        for (Map<String, Object> o : c.store.where("hotelOrders", "ordererId", ordererId)) {
            List<String> names = new ArrayList<>();
            for (Map<String, Object> p : (List<Map<String, Object>>) o.get("items")) {
                names.add(String.valueOf(p.get("guestName")));
            }
            if (!"CANCELED".equals(o.get("status"))) {
                trips.add(map("orderType", "HOTEL", "belongOrderId", o.get("id"), "forBusiness", o.get("forBusiness"),
                        "depDateTime", o.get("beginDateTime"), "arrDateTime", o.get("endDateTime"), "vehicleCode", o.get("vehicleName"),
                        "passengerName", String.join("、", names), "arrCityName", ((Map<?, ?>) o.get("hotel")).get("cityName")));
            }
        }
        trips.sort((a, b) -> String.valueOf(a.get("depDateTime")).compareTo(String.valueOf(b.get("depDateTime"))));
        return trips;
    }

    /** The signed-in employee as the app reads it: the user without the password, with expand.allowancesDay. */
    static Map<String, Object> employee(Map<String, Object> u) {
        Map<String, Object> e = new LinkedHashMap<>(u);
        e.remove("password");
        e.put("expand", map("allowancesDay", u.get("allowancesDay")));
        return e;
    }

    @SuppressWarnings("unchecked")
    static List<String> roles(Map<String, Object> u) {
        return (List<String>) u.get("roles");
    }

    static int version(Call c, String key) {
        Object v = ((Map<?, ?>) c.store.get("versions")).get(key);
        return v instanceof Number ? ((Number) v).intValue() : 0;
    }

    /** All cities when the app's version is older than the server's, else none. */
    private static Object hotelCities(Call c, String name, String key) {
        int version = version(c, key);
        Map<String, Object> reply = ok(null);
        reply.remove("data");
        reply.put("version", version);
        reply.put("cities", c.i("version", 0) < version ? c.store.list(name) : new ArrayList<>());
        return reply;
    }
}
