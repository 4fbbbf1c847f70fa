package com.jalvetix.smeclient.reimburse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.jalvetix.smeclient.reimburse.book.ReimburseBookActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import appstart.AppDriver;

/**
 * Job 27, expense claims: the claim form (data binding: applicant, business trip, summary, order fragments) opens
 * for the signed-in claimant and refuses to submit without a travel application.
 */
@RunWith(RobolectricTestRunner.class)
public class ReimburseJobTest {

    AppDriver app;

    @Before
    public void start() throws Exception {
        app = new AppDriver();
        app.open("com.jalvetix.smeclient.user.LoginActivity", null);
        app.type("phone_edit", "13800000000");
        app.type("pwd_edit", "test-password");
        app.tap("ul_cb");
        app.tap("login_button");
        Intent home = app.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), 20000);
        assertEquals("com.jalvetix.smeclient.misc.Main2Activity", home.getComponent().getClassName());
    }

    @Test
    public void claimWithoutApplicationIsRefused() throws Exception {
        Intent intent = new Intent();
        intent.putExtra("param.mode", "BOOK");
        app.open(ReimburseBookActivity.class.getName(), intent);
        app.tapText("提交");
        assertEquals("请导入出差申请单", ShadowToast.getTextOfLatestToast());
        assertNull(app.next(500));
    }
}
