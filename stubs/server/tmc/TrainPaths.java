package tmc;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static tmc.TmcServer.map;
import static tmc.TmcServer.ok;

/**
 * TMC stand-in paths of the train area: the trains with seats left between two stations or cities on a date
 * (data/trainSchedules.json, each run also back; a city name asks for every station of the city), and the
 * consumer "matrix" train paths (/pur/...): trains, timetable, orders, the order queue and the refund captcha.
 * Booking, the order, refund and change: TrainOrderPaths.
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

        s.user("GET", "/sme/train_opt/order/captcha.json", c -> ok(map("captcha", "")));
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
                // The return run is invented by this stub: it takes the outward number with B
                // added and leaves three hours after the outward time, whereas a real timetable
                // lists each direction as a train with its own number and times.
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
