package appstart;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Starts the TMC stand-in before the first test of the run (surefire's listener) and sets the host setting
 * tmc.host, so that every test, whatever class loads the app's hosts first, reaches the stand-in.
 */
public class TmcListener extends RunListener {

    @Override
    public void testRunStarted(Description description) throws Exception {
        AppDriver.server();
    }
}
