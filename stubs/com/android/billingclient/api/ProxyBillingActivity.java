// Stand-in for Google Play Billing's ProxyBillingActivity, which runs the Play Store's buy intent.
// There is no Play Store here, so it finishes at once and nothing is bought.
package com.android.billingclient.api;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class ProxyBillingActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.w("ProxyBillingActivity", "No Play Store to run the buy intent; finishing.");
        finish();
    }
}
