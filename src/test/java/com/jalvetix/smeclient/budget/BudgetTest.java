package com.jalvetix.smeclient.budget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalvetix.budget.domain.CompanyBudget;
import com.jalvetix.common.domain.EmployeeListDataDTO;
import com.lymobility.shanglv.R;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import appstart.AppDriver;

/**
 * Budgets from the home budget tile: a department's cost centre and a project under it created, the
 * project found by search, given other use and recharged with an attached file, the waiting recharge in its
 * history, the approver passing both from the approvals hub; the applicant sees the new total in the detail, renames
 * the project, sees the passed recharge with the balance after it and its log; and a create form refused for its
 * empty name.
 */
@RunWith(RobolectricTestRunner.class)
public class BudgetTest {

    static final String HOME = "com.jalvetix.smeclient.misc.Main2Activity";

    AppDriver app;

    @Before
    public void start() throws Exception {
        app = new AppDriver();
    }

    private void logIn(String user, String password) throws Exception {
        app.open("com.jalvetix.smeclient.user.LoginActivity", null);
        app.type("phone_edit", user);
        app.type("pwd_edit", password);
        app.tap("ul_cb");
        app.tap("login_button");
        // signed in: the login screen starts home (not opened here)
        Intent home = app.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), 20000);
        assertEquals(HOME, home.getComponent().getClassName());
    }

    /** The home screen that carries the budget tile (main.Main3Activity, MainTabHome's "budge"), its tile tapped. */
    private void openBudgetsFromHome() throws Exception {
        app.open("com.jalvetix.smeclient.main.Main3Activity", null);
        app.tap("budge");
        app.next(5000);
        assertEquals(BudgetCenterActivity.class, app.current.getClass());
        assertTrue(app.waitFor(() -> list().getAdapter().getItemCount() >= 3, 10000));
    }

    private RecyclerView list() {
        return (RecyclerView) app.view("list");
    }

    /** The names of the cost centres listed. */
    private String names() {
        StringBuilder names = new StringBuilder();
        for (CompanyBudget b : ((BudgetCenterAdapter) list().getAdapter()).getData()) {
            names.append(b.getName()).append('|');
        }
        return names.toString();
    }

    /** The list's rows whose name holds this text, by the list's search dialog; the first row's button (0: the row) tapped. */
    private void searchAndTap(String keyword, int button) throws Exception {
        // the list's own first load answers before the search's
        assertTrue(app.waitFor(() -> list().getAdapter() != null && list().getAdapter().getItemCount() > 1, 10000));
        assertTrue(app.near("搜索", "search").getHeight() >= 24); // the toolbar's button shows its word, tappable
        app.tap("search");
        app.type("keyword_edit", keyword);
        app.tap("search_button");
        assertTrue(app.waitFor(() -> list().getAdapter().getItemCount() == 1 && list().getChildCount() == 1, 10000));
        View row = list().getChildAt(0);
        (button == 0 ? row : row.findViewById(button)).performClick();
        app.next(5000);
    }

    /** The form's input beside this caption (the inputs have no id). */
    private View field(String caption) {
        return ((ViewGroup) app.view(caption).getParent()).getChildAt(1);
    }

    /** Each caption (id) stands at the height of its figure or input (id). */
    private void captioned(String... pairs) {
        for (int i = 0; i < pairs.length; i += 2) {
            int[] caption = new int[2], figure = new int[2];
            app.view(pairs[i]).getLocationInWindow(caption);
            app.view(pairs[i + 1]).getLocationInWindow(figure);
            assertEquals(pairs[i], figure[1], caption[1], app.view(pairs[i + 1]).getHeight() / 2);
        }
    }

    /** Picks the item shown as this text in the open choice dialog's list. */
    private void choose(String text) {
        ListView items = listIn(app.roots().get(app.roots().size() - 1));
        for (int i = 0; i < items.getCount(); i++) {
            if (text.equals(items.getItemAtPosition(i))) {
                items.performItemClick(null, i, i);
                app.idle();
                return;
            }
        }
        throw new AssertionError("no choice " + text);
    }

    private static ListView listIn(View v) {
        for (int i = 0; v instanceof ViewGroup && !(v instanceof ListView) && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView found = listIn(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return v instanceof ListView ? (ListView) v : null;
    }

    /** Submits the form; the app answers with this toast. */
    private void submit(String toast) {
        ShadowToast.reset();
        app.tap("submit");
        assertEquals(toast, app.waitFor(ShadowToast::getTextOfLatestToast, 10000));
    }

    /** Fills and submits the create form: type 0 (department, named after it) or 1 (project under a centre). */
    private void create(int type, String choice, String name) throws Exception {
        app.tap("add");
        app.next(5000);
        ((Spinner) app.view("type")).setSelection(type);
        app.idle();
        field(type == 0 ? "barrier_name" : "barrier_belong").performClick();
        assertTrue(app.waitFor(() -> app.screen().contains(choice), 10000));
        choose(choice);
        if (name != null) {
            ((EditText) field("barrier_name")).setText(name);
        }
        // the manager, as the employee picker hands it back
        Activity form = app.current;
        field("barrier_manager").performClick();
        Intent asked = app.waitFor(() -> shadowOf(form).getNextStartedActivityForResult(), 5000).intent;
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        EmployeeListDataDTO manager = new EmployeeListDataDTO();
        manager.setId("1001");
        manager.setName("张伟");
        manager.setMobile("13800000000");
        shadowOf(form).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("extra", manager));
        app.idle();
        ((EditText) field("barrier_threshold")).setText("1000");
        captioned("barrier_type", "type", "barrier_initial", "initial");
        app.type("initial", "20000");
        submit("提交成功");
        app.next(5000);
        assertTrue(app.waitFor(() -> names().contains(name == null ? choice : name), 10000));
    }

    /**
     * Appends a file to the open operation form (AttachmentAppenderActivity: the picker, answered with a file, then
     * the uploader); the form then shows the attachment, which opens at the URL where the server serves the file.
     */
    private void attach() throws Exception {
        Activity form = app.current;
        app.tap("attach");
        Activity appender = app.next(5000);
        Intent pick = shadowOf(appender).getNextStartedActivityForResult().intent;
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        File receipt = new File(appender.getCacheDir(), "receipt.jpg");
        Files.write(receipt.toPath(), "收据".getBytes(StandardCharsets.UTF_8));
        shadowOf(appender).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("extra.type", 1).putExtra("extra.data", receipt.getPath()));
        app.next(5000);
        assertTrue(app.waitFor(() -> app.current.isFinishing(), 10000));
        app.back(appender);
        app.back(form);
        View shown = ((ViewGroup) app.view("attach").getParent()).getChildAt(3);
        assertTrue(shown.isShown());
        shown.performClick();
        String url = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("extra.url");
        assertEquals("收据", new Scanner(new URL(url).openStream(), "UTF-8").next());
    }

    @Test
    public void budgetsCreatedRechargedAndApproved() throws Exception {
        logIn("13800000000", "test-password");
        openBudgetsFromHome();
        captioned("barrier_manager", "manager", "barrier_total", "total", "barrier_other_used", "other_used");
        create(0, "财务部", null);
        create(1, "财务部", "财务部培训项目");

        // the project's recharge, filed from its row
        Activity centres = app.current;
        searchAndTap("培训", R.id.check_other_used); // first 300 of other use, which the recharge's balance leaves out
        app.type("amount", "300");
        submit("处理完成");
        app.current = centres;
        list().getChildAt(0).findViewById(R.id.recharge).performClick();
        app.next(5000);
        assertEquals(BudgetOperationActivity.class, app.current.getClass());
        app.type("amount", "1000");
        captioned("barrier_remain_budget", "remain_budget", "barrier_recharge", "amount");
        attach();
        submit("处理完成");

        // its history (all operations) lists the waiting recharge
        app.current = centres;
        list().getChildAt(0).findViewById(R.id.view_history).performClick();
        app.next(5000);
        assertTrue(app.screen(), app.waitFor(() -> app.screen().contains("余额：20000.0 | 待审批"), 10000));

        // the approver (李娜) passes it in the hub's budget tab, reached from home
        logIn("13800000001", "PASSWORD_PLACEHOLDER");
        app.open(HOME, null);
        app.tap("main_tab_manage");
        app.next(5000);
        ((ViewPager) app.view("viewPager")).setCurrentItem(2); // tabs: applications, claims, budgets, ...
        app.idle();
        assertTrue(app.waitFor(() -> app.screen().contains("财务部培训项目"), 10000));
        captioned("barrier_total", "total");
        assertTrue(app.screen(), app.screen().contains("充值金额 | 0 | 其他已使用 | 300")); // the other use's row names its figures
        ArrayList<View> tabs = new ArrayList<>(); // the train tab's word whole, on one line
        app.view("tabLayout").findViewsWithText(tabs, "火车票订单", View.FIND_VIEWS_WITH_TEXT);
        TextView train = (TextView) tabs.get(0);
        assertTrue(train.getLineCount() == 1 && train.getLayout().getEllipsisCount(0) == 0);
        app.tap("pass"); // first the other use (filed first), then the recharge
        app.type("assess_remark", "同意");
        app.tap("assess_ok");
        assertTrue(app.waitFor(() -> !app.screen().contains("其他已使用 | 300") && app.screen().contains("财务部培训项目"), 10000));
        app.tap("pass");
        app.type("assess_remark", "同意");
        app.tap("assess_ok");
        assertTrue(app.waitFor(() -> !app.screen().contains("财务部培训项目"), 10000));

        // the applicant sees the project's new total in its detail, renames it, sees the recharge passed and its log
        logIn("13800000000", "test-password");
        openBudgetsFromHome();
        searchAndTap("培训", 0);
        assertTrue(app.screen(), app.waitFor(() -> app.screen().contains("21000"), 5000));
        captioned("barrier_name", "name", "barrier_current_remain_budget", "current_remain_budget",
                "barrier_full_other_used_budget", "full_other_user_budget");
        app.tap("add");
        app.next(5000);
        app.type("center_name", "财务部培训项目二");
        captioned("barrier_name", "center_name");
        submit("提交成功");
        app.next(5000);
        searchAndTap("培训项目二", R.id.view_history);
        assertTrue(app.screen(), app.waitFor(() -> app.screen().contains("已通过"), 10000));
        list().scrollToPosition(1); // the recharge, after the other use
        app.idle();
        assertTrue(app.screen(), app.screen().contains("金额：1000.0    余额：20700.0"));
        ((ViewGroup) list().getChildAt(0)).getChildAt(8).performClick(); // the row's approval
        app.next(5000);
        assertEquals(BudgetApprovalDetailActivity.class, app.current.getClass());
        assertTrue(app.screen(), app.waitFor(() -> app.screen().contains("审批通过 同意"), 10000));
    }

    @Test
    public void createWithoutNameIsRefused() throws Exception {
        logIn("13800000000", "test-password");
        app.open(BudgetCenterCreateActivity.class.getName(), null);
        app.tap("submit");
        assertEquals("请填写成本中心名称", ShadowToast.getTextOfLatestToast());
        assertNull(app.next(500));
    }
}
