package com.jalvetix.smeclient.apply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import appstart.AppDriver;

/**
 * Job 25, travel applications: the create form refuses to work out the days of an empty route.
 */
@RunWith(RobolectricTestRunner.class)
public class ApplyJobTest {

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
    public void emptyRouteIsRefused() throws Exception {
        app.open(AddApplyActivity.class.getName(), null);
        app.type("apply_reason_edit", "客户拜访");
        app.tap("apply_get_days");
        assertEquals("请先填写行程内容", ShadowToast.getTextOfLatestToast());
        assertNull(app.next(500));
    }
}
