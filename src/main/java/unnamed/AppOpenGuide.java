/*
 * Holds the state of a multi-page opening guide and reacts to taps on its pages. The pager and
 * skip listeners read and write its fields, above all currentIndex and dots, so those views must
 * be set before the listeners fire. A tap on a page with a link opens it two seconds later, logs a
 * click and closes with type 1, unless no page is current. A tap on the last page without a link
 * logs a close and closes with type 0.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.autonavi.amap.app.AMapAppGlobal;
import com.autonavi.common.utils.RemotePackageConfig;
import com.autonavi.minimap.ajx3.util.ImmersiveStatusBarUtil;
import com.autonavi.server.aos.serverkey;
import com.valdevia.pages.webivew.page.WebViewPage;

import org.json.JSONObject;

/**
 * 启动引导页
 */
public final class AppOpenGuide {
    View rootView;
    ViewPager viewPager;
    Activity activity;
    FrameLayout parentLayout;

    View contentView;
    View[] dots;
    /**
     * Index of the page the pager last settled on; the page change listener writes it and the tap
     * handler reads it.
     */
    int currentIndex;
    int dotCount;
    LinearLayout dotsContainer;
    TextView statusText;
    TextView indicatorText;

    /**
     * 回调
     */
    SplashPresenter.SplashListener callback;

    /**
     * 点击广告信息
     */
    SplashAdInfo adInfo;
    AdItem currentItem;

    /**
     * 最后打开页面
     */
    int lastOpenedIndex = -1;
    /**
     * Works with lastOpenedIndex so that a second tap on a page whose link already opened does
     * nothing; lastOpenedIndex -1 means no page has opened.
     */
    boolean linkOpened = false;

    /**
     * Static entry used by the skip listener; it passes the close type straight to the callback,
     * which must not be null.
     */
    static void closeSplash(AppOpenGuide guide, int closeType) {
        guide.callback.onSplashClosed(closeType);
    }

    public AppOpenGuide(
            Activity activity, FrameLayout parentLayout,
            SplashAdInfo adInfo, SplashPresenter.SplashListener callback) {
        this.activity = activity;
        this.callback = callback;
        this.adInfo = adInfo;
        this.parentLayout = parentLayout;
    }

    /**
     * Recolours the root from the page's bgColor, so a page without bgColor keeps the background
     * the previous page set. Color.parseColor throws IllegalArgumentException on a malformed
     * colour string, and this method does not catch it.
     */
    void applyAdStyle(int adIndex) {
        AdItem adItem = adInfo.ads.get(adIndex);
        if (!TextUtils.isEmpty(adItem.bgColor)) {
            int bgColor = Color.parseColor(adItem.bgColor);
            rootView.setBackground(new ColorDrawable(bgColor));

            // On immersive-capable devices the status text turns white and the status bar is made
            // fully transparent over the coloured background.
            if (ImmersiveStatusBarUtil.isDeviceSupportImmersive()) {
                statusText.setTextColor(Color.parseColor("#ffffff"));
                ImmersiveStatusBarUtil.setStatusBarDarkMode(activity, Color.parseColor("#00000000"));
            }
        }
    }


    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            try {
                // Ignores a repeat tap on the page whose link was already opened.
                if (lastOpenedIndex == currentIndex && linkOpened) {
                    return;
                }

                currentItem = adInfo.ads.get(currentIndex);
                if (!TextUtils.isEmpty(currentItem.link)) {
                    // The Runnable runs 2000 ms later and reads currentItem and currentIndex at
                    // that time, not at tap time.
                    contentView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            String uriString = currentItem.link;
                            if (uriString.startsWith(serverkey.getAppScheme())) {
                                FeatureFlags.handleScheme(uriString);
                                lastOpenedIndex = currentIndex;
                                linkOpened = true;

                            } else {
                                H5Config h5Config = new H5Config(uriString);
                                Page currentPage = PageDialogManager.getCurrentPage();
                                PageParams in = new PageParams();
                                in.put("h5_config", h5Config);
                                // Without a current page the web page cannot start. The guard is
                                // reset so a later tap can retry, and the splash stays open with
                                // no click logged.
                                if (currentPage == null) {
                                    lastOpenedIndex = -1;
                                    linkOpened = false;
                                    return;
                                }

                                lastOpenedIndex = currentIndex;
                                linkOpened = true;
                                currentPage.startPage(WebViewPage.class, in);
                            }

                            JSONObject json = new JSONObject();
                            try {
                                json.put("id", adInfo.adId);
                            } catch (Exception e) {
                            }
                            if (RemotePackageConfig.getType(AMapAppGlobal.getApplication()) == 1) {
                                Analytics.logEvent(
                                        "dri-eventopenapppage", "eventopenapppage_click", json);
                            } else {
                                Analytics.logEvent(
                                        "openapppage", "click_eventopenapppage", json);
                            }
                            // Close type 1 follows a handled link, whether it was an app scheme or
                            // a web page.
                            callback.onSplashClosed(1);
                        }
                    }, 2000l);
                } else {
                    // With no link, only a tap on the last page closes the guide; taps on earlier
                    // pages do nothing.
                    if (dots.length - 1 == currentIndex) {
                        JSONObject json = new JSONObject();
                        try {
                            json.put("id", adInfo.adId);
                        } catch (Exception e) {
                        }
                        if (RemotePackageConfig.getType(AMapAppGlobal.getApplication()) == 1) {
                            Analytics.logEvent(
                                    "dri-eventopenapppage", "eventopenapppage_close", json);
                        } else {
                            Analytics.logEvent(
                                    "openapppage", "close_eventopenapppage", json);
                        }
                        callback.onSplashClosed(0);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
