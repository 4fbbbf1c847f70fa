package appstart;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The app runner of the README's start command: with the TMC stand-in started and tmc.host set, it launches
 * misc.SplashActivity as the launcher does and walks splash -> privacy dialog (agree) -> login -> home, printing
 * each screen's title and visible texts, then writes a PNG of the home screen (target/home.png, or -Dapp.png).
 * Sign-in: -Dapp.user and -Dapp.password (a user of stubs/server/tmc/data/users.json).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRunner {

    @Test
    public void run() throws Exception {
        AppDriver app = new AppDriver();
        System.out.println("TMC stand-in: " + AppDriver.server());
        app.open("com.jalvetix.smeclient.misc.SplashActivity", null);
        System.out.println(app.screen());
        app.tapText("同意");
        Activity login = app.next(10000);
        assertNotNull("no screen after the splash", login);
        System.out.println(app.screen());
        app.type("phone_edit", System.getProperty("app.user", "13800000000"));
        app.type("pwd_edit", System.getProperty("app.password", "test-password"));
        app.tap("ul_cb");
        app.tap("login_button");
        assertNotNull("no screen after the login", app.next(20000));
        app.waitFor(() -> false, 1500);
        System.out.println(app.screen());
        File png = app.png(new File(System.getProperty("app.png", "target/home.png")));
        System.out.println("home screen drawn into " + png.getAbsolutePath());
    }
}
