/*
 * Opens ApplicationListActivity as soon as it is created and never calls finish, so it stays on
 * the back stack beneath the list screen.
 */
package com.ts.applocker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class AppLockerActivity extends Activity {
    /** Called when the activity is first created. */
    @Override
    
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, ApplicationListActivity.class);
        startActivity(intent);
    }
    

}
