package tmc;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import static tmc.TmcServer.fail;
import static tmc.TmcServer.map;
import static tmc.TmcServer.ok;
import static tmc.TmcServer.okDeep;

/**
 * TMC stand-in paths of train orders: service fee, grab-ticket fee (travel rules: CommonPaths), creating an
 * order for a train of TrainPaths (the signed TMC interface; its total with the insurance bought, priced by
 * data/insurance.json, served by CommonPaths), its seat confirmation, issue and cancel,
 * the order detail, payment (unpaid), refund, change (resign), approval, and the 12306 account and verify code.
 * An order is kept in trainOrders in the shapes of both the list row (TrainOrder) and the detail
 * (TrainOrderDetail): status "14" waits for approval (business), "2" for payment (or, orderType 1, for the user to
 * confirm the seats held, chooseSeats), "5" is issued, "9" cancelled, "A" issued with tickets changed or partly
 * refunded, "B" all refunded; a ticket "9" is refunded, "93" changed. cancelTime counts the cancelled payments.
 */
class TrainOrderPaths {

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** user id -> the 12306 verify code last drawn for the user's session */
    static final Map<String, String> VERIFY_CODES = new ConcurrentHashMap<>();

    /** The grab-ticket fee of each traveller of a private order, as the form adds it. */
    static final int GRAB_FEE = 20;

    static void register(TmcServer s) {
        s.user("GET", "/detail/getTrainServiceFee.json", c -> ok(map("code", "TRAIN_SERVICE", "price", 5, "isSeatConfirm", "Y")));
        s.open("GET", "/sme/extra/qiangpiao/fee.json", c -> ok(list(map("price", GRAB_FEE))));
        s.open("POST", "/tmcs/commoninterface/obtCreateOrder.json", TrainOrderPaths::create);
        s.open("POST", "/tmcs/commoninterface/getTrainOrderDetail.json", c -> {
            Map<String, Object> o = c.store.find("trainOrders", "id", c.p("orderId"));
            return o == null ? fail(1, "订单不存在") : ok(o);
        });
        s.open("POST", "/tmcs/commoninterface/confirmIssue.json", c -> {
            Map<String, Object> o = c.store.find("trainOrders", "code", c.p("trainOrderCode"));
            boolean business = o != null && "Y".equals(o.get("forBusiness"));
            return state(c, "code", c.p("trainOrderCode"), business ? "14" : "2", business ? "待审批" : "待支付");
        });
        s.open("POST", "/tmcs/commoninterface/cancelWaitingPayTrainOrder.json", c -> {
            Map<String, Object> o = c.store.find("trainOrders", "trainOrderCode", c.p("trainOrderCode"));
            if (o != null) {
                o.put("cancelTime", ((Number) o.get("cancelTime")).intValue() + 1);
            }
            return state(c, "trainOrderCode", c.p("trainOrderCode"), "9", "已取消");
        });
        s.user("GET", "/sme/train_opt/order/payAction.json", c -> ok("partner=\"2088000000000000\"&out_trade_no=\""
                + c.p("orderId") + "\"&subject=\"火车票\"&total_fee=\"" + order(c, c.p("orderId")).get("totalPayPrice") + "\""));
        s.user("POST", "/sme/train_opt/{id}/payment/confirming.json", c -> fail(1, "订单未支付"));
        // The sign is the fixed text UNPAID and appid, partnerid and noncestr are fixed values in
        // this stub, unlike a real WeChat Pay app order, whose sign is computed over these fields
        // with the merchant's key, so the WeChat SDK cannot complete a payment from this reply.
        s.user("GET", "/detail/createWxPayOrderForApp.json", c -> ok(map("appid", "wx0000000000000000", "partnerid", "1900000000",
                "prepayid", "wx" + c.p("orderId[0]"), "packages", "Sign=WXPay", "noncestr", "tmc", "timestamp",
                String.valueOf(System.currentTimeMillis() / 1000), "sign", "UNPAID")));
        s.user("GET", "/detail/getTrainOrderView.json", c -> {
            Map<String, Object> o = c.store.find("trainOrders", "id", c.p("trainOrderId"));
            return o == null ? fail(1, "订单不存在") : okDeep(o);
        });
        s.user("POST", "/sme/train_opt/order/refundConfirm.json", c -> {
            double refund = 0;
            for (Map<String, Object> t : tickets(c, c.all("ticketCodes"))) {
                refund += Double.parseDouble((String) t.get("ticketPrice"));
            }
            double fee = Math.round(refund * 5) / 100.0;
            return ok(map("policy", "开车前15天以上退票免收退票费，48小时以上收取5%", "fee", String.valueOf(fee),
                    "refund", String.valueOf(refund - fee)));
        });
        s.user("POST", "/detail/obtRefund.json", c -> {
            List<Map<String, Object>> tickets = tickets(c, c.tree("param").containsKey("ticketCodes")
                    ? strings(c.tree("param").get("ticketCodes")) : new ArrayList<>());
            if (tickets.isEmpty()) {
                return fail(1, "没有可退的车票");
            }
            for (Map<String, Object> t : tickets) {
                t.put("statusCode", "9");
                t.put("statusName", "已退票");
            }
            refreshFlags(order(c, (String) tickets.get(0).get("belongOrderId")));
            return ok(null);
        });
        s.user("GET", "/detail/getTrainTicketChangeFee.json", c -> ok(map("fee", 0)));
        s.user("POST", "/detail/obtChangeOrder.json", TrainOrderPaths::resign);
        s.user("POST", "/sme/train/{id}/audit.json", c -> {
            boolean pass = "true".equals(c.p("isPass"));
            Map<String, Object> o = order(c, c.var("id"));
            if (o == null || !"14".equals(o.get("statusCode"))) {
                return fail(1, "订单不在待审批状态");
            }
            setStatus(o, pass ? "5" : "9", pass ? "已出票" : "审批未通过");
            o.put("auditReason", c.p("reason"));
            o.put("auditStatus", pass ? "PASS" : "REJECT");
            return ok(null);
        });
        s.user("GET", "/sme/train_opt/getPreviousAccount.json", c -> ok(map("accountName", c.user.get("mobile"))));
        // the code image: a new code of four digits, kept for the session, drawn into a PNG in Base64
        s.user("GET", "/sme/train/verifyCode.json", c -> {
            String code = String.valueOf(1000 + new Random().nextInt(9000));
            VERIFY_CODES.put(c.userId(), code);
            return ok(map("utoken", c.store.newId(), "verifyCode", Base64.getEncoder().encodeToString(png(code))));
        });
        s.user("GET", "/sme/train/login.json", c -> c.p("verifyCode", "").equals(VERIFY_CODES.get(c.userId())) ? ok(null)
                : fail(1, "验证码错误"));
        s.user("GET", "/sme/train/checkLogin.json", c -> ok(null));
    }

    /** The text drawn dark on light into a PNG (java.awt, headless). */
    static byte[] png(String text) throws IOException {
        System.setProperty("java.awt.headless", "true");
        BufferedImage image = new BufferedImage(120, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 120, 40);
        g.setColor(Color.BLACK);
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 28));
        g.drawString(text, 27, 30);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** Books seats on a train of the asked date for the passengers; business orders wait for approval. */
    @SuppressWarnings("unchecked")
    static Object create(Call c) {
        Map<String, Object> p = c.tree("param");
        Map<String, Object> train = null;
        for (Object t : TrainPaths.search(c, (String) p.get("fromStationName"), (String) p.get("toStationName"), (String) p.get("date"))) {
            if (((Map<String, Object>) t).get("number").equals(p.get("trainNumber"))) {
                train = (Map<String, Object>) t;
            }
        }
        List<String> ids = p.get("passengerIds") == null ? new ArrayList<>() : strings(p.get("passengerIds"));
        if (train == null || ids.isEmpty()) {
            return fail(1, train == null ? "车次不存在" : "请添加乘车人");
        }
        Map<String, Object> seat = null;
        for (Map<String, Object> s : (List<Map<String, Object>>) train.get("seats")) {
            if (s.get("code").equals(p.get("seatGrade"))) {
                seat = s;
            }
        }
        if (seat == null) {
            return fail(1, "没有该席别");
        }
        String id = c.store.newId();
        boolean business = "Y".equals(p.get("forBusiness"));
        Map<String, Object> orderer = c.store.find("users", "id", p.get("ordererId"));
        double price = Double.parseDouble((String) seat.get("price"));
        double grab = "Y".equals(p.get("isQiangPiao")) && !business ? GRAB_FEE * ids.size() : 0;
        // orderType 1: the seats are held until the user confirms them (confirmIssue)
        boolean held = "1".equals(String.valueOf(p.get("orderType")));
        String chosen = String.valueOf(p.getOrDefault("chooseSeats", ""));
        List<Object> passengers = new ArrayList<>(), names = new ArrayList<>();
        List<String> types = strings(p.get("passengerSourceTypes"));
        for (String pid : ids) {
            Map<String, Object> who = passenger(c, pid);
            names.add(who == null ? pid : who.get("name"));
            Map<String, Object> ticket = ticket(id, train, seat, passengers.size() + 1, business && !held ? "14" : "2", "");
            int i = passengers.size() * 2;
            if (chosen.length() >= i + 2) {
                String number = String.format("%02d车%02d%s号", 3, Integer.parseInt(chosen.substring(i, i + 1)), chosen.charAt(i + 1));
                ticket.put("seatNumber", number);
                ((Map<String, Object>) ticket.get("trainSegment")).put("seatNumber", number);
            }
            if ("Y".equals(p.get("isQiangPiao"))) { // no seat until one is grabbed
                ticket.put("seatNumber", null);
                ((Map<String, Object>) ticket.get("trainSegment")).put("seatNumber", null);
            }
            passengers.add(map("passengerId", pid, "passengerName", names.get(names.size() - 1),
                    "passengerCertificateTypeName", "身份证", "passengerCertificateCode", who == null ? "" : who.get("certificateCode"),
                    "passengerSourceType", types.size() > passengers.size() ? types.get(passengers.size())
                            : who == null ? "EMPLOYEE" : who.getOrDefault("passengerSourceType", "EMPLOYEE"),
                    "changeFlag", 0, "refundFlag", 0, "seatNumber", ticket.get("seatNumber"),
                    "ticketViewList", list(ticket)));
        }
        double insurance = FlightPaths.insurance(c, "train", p.get("passengerInsurances")); // each bought, by its product
        Map<String, Object> o = map("id", id, "orderId", id, "code", "T" + id, "trainOrderCode", "E" + id, "orderCode", "T" + id,
                "discr", "SME_TRAIN_ORDER", "type", "HUOCHEPIAO", "ordererId", p.get("ordererId"),
                "ordererName", orderer == null ? "" : orderer.get("name"),
                "assessorId", orderer == null ? null : orderer.get("assessorId"), "forBusiness", business ? "Y" : "N",
                "isBusiness", business ? "Y" : "N", "requestReason", p.get("requestReason"), "grabDueTime", p.get("grabDueTime"),
                "createDateTime", LocalDateTime.now().format(TIME), "createTime", LocalDateTime.now().format(TIME),
                "passengerNum", String.valueOf(ids.size()), "passengerNames", names, "totalTicketPrice", price * ids.size(),
                "totalExtraFee", 5.0 * ids.size(),
                "totalInsurancePrice", insurance, "totalPayPrice", (price + 5) * ids.size() + insurance + grab,
                "mergeTotalPrice", (price + 5) * ids.size() + insurance + grab,
                "seatGradeName", seat.get("name"), "cancelTime", 0, "tags", new ArrayList<>(), "invalidRule", new ArrayList<>(),
                "segment", map("trainNum", train.get("number"), "departStation", ((Map<String, Object>) train.get("from")).get("name"),
                        "arrStation", ((Map<String, Object>) train.get("to")).get("name"),
                        "departTime", time(train, "from"), "arrDate", time(train, "to"),
                        "seatGrade", seat.get("code"), "seatGradeName", seat.get("name")),
                "trainPassengers", passengers, "passengers", passengers,
                "operationLogs", list(map("operation", "占座成功,订单号:E" + id, "operator", "系统", "remark", "占座成功,订单号:E" + id)));
        setStatus(o, business && !held ? "14" : "2", held ? "占座成功" : business ? "待审批" : "待支付");
        c.store.add("trainOrders", o);
        return ok(map("status", business && !held ? "14" : "2", "orderId", id));
    }

    /** Changes the tickets to another train: the old ones become "93", each passenger gets a new ticket. */
    @SuppressWarnings("unchecked")
    static Object resign(Call c) {
        Map<String, Object> p = c.tree("param");
        Map<String, Object> o = c.store.find("trainOrders", "code", p.get("orderCode"));
        List<Map<String, Object>> old = tickets(c, p.get("ticketCodes") == null ? new ArrayList<>() : strings(p.get("ticketCodes")));
        Map<String, Object> train = null;
        for (Object t : TrainPaths.search(c, (String) p.get("fromStationName"), (String) p.get("toStationName"), (String) p.get("newDate"))) {
            if (((Map<String, Object>) t).get("number").equals(p.get("newTrainNumber"))) {
                train = (Map<String, Object>) t;
            }
        }
        if (o == null || old.isEmpty() || train == null) {
            return fail(1, train == null ? "车次不存在" : "没有可改签的车票");
        }
        Map<String, Object> seat = map("code", p.get("newSeatGrade"), "name", p.get("newSeatGradeName"), "price", "0");
        for (Map<String, Object> s : (List<Map<String, Object>>) train.get("seats")) {
            if (s.get("code").equals(p.get("newSeatGrade"))) {
                seat = s;
            }
        }
        double more = 0;
        for (Map<String, Object> t : old) {
            t.put("statusCode", "93");
            t.put("statusName", "已改签");
            more += Double.parseDouble((String) seat.get("price")) - Double.parseDouble((String) t.get("ticketPrice"));
            for (Map<String, Object> passenger : (List<Map<String, Object>>) o.get("trainPassengers")) {
                List<Object> list = (List<Object>) passenger.get("ticketViewList");
                if (list.contains(t)) {
                    Map<String, Object> ticket = ticket((String) o.get("id"), train, seat, list.size() + 10, "5", "已出票");
                    // seated as a booking seats its travellers: the first ticket changed 03车01A号, the next 03车02A号
                    String number = String.format("%02d车%02dA号", 3, old.indexOf(t) + 1);
                    ticket.put("seatNumber", number);
                    ((Map<String, Object>) ticket.get("trainSegment")).put("seatNumber", number);
                    passenger.put("seatNumber", number);
                    list.add(ticket);
                }
            }
        }
        o.put("changeReason", p.get("changeReason"));
        refreshFlags(o);
        return ok(map("data", map("orderId", o.get("id"), "needPay", more > 0)));
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> ticket(String orderId, Map<String, Object> train, Map<String, Object> seat, int n, String status, String name) {
        String seatNumber = String.format("%02d车%02dA号", 3, n);
        return map("belongOrderId", orderId, "belongOrderCode", "T" + orderId, "ticketCode", "E" + orderId + "-" + n,
                "ticketPrice", seat.get("price"), "statusCode", status, "statusName", name, "seatNumber", seatNumber,
                "refundable", true, "resignable", true,
                "trainSegment", map("trainNum", train.get("number"), "depStationName", ((Map<String, Object>) train.get("from")).get("name"),
                        "arrStationName", ((Map<String, Object>) train.get("to")).get("name"),
                        "depTime", time(train, "from"), "arrTime", time(train, "to"), "durationTime", train.get("duration"),
                        "seatGrade", seat.get("code"),
                        "seatGradeName", seat.get("name"), "seatNumber", seatNumber));
    }

    @SuppressWarnings("unchecked")
    static String time(Map<String, Object> train, String end) {
        LocalDate day = LocalDate.parse((String) train.get("trainDate"));
        LocalTime at = LocalTime.parse((String) ((Map<String, Object>) train.get(end)).get("time"));
        if ("to".equals(end) && at.isBefore(LocalTime.parse((String) ((Map<String, Object>) train.get("from")).get("time")))) {
            day = day.plusDays(1);
        }
        return day.atTime(at).format(TIME);
    }

    /**
     * Sets the order's status and, with it, its tickets not issued yet ("2", "14") and its flags: refund and change
     * are open on an issued order's live tickets.
     */
    @SuppressWarnings("unchecked")
    static void setStatus(Map<String, Object> o, String code, String name) {
        for (Map<String, Object> passenger : (List<Map<String, Object>>) o.get("trainPassengers")) {
            List<Map<String, Object>> list = (List<Map<String, Object>>) passenger.get("ticketViewList");
            Map<String, Object> last = list.get(list.size() - 1);
            if ("2".equals(last.get("statusCode")) || "14".equals(last.get("statusCode"))) {
                last.put("statusCode", code);
                last.put("statusName", name);
            }
        }
        o.put("status", code);
        o.put("statusCode", code);
        o.put("statusName", name);
        o.put("needPayDate", map("isNeedPay", "2".equals(code) ? "Y" : "N", "orderId", o.get("id"),
                "needPayPrice", String.valueOf(o.get("totalPayPrice")), "latestPayDate",
                LocalDateTime.now().plusMinutes(30).format(DateTimeFormatter.ofPattern("HH:mm"))));
        refreshFlags(o);
    }

    @SuppressWarnings("unchecked")
    static void refreshFlags(Map<String, Object> o) {
        boolean issued = "5".equals(o.get("statusCode")) || "A".equals(o.get("statusCode"));
        boolean anyLive = false, changed = false, refunded = false;
        for (Map<String, Object> passenger : (List<Map<String, Object>>) o.get("trainPassengers")) {
            List<Map<String, Object>> list = (List<Map<String, Object>>) passenger.get("ticketViewList");
            boolean live = "5".equals(list.get(list.size() - 1).get("statusCode"));
            anyLive |= live;
            changed |= list.size() > 1;
            refunded |= "9".equals(list.get(list.size() - 1).get("statusCode"));
            passenger.put("refundFlag", issued && live ? 1 : 0);
            passenger.put("changeFlag", issued && live ? 1 : 0);
        }
        if (issued && (changed || refunded)) {
            String[] status = !anyLive ? new String[]{"B", "已退票"} : new String[]{"A", changed ? "已改签" : "部分退票"};
            o.put("status", status[0]);
            o.put("statusCode", status[0]);
            o.put("statusName", status[1]);
        }
    }

    static Object state(Call c, String key, String value, String code, String name) {
        Map<String, Object> o = c.store.find("trainOrders", key, value);
        if (o == null) {
            return fail(1, "订单不存在");
        }
        setStatus(o, code, name);
        return ok(null);
    }

    static Map<String, Object> order(Call c, String id) {
        return c.store.find("trainOrders", "id", id);
    }

    /** The tickets with these codes in any train order. */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> tickets(Call c, List<String> codes) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> o : c.store.list("trainOrders")) {
            for (Map<String, Object> passenger : (List<Map<String, Object>>) o.get("trainPassengers")) {
                for (Map<String, Object> t : (List<Map<String, Object>>) passenger.get("ticketViewList")) {
                    if (codes.contains(t.get("ticketCode"))) {
                        found.add(t);
                    }
                }
            }
        }
        return found;
    }

    /** A traveller a user added (kept by the traveller paths, CommonPaths), else the employee with this id. */
    static Map<String, Object> passenger(Call c, String id) {
        Map<String, Object> traveller = c.store.find("travellers", "id", id);
        return traveller != null ? traveller : c.store.find("users", "id", id);
    }

    @SuppressWarnings("unchecked")
    static List<String> strings(Object value) {
        List<String> out = new ArrayList<>();
        if (value instanceof List) {
            for (Object v : (List<Object>) value) {
                out.add(String.valueOf(v));
            }
        } else if (value != null) {
            out.add(String.valueOf(value));
        }
        return out;
    }

    static List<Object> list(Object... items) {
        List<Object> l = new ArrayList<>();
        for (Object i : items) {
            l.add(i);
        }
        return l;
    }
}
