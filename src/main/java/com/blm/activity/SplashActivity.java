package com.blm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.autonavi.common.Callback;
import com.autonavi.common.utils.Logs;

import unnamed.BatteryOptimizationHelper;
import unnamed.SplashHost;
import unnamed.SplashPresenter;

/**
 * The launcher: stops at the low-storage screen when space is short; else shows the cached splash ad
 * (SplashPresenter) over a full-screen frame and, when the splash closes, opens the map page.
 */
public class SplashActivity extends FragmentActivity implements SplashHost {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (BatteryOptimizationHelper.showLowSpaceIfNeeded(this)) {
            finish();
            return;
        }
        FrameLayout frame = new FrameLayout(this);
        setContentView(frame);
        new SplashPresenter(this, getSupportFragmentManager(), frame, this, new Callback<Boolean>() {
            // told when a video splash starts; the activity has nothing to change for it
            @Override public void callback(Boolean videoShown) { }
            @Override public void error(Throwable throwable, boolean callbackOnMain) { }
        }).show();
    }

    @Override
    public void onSplashClosed(int closeType) {
        Logs.i("SplashActivity", "splash closed " + closeType);
        startActivity(new Intent(this, NewMapActivity.class).setData(getIntent().getData()));
        finish();
    }
}
