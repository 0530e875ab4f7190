/*
 * Checks a one-time code against an expected code. The user can type the code, or an incoming SMS
 * can fill it in. The expected code first arrives as the "getotp" intent extra and is replaced
 * whenever a resend request returns a new one. A two-minute countdown controls the buttons: while
 * it runs the verify button is shown, and when it ends the resend button takes its place until the
 * user asks for a new code, which restarts the countdown. A match stores success in the "mypref"
 * preferences, sets the login flag and opens MainActivity; a mismatch stores failure and leaves
 * the screen open.
 */
package root.cbse_ecl_app.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.AppCompatButton;
import android.telephony.SmsMessage;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONException;
import org.json.JSONObject;

import root.cbse_ecl_app.LoginActivity;
import root.cbse_ecl_app.MainActivity;
import root.cbse_ecl_app.R;
import root.cbse_ecl_app.retrofit.BaseRequest;
import root.cbse_ecl_app.retrofit.Functions;
import root.cbse_ecl_app.retrofit.RequestReciever;
import root.cbse_ecl_app.utils.Config;
import root.cbse_ecl_app.utils.CreditCardFormattingTextWatcher;
import root.cbse_ecl_app.utils.PrefManager;

public class VerifyOTP extends BaseActivity {

    /**
     * Preferences file "mypref"; verifyOTP writes to it through editor, only under the key
     * "myotp".
     */
    SharedPreferences sp;
    SharedPreferences.Editor editor;
    EditText editVerify;
    AppCompatButton btn_verify, resendBTN;
    TextView mTextField, time;
    PrefManager preferenceManager;
    /**
     * var_otp is the expected code: it starts from the "getotp" extra and either resend reply
     * overwrites it, so a check always uses the latest code received.
     */
    String var_otp, mobileNo, emailNo;
    private static String PREF_NAME = "mypref";
    ProgressDialog progressDialog;
    BaseRequest baseRequest;
    /**
     * Returned by the resend request's getPriority, so Volley dispatches that request ahead of
     * normal-priority ones.
     */
    private Request.Priority priority = Request.Priority.HIGH;
    /**
     * Created with the activity but only receives broadcasts while registered between onResume and
     * onPause.
     */
    BroadcastReceiver receiver = new SmsReceiver();
    /**
     * Holds the most recently started timer, the only one onDestroy can cancel.
     */
    CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferenceManager = new PrefManager(this);
        setContentView(R.layout.activity_verify_otp);
        editVerify = findViewById(R.id.edit_verify);
        resendBTN = findViewById(R.id.btn_resend);
        btn_verify = findViewById(R.id.btn_verify);
        mTextField = findViewById(R.id.time_text);
        time = findViewById(R.id.time_textkey);
        ActionBar actionBar = getSupportActionBar();
        actionBar.hide();
        btn_verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blank or whitespace-only input shows a prompt instead of running the check.
                if (editVerify.getText().toString().trim().equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "Please Enter OTP", Toast.LENGTH_LONG).show();
                } else {
                    verifyOTP();
                }
            }
        });

        resendBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Puts the buttons back into the counting state before the request, so another
                // resend is only offered after the new countdown ends.
                resendBTN.setVisibility(View.GONE);
                btn_verify.setVisibility(View.VISIBLE);
                GetaresendOtp();
                coundownTimer();
            }
        });
        sp = getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor = sp.edit();

        // Starts the first two-minute window as soon as the screen opens.
        coundownTimer();
        Intent i = getIntent();
        var_otp = i.getStringExtra("getotp");
        mobileNo = i.getStringExtra("mobile");
        emailNo = i.getStringExtra("email");
        editVerify.addTextChangedListener(new CreditCardFormattingTextWatcher());
    }

    private void coundownTimer() {
        // Runs for 120000 ms and ticks each 1000 ms; each call replaces the field with a new
        // timer.
        countDownTimer = new CountDownTimer(120000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction, e.g. 119400 ms left shows as 119.
                mTextField.setText("seconds remaining  " + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                // Once the window has passed, only resend is offered; a NullPointerException from
                // the views is logged instead of thrown.
                try {
                    mTextField.setText("");
                    time.setText("");
                    btn_verify.setVisibility(View.GONE);
                    resendBTN.setVisibility(View.VISIBLE);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Another resend path: it goes through callApiOTP instead of GetaresendOtp and, unlike the
     * click handler, does not make the verify button visible again.
     */
    public void btn_resend(){
        resendBTN.setVisibility(View.GONE);
        callApiOTP();
        coundownTimer();
    }

    private void callApiOTP() {
        baseRequest = new BaseRequest(this);
        baseRequest.setBaseRequestListner(new ApiListener());
        // Call id 1 posts the mobile number and email to otp_api.php; the reply is handled by
        // ApiListener.
        baseRequest.callAPIPost(1, Functions.getClient().getJsonMapObject("mobile", mobileNo , "email" , emailNo ), "otp_api.php");
    }

    public  void btn_verify(){
        if (editVerify.getText().toString().trim().equalsIgnoreCase("")) {
            Toast.makeText(getApplicationContext(), "Please Enter OTP", Toast.LENGTH_LONG).show();
        } else {
            verifyOTP();
        }
    }

    private void verifyOTP() {
        String varOTP = editVerify.getText().toString().trim();
        // The parsed value is discarded; the call only matters because it throws
        // NumberFormatException when the trimmed text is not a valid int, which ends the method
        // before any comparison.
        Integer.parseInt(varOTP);
        // Case-insensitive comparison against the latest expected code, done on the device; e.g.
        // entered "4821" matches a var_otp of "4821".
        if (var_otp.equalsIgnoreCase(varOTP)) {
            editor.putInt("myotp", 1);
            // commit writes synchronously, so the stored result is in place before the next screen
            // starts.
            editor.commit();
            // Sets the login flag before switching screens; finish removes this screen from the
            // back stack.
            preferenceManager.setLogin("loginvalue");
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();
        } else {
            editor.putInt("myotp", 0);
            editor.commit();
            Toast.makeText(getApplicationContext(), "Wrong OTP", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Handles the otp_api.php reply: the "otp" field of its "data" object becomes the new expected
     * code, and a malformed body shows the parse error message instead.
     */
    class ApiListener implements RequestReciever {

        @Override
        public void onSuccess(int CallID, String JsonResponse, Object object) {
            try {
                JSONObject jsonObject = new JSONObject(JsonResponse);
                JSONObject jb = jsonObject.getJSONObject("data");
                var_otp = jb.getString("otp");
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "" + e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onFailure(int CallID, String ResponseCode, String Message) {
            // Shows the response code and message joined with no separator.
            Toast.makeText(getApplicationContext(), ResponseCode + Message, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onNetworkFailure(int CallID, String Message) {
            Toast.makeText(getApplicationContext(), "" + Message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * For each PDU in an SMS_RECEIVED broadcast, takes the text after "is " on the message's first
     * line, puts it in the input field and verifies it at once, so a non-matching code shows
     * "Wrong OTP".
     */
    class SmsReceiver extends BroadcastReceiver {

            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle myBundle = intent.getExtras();

                if (myBundle != null) {
                    // Any failure, such as a first line without "is " that causes an index error,
                    // is caught and ignored, so an unrelated SMS leaves the screen unchanged.
                    try {
                        Object[] pdus = (Object[]) myBundle.get("pdus");
                        for (Object item : pdus) {
                            SmsMessage sms = SmsMessage.createFromPdu((byte[]) item);

                            String message_body = sms.getDisplayMessageBody();
                            // Example: "Your code is 4821\nThanks" gives the first line "Your code
                            // is 4821", which splits into "Your code " and "4821", so 4821 is
                            // entered.
                            String[] parts = message_body.split("\n");
                            String part1 = parts[0];
                            // the code follows "is " on the first line of the SMS
                            String num = part1.split("is ")[1];
                            editVerify.setText(num.trim());
                            verifyOTP();
                        }

                    } catch (Exception e) {

                    }
                }

            }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with registerReceiver in onResume, so SMS is only read while this screen is in
        // the foreground.
        unregisterReceiver(receiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver(receiver, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"));
    }

    @Override
    protected void onDestroy() {
        // Stops the timer so its onFinish does not touch the views of a destroyed activity.
        countDownTimer.cancel();
        if (progressDialog != null)
            progressDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super finishes this screen; the login screen is then started explicitly.
        super.onBackPressed();
        startActivity(new Intent(getApplicationContext() , LoginActivity.class));
        finish();
    }

    /**
     * Asks the ECL resend endpoint to send a new code to emailNo and stores the "Code" field of
     * its JSON reply as the expected code. A non-cancelable progress dialog stays up until a
     * response or an error arrives.
     */
    public void GetaresendOtp() {
        String RESEND_URL = Config.ECL_API_URL + "/cbse/eclapi/api/Email/ResendCode?Email=" + emailNo;
        Log.i("rny","" +emailNo);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait");
        progressDialog.setCancelable(false);
        progressDialog.show();
        String tag_json_obj = "json_obj_req";
        StringRequest strReq = new StringRequest(Request.Method.POST, RESEND_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    var_otp = jsonObject.getString("Code");
                    // Also closes the static dialog held by MainActivity when one is set.
                    if (MainActivity.progressDialog!=null)
                        MainActivity.progressDialog.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (MainActivity.progressDialog!=null)
                        MainActivity.progressDialog.dismiss();
                    Toast.makeText(getApplicationContext(), "" + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                    }
                }) {

            @Override
            public Priority getPriority() {
                return priority;
            }
        };
        // A 10000 ms timeout with 0 retries allows one attempt; a timeout reaches onErrorResponse,
        // which only closes the dialog.
        strReq.setRetryPolicy(new DefaultRetryPolicy(10000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, tag_json_obj);
    }
}
