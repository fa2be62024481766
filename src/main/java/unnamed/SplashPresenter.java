/*
 * Decides what to show at app start from the cached splash ad data. show parses the stored data.
 * When SplashAdCache judges it valid, show sets the shown and enabled flags and picks a view. Type
 * 2, and type 1 with one ad, use a single-page controller; type 1 with several ads gets a
 * multi-image pager with dot indicators. It then counts the showing and logs an analytics event.
 * Any other case goes through the listener's close path so the host moves on. Afterwards, if the
 * data lists ads, a background thread deletes cache files no ad refers to, and the saved cache
 * list is trimmed to match.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Environment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import blmpkg.com.blm.business.wing.WingApplication;

import com.autonavi.amap.app.AMapAppGlobal;
import com.autonavi.common.Callback;
import com.autonavi.common.utils.RemotePackageConfig;
import com.autonavi.minimap.ajx3.util.ImmersiveStatusBarUtil;
import com.autonavi.minimap.common.R;
import com.valdevia.ad.AdViewPagerAdatper;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

public final class SplashPresenter {
    /**
     * Set only for ad type 2, so callers can reach that controller after show returns.
     */
    public SplashAdController singlePage;
    private Activity activity;
    private FragmentManager fragmentManager;
    private FrameLayout container;
    /**
     * Guards the listener so the host hears onSplashClosed at most once, even if an ad view and
     * the fallback both report closing.
     */
    boolean started = false;
    SplashHost host;
    private Callback callback;

    /**
     * Passed to each controller and used by showFallback; the first close call reaches the host,
     * and later ones are dropped.
     */
    private SplashListener listener = new SplashListener() {
        @Override
        public final void onSplashClosed(int i) {
            if (!started) {
                started = true;
                host.onSplashClosed(i);
            }
        }
    };

    public SplashPresenter(Activity activity, FragmentManager fragmentManager,
                           FrameLayout container, SplashHost splashHost, Callback exceptionPreBacklistener) {
        this.fragmentManager = fragmentManager;
        this.activity = activity;
        this.host = splashHost;
        this.container = container;
        // Called with true after a type-2 ad is shown, and not called for the other types.
        callback = exceptionPreBacklistener;
    }

    public final void show() {
        try {
            try {
                String packageInfo = SplashAdCache.getSplashData();
                SplashAdInfo adInfo = SplashAdCache.parseAdInfo(packageInfo);
                // The guide-shown, cold-start and enabled flags are set before the switch, so they
                // are set even when the ad type falls through to the fallback.
                if (SplashAdCache.isAdValid(adInfo)) {
                    SplashAdCache.setGuideShown(true);
                    WingApplication.isInColdAutoPageScreen = true;
                    SplashAdCache.enabled = true;
                    switch (adInfo.adType) {
                        case 2:
                            singlePage = new SplashAdController(activity, container, adInfo, listener);
                            singlePage.showSplash();
                            callback.callback(true);
                            break;
                        // Type 1 with exactly one ad reuses the single-page controller and does
                        // not invoke callback. With more ads, the else branch builds the pager
                        // inline and breaks before reaching default.
                        case 1:
                            if (adInfo.ads.size() == 1) {
                                new SplashAdController(activity, container, adInfo, listener).showSplash();
                                break;
                            } else {
                                AppOpenGuide handler = new AppOpenGuide(activity, container, adInfo, listener);
                                // The multi-image layout is added to the guide's parent layout and
                                // made visible before its child views are looked up.
                                handler.contentView = handler.activity.getLayoutInflater().inflate(R.layout.ad_muti_image_splash, null);
                                handler.parentLayout.addView(handler.contentView);
                                handler.dotsContainer = (LinearLayout) handler.parentLayout.findViewById(R.id.pos_points_layout);
                                handler.parentLayout.setVisibility(View.VISIBLE);
                                handler.indicatorText = (TextView) handler.parentLayout.findViewById(R.id.tv_advertisement);
                                // adTagStatus 0 hides the ad label; any other value shows it.
                                if (handler.adInfo.adTagStatus == 0) {
                                    handler.indicatorText.setVisibility(View.GONE);
                                } else {
                                    handler.indicatorText.setVisibility(View.VISIBLE);
                                }
                                handler.rootView = handler.parentLayout.findViewById(R.id.ad_root_layout);
                                handler.statusText = (TextView) handler.parentLayout.findViewById(R.id.ad_time);
                                // Tapping the time text is handled by the guide's skip listener.
                                handler.statusText.setOnClickListener(new AdGuideSkipListener(handler));
                                handler.viewPager = (ViewPager) handler.parentLayout.findViewById(R.id.viewpager);
                                handler.viewPager.setDrawingCacheEnabled(false);
                                handler.viewPager.setPersistentDrawingCache(0);
                                AdViewPagerAdatper adapter = new AdViewPagerAdatper(handler.adInfo, handler.clickListener, handler.activity);
                                handler.viewPager.setAdapter(adapter);
                                handler.viewPager.addOnPageChangeListener(new AdGuidePageChangeListener(handler));
                                // On immersive devices, the label and time text are pushed below
                                // the status bar by its height plus 40 px. A 60 px status bar
                                // gives both a top margin of 100, with the label 40 px from the
                                // left and the time 40 px from the right.
                                if (ImmersiveStatusBarUtil.isDeviceSupportImmersive()) {
                                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                    int margin = 40;
                                    layoutParams.setMargins(margin, ImmersiveStatusBarUtil.getStatusBarHeight(handler.parentLayout.getContext()) + margin, 0, 0);
                                    handler.indicatorText.setLayoutParams(layoutParams);
                                    RelativeLayout.LayoutParams statusLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                    statusLayoutParams.setMargins(0, ImmersiveStatusBarUtil.getStatusBarHeight(handler.parentLayout.getContext()) + margin, margin, 0);
                                    statusLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                    handler.statusText.setLayoutParams(statusLayoutParams);
                                }
                                handler.dotCount = handler.adInfo.ads.size();
                                // Dots are built only for two or more ads. Each dot is tagged with
                                // its index, and the first is highlighted and its style applied as
                                // the current page.
                                if (handler.dotCount >= 2) {
                                    handler.dots = new View[handler.dotCount];
                                    int dotSize = handler.activity.getResources().getDimensionPixelOffset(R.dimen.guide_dot_width_6dp);
                                    LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(dotSize, dotSize);
                                    dotParams.rightMargin = handler.activity.getResources().getDimensionPixelOffset(R.dimen.guide_dot_margin_right);
                                    handler.dotsContainer.removeAllViews();
                                    for (int i = 0; i < handler.dotCount; i++) {
                                        handler.dots[i] = new View(handler.activity);
                                        handler.dots[i].setLayoutParams(dotParams);
                                        handler.dots[i].setBackgroundResource(R.drawable.guide_pos_points);
                                        handler.dots[i].setTag(Integer.valueOf(i));
                                        handler.dotsContainer.addView(handler.dots[i], i);
                                    }
                                    handler.currentIndex = 0;
                                    handler.dots[0].setBackgroundResource(R.drawable.guide_pos_points_hl);
                                    handler.applyAdStyle(0);
                                }
                                break;
                            }
                        // Unknown ad types close at once, but the show count and analytics below
                        // still run, because break leaves only the switch.
                        default:
                            showFallback();
                            break;
                    }
                    // The show count for this ad id goes up by one on each valid show.
                    int showTimes = SplashAdCache.getShowTimes(adInfo.adId);
                    SplashAdCache.saveShowTimes(adInfo.adId, showTimes + 1);
                    JSONObject params = new JSONObject();
                    try {
                        params.put("id", adInfo.adId);
                    } catch (Exception e) {
                    }
                    // Package type 1 logs under one event id and label pair, and other types under
                    // a different pair.
                    if (RemotePackageConfig.getType(AMapAppGlobal.getApplication()) == 1) {
                        Analytics.logEvent("dri-eventopenapppage", "eventopenapppage_show", params);
                    } else {
                        Analytics.logEvent("openapppage", "show_eventopenapppage", params);
                    }
                } else {
                    showFallback();
                }
                // Cleanup runs whenever the parsed data has ads, whether or not isAdValid accepted
                // them.
                if (adInfo != null && adInfo.ads != null && adInfo.ads.size() > 0) {
                    Application context = AMapAppGlobal.getApplication();
                    List<AdItem> results = adInfo.ads;
                    // Runs only with mounted external storage and an existing splash directory; a
                    // plain file at that path is deleted instead of scanned.
                    if (Environment.getExternalStorageState().equals("mounted")) {
                        String externalStoragePath = StorageUtils.getExternalStoragePath(context);
                        if (!TextUtils.isEmpty(externalStoragePath)) {
                            File cacheDir = new File(externalStoragePath, SplashAdManager.splashDir);
                            if (cacheDir.exists()) {
                                if (!cacheDir.isDirectory()) {
                                    cacheDir.delete();
                                } else {
                                    // removes cached files that no current ad refers to
                                    new Thread("SplashCacheAccessThread") {
                                        @Override
                                        public final void run() {
                                            super.run();
                                            File[] list = cacheDir.listFiles();
                                            if (list != null && list.length > 0) {
                                                // A file survives if its name equals any ad's
                                                // resource MD5 or non-empty background MD5. With ads
                                                // r1/b1 and files r1, b1, r1.tmp and x, the files
                                                // r1.tmp and x are deleted.
                                                for (File aList : list) {
                                                    boolean f = true;
                                                    for (AdItem result : results) {
                                                        if (aList.getName().equals(result.resMd5)) {
                                                            f = false;
                                                        } else if (!TextUtils.isEmpty(result.bgMd5) && aList.getName().equals(result.bgMd5)) {
                                                            f = false;
                                                        }
                                                    }
                                                    if (f) {
                                                        aList.delete();
                                                    }
                                                }
                                            }
                                        }
                                    }.start();
                                }
                            }
                        }
                    }
                    // The saved cache list is trimmed on the calling thread, apart from the
                    // deletion thread.
                    SplashCacheManager.updateCacheList(adInfo.ads);
                }
            } catch (Exception e) {
                // Any exception while reading or showing falls back to closing the splash; the
                // outer catch rethrows anything else unchanged.
                showFallback();
            }
            return;
        } catch (Throwable th) {
            throw th;
        }
    }

    /**
     * Reports a close with loadFrom 0 through the shared listener, so the host ignores it if a
     * close already happened.
     */
    private void showFallback() {
        listener.onSplashClosed(0);
    }

    /**
     * Callback from the splash views to the presenter; loadFrom reaches the host unchanged.
     */
    public interface SplashListener {
        void onSplashClosed(int loadFrom);
    }

}
