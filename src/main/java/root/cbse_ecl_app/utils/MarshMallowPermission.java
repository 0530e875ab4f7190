/*
 * Wraps the runtime check for, and the request of, fine-location permission on behalf of one
 * activity.
 */
package root.cbse_ecl_app.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class MarshMallowPermission {

    public static final int LOCATION_PERMISSION_REQUEST_CODE = 1;
    Activity activity;

    public MarshMallowPermission(Activity activity) {
        this.activity = activity;
    }

    public boolean checkPermissionForLocation() {
        // Returns true only for ACCESS_FINE_LOCATION; coarse location alone gives false.
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public void requestPermissionForLocation() {
        // Returns at once; the user's answer reaches the activity's onRequestPermissionsResult
        // with request code 1.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_PERMISSION_REQUEST_CODE);
    }
}
