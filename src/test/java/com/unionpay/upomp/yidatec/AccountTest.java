package com.unionpay.upomp.yidatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.unionpay.upomp.yidatec.controller.ActivityController;
import com.unionpay.upomp.yidatec.transactionmanage.SplashActivity;
import com.unionpay.upomp.yidatec.transactionmanage.certification.CertificationActivity;
import com.unionpay.upomp.yidatec.usermanage.login.LoginActivity;
import com.unionpay.upomp.yidatec.usermanage.myinfo.MyInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import upomp.GatewayServer;

/**
 * Job 37: the plugin account from the user tab: log in (password on the full keyboard, image
 * code) to my information; a wrong password is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AccountTest {
    PluginDriver plugin;
    LoginActivity login;

    @Before
    public void userTab() throws Exception {
        plugin = new PluginDriver();
        plugin.open(SplashActivity.class, PluginDriver.merchantOrder());
        CertificationActivity payTab = (CertificationActivity) plugin.next(10000);
        plugin.tap(((ActivityController) payTab).tabButton2);
        login = (LoginActivity) plugin.next(5000);
        plugin.awaitGateway(3);
    }

    @After
    public void stop() {
        plugin.stop();
    }

    private void logIn(String password) throws Exception {
        plugin.type(PluginDriver.field(login, "accountField"), GatewayServer.USER);
        plugin.tap(LoginActivity.getPasswordField(login).passwordView);
        plugin.keyboardAnswers(login, password);
        plugin.type(LoginActivity.getVerifyCodeField(login), GatewayServer.IMAGE_CODE);
        plugin.tap(login.findViewById(2131034175));
        plugin.awaitGateway(4);
    }

    @Test
    public void logInShowsMyInformation() throws Exception {
        logIn(GatewayServer.PASSWORD);
        MyInfoActivity info = (MyInfoActivity) plugin.next(5000);
        assertEquals(GatewayServer.USER, MyInfoActivity.getUserName(info));
        assertEquals("13800138000", MyInfoActivity.getPhone(info));
        assertTrue(BaseRequest.isLoggedIn());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        logIn("wrong1");
        assertEquals("Wrong user name or password|2001", PluginDriver.dialogMessage());
        assertTrue(!BaseRequest.isLoggedIn());
    }
}
