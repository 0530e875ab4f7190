/*
 * Sends the entered mobile number and email as form fields to otp_api.php through BaseRequest.
 * When the answer parses, it opens VerifyOTP and passes as extras the OTP from the answer's data
 * object plus the same mobile number and email. The click handler stores both trimmed values in
 * fields that the inner listener reads later, when the answer arrives. Each kind of error ends in
 * a long toast, and no new screen opens.
 */
package root.cbse_ecl_app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import root.cbse_ecl_app.activity.BaseActivity;
import root.cbse_ecl_app.activity.VerifyOTP;
import root.cbse_ecl_app.retrofit.BaseRequest;
import root.cbse_ecl_app.retrofit.Functions;
import root.cbse_ecl_app.retrofit.RequestReciever;

public class LoginActivity extends BaseActivity {

    EditText editMobile, editEmail;
    /**
     * Set on each click and read by ApiListener when its answer returns, so they hold the values
     * from the latest click.
     */
    String mobileNo, emailNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        editMobile = findViewById(R.id.edit_mobile);
        editEmail = findViewById(R.id.edit_email);
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mobileNo = editMobile.getText().toString().trim();
                emailNo = editEmail.getText().toString().trim();
                BaseRequest baseRequest = new BaseRequest(LoginActivity.this);
                baseRequest.setBaseRequestListner(new ApiListener());
                baseRequest.callAPIPost(1, Functions.getClient().getJsonMapObject("mobile", mobileNo, "email", emailNo), "otp_api.php");
            }
        });
    }

    class ApiListener implements RequestReciever {

        @Override
        public void onSuccess(int CallID, String JsonResponse, Object object) {
            try {
                // Needs a body shaped like {"data": {"otp": ...}}; anything else throws
                // JSONException and ends in the toast below.
                JSONObject jb = new JSONObject(JsonResponse).getJSONObject("data");
                Intent intent = new Intent(getApplicationContext(), VerifyOTP.class);
                intent.putExtra("getotp", jb.getString("otp"));
                intent.putExtra("mobile", mobileNo);
                intent.putExtra("email", emailNo);
                startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "" + e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onFailure(int CallID, String ResponseCode, String Message) {
            // The code and the error body are joined with no separator, for example "400" followed
            // directly by the JSON text.
            Toast.makeText(getApplicationContext(), ResponseCode + Message, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onNetworkFailure(int CallID, String Message) {
            Toast.makeText(getApplicationContext(), "" + Message, Toast.LENGTH_LONG).show();
        }
    }
}
