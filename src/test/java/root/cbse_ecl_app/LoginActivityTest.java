/*
 * Robolectric tests that drive LoginActivity against the EclServer that ServerTestBase starts.
 * They check that the launcher opens this screen and that a good request starts VerifyOTP with the
 * OTP and the inputs as extras. They also check that a 400 answer shows a toast and starts
 * nothing. VerifyOTPTest and Start reuse launch and requestOtp.
 */
package root.cbse_ecl_app;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import root.cbse_ecl_app.activity.VerifyOTP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends ServerTestBase {

    /** Opens the launcher activity, as the manifest names it. */
    static LoginActivity launch() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("root.cbse_ecl_app");
        // Fails the test if the manifest's launcher is not LoginActivity.
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
    }

    /** Opens the launcher activity and asks for an OTP. */
    public static LoginActivity requestOtp(String mobile, String email) {
        LoginActivity activity = launch();
        ((EditText) activity.findViewById(R.id.edit_mobile)).setText(mobile);
        ((EditText) activity.findViewById(R.id.edit_email)).setText(email);
        // The click makes a real HTTP request, so results arrive later and callers must wait for
        // them.
        activity.findViewById(R.id.btn_login).performClick();
        return activity;
    }

    @Test
    public void launcherOpensLoginScreen() {
        LoginActivity activity = launch();
        assertTrue(activity.findViewById(R.id.edit_mobile).isShown());
        assertTrue(activity.findViewById(R.id.btn_login).isShown());
    }

    @Test
    public void requestedOtpOpensVerifyOtp() throws Exception {
        Intent next = nextStarted(requestOtp("9876543210", "asha@example.org"));
        assertEquals(VerifyOTP.class.getName(), next.getComponent().getClassName());
        // The OTP has four digits, because EclServer issues codes from 1000 to 9999.
        assertTrue(next.getStringExtra("getotp").matches("\\d{4}"));
        assertEquals("9876543210", next.getStringExtra("mobile"));
        assertEquals("asha@example.org", next.getStringExtra("email"));
    }

    @Test
    public void missingEmailShowsFailureToast() throws Exception {
        final LoginActivity activity = requestOtp("9876543210", "");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // onFailure joins the code and the error body with no separator, giving "400" followed by
        // the JSON.
        assertEquals("400{\"message\": \"mobile and email are required\"}", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
