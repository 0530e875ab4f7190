/*
 * Empty AppCompatActivity subclass that LoginActivity and AdmitCard extend, adding no behaviour.
 */
package root.cbse_ecl_app.activity;

import android.support.v7.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
}
