/*
 * Shows a single-page splash ad in the given container, as an image or a video chosen by the ad
 * type, and reports how it ended through the SplashListener callback. showSplash inflates the
 * layout for the style and wires the tap, skip and playback listeners. It then places the ad label
 * and skip button, and for images starts a per-second countdown on countdownHandler. Each end path
 * calls finishSplash with a close type: 0 for countdown end, video end or playback error, 1 after
 * a link tap, 2 from skip. Both tap handlers share the clicked flag, so only the first tap acts.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.autonavi.amap.app.AMapAppGlobal;
import com.autonavi.common.utils.RemotePackageConfig;
import com.autonavi.minimap.ajx3.util.ImmersiveStatusBarUtil;
import com.autonavi.minimap.common.R;
import com.autonavi.server.aos.serverkey;
import com.valdevia.ad.AdSplashVideoView;
import com.valdevia.pages.webivew.page.WebViewPage;

import org.json.JSONObject;

public final class SplashAdController {

    /**
     * Values compared with the style chosen from adInfo.adType in the constructor.
     */
    static final class SplashStyle {
        public static final int IMAGE = 1;
        public static final int VIDEO = 2;

        protected SplashStyle() {
        }
    }

    /**
     * 回调
     */
    private SplashPresenter.SplashListener callback;

    /******************** 页面相关start ********************/
    Activity activity;

    /**
     * 启动页面父容器
     */
    private FrameLayout container;

    private ImageView imageView;

    public AdSplashVideoView videoView;

    /**
     * “广告”标签控件
     */
    private TextView adTagView;

    /**
     * “跳过”控件
     */
    TextView skipView;

    View adView = null;
    /******************** 页面相关end ********************/


    /**
     * 点击广告信息
     */
    SplashAdInfo adInfo;

    public int splashState = 0;

    /**
     * 倒计时处理
     */
    CountDownTimer countDownTimer;

    /**
     * Seconds left on the image countdown; showSplash resets it from displayTime before the first
     * tick.
     */
    int remainingSeconds = 3;

    /**
     * 启动页逻辑初始化
     */
    public SplashAdController(
            Activity activity, FrameLayout parentLayout,
            SplashAdInfo adInfo, SplashPresenter.SplashListener callback) {
        this.activity = activity;
        this.callback = callback;
        this.adInfo = adInfo;
        this.container = parentLayout;

        // adType 1 maps to image and 2 to video. Any other value leaves the style at 0, so
        // showSplash's switch adds no ad view.
        if (adInfo.adType == 1) {
            mCurSplashStyle = SplashStyle.IMAGE;
        } else if (adInfo.adType == 2) {
            mCurSplashStyle = SplashStyle.VIDEO;
        }
    }

    private boolean isShowing = false;

    // Splash样式
    private int mCurSplashStyle;

    /**
     * 展现
     */
    public void showSplash() throws Exception {
        // Only the first item is shown; its resPath and bgPath are expected to have been filled
        // from the file cache by SplashAdCache.isAdValid.
        AdItem adItem = adInfo.ads.get(0);
        int displayTime = 0;//显示时间  大于0才开启倒计时，等于0一直显示
        // 根据配置展示对应的样式（图片/视频）
        switch (mCurSplashStyle) {
            case SplashStyle.IMAGE:
                // 图片广告
                adView = activity.getLayoutInflater().inflate(R.layout.ad_single_image_splash, null);
                // The layout is inflated without a parent and added here, so its ids become
                // reachable through container.findViewById.
                container.addView(adView);

                imageView = (ImageView) container.findViewById(R.id.ad_imageView);
                // Decodes the cached image file at resPath directly into a drawable.
                imageView.setImageDrawable(new BitmapDrawable(activity.getResources(), adItem.resPath));
                //点击监听
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The first tap sets clicked even when the item has no link, so later taps
                        // are ignored either way.
                        if (!clicked) {
                            clicked = true;
                            if (!TextUtils.isEmpty(adItem.link)) {
                                // With zero delay the navigation runs on a later pass of the UI
                                // message queue, after this click callback returns.
                                adView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            Page currentPage = PageDialogManager.getCurrentPage();
                                            AtonLogger.getInstance();
                                            new StringBuilder("aton onLinkBtnClick currentPage:").append(currentPage);
                                            AtonLogger.debug();
                                            // Links in the app's own scheme go to
                                            // FeatureFlags.handleScheme; anything else opens in
                                            // WebViewPage with an H5Config.
                                            if (adItem.link.startsWith(serverkey.getAppScheme())) {
                                                FeatureFlags.handleScheme(adItem.link);

                                            } else {
                                                PageParams in = new PageParams();
                                                H5Config config = new H5Config(adItem.link);
                                                in.put("h5_config", config);
                                                // With no current page, the web page is started
                                                // through the CurrentPageHolder router if there is
                                                // one. The method then returns before the splash is
                                                // closed or the click is logged.
                                                if (currentPage == null) {
                                                    PageRouter pageRouter = CurrentPageHolder.getCurrentPage();
                                                    if (pageRouter != null) {
                                                        pageRouter.startPage(WebViewPage.class, in);
                                                    }
                                                    return;
                                                } else {
                                                    currentPage.startPage(WebViewPage.class, in);
                                                }
                                            }

                                            if (clicked) {
                                                // Closes with type 1 before the click is logged, so
                                                // analytics runs after the callback.
                                                finishSplash(1);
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
                                        } catch (Exception e) {
                                            // A failure while opening the link still closes the
                                            // splash with type 1, so it does not stay on screen.
                                            if (clicked) {
                                                finishSplash(1);
                                            }
                                            AtonLogger.getInstance();
                                            new StringBuilder("aton onLinkBtnClick e:").append(Log.getStackTraceString(e));
                                            AtonLogger.debug();
                                        }
                                    }
                                }, 0l);
                            }
                        }
                    }
                });

                container.setVisibility(View.VISIBLE);
                // A non-positive displayTime falls back to 3 seconds; e.g. 0 gives a three-second
                // countdown.
                displayTime = adInfo.displayTime;
                if (displayTime <= 0) {
                    displayTime = 3;
                }
                break;

            case SplashStyle.VIDEO:
                // 视频广告
                adView = activity.getLayoutInflater().inflate(R.layout.ad_movie_splash, null);
                container.addView(adView);

                videoView = (AdSplashVideoView) container.findViewById(R.id.ad_videoView);
                videoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unlike the image tap, a tap on a video without a link leaves clicked
                        // false and changes nothing.
                        if (!TextUtils.isEmpty(adItem.link) && !clicked) {
                            clicked = true;

                            //点击时先暂停视频
                            videoView.pause();
                            videoView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Page currentPage = PageDialogManager.getCurrentPage();
                                        AtonLogger.getInstance();
                                        new StringBuilder("aton onLinkBtnClick currentPage:").append(currentPage);
                                        AtonLogger.debug();
                                        if (adItem.link.startsWith(serverkey.getAppScheme())) {
                                            FeatureFlags.handleScheme(adItem.link);

                                        } else {
                                            PageParams in = new PageParams();
                                            H5Config config = new H5Config(adItem.link);
                                            in.put("h5_config", config);
                                            // A missing current page does not return early here:
                                            // after the router fallback, the splash still closes
                                            // with type 1 and the click is logged.
                                            if (currentPage == null) {
                                                PageRouter pageRouter = CurrentPageHolder.getCurrentPage();
                                                if (pageRouter != null) {
                                                    pageRouter.startPage(WebViewPage.class, in);
                                                }
                                            } else {
                                                currentPage.startPage(WebViewPage.class, in);
                                            }
                                        }

                                        if (clicked) {
                                            finishSplash(1);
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
                                    } catch (Exception e) {
                                        if (clicked) {
                                            finishSplash(1);
                                        }
                                        AtonLogger.getInstance();
                                        new StringBuilder("aton onLinkBtnClick e:").append(Log.getStackTraceString(e));
                                        AtonLogger.debug();
                                    }
                                }
                            }, 0l);
                        }
                    }
                });

                videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                            @Override
                            public boolean onInfo(MediaPlayer mediaPlayer, int i, int i2) {
                                // Info code 3 is MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START;
                                // once the first frame is drawn, the window background switches to
                                // black behind the video.
                                if (i == 3 && videoView != null) {
                                    videoView.setSplashVideoStatue(true);
                                    activity.getWindow().getDecorView().setBackgroundColor(Color.BLACK);
                                    activity.getWindow().setBackgroundDrawable(null);
                                }
                                return true;
                            }
                        });

                        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                // Playback reaching its end closes the splash with type 0, so an
                                // untouched video ad lasts as long as its file.
                                finishSplash(0);
                            }
                        });
                    }
                });

                videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        // Returning true marks the error as handled, so MediaPlayer does not also
                        // call the completion listener; the splash closes with type 0.
                        finishSplash(0);
                        return true;
                    }
                });

                videoView.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        // Back pauses the video but returns false, so the key event still reaches
                        // other handlers.
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            if (videoView != null) {
                                videoView.pause();
                            }
                        }

                        return false;
                    }
                });
                videoView.invalidate();
                // Plays the cached file from resPath; the view takes focus so it can receive the
                // back key.
                videoView.setVideoPath(adItem.resPath);
                videoView.start();
                videoView.requestFocus();

                container.setVisibility(View.VISIBLE);
                break;
        }

        //广告标识
        adTagView = (TextView) container.findViewById(R.id.tv_advertisement);
        // adTagStatus 0 hides the label; any other value shows it.
        if (adInfo.adTagStatus == 0) {
            adTagView.setVisibility(View.GONE);
        } else {
            adTagView.setVisibility(View.VISIBLE);
        }

        //倒计时
        skipView = (TextView) container.findViewById(R.id.ad_time);
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pending ticks are removed before closing so no countdown message fires after the
                // skip.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }

                countdownHandler.removeMessages(0);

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

                finishSplash(2);
            }
        });

        //取首个广告
        AdItem item = adInfo.ads.get(0);
        // When the first item has a bgColor on an immersive device, the skip text turns white and
        // the status bar transparent. A malformed colour throws out of showSplash.
        if (!TextUtils.isEmpty(item.bgColor)) {
            int bgColor = Color.parseColor(item.bgColor);

            if (ImmersiveStatusBarUtil.isDeviceSupportImmersive()) {
                skipView.setTextColor(Color.parseColor("#ffffff"));
                ImmersiveStatusBarUtil.setStatusBarDarkMode(activity, Color.parseColor("#00000000"));
            }
        }

        //沉浸模式适配
        if (ImmersiveStatusBarUtil.isDeviceSupportImmersive()) {
            // Moves the ad label to the top left and the skip button to the top right, each 40 px
            // from the edges and below the status bar; e.g. a 72 px status bar gives a top margin
            // of 112 px.
            RelativeLayout.LayoutParams adLabelParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            int adLabelTopMargin = ImmersiveStatusBarUtil.getStatusBarHeight(container.getContext());
            adLabelParams.setMargins((int) 40, adLabelTopMargin + 40, 0, 0);
            adTagView.setLayoutParams(adLabelParams);

            RelativeLayout.LayoutParams skipParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            skipParams.setMargins(0, ImmersiveStatusBarUtil.getStatusBarHeight(container.getContext()) + 40, 40, 0);
            skipParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            skipView.setLayoutParams(skipParams);
        }

        //背景设置
        View bgView = container.findViewById(R.id.ad_root_layout);
        // A solid bgColor wins; the cached bgPath image is used only when no colour is set.
        if (!TextUtils.isEmpty(adItem.bgColor)) {
            bgView.setBackground(new ColorDrawable(Color.parseColor(adItem.bgColor)));
        } else if (!TextUtils.isEmpty(adItem.bgPath)) {
            bgView.setBackground(new BitmapDrawable(activity.getResources(), adItem.bgPath));
        }

        //显示时长
        if (displayTime > 0) {
            // Only the image style sets displayTime. A video therefore shows a plain 跳过 label with
            // no countdown and ends on completion, error, tap or skip.
            remainingSeconds = adInfo.displayTime;
            if (remainingSeconds <= 0) {
                remainingSeconds = 3;
            }
            skipView.setText(remainingSeconds + "s跳过");

            // E.g. displayTime 5 shows "5s跳过" and schedules the first tick 1000 ms later.
            countdownHandler.sendEmptyMessageDelayed(0, 1000);
        } else {
            skipView.setText("跳过");
        }
    }


    /**
     * Built with no Looper argument, so it is bound to the thread that creates the controller.
     * Each message 0 takes a second off. With 3 seconds the label shows 2, then 1, then at 0 the
     * splash closes with type 0 and no further tick is scheduled.
     */
    Handler countdownHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                remainingSeconds--;
                if (remainingSeconds == 0) {
                    finishSplash(0);
                }
                skipView.setText(remainingSeconds + "s跳过");
                // 倒计时结束后不再继续计时
                if (remainingSeconds > 0) {
                    countdownHandler.sendEmptyMessageDelayed(0, 1000);
                }
            }
        }
    };

    /**
     * 启动页结束
     */
    void finishSplash(int closeType) {
        // Notifies the callback first, then drops every pending message and callback on
        // countdownHandler, which stops the countdown.
        callback.onSplashClosed(closeType);
        if (countdownHandler != null) {
            countdownHandler.removeCallbacksAndMessages(null);
        }
    }


    /**
     * Set by the first handled tap on the image or video and read by both tap handlers.
     */
    boolean clicked = false;
}
