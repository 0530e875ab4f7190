/*
 * Robolectric tests of MainActivity's search by exam and roll number. Location permission must be
 * requested only when missing, and the location-settings check must end in a Play Services error
 * dialog. A found record must fill Config and open AdmitCard, and input and lookup errors must
 * show messages. The admit card must show the record. Every search runs against the EclServer from
 * ServerTestBase.
 */
package root.cbse_ecl_app;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import root.cbse_ecl_app.activity.AdmitCard;
import root.cbse_ecl_app.utils.Config;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends ServerTestBase {

    /**
     * exam is a spinner position: 0 gives the select-exam toast in searchErrors, while 1 and 2
     * pick the classes whose records the tests use.
     */
    private MainActivity search(int exam, String rollNo) {
        // Permission is granted first so the activity does not stop to request location
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_FINE_LOCATION);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((Spinner) activity.findViewById(R.id.spiner)).setSelection(exam);
        // Lets callbacks posted by the spinner selection run before the roll number is typed and
        // the button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.edPass)).setText(rollNo);
        activity.findViewById(R.id.btnsignin).performClick();
        return activity;
    }

    @Test
    public void locationPermissionIsAskedOnlyWhenNotGranted() {
        MainActivity asked = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With nothing granted, setup itself requests exactly fine location.
        assertArrayEquals(new String[]{ACCESS_FINE_LOCATION}, shadowOf(asked).getLastRequestedPermission().requestedPermissions);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_FINE_LOCATION);
        MainActivity granted = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(shadowOf(granted).getLastRequestedPermission());
    }

    @Test
    public void locationSettingsCheckEndsInPlayServicesOwnDialog() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("GooglePlayServicesErrorDialog"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void foundRecordFillsConfigAndOpensAdmitCard() throws Exception {
        Intent next = nextStarted(search(2, "1200002"));
        assertEquals(AdmitCard.class.getName(), next.getComponent().getClassName());
        assertEquals("Rahul Nair", Config.NAME);
        assertEquals("12", Config.CLASSNAME);
        assertEquals("8102", Config.CENTER_SCL_CODE);
        // EclServer prefixes the Image field with its own URL, so the expected value is
        // server.url() plus /centre.png.
        assertEquals(server.url() + "/centre.png", Config.IMAGEURL);
    }

    @Test
    public void searchErrors() throws Exception {
        MainActivity activity = search(1, "");
        assertEquals("Please Enter Valid Roll No.", ((EditText) activity.findViewById(R.id.edPass)).getError().toString());

        search(0, "1100001");
        assertEquals("Please Select Exam", ShadowToast.getTextOfLatestToast());

        // Roll 1100001 is the record found under exam 1 in the admit-card test. Under exam 2 no
        // record matches, so the not-found toast shows and nothing starts.
        activity = search(2, "1100001");
        waitFor(() -> "Result not found. Invalid Roll Number".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void admitCardShowsTheRecordAndCentrePicture() throws Exception {
        AdmitCard card = Robolectric.buildActivity(AdmitCard.class, nextStarted(search(1, "1100001"))).setup().get();
        // ids and texts are paired by index, so they must keep the same length and order.
        int[] ids = {R.id.classname, R.id.studentName, R.id.centername, R.id.city, R.id.state, R.id.district, R.id.rollno, R.id.centerno};
        String[] texts = {"10th", "Asha Verma", "Kendriya Vidyalaya No. 1", "Sector 4,R K Puram,New Delhi,Delhi", "Delhi",
                "South West Delhi", "1100001", "7101"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(texts[i], ((TextView) card.findViewById(ids[i])).getText().toString());
        }
        final ImageView picture = (ImageView) card.findViewById(R.id.schoolImage);
        // The picture loads over HTTP after setup, so the test waits for a drawable.
        waitFor(() -> picture.getDrawable() != null);
    }
}
