/*
 * Writes a login string to the private preferences file "login" under the key "login", using
 * commit so the write finishes before setLogin returns.
 */
package root.cbse_ecl_app.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefManager {

    private static final String PREF_NAME = "login";
    SharedPreferences pref;

    public PrefManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void setLogin(String login) {
        pref.edit().putString("login", login).commit();
    }
}
