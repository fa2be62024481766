package com.blm.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.autonavi.common.utils.Logs;
import com.valdevia.pages.fragmentcontainer.page.AbstractBasePage;

import java.lang.ref.WeakReference;

import unnamed.ActivityCallback;
import unnamed.AppEnvironment2;
import unnamed.CurrentActivityHolder;
import unnamed.CurrentPageHolder;
import unnamed.IntentData;
import unnamed.ModuleManager;
import unnamed.Page;
import unnamed.PageDialogManager;
import unnamed.PageLifecycleDispatcher;
import unnamed.PageRouter;

/**
 * The main map page: hands its lifecycle to the VApps, takes the intents of the app's scheme and hosts the app's
 * page stack (its PageRouter), whose top page gets the back key, activity results and configuration changes.
 */
public class NewMapActivity extends Activity implements ActivityCallback {
    private static final int REQUEST_PERMISSIONS = 1;
    /** The data of the last intent handled. */
    public IntentData intentData;
    /** The router of the pages stacked in this activity's content. */
    public PageRouter pageRouter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CurrentActivityHolder.currentActivity = new WeakReference<Activity>(this);
        FrameLayout pages = new FrameLayout(this);
        setContentView(pages);
        pageRouter = new PageRouter(this, pages);
        CurrentPageHolder.currentPage = new WeakReference<>(pageRouter);
        AppEnvironment2.getInstance().config = pageRouter;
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
        pageRouter.pageStack.onResume();
        PageLifecycleDispatcher.resumeAllPages();
    }

    @Override
    protected void onPause() {
        pageRouter.pageStack.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        pageRouter.pageStack.onDestroy();
        if (CurrentPageHolder.getCurrentPage() == pageRouter) {
            CurrentPageHolder.currentPage = null;
            AppEnvironment2.getInstance().config = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        Page top = PageDialogManager.getCurrentPage();
        if (!(top instanceof AbstractBasePage && ((AbstractBasePage) top).onBackPressed())) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Page top = PageDialogManager.getCurrentPage();
        if (top instanceof AbstractBasePage) {
            ((AbstractBasePage) top).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        PageDialogManager.dispatchConfigurationChanged(newConfig);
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
