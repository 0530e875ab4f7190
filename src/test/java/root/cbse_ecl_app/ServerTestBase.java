package root.cbse_ecl_app;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import root.cbse_ecl_app.utils.Config;
import stubs.EclServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the server stand-in and points the app's settings at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {

    protected EclServer server;

    @Before
    public void startServer() throws Exception {
        server = new EclServer();
        Config.ECL_API_URL = server.url();
        Config.OTP_API_URL = server.url() + "/cbseapi/";
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper, as answers from the network arrive, until the condition holds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(condition.call());
    }

    /** Waits for the activity to start another, as it does once its server answered, and returns that intent. */
    public static Intent nextStarted(final Activity activity) throws Exception {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }
}
