/*
 * Activity that only inflates the activity_notifications layout.
 */
package com.cyradex.smartapps;

import android.app.Activity;
import android.os.Bundle;

public class Notifications extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);
    }
}
