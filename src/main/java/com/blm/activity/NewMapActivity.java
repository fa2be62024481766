package com.blm.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.autonavi.common.utils.Logs;

import java.lang.ref.WeakReference;

import unnamed.ActivityCallback;
import unnamed.CurrentActivityHolder;
import unnamed.IntentData;
import unnamed.ModuleManager;

/** The main map page: hands its lifecycle to the VApps and takes the intents of the app's scheme. */
public class NewMapActivity extends Activity implements ActivityCallback {
    private static final int REQUEST_PERMISSIONS = 1;
    /** The data of the last intent handled. */
    public IntentData intentData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CurrentActivityHolder.currentActivity = new WeakReference<Activity>(this);
        ModuleManager.getInstance().dispatchActivityCreate(this);
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            ModuleManager.getInstance().dispatchActivityCreateWithPermission();
        } else {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_PERMISSIONS);
        }
        handleIntent(getIntent());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_PERMISSIONS && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            ModuleManager.getInstance().dispatchActivityCreateWithPermission();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ModuleManager.getInstance().dispatchActivityResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        CurrentActivityHolder.deliverIntent(intent);
    }

    @Override
    public void handleIntent(Intent intent) {
        intentData = new IntentData(intent);
        Logs.i("NewMapActivity", "handleIntent " + intentData);
    }
}
