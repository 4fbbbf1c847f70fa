package appstart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvetix.common.domain.Trip;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.diao.DiaoListItem;
import com.jalvetix.smeclient.database.Place;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * From the home screen against the TMC stand-in: account (forgotten and changed password, own profile),
 * home (notice, approval badge, my trips), employees, travellers, pickers. Each test signs in with its own user, as
 * the stand-in keeps what a test changes.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountHomeTravellersTest {

    static final String LOGIN = "com.jalvetix.smeclient.user.LoginActivity";
    static final String HOME = "com.jalvetix.smeclient.misc.Main2Activity";
    static final String PKG = "com.jalvetix.smeclient.";

    AppDriver app;

    @Before
    public void start() throws Exception {
        app = new AppDriver();
    }

    private void home(String user, String password) throws Exception {
        assertEquals(HOME, app.login(user, password).getClass().getName());
    }

    private boolean shows(String text) {
        return app.screen().contains(text);
    }

    private int rows(String listId) {
        ListView list = (ListView) app.view(listId);
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount();
    }

    /** Forgotten password from the login screen, then a changed password that the next login takes. */
    @Test
    public void forgottenAndChangedPassword() throws Exception {
        app.open(LOGIN, null);
        app.type("phone_edit", "13800000003");
        app.tap("forgot_password");
        assertNotNull(app.waitFor(() -> shows("重置密码的信息已发送到您的手机或邮箱，请查收"), 10000));

        home("13800000003", "PASSWORD_PLACEHOLDER");
        app.tap("change_password");
        assertEquals(PKG + "user.UpdatePasswordActivity", app.next(5000).getClass().getName());
        app.type("old_pwd_edit", "PASSWORD_PLACEHOLDER");
        app.type("new_pwd_edit", "new-pass-3");
        app.type("new_pwd_confirm_edit", "new-pass-3");
        app.tap("submit_button");
        assertEquals("修改密码成功", app.waitFor(ShadowToast::getTextOfLatestToast, 10000));
        home("13800000003", "new-pass-3");
    }

    /** A forgotten password of an unknown number is refused, and its wait notice closes. */
    @Test
    public void forgottenPasswordOfUnknownNumber() throws Exception {
        app.open(LOGIN, null);
        app.type("phone_edit", "13800009999");
        app.tap("forgot_password");
        assertEquals("该用户不存在", app.waitFor(ShadowToast::getTextOfLatestToast, 10000));
        assertTrue(app.screen(), !shows("正在请求忘记密码操作"));
    }

    /** A wrong old password is refused before any call. */
    @Test
    public void changePasswordNeedsTheOldOne() throws Exception {
        home("13800000004", "PASSWORD_PLACEHOLDER");
        app.tap("change_password");
        app.next(5000);
        app.type("old_pwd_edit", "not-my-password");
        app.type("new_pwd_edit", "x1");
        app.type("new_pwd_confirm_edit", "x1");
        app.tap("submit_button");
        assertEquals("原密码输入有误，请重新输入", ShadowToast.getTextOfLatestToast());
        assertTrue(!app.current.isFinishing());
    }

    /** Own profile from the home "mine" icon: the e-mail is changed and kept. */
    @Test
    public void editOwnProfile() throws Exception {
        home("13800000002", "PASSWORD_PLACEHOLDER");
        app.tap("main_me");
        assertEquals(PKG + "misc.MineActivity", app.next(5000).getClass().getName());
        app.tap("mine_edit");
        assertEquals(PKG + "user.UpdateEmployeeActivity", app.next(5000).getClass().getName());
        app.type("email_edit", "wang.qiang@example.com");
        app.tap("submit_button");
        assertEquals("修改成功", app.waitFor(ShadowToast::getTextOfLatestToast, 10000));
        assertTrue(app.current.isFinishing());
    }

    /**
     * Home shows the notice, the approvals badge and, on the trip tab, the user's booked flights (the issued
     * CA1501) counted and filtered by 未出行/已出行; the notice opens.
     */
    @Test
    public void homeNoticeBadgeAndTrips() throws Exception {
        home("13800000000", "test-password");
        View notice = app.view("notice_layout");
        assertNotNull(app.waitFor(() -> notice.getVisibility() == View.VISIBLE, 10000));
        assertEquals("春节期间出行提示", ((TextView) app.view("notice_title")).getText().toString());
        assertNotNull(app.waitFor(() -> ((TextView) app.view("unread_approval_count")).length() > 0, 10000));
        app.tap("main_tab_trip");
        assertEquals(View.VISIBLE, app.view("main_trip_layout").getVisibility());
        ListView trips = (ListView) app.view("list");
        assertNotNull(app.waitFor(() -> trips.getCount() > 0, 10000));
        List<String> flights = new ArrayList<>();
        for (int i = 0; i < trips.getCount(); i++) {
            flights.add(((Trip) trips.getItemAtPosition(i)).getVehicleCode());
        }
        assertTrue(flights.toString(), flights.contains("CA1501"));
        assertEquals("未出行 " + trips.getCount(), ((TextView) app.view("txt_incomplete")).getText().toString());
        for (String type : new String[] {"taxi", "hotel", "train", "flight"}) { // each type's count is its listed trips
            app.tap(type + "_trip");
            assertEquals(type, "未出行 " + trips.getCount(), ((TextView) app.view("txt_" + type + "_ing")).getText().toString());
        }
        app.tap("txt_complete");
        assertEquals("已出行 " + trips.getCount(), ((TextView) app.view("txt_complete")).getText().toString());
        app.tap("notice_layout");
        assertEquals(PKG + "misc.NoticeActivity", app.next(5000).getClass().getName());
        assertTrue(shows("春节前后机票、火车票紧张"));
    }

    /** On the trip tab, the train type after the flights shows the booked train in its row, with its stations. */
    @Test
    public void tripTabShowsTrainAfterFlights() throws Exception {
        TrainTest.issuedOrder();
        home("13800000000", "test-password");
        app.tap("main_tab_trip");
        ListView trips = (ListView) app.view("list");
        assertNotNull(app.waitFor(() -> trips.getChildCount() > 0, 10000));
        app.tap("train_trip");
        app.idle();
        assertEquals("成都东", ((TextView) trips.getChildAt(0).findViewById(
                app.current.getResources().getIdentifier("txt_depart_station", "id", app.current.getPackageName()))).getText().toString());
    }

    /** On the trip tab, the hotel type shows a booked hotel's name in its row. */
    @Test
    public void tripTabShowsHotelName() throws Exception {
        String user = TrainTest.send("/sme/employee/login.json", "loginName=13800000000&pwd=test-password", null)[0];
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy-MM-dd");
        TrainTest.send("/hotel/v2/create/order.json", "sourceHotelId=S001&roomCode=STD&forBusiness=N&dateCheckIn="
                + day.format(new java.util.Date(System.currentTimeMillis() + 3 * 86400000L)) + "&dateCheckOut="
                + day.format(new java.util.Date(System.currentTimeMillis() + 4 * 86400000L)), user);
        home("13800000000", "test-password");
        app.tap("main_tab_trip");
        ListView trips = (ListView) app.view("list");
        app.tap("hotel_trip");
        assertNotNull(app.waitFor(() -> trips.getChildCount() > 0, 10000));
        assertEquals(((Trip) trips.getItemAtPosition(0)).getVehicleCode(), ((TextView) trips.getChildAt(0).findViewById(
                app.current.getResources().getIdentifier("txt_tool", "id", app.current.getPackageName()))).getText().toString());
    }

    /** The employees of the company, a query over them, and one employee's detail. */
    @Test
    public void manageEmployees() throws Exception {
        home("13800000000", "test-password");
        app.tap("employee_management");
        assertEquals(PKG + "manage.EmployeeManagementActivity", app.next(5000).getClass().getName());
        assertNotNull(app.waitFor(() -> rows("employee_list_view") >= 2, 10000));
        assertEquals("张伟 （本人）", ((TextView) app.view("loginer_name")).getText().toString());
        app.tap("query_bar_button");
        assertEquals(PKG + "manage.QueryEmployeeActivity", app.next(5000).getClass().getName());
        app.type("query_edit", "李娜");
        assertEquals(1, rows("employee_list"));
    }

    /** An employee's detail from the employees of the company; the manager edits the e-mail and saves it. */
    @Test
    public void editAnEmployee() throws Exception {
        home("13800000000", "test-password");
        app.tap("employee_management");
        app.next(5000);
        assertNotNull(app.waitFor(() -> shows("陈晨"), 10000));
        app.tapRow("陈晨");
        assertEquals(PKG + "manage.EmployeeDetailActivity", app.next(5000).getClass().getName());
        assertNotNull(app.waitFor(() -> shows("chenchen@example.com"), 10000));
        app.tap("edit_image");
        assertEquals(PKG + "manage.EditEmployeeActivity", app.next(5000).getClass().getName());
        app.type("email_edit", "chen.chen@example.com");
        app.tap("save_button");
        assertEquals("员工信息保存成功", app.waitFor(ShadowToast::getTextOfLatestToast, 10000));
        assertTrue(app.current.isFinishing());
    }

    /** On the edit screen of an employee, the certificate type chooser offers 台胞证, which can be picked. */
    @Test
    public void editAnEmployeeCertificateType() throws Exception {
        home("13800000000", "test-password");
        app.tap("employee_management");
        app.next(5000);
        assertNotNull(app.waitFor(() -> shows("陈晨"), 10000));
        app.tapRow("陈晨");
        app.next(5000);
        assertNotNull(app.waitFor(() -> shows("chenchen@example.com"), 10000));
        app.tap("edit_image");
        assertEquals(PKG + "manage.EditEmployeeActivity", app.next(5000).getClass().getName());
        app.tap("id_type_name_layout");
        app.tapRow("台胞证");
        assertEquals("台胞证", ((TextView) app.view("id_type_name_text")).getText().toString());
    }

    /** Business travellers listed, a search matching nobody lists none; in private mode a traveller added from
     *  the chooser (an empty name refused) is listed on return. */
    @Test
    public void chooseAndAddTravellers() throws Exception {
        home("13800000001", "PASSWORD_PLACEHOLDER");
        Intent choose = new Intent();
        choose.putExtra("EXTRA_TRAVEL_TYPE", 1);
        app.open(PKG + "common.ChoosePassengerActivity", choose);
        assertNotNull(app.waitFor(() -> rows("passenger_list_view") >= 2, 10000));
        // a search that matches nobody empties the list
        ((SearchView) app.view("passenger_sv")).setQuery("无此人", true);
        app.waitFor(() -> rows("passenger_list_view") == 0, 10000);
        assertEquals(app.screen(), 0, rows("passenger_list_view"));

        home("13800000001", "PASSWORD_PLACEHOLDER");
        app.tap("main_book_person_txv");
        BaseActivity chooser = (BaseActivity) app.open(PKG + "common.ChoosePassengerActivity", choose);
        assertNotNull(app.waitFor(() -> !chooser.isLoading(), 10000));
        ((RoboMenuItem) app.menu("Add")).click();
        assertEquals(PKG + "common.AddPassengerActivity", app.next(5000).getClass().getName());
        app.tap("add_button");
        assertEquals("请输入出行人姓名", ShadowToast.getTextOfLatestToast());
        app.type("passenger_name_edit", "周杰");
        app.type("certificate_number_edit", "11010519491231002X");
        app.type("mobile_edit", "13900000009");
        app.tap("add_button");
        assertNotNull(app.waitFor(() -> app.current.isFinishing(), 10000));
        assertEquals(Activity.RESULT_OK, shadowOf(app.current).getResultCode());
        app.current = chooser;
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(chooser);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(chooser);
        assertNotNull(app.waitFor(() -> shows("周杰"), 10000));
        int listed = rows("passenger_list_view");

        // the same certificate again: the server has the traveller, the user updates it (new name), one row stays
        Intent add = new Intent();
        add.putExtra("EXTRA_TRAVEL_TYPE", 1);
        app.open(PKG + "common.AddPassengerActivity", add);
        app.type("passenger_name_edit", "周杰伦");
        app.type("certificate_number_edit", "11010519491231002X");
        app.tap("add_button");
        app.waitFor(() -> shows("该旅客已存在，是否更新旅客信息？"), 10000);
        app.tapText("确定");
        assertNotNull(app.waitFor(() -> app.current.isFinishing(), 10000));
        app.open(PKG + "common.ChoosePassengerActivity", choose);
        assertNotNull(app.waitFor(() -> shows("周杰伦"), 10000));
        assertEquals(listed, rows("passenger_list_view"));
    }

    /** Taps the picker's list row showing this text (its item click). */
    private void pick(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof DiaoListItem && text.equals(((DiaoListItem) item).getText())) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** The airport picker of the home flight status search lists the airports (hot and all) and returns the one tapped. */
    @Test
    public void pickAnAirport() throws Exception {
        home("13800000000", "test-password");
        app.tap("btn_flight_no");
        Activity search = app.next(5000);
        app.tap("afdc_et_from_city");
        assertEquals(PKG + "common.ChooseAirportActivity", app.next(5000).getClass().getName());
        ListView list = (ListView) app.view("list_view");
        assertNotNull(app.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 12, 10000));
        pick(list, "首都");
        assertEquals(Activity.RESULT_OK, shadowOf(app.current).getResultCode());
        assertEquals("PEK", ((Place) shadowOf(app.current).getResultIntent().getSerializableExtra("EXTRA_CITY_CHOSEN1")).getCode());
        app.back(search);
        assertTrue(app.screen(), shows("首都"));
    }

    /** The city picker lists the flight cities and returns the one tapped. */
    @Test
    public void pickACity() throws Exception {
        home("13800000000", "test-password");
        Intent intent = new Intent();
        intent.putExtra("choose_title", "出发城市");
        intent.putExtra("CITY_TYPE", 1);
        app.open(PKG + "common.ChooseCity2Activity", intent);
        ListView list = (ListView) app.view("list_view");
        assertNotNull(app.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 12, 10000));
        pick(list, "上海");
        assertEquals(Activity.RESULT_OK, shadowOf(app.current).getResultCode());
        Place city = (Place) shadowOf(app.current).getResultIntent().getSerializableExtra("EXTRA_CITY_CHOSEN1");
        assertEquals("上海", city.getName());
        assertNull(shadowOf(app.current).getResultIntent().getSerializableExtra("EXTRA_CITY_CHOSEN2"));
    }

    /** The bank picker lists the civil-servant card banks of the stand-in and returns the bank tapped. */
    @Test
    public void pickABank() throws Exception {
        home("13800000000", "test-password");
        app.open(PKG + "common.ChooseBankActivity", null);
        ListView list = (ListView) app.view("list_view");
        assertNotNull(app.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 6, 10000));
        pick(list, "招商银行");
        assertEquals(Activity.RESULT_OK, shadowOf(app.current).getResultCode());
        assertEquals("招商银行", shadowOf(app.current).getResultIntent().getStringExtra("extra_bank_name"));
    }

    /** The travel rules, from "mine" through travel management; each page shows what is configured. */
    @Test
    public void travelRules() throws Exception {
        home("13800000000", "test-password");
        app.tap("main_me");
        app.next(5000);
        app.tap("mine_travel_management");
        assertEquals(PKG + "manage.TravelManagementActivity", app.next(5000).getClass().getName());
        app.tap("travel_rule_layout");
        assertEquals(PKG + "manage.TravelRuleActivity", app.next(5000).getClass().getName());
        ((android.support.v4.view.ViewPager) app.view("viewPager")).setCurrentItem(1); // the hotel tab: the train page is made
        assertNotNull(app.waitFor(() -> ((TextView) app.view("cabin_text")).length() > 0, 10000));
        app.idle(); // the hotel page (made before the rules came) and the train page show them too
        assertEquals("1类城市：每晚不超过600元", ((TextView) app.view("hotel_rule_text")).getText().toString().split("\n")[0]);
        assertEquals("已配置", ((TextView) app.view("train_type_text")).getText().toString());
        app.current = org.robolectric.Robolectric.buildActivity(app.current.getClass(), app.current.getIntent()).setup()
                .recreate().get(); // turned: made again from its saved pages, it shows the rules again
        assertNotNull(app.waitFor(() -> ((TextView) app.view("cabin_text")).length() > 0, 10000));
    }
}
