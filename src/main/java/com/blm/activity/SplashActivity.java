package com.blm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import unnamed.BatteryOptimizationHelper;

/**
 * The launcher: stops at the low-storage screen when space is short; else opens the map page (NewMapActivity, which
 * shows the splash ad) with the launch intent's data.
 */
public class SplashActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!BatteryOptimizationHelper.showLowSpaceIfNeeded(this)) {
            startActivity(new Intent(this, NewMapActivity.class).setData(getIntent().getData()));
        }
        finish();
    }
}
