package com.jalvetix.smeclient.reimburse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.jalvetix.smeclient.widget.calendar.Cell;
import com.jalvetix.smeclient.widget.calendar.DateWidgetDlg;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import appstart.AppDriver;

/**
 * Expense claims from the home claims tile against the TMC stand-in: a claim of an approved travel
 * application, two imported orders (the train order's cost shared by its two travellers, one share charged to a
 * project) and a personal expense is submitted, its detail showing the form's amounts, agreed by the approver and
 * locked, 费用明细 showing its orders' dates; another claim is searched for, revoked, edited (its flight ticked 个人支付)
 * and submitted again, its pay call asking the flight's amount; a self-paid item reads its fee type;
 * a claim without its application is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class ReimburseTest {

    static final String PKG = "com.jalvetix.smeclient.";
    static final String USER = "loginName=13800000000&pwd=test-password";
    static final String APPROVER = "loginName=13800000001&pwd=PASSWORD_PLACEHOLDER";

    AppDriver app;

    @Before
    public void start() throws Exception {
        app = new AppDriver();
    }

    /** Logs in from the login screen: the home screen. */
    private void home(String login) throws Exception {
        app.open(PKG + "user.LoginActivity", null);
        app.type("phone_edit", login.replaceAll("loginName=(\\d+).*", "$1"));
        app.type("pwd_edit", login.replaceAll(".*pwd=", ""));
        app.tap("ul_cb");
        app.tap("login_button");
        assertEquals(PKG + "misc.Main2Activity", app.next(20000).getClass().getName());
    }

    /** Logs in and taps the home claims tile: the claims list. */
    private void claims(String login) throws Exception {
        home(login);
        app.tap("main_reimburse");
        assertEquals(PKG + "reimburse.list.ReimburseListActivity", app.next(5000).getClass().getName());
    }

    /** From a claims list, the detail of the claim with this code, and taps the action button. */
    private void act(String code, String button) throws Exception {
        app.waitFor(() -> app.screen().contains(code), 10000);
        app.tapRow(code);
        assertEquals(PKG + "reimburse.detail.ReimburseDetailActivity", app.next(5000).getClass().getName());
        app.waitFor(() -> app.view(button).isShown(), 10000);
        app.tap(button);
    }

    /** From the user's claims list, a new claim of this approved application: the claim form. */
    private Activity newClaim(String apply) throws Exception {
        claims(USER);
        app.tap("new_button");
        Activity book = app.next(5000);
        app.tap("add");
        app.tapText("导入出差申请单");
        app.next(5000);
        app.waitFor(() -> app.screen().contains("审批单号: " + apply), 10000);
        app.tapRow("审批单号: " + apply);
        app.back(book);
        return book;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void claimOfTwoOrdersWithSharedCostIsAgreedAndLocked() throws Exception {
        String apply = application();
        Activity book = newClaim(apply);
        app.tap("add");
        app.tapText("导入订单");
        assertEquals(PKG + "reimburse.book.ImportOrderListActivity", app.next(5000).getClass().getName());
        app.waitFor(() -> app.screen().contains("F2026200001"), 10000);
        app.tapRow("F2026200001");
        app.tapRow("火车票");
        app.waitFor(() -> app.screen().contains("T2026200002"), 10000);
        app.tapRow("T2026200002");
        app.tap("btn_import");
        app.back(book);
        app.waitFor(() -> app.screen().contains("王强"), 10000);
        assertTrue(app.screen(), app.screen().contains("飞机   北京 - 上海") && app.screen().contains("火车   上海 - 北京"));
        feeDetail("F2026200001", "cost_details", "2026-03-02 08:00 至 2026-03-02 10:15");
        feeDetail("T2026200002", "cost_details", "2026-03-05 14:00 至 2026-03-05 18:35");
        app.near("T2026200002", "cost_split").performClick();
        app.next(5000);
        app.waitFor(() -> app.screen().contains("王强"), 10000);
        app.near("王强", "fee_project_text").performClick();
        app.waitFor(() -> app.screen().contains("新品发布会"), 10000);
        app.tapRow("新品发布会");
        app.tap("confirm");
        app.back(book);
        app.tapText("添加个人垫资");
        app.type("travel_city", "上海");
        app.tap("travel_date");
        DateWidgetDlg calendar = (DateWidgetDlg) ShadowDialog.getLatestDialog();
        calendar.onTouch(new Cell(3, new Rect(), 10));
        app.waitFor(() -> !calendar.isShowing(), 5000);
        app.tap("fee_type");
        app.waitFor(() -> app.screen().contains("市内交通"), 10000);
        app.tapRow("市内交通");
        ((EditText) app.near("市内交通", "total_cost")).setText("300");
        app.type("cost_reason", "打车");
        app.tap("divide_cost");
        app.next(5000);
        app.near("张伟", "fee_project_text").performClick();
        app.waitFor(() -> app.screen().contains("新品发布会"), 10000);
        app.tapRow("新品发布会");
        app.tap("confirm");
        app.back(book);
        app.tapText("提交");
        app.waitFor(() -> book.isFinishing(), 10000);
        assertEquals("费用报销添加成功", ShadowToast.getTextOfLatestToast());
        claims(USER); // its row: the application's route, each sum beside its caption
        assertTrue(app.screen(), app.waitFor(() -> app.screen().contains("行程 | 2026-03-02 至 2026-03-05 | 4天 | 北京 - 上海"), 10000) != null
                && app.screen().contains("合计 | 2533 | 预估 | 3000 | 个人 | 300 | 公司 | 1753"));
        View sum = app.view("internal_expenses"), caption = ((ViewGroup) sum.getParent()).getChildAt(0);
        assertTrue(Math.abs(caption.getTop() - sum.getTop()) < sum.getHeight() / 2 && caption.getRight() <= sum.getLeft());
        Map<String, Object> claim = claim(USER, null);
        assertEquals(apply, claim.get("applyCode"));
        assertEquals("CREATE", claim.get("status"));
        // the form's sum: 4 days x 120 allowance, the personal 300, the user's share of the flight (1200) and train (553)
        assertEquals(2533.0, claim.get("reimburseTotalPrice"));
        Map<String, Object> train = ((List<Map<String, Object>>) claim.get("orders")).stream()
                .filter(o -> "TRAIN".equals(o.get("orderType"))).findFirst().get();
        assertEquals("1106.0", String.valueOf(((Map<String, Object>) train.get("originalFeeDetail")).get("totalPrice")));
        List<Map<String, Object>> shares = (List<Map<String, Object>>) train.get("shareInfo");
        assertEquals("王强", shares.get(1).get("travellerName"));
        assertEquals("553.0", shares.get(1).get("price"));
        assertEquals("新品发布会", shares.get(1).get("feeProjectName"));

        home(APPROVER);
        app.tap("main_tab_manage");
        assertEquals(PKG + "order.ApprovalOrderListActivity", app.next(5000).getClass().getName());
        app.tapRow("报销申请");
        String code = (String) claim.get("code");
        act(code, "agree_button");
        assertTrue(app.screen(), app.screen().contains("出差补助 | 480 |")
                && app.screen().contains("费用合计 | 2533 | 月结费用 | 1753 | 个人已付 | 0 | 个人费用 | 300"));
        app.type("assess_remark", "同意报销");
        app.tap("assess_ok");
        app.waitFor(() -> app.current.isFinishing(), 10000);
        assertEquals("OK", claim(USER, code).get("status"));

        claims(APPROVER);
        app.tap("lock_list_button");
        app.next(5000);
        act(code, "lock_button");
        app.tap("assess_ok");
        app.waitFor(() -> "LOCK".equals(claim(USER, code).get("status")), 10000);
        assertEquals(true, claim(USER, code).get("lockStatus"));
        app.waitFor(() -> !app.view("lock_button").isShown(), 10000); // the detail reloaded as locked
        feeDetail("F2026200001", "expenses_detail_button", "2026-03-02 08:00 至 2026-03-02 10:15");
        feeDetail("T2026200002", "expenses_detail_button", "2026-03-05 14:00 至 2026-03-05 18:35");
    }

    @Test
    public void submittedClaimIsFoundRevokedAndSubmittedAgain() throws Exception {
        String code = (String) ((Map<?, ?>) data(send("/detail/createReimburseOrder.json", "param[applyCode]=SQ0&param[factTripDays]=1"
                + "&param[status]=CREATE&param[orders][0][orderId]=8001&param[orders][0][orderType]=FLIGHT"
                + "&param[orders][0][feeTotal]=1200&param[orders][0][feeDetail][totalPrice]=1200&param[orders][0][shareInfo][0][travellerId]=1001"
                + "&param[orders][0][shareInfo][0][feeDepId]=11&param[orders][0][shareInfo][0][percent]=100"
                + "&param[orders][0][shareInfo][0][price]=1200", login(USER))).get("data")).get("code");
        claims(USER);
        app.tapText("搜索");
        app.type("expenses_account_number_edit", code);
        app.tap("search_button");
        ListView list = (ListView) app.view("expenses_claim_list");
        app.waitFor(() -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1, 10000);
        assertEquals(code, ((com.jalvetix.reimburse.domain.ReimburseList) list.getItemAtPosition(1)).getCode());
        act(code, "revert_button");
        app.waitFor(() -> "CANCEL".equals(claim(USER, code).get("status")), 10000);
        assertEquals("CANCEL", claim(USER, code).get("status"));
        app.waitFor(() -> app.view("edit_button").isShown(), 5000);
        app.tap("edit_button");
        app.next(5000);
        app.tap("pay");
        app.tapText("提交");
        // the flight ticked 个人支付: the submitted claim goes to its payment, whose pay call asks the flight's 1200
        app.waitFor(() -> app.screen().contains("支付宝支付"), 10000);
        app.tapRow("支付宝支付");
        assertEquals(PKG + "reimburse.list.ReimburseListActivity", app.next(10000).getClass().getName());
        assertEquals("WAIT_PAY", claim(USER, code).get("status"));
        assertTrue(send("GET /detail/getOrderPayUrl.json", "orderId=" + claim(USER, code).get("id"), login(USER)).contains("total_amount=1200.0&"));
    }

    /** A self-paid item of a new claim reads the fee type chosen for it. */
    @Test
    public void selfPaidItemReadsItsFeeType() throws Exception {
        newClaim(application());
        app.tapText("添加个人垫资");
        app.tap("fee_type");
        app.waitFor(() -> app.screen().contains("市内交通"), 10000);
        app.tapRow("市内交通");
        assertEquals("市内交通", ((TextView) app.view("fee_type")).getText().toString());
    }

    /** An imported order unticked on the import screen stays unticked when its tab loads again, as the import leaves it out. */
    @Test
    public void untickedOrderStaysUntickedWhenItsTabReloads() throws Exception {
        Activity book = newClaim(application());
        for (int i = 0; i < 2; i++) { // imported, then the import screen again: the order shows ticked and is unticked
            app.tap("add");
            app.tapText("导入订单");
            app.next(5000);
            app.waitFor(() -> app.screen().contains("F2026200001"), 10000);
            app.tapRow("F2026200001");
            if (i == 0) {
                app.tap("btn_import");
                app.back(book);
            }
        }
        ListView flights = (ListView) app.view("list_view");
        Object row = flights.getItemAtPosition(flights.getHeaderViewsCount());
        app.tapRow("火车票");
        app.waitFor(() -> app.screen().contains("T2026200002"), 10000);
        app.tapRow("机票");
        assertTrue(app.waitFor(() -> flights.getCount() > flights.getHeaderViewsCount() + flights.getFooterViewsCount()
                && flights.getItemAtPosition(flights.getHeaderViewsCount()) != row, 10000) != null); // the tab loaded again
        app.idle();
        assertFalse(((CheckBox) app.near("F2026200001", "check")).isChecked());
        assertEquals("导入订单", ((TextView) app.view("btn_import")).getText().toString());
    }

    @Test
    public void claimWithoutApplicationIsRefused() throws Exception {
        claims(USER);
        app.tap("new_button");
        app.next(5000);
        app.tapText("提交");
        assertEquals("请导入出差申请单", ShadowToast.getTextOfLatestToast());
        assertNull(app.next(500));
    }

    /** Taps 费用明细 of the order with this code: its dialog shows the order's dates; closes it. */
    private void feeDetail(String order, String button, String dates) {
        app.reach(app.near(order, button)).performClick();
        assertTrue(app.screen(), app.waitFor(() -> app.screen().contains(" | " + dates + " | "), 5000) != null);
        app.tap("close");
    }

    /** An approved four-day travel application of the user (北京 to 上海 by air): its code. */
    private static String application() throws Exception {
        String trip = "&detail[tripList][0][fromCity]=" + URLEncoder.encode("北京", "UTF-8") + "&detail[tripList][0][endCity]="
                + URLEncoder.encode("上海", "UTF-8") + "&detail[tripList][0][startDate]=2026-03-02&detail[tripList][0][endDate]=2026-03-05"
                + "&detail[tripList][0][tool]=" + URLEncoder.encode("飞机", "UTF-8");
        String code = (String) ((Map<?, ?>) data(send("GET /detail/creatBusinessTripOrder.json", "detail[employeeId]=1001"
                + "&detail[tripDayNumber]=4&detail[estimatePrice]=3000" + trip, login(USER))).get("businessTripOrder")).get("oaWipeCode");
        send("/detail/assessorOptBusinessTripOrder.json", "assessorStatus=0&oaWipeCode=" + code, login(APPROVER));
        return code;
    }

    /** The claim with this code as the stand-in keeps it, else the user's newest. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> claim(String user, String code) {
        try {
            return ((List<Map<String, Object>>) data(send("GET /detail/queryReimburse.json", "param[belongEmployeesId]=1001"
                    + (code == null ? "" : "&param[code]=" + code), login(user))).get("data")).get(0);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<?, ?> data(String body) throws Exception {
        return (Map<?, ?>) new ObjectMapper().readValue(body, Map.class).get("data");
    }

    private static String login(String form) throws Exception {
        return send("/sme/employee/login.json", form, null);
    }

    /** Sends a form (GET when the path says so); the reply, or for a login its session cookie. */
    private static String send(String path, String form, String cookie) throws Exception {
        boolean get = path.startsWith("GET ");
        HttpURLConnection c = (HttpURLConnection) new URL(AppDriver.server() + (get ? path.substring(4) + "?" + form : path)).openConnection();
        if (cookie != null) {
            c.setRequestProperty("Cookie", cookie);
        }
        if (!get) {
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            c.getOutputStream().write(form.getBytes("UTF-8"));
        }
        String body = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        return cookie == null ? c.getHeaderField("Set-Cookie").split(";")[0] : body;
    }
}
