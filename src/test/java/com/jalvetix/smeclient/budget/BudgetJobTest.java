package com.jalvetix.smeclient.budget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.Spinner;
import android.support.v4.view.ViewPager;

import com.lymobility.shanglv.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import appstart.AppDriver;

/**
 * Job 26, budgets: the cost-centre list drawn through data binding, a recharge filed from a row, its history, the
 * approver passing it from the approvals hub, and a create form refused for its empty name.
 */
@RunWith(RobolectricTestRunner.class)
public class BudgetJobTest {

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

    private RecyclerView budgetList() {
        return (RecyclerView) app.view("list");
    }

    /** The history's type choice: recharges. */
    private void showRecharges() {
        ((Spinner) app.view("type")).setSelection(1);
        app.idle();
    }

    @Test
    public void rechargeIsApprovedAndShownInHistory() throws Exception {
        logIn("13800000000", "test-password");
        app.open(BudgetCenterActivity.class.getName(), null);
        assertTrue(app.waitFor(() -> budgetList().getAdapter().getItemCount() >= 3 && budgetList().getChildCount() > 0, 10000));
        String screen = app.screen();
        assertTrue(screen, screen.contains("公司差旅预算"));

        // the first row's recharge button opens the recharge form
        budgetList().getChildAt(0).findViewById(R.id.recharge).performClick();
        app.next(5000);
        assertEquals(BudgetOperationActivity.class, app.current.getClass());
        app.type("amount", "1000");
        app.tap("submit");
        assertEquals("处理完成", app.waitFor(ShadowToast::getTextOfLatestToast, 10000));

        // the history of that budget lists the waiting recharge
        app.open(BudgetCenterActivity.class.getName(), null);
        assertTrue(app.waitFor(() -> budgetList().getAdapter().getItemCount() >= 3 && budgetList().getChildCount() > 0, 10000));
        budgetList().getChildAt(0).findViewById(R.id.view_history).performClick();
        app.next(5000);
        showRecharges();
        assertTrue(app.screen(), app.waitFor(() -> app.screen().contains("待审批"), 10000));

        // the approver (李娜) passes it in the hub's budget tab
        logIn("13800000001", "PASSWORD_PLACEHOLDER");
        app.open("com.jalvetix.smeclient.order.ApprovalOrderListActivity", null);
        ((ViewPager) app.view("viewPager")).setCurrentItem(2); // tabs: applications, claims, budgets, ...
        app.idle();
        assertTrue(app.waitFor(() -> app.screen().contains("公司差旅预算"), 10000));
        app.tap("pass");
        app.type("assess_remark", "同意");
        app.tap("assess_ok");
        app.waitFor(() -> !app.screen().contains("通过 |"), 5000);

        // the applicant sees it passed in the budget's history
        logIn("13800000000", "test-password");
        app.open(BudgetCenterActivity.class.getName(), null);
        assertTrue(app.waitFor(() -> budgetList().getAdapter().getItemCount() >= 3 && budgetList().getChildCount() > 0, 10000));
        budgetList().getChildAt(0).findViewById(R.id.view_history).performClick();
        app.next(5000);
        showRecharges();
        assertTrue(app.screen(), app.waitFor(() -> app.screen().contains("已通过"), 10000));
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
