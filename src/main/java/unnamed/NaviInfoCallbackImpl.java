/*
 * Handles navigation SDK callbacks for one DriverOrderNavigator. Most events are logged with the
 * order id through AtonLogger, while arrival, broadcast-mode change and page exit also change
 * navigator state or the navigation page. It also builds three custom views for the SDK page from
 * configJson: a top-left icon, a centre bar with text and action icons, and a bottom
 * slide-to-confirm bar. Icon clicks and a finished slide send the element's configured id to
 * callback. The slider state (progress, seeking, touching, syncEnabled) is shared between the
 * SeekBar listener and progressHandler, and both run on the main thread.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.INaviInfoCallback;
import com.amap.api.navi.model.AMapNaviLocation;
import com.autonavi.amap.app.AMapAppGlobal;
import com.autonavi.minimap.ajx3.Ajx;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.common.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NaviInfoCallbackImpl implements INaviInfoCallback {
    private String logTag = "AjxNaviInfoCallback";
    /**
     * context, screenWidth, screenHeight, configJson and callback are read while the views are
     * built, so set them before the SDK asks for any custom view.
     */
    Context context;
    int screenWidth;
    /**
     * Holds optional "topLeft", "center" and "bottom" objects. Each build method parses it again
     * on every call, and a missing key makes that method return null.
     */
    String configJson = "";
    LinearLayout actionContainer;
    LottieAnimationView loadingView;
    SeekBar progressBar;
    TextView bottomText;
    TextView descText;
    int screenHeight;
    /**
     * actionIds and actionPaths are parallel lists filled from the same entries of center.actions.
     * actionIcons holds the ImageViews built from them, each tagged with its id.
     */
    List<ImageView> actionIcons = new ArrayList();
    List<String> actionIds = new ArrayList();
    List<String> actionPaths = new ArrayList();
    /**
     * Last accepted slider value in the range 0 to 100. onProgressChanged measures new values
     * against it, and onStopTrackingTouch sets it to the release point.
     */
    int progress = 0;
    /**
     * True while progressHandler is sliding the bar. It is set in onStopTrackingTouch and cleared
     * when the bar reaches 100 or 0.
     */
    boolean seeking = false;
    /**
     * Set at touch start so that the first onProgressChanged after it decides syncEnabled.
     */
    private boolean touching;
    /**
     * Whether a drag may move the thumb. It becomes true only when the first touched value lies
     * within 9 of progress, so a tap away from the thumb leaves it where it is.
     */
    private boolean syncEnabled;
    JsFunctionCallback callback;
    private LinearLayout topBar;

    // 0 slides the bar forward to the end and then fires the callback; 1 and 2 slide it back to the start.
    Handler progressHandler = new Handler(Looper.getMainLooper()) {
        public final void handleMessage(Message message) {
            switch(message.what) {
                case 0:
                    // Each message reposts itself at once with no delay, so the slide speed
                    // depends on how fast the main looper drains messages. Released at 80, it
                    // takes 10 steps of 2 to reach 100, and the next message finishes the slide.
                    if (NaviInfoCallbackImpl.this.progressBar.getProgress() >= 100) {
                        // The finished slide hides the bar and text, rewinds the bar to 0 for a
                        // later use, and loops the loading animation in their place. It then sends
                        // the bar's tag, which is the bottom id, to callback.
                        NaviInfoCallbackImpl.this.progressBar.setVisibility(View.GONE);
                        NaviInfoCallbackImpl.this.progressBar.setProgress(0);
                        NaviInfoCallbackImpl.this.bottomText.setVisibility(View.GONE);
                        NaviInfoCallbackImpl.this.loadingView.setVisibility(View.VISIBLE);
                        NaviInfoCallbackImpl.this.loadingView.playAnimation();
                        if (NaviInfoCallbackImpl.this.callback != null) {
                            NaviInfoCallbackImpl.this.callback.callback(NaviInfoCallbackImpl.this.progressBar.getTag());
                        }

                        NaviInfoCallbackImpl.this.seeking = false;
                    } else {
                        if (NaviInfoCallbackImpl.this.progressBar.getProgress() + 2 > 100) {
                            NaviInfoCallbackImpl.this.progressBar.setProgress(100);
                        } else {
                            NaviInfoCallbackImpl.this.progressBar.setProgress(NaviInfoCallbackImpl.this.progressBar.getProgress() + 2);
                        }

                        // The text fades as the bar advances, with alpha equal to 1 minus progress
                        // over 75: 0.6 at 30 and 0 at 75.
                        NaviInfoCallbackImpl.this.bottomText.setAlpha(1.0F - (float)NaviInfoCallbackImpl.this.progressBar.getProgress() / 75.0F);
                        NaviInfoCallbackImpl.this.progress = NaviInfoCallbackImpl.this.progressBar.getProgress();
                        NaviInfoCallbackImpl.this.progressHandler.sendEmptyMessage(0);
                    }
                    break;
                case 1:
                    // Sliding back stops at 0 and only clears seeking. The bar and text stay
                    // visible, so the user can try again.
                    if (NaviInfoCallbackImpl.this.progressBar.getProgress() <= 0) {
                        NaviInfoCallbackImpl.this.seeking = false;
                    } else {
                        if (NaviInfoCallbackImpl.this.progressBar.getProgress() - 2 < 0) {
                            NaviInfoCallbackImpl.this.progressBar.setProgress(0);
                        } else {
                            NaviInfoCallbackImpl.this.progressBar.setProgress(NaviInfoCallbackImpl.this.progressBar.getProgress() - 2);
                        }

                        NaviInfoCallbackImpl.this.bottomText.setAlpha(1.0F - (float)NaviInfoCallbackImpl.this.progressBar.getProgress() / 75.0F);
                        NaviInfoCallbackImpl.this.progress = NaviInfoCallbackImpl.this.progressBar.getProgress();
                        NaviInfoCallbackImpl.this.progressHandler.sendEmptyMessage(1);
                    }
                    break;
                case 2:
                    if (NaviInfoCallbackImpl.this.progressBar.getProgress() <= 0) {
                        NaviInfoCallbackImpl.this.seeking = false;
                    } else {
                        if (NaviInfoCallbackImpl.this.progressBar.getProgress() - 2 < 0) {
                            NaviInfoCallbackImpl.this.progressBar.setProgress(0);
                        } else {
                            NaviInfoCallbackImpl.this.progressBar.setProgress(NaviInfoCallbackImpl.this.progressBar.getProgress() - 2);
                        }

                        // This branch fades against 50 instead of 75, so at progress 25 alpha is
                        // 0.5 rather than about 0.67.
                        NaviInfoCallbackImpl.this.bottomText.setAlpha(1.0F - (float)NaviInfoCallbackImpl.this.progressBar.getProgress() / 50.0F);
                        NaviInfoCallbackImpl.this.progress = NaviInfoCallbackImpl.this.progressBar.getProgress();
                        NaviInfoCallbackImpl.this.progressHandler.sendEmptyMessage(2);
                    }
            }

        }
    };
    private DriverOrderNavigator navi;
    /**
     * navi must be set, since almost every callback reads navi.orderId.
     */
    public NaviInfoCallbackImpl(DriverOrderNavigator navi) { this.navi = navi; }

    /**
     * After logging, it closes the SDK route activity, whatever the value of arrived.
     */
    public final void onArriveDestination(boolean arrived) {
        Map map = new HashMap();
        map.put("action", "AjxNaviInfoCallback.onArriveDestination：" + arrived);
        map.put("orderId", navi.orderId);
        AtonLogger.logEvent("sdk", "sdk_callback", map);
        AmapNaviPage.getInstance().exitRouteActivity();

    }

    public final void onGetNavigationText(String text) {
    }

    public final void onInitNaviFailure() {
        Map map = new HashMap();
        map.put("action", "AjxNaviInfoCallback.onInitNaviFailure");
        map.put("orderId", navi.orderId);
        // Logs the navigator's toString so that the log shows which instance failed to start.
        map.put("mDriverRouteManager", navi + "");
        AtonLogger.logEvent("sdk", "sdk_callback", map);

    }

    public final void onLocationChange(AMapNaviLocation location) {
    }

    public final void onBroadcastModeChanged(int mode) {
        DriverOrderNavigator driverOrderNavigator =navi;
        // Mode 3 puts the navigator in quiet mode and stops any speech already running through
        // MapModeController. Every other mode clears quiet mode.
        if (mode == 3) {
            driverOrderNavigator.quietMode = true;
            MapModeController.getInstance().stopSpeaking();} else {
            driverOrderNavigator.quietMode = false;
        }

        Map map = new HashMap();
        map.put("action", "onBroadcastModeChanged");
        map.put("orderId", navi.orderId);
        map.put("mode", String.valueOf(mode));
        // The log is written after the update, so isNaviQuietMode shows the new state.
        map.put("isNaviQuietMode", "" + navi.quietMode);
        map.put("isInNavi", "" + NaviAjxListenerManager.getInstance().enabled);
        map.put("isPlaySound", "" + navi.playSound);
        AtonLogger.logEvent("sdk", "sdk_playTTS", map);
    }

    public final void onNaviDirectionChanged(int direction) {
    }

    public final void onDayAndNightModeChanged(int mode) {
    }

    public final void onScaleAutoChanged(boolean autoScale) {
    }

    public final void onStartNavi(int type) {
        Map map = new HashMap<>();
        map.put("action", "AjxNaviInfoCallback.onStartNavi");
        map.put("orderId", navi.orderId);
        AtonLogger.logEvent("sdk", "sdk_callback", map);
    }

    public final void onCalculateRouteSuccess(int[] routeIds) {
        Map<String, String> map = new HashMap<>();
        map.put("action", "AjxNaviInfoCallback.onCalculateRouteSuccess");
        map.put("orderId", navi.orderId);
        map.put("mDriverRouteManager", navi + "");
        AtonLogger.logEvent("sdk", "sdk_callback", map);
    }

    public final void onCalculateRouteFailure(int errorCode) {
        Map<String, String> map = new HashMap<>();
        map.put("action", "AjxNaviInfoCallback.onCalculateRouteFailure");
        map.put("orderId", navi.orderId);
        AtonLogger.logEvent("sdk", "sdk_callback", map);
        // After logging, it shows the navi_net_fail string as a short toast.
        ToastHelper.showShort(AMapAppGlobal.getApplication().getString(R.string.navi_net_fail));
    }

    public final void onStopSpeaking() {
        Map<String, String> map = new HashMap<>();
        map.put("action", "AjxNaviInfoCallback.onStopSpeaking");
        map.put("orderId", navi.orderId);
        AtonLogger.logEvent("sdk", "sdk_callback", map);
    }

    public final void onReCalculateRoute(int type) {
        Map<String, String> map = new HashMap<>();
        map.put("action", "AjxNaviInfoCallback.onReCalculateRoute");
        map.put("orderId", navi.orderId);
        AtonLogger.logEvent("sdk", "sdk_callback", map);
    }

    /**
     * Clears the per-order state used by speech and navigation mode. Removing the prepareSpoken
     * entry means StartNaviSpeechTask will no longer speak for this order, since it requires that
     * entry. The navigator's pending main-handler messages with what 0 are also dropped.
     */
    public final void onExitPage(int type) {
        DriverOrderNavigator driverOrderNavigator = navi;
        driverOrderNavigator.prepareSpoken.remove(driverOrderNavigator.orderId);
        driverOrderNavigator.quietMode = false;
        NaviAjxListenerManager.getInstance().updateNaviMode("none");
        driverOrderNavigator.mainHandler.removeMessages(0);

        // JSONObject.put throws a checked JSONException. Catching it here keeps the exit logging
        // from stopping the speech cleanup that follows.
        try {
            JSONObject exitInfo = new JSONObject();
            exitInfo.put("orderId", this.navi.orderId);
            exitInfo.put("type", type);
            AtonLogger.logEvent("sdk", "sdk_exit_navi", exitInfo.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Every exit type except 2 also stops SDK and map speech and is logged as an exit by hand.
        if (type != 2) {
            AMapNavi.getInstance(AMapAppGlobal.getApplication()).stopSpeak();
            MapModeController.getInstance().stopSpeaking();

            try {
                JSONObject exitInfo = new JSONObject();
                exitInfo.put("orderId", this.navi.orderId);
                exitInfo.put("type", type);
                AtonLogger.logEvent("sdk", "exit_navi_by_hand", exitInfo.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public final void onStrategyChanged(int strategy) {
        Map<String, String> map = new HashMap<>();
        map.put("action", "AjxNaviInfoCallback.onStrategyChanged");
        map.put("orderId", navi.orderId);
        AtonLogger.logEvent("sdk", "sdk_callback", map);
    }

    /**
     * Supplies the slide-to-confirm bar built from the "bottom" config, or null if it has none.
     */
    public final View getCustomNaviBottomView() { return buildBottomView(); }

    public final View getCustomNaviView() {
        DriverOrderNavigator driverOrderNavigator = navi;
        // The departure speech is posted to the navigator's main handler, so it runs after this
        // method returns and the centre view has been built.
        driverOrderNavigator.mainHandler.post(new StartNaviSpeechTask(driverOrderNavigator));
        return buildCenterView();
    }

    public final void onArrivedWayPoint(int wayPoint) {

        Map<String, String> map = new HashMap<>();
        map.put("action", "AjxNaviInfoCallback.onArrivedWayPoint");
        map.put("orderId", navi.orderId);
        AtonLogger.logEvent("sdk", "sdk_callback", map);
    }

    public final void onMapTypeChanged(int mapType) {
        Map<String, String> map = new HashMap<>();
        map.put("action", "AjxNaviInfoCallback.onMapTypeChanged");
        map.put("orderId", navi.orderId);
        AtonLogger.logEvent("sdk", "sdk_callback", map);
    }

    /**
     * Supplies the top-left icon built from the "topLeft" config.
     */
    public final View getCustomMiddleView() { return buildTopLeftView(); }

    @SuppressLint({"Range"})
    private View buildTopLeftView() {
        RelativeLayout relativeLayout = null;
        String id = null;
        String sliderIcon = null;
        if (this.configJson == null) {
            return relativeLayout;
        } else {
            try {
                JSONObject config = new JSONObject(this.configJson);
                if (!config.has("topLeft")) {
                    return null;
                }

                JSONObject topLeft = config.optJSONObject("topLeft");
                if (topLeft.has("id")) {
                    id = topLeft.optString("id");
                }

                if (topLeft.has("sliderIcon")) {
                    sliderIcon = topLeft.optString("sliderIcon");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(sliderIcon)) {
                relativeLayout = new RelativeLayout(this.context);
                // Container and icon are both 60 dp square, and the icon is centred in the
                // container.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DisplayUtils.dipToPx(ActivityHolder.getActivity(), 60), DisplayUtils.dipToPx(ActivityHolder.getActivity(), 60));
                relativeLayout.setLayoutParams(layoutParams);
                // Setting a click listener makes the container clickable, so taps on it stop here
                // and do not reach the views beneath it.
                relativeLayout.setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View view) {
                    }
                });
                ImageView imageView = new ImageView(NaviInfoCallbackImpl.this.context);

                imageView.setTag(id);
                Bitmap bitmap = BitmapLoader.loadBitmap(navi.ajxContext, sliderIcon);
                imageView.setImageBitmap(bitmap);
                RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(DisplayUtils.dipToPx(ActivityHolder.getActivity(), 60), DisplayUtils.dipToPx(ActivityHolder.getActivity(), 60));
                imageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                imageView.setLayoutParams(imageParams);
                // The icon's tag is the configured id, and that id is what callback receives.
                imageView.setOnClickListener(new SafeClickListener() {
                    @Override
                    protected final void onSafeClick() {
                        if (NaviInfoCallbackImpl.this.callback != null) {
                            NaviInfoCallbackImpl.this.callback.callback(imageView.getTag());
                        }

                    }
                });
                relativeLayout.addView(imageView);
            }

            return relativeLayout;
        }
    }

    @SuppressLint({"Range"})
    private View buildCenterView() {
        String id = "";
        String desc1 = "";
        String desc1Color = "";
        String desc2 = "";
        String desc2Color = "";
        String bgColor = "";
        LinearLayout linearLayout = null;
        if (this.configJson == null) {
            return linearLayout;
        } else {
            try {
                JSONObject config = new JSONObject(this.configJson);
                if (!config.has("center")) {
                    return null;
                }

                JSONObject center = config.optJSONObject("center");
                desc1 = center.optString("desc1");
                desc1Color = center.optString("desc1FontColor");
                if (!desc1Color.startsWith("#")) {
                    // A colour without a leading '#' is looked up through Ajx getSaasColorConfig.
                    // Font colours drop the first four characters of the result and the background
                    // drops two, then '#' is prefixed.
                    desc1Color = "#" + Ajx.getInstance().getSaasColorConfig(desc1Color).substring(4);
                }

                if (center.has("desc2")) {
                    desc2 = center.optString("desc2");
                }

                if (center.has("desc2FontColor")) {
                    desc2Color = center.optString("desc2FontColor");
                    if (!desc2Color.startsWith("#")) {
                        desc2Color = "#" + Ajx.getInstance().getSaasColorConfig(desc2Color).substring(4);
                    }
                }

                bgColor = center.optString("bgColor");
                if (!bgColor.startsWith("#")) {
                    bgColor = "#" + Ajx.getInstance().getSaasColorConfig(bgColor).substring(2);
                }

                JSONArray actions;
                // The action lists are rebuilt in config order each time. Without "actions", only
                // actionIds is cleared, which is enough because addActionViews iterates over
                // actionIds.
                if (center.has("actions")) {
                    actions = center.optJSONArray("actions");
                    if (this.actionIds.size() > 0) {
                        this.actionIds.clear();
                    }

                    if (this.actionPaths.size() > 0) {
                        this.actionPaths.clear();
                    }

                    for(int i = 0; i < actions.length(); ++i) {
                        JSONObject action = actions.optJSONObject(i);
                        id = action.optString("id");
                        String path = action.optString("path");
                        this.actionIds.add(id);
                        this.actionPaths.add(path);
                    }
                } else if (this.actionIds != null) {
                    this.actionIds.clear();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }


            this.topBar = new LinearLayout(this.context);
            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT).gravity = Gravity.CENTER_VERTICAL;
            this.topBar.setMinimumWidth(1000);
            this.topBar.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                }
            });
            this.actionContainer = new LinearLayout(this.context);
            LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            containerParams.gravity = Gravity.CENTER_VERTICAL;
            this.actionContainer.setLayoutParams(containerParams);

            // Minimum height is a fourteenth of the screen height: 2340 px gives 167 px.
            this.actionContainer.setMinimumHeight(this.screenHeight / 14);
            this.actionContainer.setMinimumWidth(1000);
            this.actionContainer.setOrientation(LinearLayout.HORIZONTAL);
            this.actionContainer.setPadding(30, 10, 30, 10);
            // Color.parseColor throws IllegalArgumentException for an unparseable value, and this
            // method does not catch it.
            int strokeColor = Color.parseColor(bgColor);
            int fillColor = Color.parseColor(bgColor);
            GradientDrawable background = new GradientDrawable();
            background.setColor(fillColor);
            background.setCornerRadius(15.0F);
            background.setStroke(0, strokeColor);
            this.actionContainer.setBackgroundDrawable(background);
            TextView textView = new TextView(this.context);
            // Width 0 with weight 1 gives the text the width the icons leave free. The height of
            // -2 is WRAP_CONTENT.
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(-0, -2);
            textParams.weight = 1.0F;
            textParams.gravity = Gravity.CENTER_VERTICAL;
            textView.setLayoutParams(textParams);
            // desc1 is always shown in its colour. desc2 is appended only when both its text and
            // its colour are non-empty.
            String html = "<font color='" + desc1Color + "'>" + desc1 + "</font>";
            if (!TextUtils.isEmpty(desc2Color) && !TextUtils.isEmpty(desc2)) {
                html = html + "<font color='" + desc2Color + "'>" + desc2 + "</font>";
            }

            textView.setText(Html.fromHtml(html));
            textView.setTextSize(15.0F);
            textView.getPaint().setFakeBoldText(true);
            textView.setSingleLine();
            textView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
            textView.setGravity(Gravity.CENTER);
            this.actionContainer.addView(textView);
            this.descText = textView;
            // The icons are appended after the text in actionContainer, so they sit at its right
            // end.
            this.addActionViews();
            this.topBar.addView(this.actionContainer);
            return this.topBar;

        }
    }

    /**
     * Only icons whose tag is in actionIds at the time of the call are removed, so call this
     * before actionIds is replaced. The actionIcons list itself is not changed.
     */
    final void removeActionViews() {
        for (int i = this.actionIds.size() - 1; i >= 0; i--) {
            for (int j = this.actionIcons.size() - 1; j >= 0; j--) {
                if (this.actionIcons.get(j).getTag().equals(this.actionIds.get(i))) {
                    this.actionContainer.removeView(this.actionIcons.get(j));
                }
            }
        }

    }
    /**
     * Clears only the actionIcons list, not the container. It then adds one icon per index i,
     * loaded from actionPaths[i], so actionPaths must be at least as long as actionIds.
     */
    final void addActionViews() {
        if (this.actionIcons.size() > 0) {
            this.actionIcons.clear();
        }

        for(int i = 0; i < this.actionIds.size(); ++i) {
            ImageView icon = new ImageView(this.context);
            icon.setTag(this.actionIds.get(i));
            Bitmap bitmap = null;
            bitmap = BitmapLoader.loadBitmap(navi.ajxContext, this.actionPaths.get(i));
            icon.setImageBitmap(bitmap);
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // A left margin of 30 px separates each icon from the text or from the previous icon.
            iconParams.setMargins(30, 0, 0, 0);
            iconParams.gravity = Gravity.CENTER_VERTICAL;
            icon.setLayoutParams(iconParams);
            this.actionIcons.add(icon);
            icon.setOnClickListener(new SafeClickListener() {
                @Override
                protected final void onSafeClick() {
                    if (NaviInfoCallbackImpl.this.callback != null) {
                        NaviInfoCallbackImpl.this.callback.callback(icon.getTag());
                    }

                }
            });
            this.actionContainer.addView(icon);
        }

    }

    @SuppressLint({"Range"})
    private View buildBottomView() {
        String id = "";
        String msg = "";
        String msgFontColor = "";
        String bgColor = "";
        String sliderIcon = "";
        RelativeLayout relativeLayout = null;
        if (this.configJson == null) {
            return relativeLayout;
        } else {
            try {
                JSONObject config = new JSONObject(this.configJson);
                if (!config.has("bottom")) {
                    return null;
                }

                JSONObject bottom = config.optJSONObject("bottom");
                id = bottom.optString("id");
                msg = bottom.optString("msg");
                msgFontColor = bottom.optString("msgFontColor");
                // Unlike the centre bar, the message colour drops two characters from the
                // getSaasColorConfig result.
                if (!msgFontColor.startsWith("#")) {
                    msgFontColor = "#" + Ajx.getInstance().getSaasColorConfig(msgFontColor).substring(2);
                }

                bgColor = bottom.optString("bgColor");
                if (!bgColor.startsWith("#")) {
                    bgColor = "#" + Ajx.getInstance().getSaasColorConfig(bgColor).substring(2);
                }

                sliderIcon = bottom.optString("sliderIcon");
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }

            relativeLayout = new RelativeLayout(this.context);
            // The width of -1 is MATCH_PARENT. The height is a twelfth of the screen height: 2400
            // px gives 200 px.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, this.screenHeight / 12);
            relativeLayout.setMinimumHeight(1000);
            relativeLayout.setMinimumWidth(1000);
            relativeLayout.setLayoutParams(layoutParams);
            relativeLayout.setBackgroundColor(Color.parseColor(bgColor));
            this.bottomText = new TextView(this.context);
            RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            textParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            this.bottomText.setLayoutParams(textParams);
            this.bottomText.setText(msg);
            this.bottomText.setTextSize(20.0F);
            this.bottomText.setTextColor(Color.parseColor(msgFontColor));
            this.bottomText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            relativeLayout.addView(this.bottomText);
            this.loadingView = new LottieAnimationView(this.context);
            RelativeLayout.LayoutParams loadingParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            loadingParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            this.loadingView.setLayoutParams(loadingParams);
            // The animation loops but stays hidden until a forward slide completes in
            // progressHandler.
            this.loadingView.setAnimation("lottie/ajx/common/loading-white.json");
            this.loadingView.loop(true);
            this.loadingView.setVisibility(View.GONE);
            relativeLayout.addView(this.loadingView);
            this.progressBar = new SeekBar(this.context);
            RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            barParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            this.progressBar.setLayoutParams(barParams);
            // The thumb runs from 25 px on the left to a tenth of the screen width from the right:
            // 108 px on a 1080 px screen.
            this.progressBar.setPadding(25, 0, this.screenWidth / 10, 0);
            // The tag carries the bottom id that a finished slide sends to callback.
            this.progressBar.setTag(id);
            this.progressBar.setMax(100);
            this.progressBar.setProgress(0);
            // A fully transparent drawable is used for both the track and the background, so only
            // the thumb image is visible over the coloured layout.
            ColorDrawable transparent = new ColorDrawable();
            transparent.setAlpha(0);
            this.progressBar.setProgressDrawable(transparent);
            this.progressBar.setBackground(transparent);
            SeekBar seekBar = this.progressBar;
            Bitmap sliderBitmap = BitmapLoader.loadBitmap(navi.ajxContext, sliderIcon);
            BitmapDrawable thumb;
            if (this.screenWidth > 900) {
                thumb = new BitmapDrawable(Bitmap.createScaledBitmap(sliderBitmap, DisplayUtils.dipToPx(ActivityHolder.getActivity(), 130), DisplayUtils.dipToPx(ActivityHolder.getActivity(), 130), true));
            } else {
                thumb = new BitmapDrawable(Bitmap.createScaledBitmap(sliderBitmap, DisplayUtils.dipToPx(ActivityHolder.getActivity(), 130), DisplayUtils.dipToPx(ActivityHolder.getActivity(), 130), true));
            }

            // A bitmap density of 0 means the density is unknown. Setting the display metrics as
            // target density keeps the drawable from being scaled wrongly.
            if (thumb.getBitmap().getDensity() == 0) {
                thumb.setTargetDensity(this.context.getResources().getDisplayMetrics());
            }

            seekBar.setThumb(thumb);
            this.progressBar.setThumbOffset(0);

            // Forces the bar height through ProgressBar's private size fields.
            try {
                // Two superclass steps go from SeekBar through AbsSeekBar to ProgressBar, where
                // these fields are declared. If either field cannot be set, the error is only
                // printed and the bar keeps its default height.
                Class progressBarClass = this.progressBar.getClass().getSuperclass().getSuperclass();
                Field maxHeightField = progressBarClass.getDeclaredField("mMaxHeight");
                maxHeightField.setAccessible(true);
                maxHeightField.set(this.progressBar, this.screenHeight / 12);
                Field minHeightField = progressBarClass.getDeclaredField("mMinHeight");
                minHeightField.setAccessible(true);
                minHeightField.set(this.progressBar, this.screenHeight / 12);
            } catch (Exception e) {
                e.printStackTrace();
            }

            this.progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                // While the user drags, the first change after touch start sets syncEnabled. With
                // progress 0, a touch at 5 follows the finger, but a touch at 40 snaps back to 0
                // on every change. progress itself is not changed until release.
                public final void onProgressChanged(SeekBar bar, int value, boolean fromUser) {
                    if (!NaviInfoCallbackImpl.this.seeking) {
                        if (NaviInfoCallbackImpl.this.touching) {
                            NaviInfoCallbackImpl.this.touching = false;
                            boolean nearThumb = false;
                            NaviInfoCallbackImpl owner = NaviInfoCallbackImpl.this;
                            if (value < NaviInfoCallbackImpl.this.progress + 10 && value > NaviInfoCallbackImpl.this.progress - 10) {
                                nearThumb = true;
                            }

                            owner.syncEnabled = nearThumb;
                        }

                        if (NaviInfoCallbackImpl.this.syncEnabled) {
                            bar.setProgress(value);
                        } else {
                            bar.setProgress(NaviInfoCallbackImpl.this.progress);
                        }

                        NaviInfoCallbackImpl.this.bottomText.setAlpha(1.0F - (float)bar.getProgress() / 75.0F);
                    } else {
                        if (value < NaviInfoCallbackImpl.this.progress + 5 && value > NaviInfoCallbackImpl.this.progress - 5) {
                            bar.setProgress(value);
                        } else {
                            bar.setProgress(NaviInfoCallbackImpl.this.progress);
                        }

                        NaviInfoCallbackImpl owner = NaviInfoCallbackImpl.this;
                        owner.progress = bar.getProgress();
                        NaviInfoCallbackImpl.this.bottomText.setAlpha(1.0F - (float)bar.getProgress() / 75.0F);
                    }

                }

                public final void onStartTrackingTouch(SeekBar bar) {
                    NaviInfoCallbackImpl.this.touching = true;
                }

                // A release during a running slide is ignored. Otherwise a value above 75 slides
                // forward and fires the callback, and any value up to 75, including 75 itself,
                // slides back to 0.
                public final void onStopTrackingTouch(SeekBar bar) {
                    if (!NaviInfoCallbackImpl.this.seeking) {
                        NaviInfoCallbackImpl.this.seeking = true;
                        if (bar.getProgress() > 75) {
                            NaviInfoCallbackImpl.this.progressHandler.sendEmptyMessage(0);
                        } else {
                            NaviInfoCallbackImpl.this.progressHandler.sendEmptyMessage(1);
                        }

                        // The handler runs only on a later looper pass, so progress already holds
                        // the release point when the first animated change reaches
                        // onProgressChanged.
                        NaviInfoCallbackImpl.this.progress = bar.getProgress();
                    }
                }
            });
            relativeLayout.addView(this.progressBar);
            return relativeLayout;

        }
    }
}
