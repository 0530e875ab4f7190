/*
 * Callbacks for one request: the success body, an HTTP error status with its body, or an I/O
 * failure message.
 */
package root.cbse_ecl_app.retrofit;

public interface RequestReciever {

    void onSuccess(int CallID, String JsonResponse, Object object);

    void onFailure(int CallID, String ResponseCode, String Message);

    void onNetworkFailure(int CallID, String Message);
}
