package appstart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvetix.smeclient.common.diao.DiaoListItem;
import com.jalvetix.smeclient.database.Place;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 3 to 7 from the home screen against the TMC stand-in: account (forgotten and changed password, own profile),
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

    /** Job 3: forgotten password from the login screen, then a changed password that the next login takes. */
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

    /** Job 3: a wrong old password is refused before any call. */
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

    /** Job 3: own profile from the home "mine" icon: the e-mail is changed and kept. */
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

    /** Job 4: home shows the notice, the approvals badge and, on the trip tab, the trip counts; the notice opens. */
    @Test
    public void homeNoticeBadgeAndTrips() throws Exception {
        home("13800000000", "test-password");
        View notice = app.view("notice_layout");
        assertNotNull(app.waitFor(() -> notice.getVisibility() == View.VISIBLE, 10000));
        assertEquals("春节期间出行提示", ((TextView) app.view("notice_title")).getText().toString());
        assertNotNull(app.waitFor(() -> ((TextView) app.view("unread_approval_count")).length() > 0, 10000));
        app.tap("main_tab_trip");
        assertEquals(View.VISIBLE, app.view("main_trip_layout").getVisibility());
        app.tap("notice_layout");
        assertEquals(PKG + "misc.NoticeActivity", app.next(5000).getClass().getName());
        assertTrue(shows("春节前后机票、火车票紧张"));
    }

    /** Job 5: the employees of the company, a query over them, and one employee's detail. */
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

    /** Job 6: business travellers listed; in private mode a traveller added (an empty name refused) is then listed. */
    @Test
    public void chooseAndAddTravellers() throws Exception {
        home("13800000001", "PASSWORD_PLACEHOLDER");
        Intent choose = new Intent();
        choose.putExtra("EXTRA_TRAVEL_TYPE", 1);
        app.open(PKG + "common.ChoosePassengerActivity", choose);
        assertNotNull(app.waitFor(() -> rows("passenger_list_view") >= 2, 10000));

        home("13800000001", "PASSWORD_PLACEHOLDER");
        app.tap("main_book_person_txv");
        Intent add = new Intent();
        add.putExtra("EXTRA_TRAVEL_TYPE", 1);
        app.open(PKG + "common.AddPassengerActivity", add);
        app.tap("add_button");
        assertEquals("请输入出行人姓名", ShadowToast.getTextOfLatestToast());
        app.type("passenger_name_edit", "周杰");
        app.type("certificate_number_edit", "11010519491231002X");
        app.type("mobile_edit", "13900000009");
        app.tap("add_button");
        assertNotNull(app.waitFor(() -> app.current.isFinishing(), 10000));
        assertEquals(Activity.RESULT_OK, shadowOf(app.current).getResultCode());

        app.open(PKG + "common.ChoosePassengerActivity", choose);
        assertNotNull(app.waitFor(() -> shows("周杰"), 10000));
    }

    /** Job 7: the city picker lists the flight cities and returns the one tapped. */
    @Test
    public void pickACity() throws Exception {
        home("13800000000", "test-password");
        Intent intent = new Intent();
        intent.putExtra("choose_title", "出发城市");
        intent.putExtra("CITY_TYPE", 1);
        app.open(PKG + "common.ChooseCity2Activity", intent);
        ListView list = (ListView) app.view("list_view");
        assertNotNull(app.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 12, 10000));
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof DiaoListItem && "上海".equals(((DiaoListItem) item).getText())) {
                list.performItemClick(null, i, i);
                break;
            }
        }
        assertEquals(Activity.RESULT_OK, shadowOf(app.current).getResultCode());
        Place city = (Place) shadowOf(app.current).getResultIntent().getSerializableExtra("EXTRA_CITY_CHOSEN1");
        assertEquals("上海", city.getName());
        assertNull(shadowOf(app.current).getResultIntent().getSerializableExtra("EXTRA_CITY_CHOSEN2"));
    }

    /** Job 7: the bank picker lists the civil-servant card banks of the stand-in and returns the bank tapped. */
    @Test
    public void pickABank() throws Exception {
        home("13800000000", "test-password");
        app.open(PKG + "common.ChooseBankActivity", null);
        ListView list = (ListView) app.view("list_view");
        assertNotNull(app.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 6, 10000));
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof DiaoListItem && "招商银行".equals(((DiaoListItem) item).getText())) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                break;
            }
        }
        assertEquals(Activity.RESULT_OK, shadowOf(app.current).getResultCode());
        assertEquals("招商银行", shadowOf(app.current).getResultIntent().getStringExtra("extra_bank_name"));
    }

    /** Job 5: the travel rules, from "mine" through travel management; the flight page shows what is configured. */
    @Test
    public void travelRules() throws Exception {
        home("13800000000", "test-password");
        app.tap("main_me");
        app.next(5000);
        app.tap("mine_travel_management");
        assertEquals(PKG + "manage.TravelManagementActivity", app.next(5000).getClass().getName());
        app.tap("travel_rule_layout");
        assertEquals(PKG + "manage.TravelRuleActivity", app.next(5000).getClass().getName());
        assertNotNull(app.waitFor(() -> ((TextView) app.view("cabin_text")).length() > 0, 10000));
    }
}
