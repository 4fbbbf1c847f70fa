package appstart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The start (first-run privacy dialog, auto-login) and log in / log out, from the launcher against
 * the TMC stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class StartLoginTest {

    static final String SPLASH = "com.jalvetix.smeclient.misc.SplashActivity";
    static final String LOGIN = "com.jalvetix.smeclient.user.LoginActivity";
    static final String HOME = "com.jalvetix.smeclient.misc.Main2Activity";

    AppDriver app;

    @Before
    public void start() throws Exception {
        app = new AppDriver();
    }

    /** First run: agreeing to the privacy dialog goes on to the login screen, whose links read whole. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // text measured as drawn
    public void firstRunAgreedGoesToLogin() throws Exception {
        app.open(SPLASH, null);
        app.tapText("同意");
        assertEquals(LOGIN, app.next(10000).getClass().getName());
        assertEquals(1, ((android.widget.TextView) app.view("agreement_button")).getLineCount());
        assertEquals(1, ((android.widget.TextView) app.view("privacy_button")).getLineCount());
    }

    private void logIn(String user, String password) {
        app.type("phone_edit", user);
        app.type("pwd_edit", password);
        app.tap("ul_cb");
        app.tap("login_button");
    }

    /** Once logged in, the next start signs in by itself and opens home. */
    @Test
    public void nextStartLogsInByItself() throws Exception {
        app.open(SPLASH, null);
        app.tapText("同意");
        app.next(10000);
        logIn("13800000001", "PASSWORD_PLACEHOLDER");
        assertEquals(HOME, app.next(20000).getClass().getName());
        app.open(SPLASH, null);
        assertEquals(HOME, app.next(20000).getClass().getName());
    }

    /** A wrong password is refused with the server's message and the login screen stays. */
    @Test
    public void wrongPasswordIsRefused() throws Exception {
        app.open(LOGIN, null);
        logIn("13800000000", "wrong-password");
        assertEquals("用户名或密码错误", app.waitFor(ShadowToast::getTextOfLatestToast, 10000));
        assertNull(app.next(500));
    }

    /** An empty password is refused before any call. */
    @Test
    public void emptyPasswordIsRefused() throws Exception {
        app.open(LOGIN, null);
        logIn("13800000000", "");
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertNull(app.next(500));
    }

    /** Logging out from home returns to the login screen with the password forgotten. */
    @Test
    public void logOutReturnsToLogin() throws Exception {
        app.open(LOGIN, null);
        logIn("13800000002", "PASSWORD_PLACEHOLDER");
        assertEquals(HOME, app.next(20000).getClass().getName());
        app.tap("menu");
        app.tapText("确定");
        assertEquals(LOGIN, app.next(10000).getClass().getName());
        assertEquals("", ((EditText) app.view("pwd_edit")).getText().toString());
    }
}
