package com.valdevia.pages.fragmentcontainer.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.autonavi.map.fragmentcontainer.IViewLayer;
import com.autonavi.server.aos.serverkey;
import com.blm.activity.NewMapActivity;
import com.valdevia.widget.ui.AlertView;

import unnamed.BasePage;
import unnamed.CurrentActivityHolder;
import unnamed.NoOpPageCallback;
import unnamed.PageContext;
import unnamed.PageDialogManager;
import unnamed.PageLifecycleListener;
import unnamed.PageParams;
import unnamed.PagePresenterApi;
import unnamed.PageRef;
import unnamed.PageRouter;
import unnamed.PageView;
import unnamed.ViewLayerManager;

/**
 * A page on NewMapActivity's stack: its content view with the layers shown over it, and a presenter that gets
 * its lifecycle, keys, results and configuration changes. Its H5 scripts' actions see it as their PageContext.
 */
public abstract class AbstractBasePage extends BasePage implements PageView, PageContext {
    public PagePresenterApi presenter;
    /** The host activity (BasePage's context is the page's place in the stack). */
    public Context context;
    /** A value the page keeps for its script (GetPageValue). */
    public Object pageValue;
    private Activity activity;
    private PageParams pageParams;
    private FrameLayout rootView;
    private View contentView;
    private int layoutId;
    private ViewLayerManager layerManager;

    /** Joins the page to its router and its place in the stack, then creates it and its presenter. */
    public final void create(PageRouter router, PageRef ref, Context context, PageParams params) {
        this.navigator = router;
        ((BasePage) this).context = ref;
        this.context = context;
        this.activity = (Activity) context;
        this.pageParams = params;
        rootView = new FrameLayout(context);
        rootView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layerManager = new ViewLayerManager(rootView);
        onCreate(context);
        presenter = createPresenter();
        presenter.onCreate();
    }

    protected PagePresenterApi createPresenter() {
        return new NoOpPageCallback();
    }

    public void onCreate(Context context) {
    }

    /** The page was opened again with new params (singleTop, singleTask). */
    public void onNewParams(PageParams params) {
        this.pageParams = params;
    }

    public PageParams getPageParams() {
        return pageParams;
    }

    public void setContentView(int layoutId) {
        this.layoutId = layoutId;
        setContentView(LayoutInflater.from(activity).inflate(layoutId, rootView, false));
    }

    public void setContentView(View view) {
        if (contentView != null) {
            rootView.removeView(contentView);
        }
        contentView = view;
        rootView.addView(view, 0);
    }

    public View getContentView() {
        return contentView;
    }

    public int getLayoutId() {
        return layoutId;
    }

    /** The content with the layers over it: the view the stack shows. */
    public View getRootView() {
        return rootView;
    }

    public View findViewById(int id) {
        return contentView == null ? null : contentView.findViewById(id);
    }

    @Override
    public Context getContext() {
        return activity;
    }

    @Override
    public Context getPageContext() {
        return activity;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    /** The activity that hosts the stack (null when the page is hosted elsewhere). */
    public NewMapActivity getHostActivity() {
        return activity instanceof NewMapActivity ? (NewMapActivity) activity : null;
    }

    public void setRequestedOrientation(int orientation) {
        activity.setRequestedOrientation(orientation);
    }

    @Override
    public void startActivity(Intent intent) {
        activity.startActivity(intent);
    }

    /** An intent of the app's own scheme goes to the host activity's scheme handlers; any other to the app that takes it. */
    @Override
    public void startScheme(Intent intent) {
        if (intent.getData() != null && serverkey.getAppScheme().equalsIgnoreCase(intent.getData().getScheme())) {
            CurrentActivityHolder.deliverIntent(intent);
        } else if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }
    }

    @Override
    public void showViewLayer(IViewLayer layer) {
        showLayer(layer);
    }

    @Override
    public void dismissViewLayer(IViewLayer layer) {
        dismissLayer(layer);
    }

    @Override
    public boolean isAvailable() {
        return navigator != null && navigator.pageStack.getPageStack().contains(((BasePage) this).context.getPage());
    }

    @Override
    public void startPage(Class<?> target, PageParams params) {
        openPage(target, params);
    }

    @Override
    public void startPageForResult(Class<?> target, PageParams params, int requestCode) {
        openPageAt(target, params, requestCode);
    }

    /** Closes the page without a result. */
    public void finish() {
        detach();
    }

    @Override
    public void showLayer(IViewLayer layer) {
        if (layer == null || layerManager.layers.contains(layer)) {
            return;
        }
        if (layerManager.container == null) {
            layerManager.container = new FrameLayout(activity);
            rootView.addView(layerManager.container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (!layerManager.layers.isEmpty()) {
            layerManager.layers.getLast().showBackground(false);
        }
        layerManager.layers.add(layer);
        layerManager.container.addView(layer.getView());
        layer.showBackground(true);
    }

    @Override
    public void dismissLayer(IViewLayer layer) {
        layerManager.removeLayer(layer);
    }

    @Override
    public void showAlertView(AlertView alertView) {
        showLayer(alertView);
    }

    @Override
    public void dismissAlertView(AlertView alertView) {
        dismissLayer(alertView);
    }

    /** The layer on top takes the back key first (one that doesn't handle it closes), then the presenter; else the page closes unless it is the last. */
    public boolean onBackPressed() {
        if (!layerManager.layers.isEmpty()) {
            IViewLayer layer = layerManager.layers.getLast();
            if (!layer.onBackPressed()) {
                dismissLayer(layer);
            }
            return true;
        }
        if (presenter.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))) {
            return true;
        }
        if (navigator.pageStack.getPageStack().size() > 1) {
            finish();
            return true;
        }
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        for (IViewLayer layer : layerManager.layers) {
            layer.onConfigurationChanged(configuration);
        }
        presenter.onConfigurationChanged(configuration);
    }

    public void onStart() {
        presenter.onStart();
        PageLifecycleListener listener = PageDialogManager.getPageLifecycleListeners().get(this);
        if (listener != null) {
            listener.onPageStart();
        }
    }

    public void onResume() {
        presenter.onResume();
        PageLifecycleListener listener = PageDialogManager.getPageLifecycleListeners().get(this);
        if (listener != null) {
            listener.onPageResume();
        }
    }

    public void onPause() {
        presenter.onPause();
        PageLifecycleListener listener = PageDialogManager.getPageLifecycleListeners().get(this);
        if (listener != null) {
            listener.onPagePause();
        }
    }

    public void onStop() {
        presenter.onStop();
        PageLifecycleListener listener = PageDialogManager.getPageLifecycleListeners().get(this);
        if (listener != null) {
            listener.onPageStop();
        }
    }

    public void onDestroy() {
        presenter.onDestroy();
    }
}
