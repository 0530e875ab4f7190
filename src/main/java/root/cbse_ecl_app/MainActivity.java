/*
 * Looks up a student's exam centre: the user picks a class from a spinner and enters a roll
 * number, and a POST request with both as query parameters is sent. When the JSON reply has Status
 * true, its fields are copied into a StudentInfoModel and then into static Config fields before
 * AdmitCard is started. onItemSelected sets variableclass and spinvalue, validation() reads
 * spinvalue and sets rollno, and GetaData() reads both, so these calls must run in that order.
 * onCreate also requests location permission and builds a GoogleApiClient, which is used to ask
 * whether high-accuracy location settings are met.
 */
package root.cbse_ecl_app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.AppCompatButton;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import root.cbse_ecl_app.activity.AdmitCard;
import root.cbse_ecl_app.activity.AppController;
import root.cbse_ecl_app.activity.BaseActivity;
import root.cbse_ecl_app.model.StudentInfoModel;
import root.cbse_ecl_app.utils.Config;
import root.cbse_ecl_app.utils.ConnectionDetector;
import root.cbse_ecl_app.utils.MarshMallowPermission;

/**
 * Registers itself as the spinner's selection listener and as the GoogleApiClient's connection and
 * failure listener; all three connection callbacks are empty.
 */
public class MainActivity extends BaseActivity implements AdapterView.OnItemSelectedListener, GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks {

    TextView msg;
    String APPSTATUS = "";
    String APPVERSION = "2.0";
    /**
     * GetaData builds its URL in a local variable of the same name and does not read this field.
     */
    public static String LOCATION_URL = "http://203.0.113.10/cbse/eclapi/api/ECL/ExaminationCentre";
    public static String VERSIONCONTROL = "http://app-vendor.example/cbseapi/version_control.php";
    AppCompatButton btn_Search;
    EditText rollEdit;
    Spinner spinner1;
    ArrayAdapter<String> ad;
    /**
     * Holds "10" or "12", set in onItemSelected and sent as the StudentClass query parameter.
     */
    public String variableclass;
    /**
     * Static, so the request callbacks and onDestroy all dismiss the dialog most recently created
     * by GetaData.
     */
    public static ProgressDialog progressDialog = null;
    /**
     * spinvalue is "Y" once a real exam is chosen and "N" for the placeholder; schoolnovalue is
     * only read by getMyData.
     */
    String spinvalue, schoolnovalue;
    /**
     * Set only by validation(), from the trimmed roll-number text.
     */
    String rollno;
    ArrayList<StudentInfoModel> studentInfoModels;
    StudentInfoModel studentInfoModel;
    Button search;
    Context context;
    MarshMallowPermission marshMallowPermission;
    /**
     * Returned by the request's getPriority override in GetaData.
     */
    private Request.Priority priority = Request.Priority.HIGH;
    SharedPreferences sp;
    SharedPreferences.Editor editor;
    /**
     * Name of the private preferences file where a successful lookup stores Config.check under
     * "check".
     */
    public String MYPREF = "showcase";
    Activity activity;
    private GoogleApiClient mGoogleApiClient;

    RequestQueue requestQueue;
    JsonObjectRequest request = null;
    ConnectionDetector connectionDetector;
    String responseAsync = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#17c0e2")));

        setContentView(R.layout.activity_main);

        rollEdit = findViewById(R.id.edPass);
        search = findViewById(R.id.btnsignin);
        search.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // validation() must pass first because it assigns rollno, which GetaData puts into
                // the URL.
                if (!validation()) {
                    Log.i("rny", "RESPONSEhhhhhhhhhh");
                } else {
                    Log.i("rny", "RESPONSEhhhhhhhhhhhhhhhh");
                    GetaData();
                }
            }
        });

        context = this;
        studentInfoModel = new StudentInfoModel();

        // The editor is kept as a field and committed after each successful lookup.
        sp = getApplicationContext().getSharedPreferences(MYPREF, Context.MODE_PRIVATE);
        editor = sp.edit();


        requestQueue = Volley.newRequestQueue(getApplicationContext());
        marshMallowPermission = new MarshMallowPermission(MainActivity.this);

        // If the location permission is missing it is requested; the grant result is not handled
        // in this class.
        if (marshMallowPermission.checkPermissionForLocation()) {
            System.out.println("Thanks");
        } else {
            marshMallowPermission.requestPermissionForLocation();
        }

        // Index 0 is the placeholder. onItemSelected matches the other two strings exactly
        // (ignoring case), so renaming an entry here requires the same change there.
        String[] val = {"Select Exam", "Class X. 2020", "Class XII. 2020"};

        // enableAutoManage ties the client to this activity's lifecycle and sends unresolved
        // connection failures to the empty onConnectionFailed.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, 34992, this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();

        locationChecker(mGoogleApiClient,MainActivity.this);
        studentInfoModels = new ArrayList<>();
        spinner1 = findViewById(R.id.spiner);
        ad = new ArrayAdapter<String>(getApplicationContext(), R.layout.spin_item, val);
        spinner1.setAdapter(ad);
        // Until this listener has fired at least once, spinvalue stays null.
        spinner1.setOnItemSelectedListener(this);
    }

    /**
     * The request (high accuracy, 30 s interval, 5 s fastest) is never used for updates; it only
     * describes the settings the SettingsApi check should test. setAlwaysShow(true) asks for the
     * resolution dialog whenever settings fall short.
     */
    private void locationChecker(GoogleApiClient mGoogleApiClient, final MainActivity activity) {

        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(30 * 1000);
        locationRequest.setFastestInterval(5 * 1000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);

        builder.setAlwaysShow(true);

        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                // SUCCESS needs no action. RESOLUTION_REQUIRED opens the system dialog, and its
                // outcome returns to the activity under request code 1000.
                // SETTINGS_CHANGE_UNAVAILABLE cannot be fixed from here, so nothing is shown.
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        // Location settings are not satisfied. But could be fixed by showing the user a dialog.
                        try {
                            // Show the dialog by calling startResolutionForResult().
                            status.startResolutionForResult(activity, 1000);
                        } catch (IntentSender.SendIntentException e) {
                            // Ignore the error.
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        // Location settings are not satisfied.
                        // However, we have no way to fix the settings so we won't show the dialog.
                        break;
                }
            }
        });
    }

    /**
     * Shows a blocking progress dialog, then queues a POST through AppController's shared queue
     * rather than the requestQueue field. Both callbacks dismiss the dialog.
     */
    public void GetaData() {
        // Only the roll number is URI-encoded; variableclass is always "10" or "12". Example:
        // class "12", roll "A 1" ends in ?StudentClass=12&RollNumber=A%201.
        final String LOCATION_URL = Config.ECL_API_URL + "/api/ecl/api/ECL/ExaminationCentre?StudentClass=" + variableclass + "&RollNumber=" + Uri.encode(rollno);
        Log.i("rny", "mmmmm");
        progressDialog = new ProgressDialog(MainActivity.this);
        progressDialog.setMessage("Please Wait");
        // Not cancelable, so the user cannot interact until a success, error or parse callback
        // dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();
        String tag_json_obj = "json_obj_req";

        // Both parameters travel in the query string, and no request body is supplied.
        StringRequest strReq = new StringRequest(Request.Method.POST, LOCATION_URL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                Log.i("rny", "" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A reply with Status false only closes the dialog and shows no message. Any
                    // missing key below throws JSONException and reaches the catch block's toast
                    // instead.
                    if (jsonObject.getBoolean("Status")) {
                        Log.i("rny", "rrrrrrrrrr");
                        // Clearing first keeps index 0 as the model built from this reply, which
                        // the Config copies below read.
                        studentInfoModels.clear();
                        studentInfoModel = new StudentInfoModel();
                        studentInfoModel.setLatitude(jsonObject.getString("Latitude"));
                        studentInfoModel.setLongitude(jsonObject.getString("Longitude"));
                        studentInfoModel.setAbbrName(jsonObject.getString("AbbreviationName"));
                        studentInfoModel.setAddLine1(jsonObject.getString("Address1"));
                        studentInfoModel.setAddLine2(jsonObject.getString("Address2"));
                        studentInfoModel.setAddLine3(jsonObject.getString("Address3"));
                        studentInfoModel.setAddLine4(jsonObject.getString("Address4"));
                        studentInfoModel.setAddLine5(jsonObject.getString("Address5"));
                        studentInfoModel.setCenterCode(jsonObject.getString("CenterCode"));
                        studentInfoModel.setDistrict(jsonObject.getString("District"));
                        studentInfoModel.setRollno(jsonObject.getString("RoleNumber"));
                        studentInfoModel.setSchoolCode(jsonObject.getString("SchoolNumber"));
                        studentInfoModel.setImage(jsonObject.getString("Image"));
                        studentInfoModel.setName(jsonObject.getString("StudentName"));
                        studentInfoModel.setStudclass(jsonObject.getString("Class"));
                        studentInfoModel.setState(jsonObject.getString("State"));
                        studentInfoModel.setAffNo(jsonObject.getString("Address5"));
                        studentInfoModel.setRegion(jsonObject.getString("Region"));

                        studentInfoModels.add(studentInfoModel);


                        Log.i("rny", jsonObject.getString("Latitude"));

                        // The values are copied into static Config fields before AdmitCard starts.
                        // Config.ADD and Config.ABBRNAME both receive the abbreviation name.
                        Config.SCHOOLNO = studentInfoModels.get(0).getSchoolCode();
                        Config.LATTITUTE = studentInfoModels.get(0).getLatitude();
                        Config.LONGTUTE = studentInfoModels.get(0).getLongitude();
                        Config.NAME = studentInfoModels.get(0).getName();
                        Config.CLASSNAME = studentInfoModels.get(0).getStudclass();
                        Config.ADDLINE1 = studentInfoModels.get(0).getAddLine1();
                        Config.ADDLINE2 = studentInfoModels.get(0).getAddLine2();
                        Config.ADDLINE3 = studentInfoModels.get(0).getAddLine3();
                        Config.ADDLINE4 = studentInfoModels.get(0).getAddLine4();
                        Config.DISTRICT = studentInfoModels.get(0).getDistrict();
                        Config.ROLLNO = studentInfoModels.get(0).getRollno();
                        Config.STATE = studentInfoModels.get(0).getState();
                        Config.CENTER_SCL_CODE = studentInfoModels.get(0).getCenterCode();
                        Config.ADD = studentInfoModels.get(0).getAbbrName();
                        Config.IMAGEURL = studentInfoModels.get(0).getImage();
                        Config.ABBRNAME = studentInfoModels.get(0).getAbbrName();

                        // The prefs write and the field reset run after startActivity returns,
                        // while this activity is still alive. commit() writes synchronously.
                        startActivity(new Intent(getApplicationContext(), AdmitCard.class));
                        editor.putBoolean("check", Config.check);
                        editor.commit();
                        rollEdit.setText("");
                    } else {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(getApplicationContext(), "Result not found. Invalid Roll Number", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley calls this for network failures and non-2xx HTTP statuses, which are
                // reported with the same invalid-roll message.
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "Result not found. Invalid Roll Number", Toast.LENGTH_LONG).show();
            }
        }) {
            // Makes the shared queue dispatch this request ahead of lower-priority ones waiting in
            // it.
            @Override
            public Request.Priority getPriority() {
                return priority;
            }
        };
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, tag_json_obj);
    }

    /**
     * Checks the roll number before the exam choice, so an empty roll is reported even if no exam
     * is selected. The emptiness test uses untrimmed text, so input of only spaces passes and sets
     * rollno to "".
     */
    private boolean validation()
    {
        boolean validation = false; //if false mean not correct

        if (rollEdit.getText().toString().equalsIgnoreCase(""))
        {
            rollEdit.setError("Please Enter Valid Roll No.");
            rollEdit.requestFocus();
            validation = false;
        } else if(spinvalue.equalsIgnoreCase("N"))
        {
            Toast.makeText(getApplicationContext(), "Please Select Exam", Toast.LENGTH_LONG).show();
            spinner1.requestFocus();
            validation = false;
        }else
        {
            rollno = rollEdit.getText().toString().trim();
            validation = true;
        }
        return validation;
    }

    /**
     * Wraps schoolnovalue under the key "no"; the value is null unless something outside this
     * class assigns it.
     */
    public Bundle getMyData() {
        Bundle b = new Bundle();
        b.putString("no", schoolnovalue);
        return b;
    }

    /**
     * Reads the selection from the spinner instead of the position argument. Any item other than
     * the two class labels sets spinvalue "N" and leaves the previous variableclass in place.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        String spinItem = spinner1.getItemAtPosition(spinner1.getSelectedItemPosition()).toString();
        if (spinItem.equalsIgnoreCase("Class X. 2020")) {
            variableclass = "10";
            spinvalue = "Y";
        } else if (spinItem.equalsIgnoreCase("Class XII. 2020")) {
            variableclass = "12";
            spinvalue = "Y";
        } else {
            spinvalue = "N";
            System.out.println("Select Exam");
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult)
    {

    }

    @Override
    public void onConnected(Bundle bundle)
    {

    }

    @Override
    public void onConnectionSuspended(int i)
    {

    }

    /**
     * Connects before calling super, alongside the connection that enableAutoManage manages.
     */
    @Override
    protected void onStart() {
        mGoogleApiClient.connect();
        super.onStart();
    }

    /**
     * Clears the coordinates copied into Config when the activity returns from being stopped, so
     * stale values are not reused before the next lookup.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        Config.LONGTUTE="";
        Config.LATTITUTE = "";
    }

    @Override
    protected void onResume()
    {
        super.onResume();

    }

    /**
     * Dismissing here keeps a showing dialog from outliving the activity window. The locally
     * created requestQueue is stopped, while the request itself went through AppController's
     * queue.
     */
    @Override
    protected void onDestroy()
    {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        requestQueue.stop();
        super.onDestroy();
    }

    @Override
    public void onBackPressed()
    {
        // Ends the activity directly instead of using the default back handling.
        finish();
    }
}
