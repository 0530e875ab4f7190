/*
 * Screen whose onCreate only inflates the admit-card layout; no views are filled from code here.
 */
package root.cbse_ecl_app.activity;

import android.os.Bundle;

import root.cbse_ecl_app.R;

public class AdmitCard extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admit_card);
    }
}
