package com.blm.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.widget.FrameLayout;

import com.autonavi.common.utils.Logs;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.valdevia.ajx3.assistant.AjxAssistantMenu;
import com.valdevia.pages.fragmentcontainer.page.AbstractBasePage;

import java.lang.ref.WeakReference;

import unnamed.ActivityCallback;
import unnamed.AssistantMenuHolder;
import unnamed.AppEnvironment2;
import unnamed.CurrentActivityHolder;
import unnamed.CurrentPageHolder;
import unnamed.DefaultSchemeHandler;
import unnamed.IntentData;
import unnamed.ModuleManager;
import unnamed.Page;
import unnamed.PageDialogManager;
import unnamed.PageLifecycleDispatcher;
import unnamed.PageRouter;
import unnamed.PermissionHelper;
import unnamed.SecureSchemeHandler;

/**
 * The main map page: hands its lifecycle to the VApps, takes the intents of the app's scheme (its scheme handlers)
 * and hosts the app's page stack (its PageRouter), whose top page gets the back key, activity results and
 * configuration changes. It asks the system to let the app ignore battery optimisations for a page's script.
 */
public class NewMapActivity extends Activity implements ActivityCallback {
    private static final int REQUEST_PERMISSIONS = 1;
    /** The request code of the battery optimisation exemption (AjxNativeBridge). */
    public static final int REQUEST_IGNORE_BATTERY = 10086;
    /** The data of the last intent handled. */
    public IntentData intentData;
    /** The router of the pages stacked in this activity's content. */
    public PageRouter pageRouter;
    /** A plain cover under the pages, over whatever the activity shows below them (the debug pages use it). */
    public View maskView;
    /** The script's function that gets the answer to the battery exemption request. */
    public JsFunctionCallback batteryCallback;
    private SecureSchemeHandler secureSchemeHandler;
    private DefaultSchemeHandler defaultSchemeHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CurrentActivityHolder.currentActivity = new WeakReference<Activity>(this);
        FrameLayout root = new FrameLayout(this);
        maskView = new View(this);
        maskView.setBackgroundColor(Color.WHITE);
        maskView.setVisibility(View.GONE);
        root.addView(maskView);
        FrameLayout pages = new FrameLayout(this);
        root.addView(pages);
        setContentView(root);
        if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            AssistantMenuHolder.menu = new AjxAssistantMenu(this);
        }
        secureSchemeHandler = new SecureSchemeHandler(this);
        defaultSchemeHandler = new DefaultSchemeHandler(this);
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
        PermissionHelper.onRequestPermissionsResult(requestCode, grantResults);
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
        if (requestCode == REQUEST_IGNORE_BATTERY && batteryCallback != null) {
            batteryCallback.callback(isBatteryOptimizationIgnored(this));
            batteryCallback = null;
            return;
        }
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
        if (SecureSchemeHandler.matchesScheme(intent)) {
            secureSchemeHandler.handleIntent(intent);
        } else if (DefaultSchemeHandler.matchesScheme(intent)) {
            defaultSchemeHandler.handleIntent(intent);
        }
    }

    /** Whether the system lets the app run without battery optimisations. */
    public static boolean isBatteryOptimizationIgnored(Activity activity) {
        PowerManager power = (PowerManager) activity.getSystemService(POWER_SERVICE);
        return power != null && power.isIgnoringBatteryOptimizations(activity.getPackageName());
    }
}
