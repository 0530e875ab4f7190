/*
 * Posts form-encoded fields with Retrofit to a path under Config.OTP_API_URL. It routes the
 * outcome, tagged with the caller's call ID, to the RequestReciever given to
 * setBaseRequestListner. The listener must be set before callAPIPost's answer arrives.
 */
package root.cbse_ecl_app.retrofit;

import android.content.Context;

import java.io.IOException;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;
import root.cbse_ecl_app.utils.Config;

public class BaseRequest {

    interface ApiInterface {
        @FormUrlEncoded
        @POST
        Call<ResponseBody> post(@Url String path, @FieldMap Map<String, String> fields);
    }

    Context context;
    RequestReciever requestReciever;

    public BaseRequest(Context context) {
        this.context = context;
    }

    public void setBaseRequestListner(RequestReciever requestReciever) {
        this.requestReciever = requestReciever;
    }

    public void callAPIPost(final int callId, Map<String, String> map, String path) {
        // The base URL is read on each call, so a changed Config.OTP_API_URL takes effect on the
        // next request. Retrofit requires it to end in '/', and a relative path then resolves
        // under it: .../cbseapi/ plus otp_api.php gives .../cbseapi/otp_api.php.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Config.OTP_API_URL).build();
        retrofit.create(ApiInterface.class).post(path, map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        requestReciever.onSuccess(callId, response.body().string(), response);
                    } else {
                        // A non-2xx status reports the code as a string together with the error
                        // body text.
                        requestReciever.onFailure(callId, String.valueOf(response.code()), response.errorBody().string());
                    }
                } catch (IOException e) {
                    // Reading either body can throw, and that is reported like a transport
                    // failure.
                    requestReciever.onNetworkFailure(callId, e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                requestReciever.onNetworkFailure(callId, t.getMessage());
            }
        });
    }
}
