/*
 * Drives the payment plugin's account screens from start to finish under Robolectric. Each test
 * opens the splash screen with a merchant order, reaches the login screen through the pay tab's
 * second tab button, and then registers, logs in, changes the password or mobile number, or
 * recovers a password. A PluginDriver does the taps and typing, waits for the next activity and
 * waits on the gateway's request count. Its gateway records request names in received and keeps
 * per-user arrays in users, where the tests read index 0 as the password and index 1 as the mobile
 * number. The helpers share the driver and the login field, so they only work after the setup
 * method has run.
 */
package com.unionpay.upomp.yidatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.unionpay.upomp.yidatec.controller.ActivityController;
import com.unionpay.upomp.yidatec.transactionmanage.SplashActivity;
import com.unionpay.upomp.yidatec.transactionmanage.certification.CertificationActivity;
import com.unionpay.upomp.yidatec.usermanage.login.LoginActivity;
import com.unionpay.upomp.yidatec.usermanage.myinfo.MyInfoActivity;
import com.unionpay.upomp.yidatec.usermanage.getsecuritquestion.GetSecuritQuestionActivity;
import com.unionpay.upomp.yidatec.usermanage.register.RegisterActivity;
import com.unionpay.upomp.yidatec.usermanage.retpasswd.RetPassword2Activity;
import com.unionpay.upomp.yidatec.usermanage.updatemobilenum.PhoneNumChangeActivity;
import com.unionpay.upomp.yidatec.usermanage.updatepasswd.PasswordChangeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import upomp.GatewayServer;

/**
 * The plugin account from the user tab: register (tapping the rows, passwords typed on the
 * full keyboard), log in (password typed on the full keyboard, image code) to my information,
 * change the password, change the mobile number, a forgotten password in two steps; a wrong
 * password is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountTest {
    /**
     * Created fresh in the setup for every test and stopped after it, so gateway records never
     * carry over between tests.
     */
    PluginDriver plugin;
    /**
     * The login screen reached in setup; registerThenLogIn reassigns it to the login screen that
     * appears after registering.
     */
    LoginActivity login;

    /**
     * Setup waits for a gateway count of 3 before returning; the fixed counts used later, 4 after
     * a login and 5 after a refused one, build on it.
     */
    @Before
    public void userTab() throws Exception {
        plugin = new PluginDriver();
        plugin.open(SplashActivity.class, PluginDriver.merchantOrder());
        // The pay tab is cast to ActivityController to reach tabButton2, the tab that leads to the
        // login screen.
        CertificationActivity payTab = (CertificationActivity) plugin.next(10000);
        plugin.tap(((ActivityController) payTab).tabButton2);
        login = (LoginActivity) plugin.next(5000);
        plugin.awaitGateway(3);
    }

    @After
    public void stop() throws Exception {
        plugin.stop();
    }

    /**
     * The code image can still be missing when the screen opens, so the loop polls the gateway up
     * to 40 times until the image view has a drawable. The assertion then requires the picture to
     * be shown and the progress container hidden. Account, keyboard password and image code
     * follow, and waiting for count 4 means the login request has arrived.
     */
    private void logIn(String password) throws Exception {
        InputRow code = LoginActivity.getVerifyCodeField(login);
        for (int i = 0; i < 40 && code.imageView.getDrawable() == null; i++) plugin.awaitGateway(3);
        assertTrue(code.imageView.isShown() && !code.progressContainer.isShown());
        plugin.type(PluginDriver.field(login, "accountField"), GatewayServer.USER);
        plugin.typeOn(login, LoginActivity.getPasswordField(login).passwordView, password);
        plugin.type(LoginActivity.getVerifyCodeField(login), GatewayServer.IMAGE_CODE);
        plugin.tap(login.findViewById(2131034175));
        plugin.awaitGateway(4);
    }

    /**
     * Password rows carry a passwordView that is answered through the on-screen keyboard; other
     * rows fall back to their editText, so typeSecret can handle either kind.
     */
    private static View field(InputRow row) {
        return row.passwordView != null ? row.passwordView : row.editText;
    }

    /** The row's keyboard answers with the text. */
    private void typeSecret(android.app.Activity screen, InputRow row, String text) {
        plugin.tap(field(row));
        plugin.keyboardAnswers(screen, text);
    }

    /**
     * The count is taken before the tap so the wait covers exactly the one request this button
     * sends, whatever the screen sent earlier. For example, with 5 requests received it waits for
     * 6, then types the gateway's fixed SMS code.
     */
    private void smsCode(android.app.Activity screen, InputRow code) throws Exception {
        int before = plugin.gateway.received.size();
        plugin.tap(code.button);
        plugin.awaitGateway(before + 1);
        plugin.type(code, GatewayServer.SMS_CODE);
    }

    /**
     * Logs in with the gateway user's own password and expects MyInfoActivity next, which is where
     * the change tests start.
     */
    private MyInfoActivity loggedIn() throws Exception {
        logIn(GatewayServer.PASSWORD);
        return (MyInfoActivity) plugin.next(5000);
    }

    @Test
    public void changePassword() throws Exception {
        MyInfoActivity info = loggedIn();
        assertTrue(PluginDriver.<View>field(info, "middleButton").isShown());
        plugin.tap(PluginDriver.<View>field(info, "middleButton"));
        PasswordChangeActivity change = (PasswordChangeActivity) plugin.next(5000);
        typeSecret(change, PasswordChangeActivity.getOldPasswordField(change), GatewayServer.PASSWORD);
        typeSecret(change, PasswordChangeActivity.getNewPasswordField(change), "New12345");
        typeSecret(change, PasswordChangeActivity.getConfirmPasswordField(change), "New12345");
        smsCode(change, PasswordChangeActivity.getCodeField(change));
        // With the count taken before submitting, the request at that index must be
        // ChangePassword.Req, and the stored password at index 0 must now be the new one.
        int before = plugin.gateway.received.size();
        plugin.tap(change.findViewById(2131034211));
        plugin.awaitGateway(before + 1);
        assertEquals("ChangePassword.Req", plugin.gateway.received.get(before));
        assertEquals("New12345", plugin.gateway.users.get(GatewayServer.USER)[0]);
        assertEquals("Password changed", PluginDriver.dialogMessage());
        // After the success dialog, an alert raised on the same screen must still come back with
        // the text it was given.
        assertEquals("Connection failed", plugin.alert(change, "Connection failed"));
    }

    @Test
    public void changeMobileNumber() throws Exception {
        MyInfoActivity info = loggedIn();
        plugin.tap(PluginDriver.<View>field(info, "rightButton"));
        PhoneNumChangeActivity change = (PhoneNumChangeActivity) plugin.next(5000);
        // Only the password goes through the keyboard; the two phone fields are typed directly,
        // and index 1 of the user's record must then hold the new number.
        typeSecret(change, PluginDriver.field(change, "passwordField"), GatewayServer.PASSWORD);
        plugin.type(PluginDriver.field(change, "newPhoneField"), "13900001111");
        plugin.type(PluginDriver.field(change, "confirmPhoneField"), "13900001111");
        smsCode(change, PhoneNumChangeActivity.getCodeField(change));
        int before = plugin.gateway.received.size();
        plugin.tap(change.findViewById(2131034212));
        plugin.awaitGateway(before + 1);
        assertEquals("13900001111", plugin.gateway.users.get(GatewayServer.USER)[1]);
        assertEquals("Mobile number changed", PluginDriver.dialogMessage());
        assertEquals("Connection failed", plugin.alert(change, "Connection failed"));
    }

    @Test
    public void forgottenPasswordInTwoSteps() throws Exception {
        // The password row's button opens the identification screen, which sends a request of its
        // own; the wait for one more request lets it arrive before anything is typed.
        plugin.tap(LoginActivity.getPasswordField(login).button);
        GetSecuritQuestionActivity identify = (GetSecuritQuestionActivity) plugin.next(5000);
        plugin.awaitGateway(plugin.gateway.received.size() + 1);
        plugin.type(PluginDriver.field(identify, "userNameField"), GatewayServer.USER);
        plugin.type(PluginDriver.field(identify, "phoneField"), "13800138000");
        smsCode(identify, GetSecuritQuestionActivity.getSmsCodeField(identify));
        plugin.type(GetSecuritQuestionActivity.getImageCodeField(identify), GatewayServer.IMAGE_CODE);
        plugin.tap(identify.findViewById(2131034206));
        RetPassword2Activity reset = (RetPassword2Activity) plugin.next(10000);
        // This field takes a plain name typed directly, while both password rows go through the
        // keyboard; the stored password must match the keyboard value.
        plugin.type(PluginDriver.field(reset, "newPasswordField"), "Zhang");
        typeSecret(reset, RetPassword2Activity.getNewPwdField(reset), "Reset123");
        typeSecret(reset, RetPassword2Activity.getConfirmPwdField(reset), "Reset123");
        int before = plugin.gateway.received.size();
        plugin.tap(reset.findViewById(2131034209));
        plugin.awaitGateway(before + 1);
        assertEquals("Reset123", plugin.gateway.users.get(GatewayServer.USER)[0]);
        assertEquals("Password reset", PluginDriver.dialogMessage());
    }

    @Test
    public void logInShowsMyInformation() throws Exception {
        MyInfoActivity info = loggedIn();
        // The user name and phone shown must come from the gateway's record, and BaseRequest must
        // report the session as logged in.
        assertEquals(GatewayServer.USER, MyInfoActivity.getUserName(info));
        assertEquals("13800138000", MyInfoActivity.getPhone(info));
        assertTrue(BaseRequest.isLoggedIn());
        assertEquals(1, PluginDriver.<android.widget.Button>field(info, "middleButton").getLineCount());
        // scrolled to its end, Log out lies above the tab bar
        View logOut = PluginDriver.field(info, "escButton");
        ((View) logOut.getParent().getParent().getParent()).scrollTo(0, 10000);
        // getLocationInWindow puts the top edge in index 1. For example, a button at 900 with
        // height 60 passes against a bar at 960 but fails against one at 950. Both values go into
        // the failure message.
        int[] button = new int[2], bar = new int[2];
        logOut.getLocationInWindow(button);
        info.tabButton2.getLocationInWindow(bar);
        assertTrue(button[1] + " " + bar[1], button[1] + logOut.getHeight() <= bar[1]);
    }

    @Test
    public void registerThenLogIn() throws Exception {
        plugin.tap(PluginDriver.<View>field(login, "rightButton"));
        RegisterActivity register = (RegisterActivity) plugin.next(5000);
        // Submitting the empty form must first raise the empty-user-name message; the same button
        // later submits the filled form.
        plugin.tap(register.findViewById(2131034197));
        assertEquals(UiConstants.usernameEmpty, PluginDriver.field(register, "dialogMessage"));
        plugin.type(PluginDriver.field(register, "nameField"), "newuser01");
        plugin.typeOn(register, RegisterActivity.getPasswordField(register).passwordView, "Pass1234");
        plugin.typeOn(register, RegisterActivity.getConfirmPasswordField(register).passwordView, "Pass1234");
        plugin.type(PluginDriver.field(register, "mobileField"), "13900139000");
        InputRow code = RegisterActivity.getSmsCodeField(register);
        plugin.tap(code.button);
        // An absolute count again: 3 from setup plus the SMS request makes 4.
        plugin.awaitGateway(4);
        plugin.type(code, GatewayServer.SMS_CODE);
        plugin.type(PluginDriver.field(register, "emailField"), "new@example.com");
        plugin.type(PluginDriver.field(register, "realNameField"), "Li Si");
        plugin.tap(RegisterActivity.getIdTypeField(register).spinnerButton);
        // Picks item 1 in the ID-type list dialog that the spinner button opened.
        org.robolectric.Shadows.shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        plugin.type(PluginDriver.field(register, "idNumberField"), "E12345678");
        plugin.type(RegisterActivity.getImageCodeField(register), GatewayServer.IMAGE_CODE);
        plugin.tap(register.findViewById(2131034197));
        // A successful registration leads to a new login screen, so login is replaced before it is
        // used again.
        login = (LoginActivity) plugin.next(10000);
        assertTrue(plugin.gateway.received.contains("Register.Req"));
        assertEquals("Pass1234", plugin.gateway.users.get("newuser01")[0]);

        // Waits for one more request from the new login screen before typing into it.
        plugin.awaitGateway(plugin.gateway.received.size() + 1);
        plugin.type(PluginDriver.field(login, "accountField"), "newuser01");
        plugin.typeOn(login, LoginActivity.getPasswordField(login).passwordView, "Pass1234");
        plugin.type(LoginActivity.getVerifyCodeField(login), GatewayServer.IMAGE_CODE);
        plugin.tap(login.findViewById(2131034175));
        // The ID number typed at registration must come back on the info screen after logging in
        // as the new user.
        assertEquals("E12345678", MyInfoActivity.getIdNumber((MyInfoActivity) plugin.next(10000)));
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        logIn("wrong1");
        // the new image code loads; the message stays
        plugin.awaitGateway(5);
        // The current drawable object is kept so the loop below can tell, by reference comparison,
        // when a different image replaces it (up to 40 polls).
        Object image = LoginActivity.getVerifyCodeField(login).imageView.getDrawable();
        for (int i = 0; i < 40 && image == LoginActivity.getVerifyCodeField(login).imageView.getDrawable(); i++) plugin.awaitGateway(5);
        // The dialog joins the gateway's message and code with a bar, in the form message|code.
        assertEquals("Wrong user name or password|2001", PluginDriver.dialogMessage());
        assertTrue(!BaseRequest.isLoggedIn());
    }
}
