/*
 * Robolectric tests of VerifyOTP. Each test opens it from the intent LoginActivity starts after a
 * real OTP request to EclServer, so the extras and the code are live ones. The tests cover
 * verifying the received code and refusing empty or wrong input. They also cover resending after
 * the countdown or through btn_resend, filling the code from an incoming SMS, and going back to
 * login.
 */
package root.cbse_ecl_app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import root.cbse_ecl_app.LoginActivity;
import root.cbse_ecl_app.LoginActivityTest;
import root.cbse_ecl_app.MainActivity;
import root.cbse_ecl_app.R;
import root.cbse_ecl_app.ServerTestBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VerifyOTPTest extends ServerTestBase {

    /** VerifyOTP as LoginActivity opens it once the OTP API has sent an OTP. */
    private static VerifyOTP openFromLogin() throws Exception {
        Intent verify = nextStarted(LoginActivityTest.requestOtp("9876543210", "asha@example.org"));
        return Robolectric.buildActivity(VerifyOTP.class, verify).setup().get();
    }

    private static void type(Activity activity, String otp) {
        ((EditText) activity.findViewById(R.id.edit_verify)).setText(otp);
    }

    private static void assertOpened(Activity activity, Class<?> screen) {
        // getNextStartedActivity removes the intent it returns, so each started screen can be
        // asserted only once.
        assertEquals(screen.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private static String timeText(Activity activity) {
        return ((TextView) activity.findViewById(R.id.time_text)).getText().toString();
    }

    @Test
    public void receivedOtpVerifies() throws Exception {
        VerifyOTP activity = openFromLogin();
        type(activity, activity.getIntent().getStringExtra("getotp"));
        activity.findViewById(R.id.btn_verify).performClick();
        assertOpened(activity, MainActivity.class);
        // Success leaves myotp at 1 in mypref and the value loginvalue under the "login" key that
        // PrefManager writes.
        assertEquals(1, activity.getSharedPreferences("mypref", 0).getInt("myotp", 0));
        assertEquals("loginvalue", activity.getSharedPreferences("login", 0).getString("login", null));
    }

    @Test
    public void emptyOrWrongOtpIsRefused() throws Exception {
        VerifyOTP activity = openFromLogin();
        activity.findViewById(R.id.btn_verify).performClick();
        assertEquals("Please Enter OTP", ShadowToast.getTextOfLatestToast());
        // 0000 can never match, because EclServer's codes range from 1000 to 9999.
        type(activity, "0000");
        activity.findViewById(R.id.btn_verify).performClick();
        assertEquals("Wrong OTP", ShadowToast.getTextOfLatestToast());
        // The default of 1 means a 0 here proves that 0 was written, not merely that the key is
        // absent.
        assertEquals(0, activity.getSharedPreferences("mypref", 0).getInt("myotp", 1));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void resendButtonAfterCountdownFetchesCodeThatVerifies() throws Exception {
        final VerifyOTP activity = openFromLogin();
        View resend = activity.findViewById(R.id.btn_resend);
        assertTrue(timeText(activity).startsWith("seconds remaining"));
        // Advances the looper clock two minutes so the countdown ends and the resend button shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
        assertEquals(View.VISIBLE, resend.getVisibility());
        // Read straight from the activity field so the test can notice when a resend replaces it.
        final String sent = activity.var_otp;
        resend.performClick();
        // EclServer never issues the same code twice, so this ends only once the resend answer has
        // replaced var_otp.
        waitFor(() -> !sent.equals(activity.var_otp));
        assertTrue(timeText(activity).startsWith("seconds remaining"));
        type(activity, activity.var_otp);
        activity.findViewById(R.id.btn_verify).performClick();
        assertOpened(activity, MainActivity.class);
    }

    @Test
    public void btnResendFetchesOtpThatVerifies() throws Exception {
        final VerifyOTP activity = openFromLogin();
        final String sent = activity.var_otp;
        // Calls the activity's methods directly instead of clicking the views.
        activity.btn_resend();
        waitFor(() -> !sent.equals(activity.var_otp));
        type(activity, activity.var_otp);
        activity.btn_verify();
        assertOpened(activity, MainActivity.class);
    }

    @Test
    public void smsWithOtpFillsFieldAndVerifies() throws Exception {
        VerifyOTP activity = openFromLogin();
        String otp = activity.getIntent().getStringExtra("getotp");
        // UTF-16BE gives two bytes per character, as UCS-2 needs; a four-digit OTP makes 32
        // characters, or 64 bytes.
        byte[] body = ("Your OTP is " + otp + "\nDo not share it").getBytes(StandardCharsets.UTF_16BE);
        // an SMS-DELIVER PDU from 1234 with a UCS-2 body
        byte[] head = {0, 4, 4, (byte) 0x81, 0x21, 0x43, 0, 8, 0x62, 0x21, 0x61, 0x51, 0, 0, 0, (byte) body.length};
        // The header's last byte is set from body.length, so the body must stay below 256 bytes.
        byte[] pdu = new byte[head.length + body.length];
        System.arraycopy(head, 0, pdu, 0, head.length);
        System.arraycopy(body, 0, pdu, head.length, body.length);
        // Sent through the activity, so a receiver registered for this action reads the pdus
        // extra.
        activity.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[]{pdu}));
        // Delivers the broadcast. The test then expects the field to be filled and MainActivity to
        // start without a click.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(otp, ((EditText) activity.findViewById(R.id.edit_verify)).getText().toString());
        assertOpened(activity, MainActivity.class);
    }

    @Test
    public void backOpensLogin() throws Exception {
        VerifyOTP activity = openFromLogin();
        // Back is expected to start LoginActivity rather than only close this screen.
        activity.onBackPressed();
        assertOpened(activity, LoginActivity.class);
    }
}
