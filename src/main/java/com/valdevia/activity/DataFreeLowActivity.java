package com.valdevia.activity;

import android.app.Activity;
import android.os.Bundle;

import com.wellatix.ck.R;

/** Tells the user that the device's storage is too low for the app to run. */
public class DataFreeLowActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_free_low);
    }
}
