/*
 * Keeps one shared manager that repaints a map settings panel in a night or day palette and wires
 * its sound, caption, view-mode and auto-change controls. applyNightTheme and applyDayTheme follow
 * the same steps. Each sets a map mode on displayOptions and pushes it through styleApplier, then
 * recolours the views. It registers fresh change and click listeners and restores each control
 * from NaviConfig's backupStore. Change listeners write the chosen value back to that store and,
 * for captions and auto-change, reapply the display options. Every click, and restartTimer, swaps
 * in a new single-thread scheduler that runs SettingPanelTimeout 8 seconds later, so only the
 * latest interaction's timeout stays pending. The view fields and the two option objects must be
 * assigned before either theme method runs, since both dereference them directly.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.autonavi.minimap.common.R;
import com.blm.map.adapter.NightModeAdapterCheckBox;
import com.blm.map.adapter.NightModeAdapterLinearLayout;
import com.blm.map.adapter.NightModeAdapterRadioButton;
import com.blm.map.adapter.NightModeAdapterTextView;
import com.blm.map.adapter.NightModeAdapterView;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 白天/夜晚主题管理器
 * 
 * 该类负责管理地图的显示模式（白天模式/夜晚模式），包括：
 * 1. 切换白天/夜晚模式
 * 2. 设置地图样式
 * 3. 管理相关UI的显示状态
 */
public class DayNightThemeManager
{
    /**
     * Set once by the private constructor from the first caller of getInstance. Every colour and
     * drawable below is resolved through it.
     */
    private Context appContext;
    /**
     * Created lazily by getInstance and then returned to every caller.
     */
    private static DayNightThemeManager instance;
    // 地图样式控制器
    MapStyleApplier styleApplier;
    // 地图显示选项
    NaviViewOptionsBuilder displayOptions;
    
    // 根布局
    LinearLayout rootLayout;
    // 设置界面背景布局
    NightModeAdapterLinearLayout backgroundLayout;
    /**
     * Painted c_32 in the night theme and c_1 in the day theme.
     */
    NightModeAdapterLinearLayout secondaryLayout;
    NightModeAdapterTextView playSoundTitle;
    RadioGroup playSoundGroup;
    NightModeAdapterRadioButton playSoundOneRadio;
    NightModeAdapterRadioButton playSoundTwoRadio;
    NightModeAdapterRadioButton playSoundThreeRadio;
    NightModeAdapterLinearLayout captionLayout;
    NightModeAdapterTextView captionTitle;
    RadioGroup captionGroup;
    NightModeAdapterRadioButton captionOneRadio;
    NightModeAdapterRadioButton captionTwoRadio;
    NightModeAdapterLinearLayout viewModeLayout;
    NightModeAdapterTextView viewModeTitle;
    NightModeAdapterView viewModeDivider;
    NightModeAdapterTextView viewModeLabel;
    NightModeAdapterTextView viewModeOne;
    NightModeAdapterTextView viewModeTwo;
    NightModeAdapterTextView viewModeThree;
    /**
     * The auto-change divider and the two play-sound dividers use c_33 at night and bg_ea by day.
     */
    NightModeAdapterView autoChangeDivider;
    NightModeAdapterView topDivider;
    NightModeAdapterView bottomDivider;
    RelativeLayout autoChangeLayout;
    NightModeAdapterTextView autoChangeTitle;
    NightModeAdapterCheckBox autoChangeCheckBox;
    // 定时任务执行器
    ScheduledExecutorService scheduler;
    // 点击并选中"播放声音3"时为true，选中"播放声音1"或"播放声音2"时为false
    boolean playSoundOverride = false;
    // 待处理的视图引用
    View pendingView;
    Button toggleButton;

    /**
     * Drops the manager's pendingView reference. The return value is always null.
     */
    static View clearPendingView(DayNightThemeManager manager) {
        manager.pendingView = null;
        return null;
    }

    // 停止定时器
    static void stopTimer(DayNightThemeManager manager) {
        // Does nothing when no timer exists. Otherwise shutdownNow cancels the pending
        // SettingPanelTimeout before it can run, and clearing the field lets a later restart build
        // a fresh executor.
        if (manager.scheduler != null) {
            manager.scheduler.shutdownNow();
            manager.scheduler = null;
        }
    }

    // 停止旧的定时器，并重新开始8秒延迟任务
    static void restartTimer(DayNightThemeManager manager) {
        // A shut-down executor cannot take new tasks, so the old one is discarded rather than
        // reused.
        if (manager.scheduler != null) {
            manager.scheduler.shutdownNow();
            manager.scheduler = null;
        }
        // Each restart creates a new one-thread scheduler, so there is at most one pending timeout
        // per manager.
        manager.scheduler = Executors.newScheduledThreadPool(1);
        // SettingPanelTimeout runs 8000 ms after the latest restart. For example, clicks at 0 s
        // and 5 s leave a single timeout that fires at 13 s.
        manager.scheduler.schedule(new SettingPanelTimeout(manager), 8000L, TimeUnit.MILLISECONDS);
    }

    /**
     * 私有构造函数
     * 
     * @param context 应用上下文
     */
    private DayNightThemeManager(Context context) {
        // Private, so getInstance is the only way to obtain a manager.
        this.appContext = context;
    }

    /**
     * 获取单例实例
     * 
     * @param context 应用上下文
     * @return 单例实例
     */
    public static DayNightThemeManager getInstance(Context context) {
        // 双重检查锁定模式获取单例
        if (instance == null) {
            // The lock is taken only while instance is still null, so later calls return without
            // synchronising.
            synchronized (DayNightThemeManager.class) {
                // A second check inside the lock stops two threads that both saw null from each
                // building a manager.
                if (instance == null) {
                    instance = new DayNightThemeManager(context);
                }
            }
        }
        // The context passed on later calls is ignored; the manager keeps the first one.
        return instance;
    }

    /**
     * 切换到夜晚主题（内部方法）
     * 设置地图模式，应用夜晚主题样式
     */
    final void applyNightTheme() {
        // Map mode 13 is set and applied before any view is repainted.
        this.displayOptions.buildMapMode(13); // 设置地图模式
        this.styleApplier.applyOptions(this.displayOptions); // 应用地图样式
        
        // 更新背景颜色为深色主题
        this.backgroundLayout.setBackgroundColor(appContext.getResources().getColor(R.color.c_33));
        this.secondaryLayout.setBackgroundColor(appContext.getResources().getColor(R.color.c_32));
        this.playSoundTitle.setTextColor(appContext.getResources().getColor(R.color.f_c_17));
        this.topDivider.setBackgroundColor(appContext.getResources().getColor(R.color.c_33));
        this.bottomDivider.setBackgroundColor(appContext.getResources().getColor(R.color.c_33));
        
        // 配置"播放声音1"单选按钮
        this.playSoundOneRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A checked option takes f_c_13 and an unchecked one f_c_17. The key is saved on
                // every transition to checked, including one caused by setChecked during restore
                // below.
                if (isChecked) {
                    playSoundOneRadio.setTextColor(appContext.getResources().getColor(R.color.f_c_13));
                    // 保存设置
                    NaviConfig.getInstance().backupStore.putString("playsound", "1");
                    // Selecting option 1 or 2 clears the flag that clicking a checked option 3
                    // sets.
                    playSoundOverride = false;
                } else {
                    playSoundOneRadio.setTextColor(appContext.getResources().getColor(R.color.f_c_17));
                }
            }
        });
        
        // 配置"播放声音2"单选按钮
        this.playSoundTwoRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Same rule as option 1, storing "2".
                if (isChecked) {
                    playSoundTwoRadio.setTextColor(appContext.getResources().getColor(R.color.f_c_13));
                    // 保存设置
                    NaviConfig.getInstance().backupStore.putString("playsound", "2");
                    playSoundOverride = false;
                } else {
                    playSoundTwoRadio.setTextColor(appContext.getResources().getColor(R.color.f_c_17));
                }
            }
        });
        
        // "播放声音3"单选按钮
        this.playSoundThreeRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking option 3 only stores "3" and leaves playSoundOverride as it is. The
                // flag is raised in the click handler below.
                if (isChecked) {
                    playSoundThreeRadio.setTextColor(appContext.getResources().getColor(R.color.f_c_13));
                    // 保存设置
                    NaviConfig.getInstance().backupStore.putString("playsound", "3");
                } else {
                    // Unchecked option 3 reverts to the night body colour f_c_17.
                    playSoundThreeRadio.setTextColor(appContext.getResources().getColor(R.color.f_c_17));
                }
            }
        });
        
        // 点击"播放声音1"时重新开始延迟计时
        this.playSoundOneRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Same restart as restartTimer: shut down the old executor, then schedule a new
                // 8-second timeout.
                if (scheduler != null) {
                    scheduler.shutdownNow();
                    scheduler = null;
                }
                scheduler = Executors.newScheduledThreadPool(1);
                scheduler.schedule(new SettingPanelTimeout(DayNightThemeManager.this), 8000L, TimeUnit.MILLISECONDS);
            }
        });
        
        // 点击"播放声音2"时重新开始延迟计时
        this.playSoundTwoRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Clicking option 2 restarts the same 8-second countdown.
                if (scheduler != null) {
                    scheduler.shutdownNow();
                    scheduler = null;
                }
                scheduler = Executors.newScheduledThreadPool(1);
                scheduler.schedule(new SettingPanelTimeout(DayNightThemeManager.this), 8000L, TimeUnit.MILLISECONDS);
            }
        });
        
        // 点击"播放声音3"时执行特殊操作
        this.playSoundThreeRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The button toggles before its click listener runs, so isChecked here reflects
                // the state after this click.
                if (playSoundThreeRadio.isChecked()) {
                    playSoundOverride = true;
                    // VoiceManager is prepared only when the click leaves option 3 checked.
                    VoiceManager.getInstance().prepare();
                }
                // The timer is restarted whether or not option 3 ended up checked.
                if (scheduler != null) {
                    scheduler.shutdownNow();
                    scheduler = null;
                }
                scheduler = Executors.newScheduledThreadPool(1);
                scheduler.schedule(new SettingPanelTimeout(DayNightThemeManager.this), 8000L, TimeUnit.MILLISECONDS);
            }
        });
        
        // 初始化播放声音设置
        String playSoundSetting = NaviConfig.getInstance().backupStore.getString("playsound", "");
        // Only "2" and "3" have their own branches. An empty or unrecognised value such as "7"
        // falls into the default group and selects option 1.
        switch (playSoundSetting) {
            case "1":
            case "":
            default:
                // 默认选择"播放声音1"
                this.playSoundOneRadio.setBackgroundDrawable(this.appContext.getResources()
                        .getDrawable(R.drawable.setting_radio_item_selector_night));
                this.playSoundTwoRadio.setBackgroundDrawable(this.appContext.getResources()
                        .getDrawable(R.drawable.setting_radio_item_selector_night));
                this.playSoundThreeRadio.setBackgroundDrawable(this.appContext.getResources()
                        .getDrawable(R.drawable.setting_radio_item_selector_night));
                // The two unselected options get their colour directly because setChecked(false)
                // on an already unchecked button does not call the change listener.
                this.playSoundTwoRadio.setTextColor(appContext.getResources().getColor(R.color.f_c_17));
                this.playSoundThreeRadio.setTextColor(appContext.getResources().getColor(R.color.f_c_17));
                // The change listeners are attached above before this call, so if the state
                // changes, the listener recolours option 1 and writes "1" back to the store.
                this.playSoundOneRadio.setChecked(true);
                this.playSoundTwoRadio.setChecked(false);
                this.playSoundThreeRadio.setChecked(false);
                break;
                
            case "2":
                // 选择"播放声音2"
                this.playSoundOneRadio.setBackgroundDrawable(this.appContext.getResources()
                        .getDrawable(R.drawable.setting_radio_item_selector_night));
                this.playSoundTwoRadio.setBackgroundDrawable(this.appContext.getResources()
                        .getDrawable(R.drawable.setting_radio_item_selector_night));
                this.playSoundThreeRadio.setBackgroundDrawable(this.appContext.getResources()
                        .getDrawable(R.drawable.setting_radio_item_selector_night));
                // Option 2 is restored here; options 1 and 3 are explicitly coloured as
                // unselected.
                this.playSoundOneRadio.setTextColor(appContext.getResources().getColor(R.color.f_c_17));
                this.playSoundThreeRadio.setTextColor(appContext.getResources().getColor(R.color.f_c_17));
                this.playSoundOneRadio.setChecked(false);
                this.playSoundTwoRadio.setChecked(true);
                this.playSoundThreeRadio.setChecked(false);
                break;
                
            case "3":
                // 选择"播放声音3"
                this.playSoundOneRadio.setBackgroundDrawable(this.appContext.getResources()
                        .getDrawable(R.drawable.setting_radio_item_selector_night));
                this.playSoundTwoRadio.setBackgroundDrawable(this.appContext.getResources()
                        .getDrawable(R.drawable.setting_radio_item_selector_night));
                this.playSoundThreeRadio.setBackgroundDrawable(this.appContext.getResources()
                        .getDrawable(R.drawable.setting_radio_item_selector_night));
                // Option 3 is restored here. Its change listener stores "3" if the state flips,
                // but does not touch playSoundOverride.
                this.playSoundOneRadio.setTextColor(appContext.getResources().getColor(R.color.f_c_17));
                this.playSoundTwoRadio.setTextColor(appContext.getResources().getColor(R.color.f_c_17));
                this.playSoundOneRadio.setChecked(false);
                this.playSoundTwoRadio.setChecked(false);
                this.playSoundThreeRadio.setChecked(true);
                break;
        }
        
        // 配置字幕设置
        this.captionLayout.setBackgroundColor(appContext.getResources().getColor(R.color.c_32));
        this.captionTitle.setTextColor(appContext.getResources().getColor(R.color.f_c_17));
        
        // 字幕选项1单选按钮
        this.captionOneRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking caption option 1 saves "1", then sets angle mode 0 and reapplies the
                // display options, so the map follows the change at once.
                if (isChecked) {
                    captionOneRadio.setTextColor(appContext.getResources().getColor(R.color.f_c_13));
                    // 保存设置
                    NaviConfig.getInstance().backupStore.putString("caption", "1");
                    displayOptions.buildAngleMode(0);
                    styleApplier.applyOptions(displayOptions);
                } else {
                    captionOneRadio.setTextColor(appContext.getResources().getColor(R.color.f_c_17));
                }
            }
        });
        
        // 字幕选项2单选按钮
        this.captionTwoRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    captionTwoRadio.setTextColor(appContext.getResources().getColor(R.color.f_c_13));
                    // 保存设置
                    NaviConfig.getInstance().backupStore.putString("caption", "2");
                    // Caption option 2 maps to angle mode 1.
                    displayOptions.buildAngleMode(1);
                    styleApplier.applyOptions(displayOptions);
                } else {
                    captionTwoRadio.setTextColor(appContext.getResources().getColor(R.color.f_c_17));
                }
            }
        });
        
        // 点击字幕选项1时重新开始延迟计时
        this.captionOneRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Caption clicks restart the 8-second countdown like every other control on the
                // panel.
                if (scheduler != null) {
                    scheduler.shutdownNow();
                    scheduler = null;
                }
                scheduler = Executors.newScheduledThreadPool(1);
                scheduler.schedule(new SettingPanelTimeout(DayNightThemeManager.this), 8000L, TimeUnit.MILLISECONDS);
            }
        });
        
        // 点击字幕选项2时重新开始延迟计时
        this.captionTwoRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (scheduler != null) {
                    scheduler.shutdownNow();
                    scheduler = null;
                }
                scheduler = Executors.newScheduledThreadPool(1);
                scheduler.schedule(new SettingPanelTimeout(DayNightThemeManager.this), 8000L, TimeUnit.MILLISECONDS);
            }
        });
        
        // 初始化字幕设置，除"2"外均选中选项1
        String captionSetting = NaviConfig.getInstance().backupStore.getString("caption", "");
        // Only a stored "2" selects caption option 2. Empty or any other value, for example "1" or
        // "x", selects option 1.
        if (!captionSetting.equals("2")) {
            this.captionOneRadio.setBackgroundDrawable(this.appContext.getResources()
                    .getDrawable(R.drawable.setting_radio_item_selector_night));
            this.captionTwoRadio.setBackgroundDrawable(this.appContext.getResources()
                    .getDrawable(R.drawable.setting_radio_item_selector_night));
            this.captionTwoRadio.setTextColor(appContext.getResources().getColor(R.color.f_c_17));
            // If this flips the button, its listener saves "1" and reapplies angle mode 0 to the
            // map.
            this.captionOneRadio.setChecked(true);
            this.captionTwoRadio.setChecked(false);
        } else {
            this.captionOneRadio.setBackgroundDrawable(this.appContext.getResources()
                    .getDrawable(R.drawable.setting_radio_item_selector_night));
            this.captionTwoRadio.setBackgroundDrawable(this.appContext.getResources()
                    .getDrawable(R.drawable.setting_radio_item_selector_night));
            this.captionOneRadio.setTextColor(appContext.getResources().getColor(R.color.f_c_17));
            // The order matters: option 1 is cleared first, then option 2 is checked, which fires
            // option 2's listener and applies angle mode 1.
            this.captionOneRadio.setChecked(false);
            this.captionTwoRadio.setChecked(true);
        }
        
        // 配置视图模式设置
        this.viewModeLayout.setBackgroundColor(appContext.getResources().getColor(R.color.c_32));
        // The view-mode title and label use f_c_17 and the divider c_33 at night.
        this.viewModeTitle.setTextColor(appContext.getResources().getColor(R.color.f_c_17));
        this.viewModeDivider.setBackgroundColor(appContext.getResources().getColor(R.color.c_33));
        this.viewModeLabel.setTextColor(appContext.getResources().getColor(R.color.f_c_17));
        
        // 设置视图模式选项的背景和文本颜色
        if (!NaviConfig.getInstance().backupStore.getString("viewMode", "").equals("1") 
                && !NaviConfig.getInstance().backupStore.getString("viewMode", "").equals("") 
                && NaviConfig.getInstance().backupStore.getString("viewMode", "").equals("2")) {
            // Reached only when viewMode is "2". The selected second option gets the night pill
            // background and f_c_1 text, the others the none background and f_c_13.
            this.viewModeOne.setBackgroundDrawable(this.appContext.getResources()
                    .getDrawable(R.drawable.setting_view_mode_none));
            this.viewModeTwo.setBackgroundDrawable(this.appContext.getResources()
                    .getDrawable(R.drawable.setting_more_radio_item_bg_night));
            this.viewModeThree.setBackgroundDrawable(this.appContext.getResources()
                    .getDrawable(R.drawable.setting_view_mode_none));
            this.viewModeOne.setTextColor(appContext.getResources().getColor(R.color.f_c_13));
            this.viewModeTwo.setTextColor(appContext.getResources().getColor(R.color.f_c_1));
            this.viewModeThree.setTextColor(appContext.getResources().getColor(R.color.f_c_13));
        } else if (!NaviConfig.getInstance().backupStore.getString("viewMode", "").equals("1") 
                && !NaviConfig.getInstance().backupStore.getString("viewMode", "").equals("") 
                && NaviConfig.getInstance().backupStore.getString("viewMode", "").equals("3")) {
            // Reached only when viewMode is "3", highlighting the third option in the same way.
            this.viewModeOne.setBackgroundDrawable(this.appContext.getResources()
                    .getDrawable(R.drawable.setting_view_mode_none));
            this.viewModeTwo.setBackgroundDrawable(this.appContext.getResources()
                    .getDrawable(R.drawable.setting_view_mode_none));
            this.viewModeThree.setBackgroundDrawable(this.appContext.getResources()
                    .getDrawable(R.drawable.setting_more_radio_item_bg_night));
            this.viewModeOne.setTextColor(appContext.getResources().getColor(R.color.f_c_13));
            this.viewModeTwo.setTextColor(appContext.getResources().getColor(R.color.f_c_13));
            this.viewModeThree.setTextColor(appContext.getResources().getColor(R.color.f_c_1));
        } else {
            // Any other value, including "" and "1", highlights the first option.
            // AutoModeClickListener stores "1" before calling a theme method, so its choice lands
            // here.
            this.viewModeOne.setBackgroundDrawable(this.appContext.getResources()
                    .getDrawable(R.drawable.setting_more_radio_item_bg_night));
            this.viewModeTwo.setBackgroundDrawable(this.appContext.getResources()
                    .getDrawable(R.drawable.setting_view_mode_none));
            this.viewModeThree.setBackgroundDrawable(this.appContext.getResources()
                    .getDrawable(R.drawable.setting_view_mode_none));
            this.viewModeOne.setTextColor(appContext.getResources().getColor(R.color.f_c_1));
            this.viewModeTwo.setTextColor(appContext.getResources().getColor(R.color.f_c_13));
            this.viewModeThree.setTextColor(appContext.getResources().getColor(R.color.f_c_13));
        }
        
        // 配置自动切换设置
        this.autoChangeDivider.setBackgroundColor(appContext.getResources().getColor(R.color.c_33));
        this.autoChangeTitle.setTextColor(appContext.getResources().getColor(R.color.f_c_17));
        
        // 初始化自动切换复选框
        if (NaviConfig.getInstance().backupStore.getString("autochange", "").equals("1")) {
            // Only "1" checks the box; "0", an empty value or anything else leaves it unchecked.
            this.autoChangeCheckBox.setChecked(true);
        } else if (NaviConfig.getInstance().backupStore.getString("autochange", "").equals("0")) {
            // The box is set before this call replaces its change listener. A flip here reaches
            // any listener attached by an earlier theme call, not the one below.
            this.autoChangeCheckBox.setChecked(false);
        } else {
            this.autoChangeCheckBox.setChecked(false);
        }
        
        // 配置自动切换复选框监听器
        this.autoChangeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking saves "1" and enables auto zoom change; unchecking disables it and
                // saves "0". Both paths reapply the display options right away.
                if (isChecked) {
                    // 保存设置
                    NaviConfig.getInstance().backupStore.putString("autochange", "1");
                    displayOptions.setAutoChangeZoom(true);
                    styleApplier.applyOptions(displayOptions);
                } else {
                    displayOptions.setAutoChangeZoom(false);
                    styleApplier.applyOptions(displayOptions);
                    // 保存设置
                    NaviConfig.getInstance().backupStore.putString("autochange", "0");
                }
            }
        });
        
        // 点击自动切换复选框时重新开始延迟计时
        this.autoChangeCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Clicking the checkbox restarts the 8-second timer after the toggle has run.
                if (scheduler != null) {
                    scheduler.shutdownNow();
                    scheduler = null;
                }
                scheduler = Executors.newScheduledThreadPool(1);
                scheduler.schedule(new SettingPanelTimeout(DayNightThemeManager.this), 8000L, TimeUnit.MILLISECONDS);
            }
        });
    }

    /**
     * 切换到白天主题（内部方法）
     * 设置地图模式，应用白天主题样式
     */
    final void applyDayTheme() {
        // The day theme sets map mode 12 and applies it before repainting.
        this.displayOptions.buildMapMode(12); // 设置地图模式
        this.styleApplier.applyOptions(this.displayOptions); // 应用地图样式
        
        // 更新背景颜色为浅色主题
        this.backgroundLayout.setBackgroundColor(appContext.getResources().getColor(R.color.bg_f5));
        // The day palette uses bg_f5 for the outer background, c_1 for inner sections, f_c_2 for
        // titles and bg_ea for dividers.
        this.secondaryLayout.setBackgroundColor(appContext.getResources().getColor(R.color.c_1));
        this.playSoundTitle.setTextColor(appContext.getResources().getColor(R.color.f_c_2));
        this.topDivider.setBackgroundColor(appContext.getResources().getColor(R.color.bg_ea));
        this.bottomDivider.setBackgroundColor(appContext.getResources().getColor(R.color.bg_ea));
        
        // 配置"播放声音1"单选按钮（浅色主题）
        this.playSoundOneRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A checked option takes f_c_6 and an unchecked one f_c_2. Otherwise it behaves
                // like the night listener: it saves "1" and clears playSoundOverride.
                if (isChecked) {
                    playSoundOneRadio.setTextColor(appContext.getResources().getColor(R.color.f_c_6));
                    // 保存设置
                    NaviConfig.getInstance().backupStore.putString("playsound", "1");
                    playSoundOverride = false;
                } else {
                    playSoundOneRadio.setTextColor(appContext.getResources().getColor(R.color.f_c_2));
                }
            }
        });
        
        // 配置"播放声音2"单选按钮（浅色主题）
        this.playSoundTwoRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Saves "2" and clears playSoundOverride when checked.
                if (isChecked) {
                    playSoundTwoRadio.setTextColor(appContext.getResources().getColor(R.color.f_c_6));
                    // 保存设置
                    NaviConfig.getInstance().backupStore.putString("playsound", "2");
                    playSoundOverride = false;
                } else {
                    playSoundTwoRadio.setTextColor(appContext.getResources().getColor(R.color.f_c_2));
                }
            }
        });
        
        // "播放声音3"单选按钮（浅色主题）
        this.playSoundThreeRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // As in the night theme, checking option 3 saves "3" without changing
                // playSoundOverride.
                if (isChecked) {
                    playSoundThreeRadio.setTextColor(appContext.getResources().getColor(R.color.f_c_6));
                    // 保存设置
                    NaviConfig.getInstance().backupStore.putString("playsound", "3");
                } else {
                    playSoundThreeRadio.setTextColor(appContext.getResources().getColor(R.color.f_c_2));
                }
            }
        });
        
        // 点击"播放声音1"时重新开始延迟计时
        this.playSoundOneRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Restarts the 8-second countdown for option 1 clicks.
                if (scheduler != null) {
                    scheduler.shutdownNow();
                    scheduler = null;
                }
                scheduler = Executors.newScheduledThreadPool(1);
                scheduler.schedule(new SettingPanelTimeout(DayNightThemeManager.this), 8000L, TimeUnit.MILLISECONDS);
            }
        });
        
        // 点击"播放声音2"时重新开始延迟计时
        this.playSoundTwoRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Restarts the 8-second countdown for option 2 clicks.
                if (scheduler != null) {
                    scheduler.shutdownNow();
                    scheduler = null;
                }
                scheduler = Executors.newScheduledThreadPool(1);
                scheduler.schedule(new SettingPanelTimeout(DayNightThemeManager.this), 8000L, TimeUnit.MILLISECONDS);
            }
        });
        
        // 点击"播放声音3"时执行特殊操作
        this.playSoundThreeRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The override and voice preparation happen only if the click left option 3
                // checked.
                if (playSoundThreeRadio.isChecked()) {
                    playSoundOverride = true;
                    VoiceManager.getInstance().prepare();
                }
                if (scheduler != null) {
                    scheduler.shutdownNow();
                    scheduler = null;
                }
                scheduler = Executors.newScheduledThreadPool(1);
                scheduler.schedule(new SettingPanelTimeout(DayNightThemeManager.this), 8000L, TimeUnit.MILLISECONDS);
            }
        });
        
        // 初始化播放声音设置（浅色主题）
        String playSoundSetting = NaviConfig.getInstance().backupStore.getString("playsound", "");
        // Restores the sound choice with the day selector drawable. Empty or unknown values select
        // option 1, as in the night theme.
        switch (playSoundSetting) {
            case "1":
            case "":
            default:
                // 默认选择"播放声音1"
                this.playSoundOneRadio.setBackgroundDrawable(this.appContext.getResources()
                        .getDrawable(R.drawable.setting_radio_item_selector_day));
                this.playSoundTwoRadio.setBackgroundDrawable(this.appContext.getResources()
                        .getDrawable(R.drawable.setting_radio_item_selector_day));
                this.playSoundThreeRadio.setBackgroundDrawable(this.appContext.getResources()
                        .getDrawable(R.drawable.setting_radio_item_selector_day));
                // The unselected buttons are coloured directly, since unchanged setChecked(false)
                // calls do not notify.
                this.playSoundTwoRadio.setTextColor(appContext.getResources().getColor(R.color.f_c_2));
                this.playSoundThreeRadio.setTextColor(appContext.getResources().getColor(R.color.f_c_2));
                // This flips option 1 only if it was unchecked, and in that case its listener
                // saves "1" again.
                this.playSoundOneRadio.setChecked(true);
                this.playSoundTwoRadio.setChecked(false);
                this.playSoundThreeRadio.setChecked(false);
                break;
                
            case "2":
                // 选择"播放声音2"
                this.playSoundOneRadio.setBackgroundDrawable(this.appContext.getResources()
                        .getDrawable(R.drawable.setting_radio_item_selector_day));
                this.playSoundTwoRadio.setBackgroundDrawable(this.appContext.getResources()
                        .getDrawable(R.drawable.setting_radio_item_selector_day));
                this.playSoundThreeRadio.setBackgroundDrawable(this.appContext.getResources()
                        .getDrawable(R.drawable.setting_radio_item_selector_day));
                // Stored "2": options 1 and 3 are coloured unselected, then option 2 is checked.
                this.playSoundOneRadio.setTextColor(appContext.getResources().getColor(R.color.f_c_2));
                this.playSoundThreeRadio.setTextColor(appContext.getResources().getColor(R.color.f_c_2));
                this.playSoundOneRadio.setChecked(false);
                this.playSoundTwoRadio.setChecked(true);
                this.playSoundThreeRadio.setChecked(false);
                break;
                
            case "3":
                // 选择"播放声音3"
                this.playSoundOneRadio.setBackgroundDrawable(this.appContext.getResources()
                        .getDrawable(R.drawable.setting_radio_item_selector_day));
                this.playSoundTwoRadio.setBackgroundDrawable(this.appContext.getResources()
                        .getDrawable(R.drawable.setting_radio_item_selector_day));
                this.playSoundThreeRadio.setBackgroundDrawable(this.appContext.getResources()
                        .getDrawable(R.drawable.setting_radio_item_selector_day));
                // Stored "3": options 1 and 2 are coloured unselected, then option 3 is checked.
                this.playSoundOneRadio.setTextColor(appContext.getResources().getColor(R.color.f_c_2));
                this.playSoundTwoRadio.setTextColor(appContext.getResources().getColor(R.color.f_c_2));
                this.playSoundOneRadio.setChecked(false);
                this.playSoundTwoRadio.setChecked(false);
                this.playSoundThreeRadio.setChecked(true);
                break;
        }
        
        // 配置字幕设置（浅色主题）
        this.captionLayout.setBackgroundColor(appContext.getResources().getColor(R.color.c_1));
        // Day caption section: c_1 background and f_c_2 title.
        this.captionTitle.setTextColor(appContext.getResources().getColor(R.color.f_c_2));
        
        // 字幕选项1单选按钮（浅色主题）
        this.captionOneRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Caption option 1 saves "1" and applies angle mode 0.
                    captionOneRadio.setTextColor(appContext.getResources().getColor(R.color.f_c_6));
                    // 保存设置
                    NaviConfig.getInstance().backupStore.putString("caption", "1");
                    displayOptions.buildAngleMode(0);
                    styleApplier.applyOptions(displayOptions);
                } else {
                    captionOneRadio.setTextColor(appContext.getResources().getColor(R.color.f_c_2));
                }
            }
        });
        
        // 字幕选项2单选按钮（浅色主题）
        this.captionTwoRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Caption option 2 applies angle mode 1 first and then saves "2". The end state
                // matches the night listener.
                if (isChecked) {
                    captionTwoRadio.setTextColor(appContext.getResources().getColor(R.color.f_c_6));
                    displayOptions.buildAngleMode(1);
                    styleApplier.applyOptions(displayOptions);
                    // 保存设置
                    NaviConfig.getInstance().backupStore.putString("caption", "2");
                } else {
                    captionTwoRadio.setTextColor(appContext.getResources().getColor(R.color.f_c_2));
                }
            }
        });
        
        // 点击字幕选项1时重新开始延迟计时
        this.captionOneRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Caption clicks restart the 8-second countdown.
                if (scheduler != null) {
                    scheduler.shutdownNow();
                    scheduler = null;
                }
                scheduler = Executors.newScheduledThreadPool(1);
                scheduler.schedule(new SettingPanelTimeout(DayNightThemeManager.this), 8000L, TimeUnit.MILLISECONDS);
            }
        });
        
        // 点击字幕选项2时重新开始延迟计时
        this.captionTwoRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Restarts the same countdown for the second caption option.
                if (scheduler != null) {
                    scheduler.shutdownNow();
                    scheduler = null;
                }
                scheduler = Executors.newScheduledThreadPool(1);
                scheduler.schedule(new SettingPanelTimeout(DayNightThemeManager.this), 8000L, TimeUnit.MILLISECONDS);
            }
        });
        
        // 初始化字幕设置（浅色主题），除"2"外均选中选项1
        String captionSetting = NaviConfig.getInstance().backupStore.getString("caption", "");
        // Any stored value other than "2", including an empty one, selects caption option 1.
        if (!captionSetting.equals("2")) {
            this.captionOneRadio.setBackgroundDrawable(this.appContext.getResources()
                    .getDrawable(R.drawable.setting_radio_item_selector_day));
            this.captionTwoRadio.setBackgroundDrawable(this.appContext.getResources()
                    .getDrawable(R.drawable.setting_radio_item_selector_day));
            this.captionTwoRadio.setTextColor(appContext.getResources().getColor(R.color.f_c_2));
            this.captionOneRadio.setChecked(true);
            this.captionTwoRadio.setChecked(false);
        } else {
            this.captionOneRadio.setBackgroundDrawable(this.appContext.getResources()
                    .getDrawable(R.drawable.setting_radio_item_selector_day));
            this.captionTwoRadio.setBackgroundDrawable(this.appContext.getResources()
                    .getDrawable(R.drawable.setting_radio_item_selector_day));
            // Option 1 is coloured and cleared before option 2 is checked, so option 2's listener
            // applies angle mode 1 last.
            this.captionOneRadio.setTextColor(appContext.getResources().getColor(R.color.f_c_2));
            this.captionOneRadio.setChecked(false);
            this.captionTwoRadio.setChecked(true);
        }
        
        // 配置视图模式设置（浅色主题）
        this.viewModeLayout.setBackgroundColor(appContext.getResources().getColor(R.color.c_1));
        // Unlike the night theme, the day view-mode title uses f_c_3 while the label uses f_c_2.
        this.viewModeTitle.setTextColor(appContext.getResources().getColor(R.color.f_c_3));
        this.viewModeDivider.setBackgroundColor(appContext.getResources().getColor(R.color.bg_ea));
        this.viewModeLabel.setTextColor(appContext.getResources().getColor(R.color.f_c_2));
        
        // 设置视图模式选项的背景和文本颜色（浅色主题）
        if (!NaviConfig.getInstance().backupStore.getString("viewMode", "").equals("1") 
                && !NaviConfig.getInstance().backupStore.getString("viewMode", "").equals("") 
                && NaviConfig.getInstance().backupStore.getString("viewMode", "").equals("2")) {
            // Stored "2" highlights the second view-mode option with the day pill background and
            // f_c_1 text; the rest use f_c_6.
            this.viewModeOne.setBackgroundDrawable(this.appContext.getResources()
                    .getDrawable(R.drawable.setting_view_mode_none));
            this.viewModeTwo.setBackgroundDrawable(this.appContext.getResources()
                    .getDrawable(R.drawable.setting_more_radio_item_bg_day));
            this.viewModeThree.setBackgroundDrawable(this.appContext.getResources()
                    .getDrawable(R.drawable.setting_view_mode_none));
            this.viewModeOne.setTextColor(appContext.getResources().getColor(R.color.f_c_6));
            this.viewModeTwo.setTextColor(appContext.getResources().getColor(R.color.f_c_1));
            this.viewModeThree.setTextColor(appContext.getResources().getColor(R.color.f_c_6));
        } else if (!NaviConfig.getInstance().backupStore.getString("viewMode", "").equals("1") 
                && !NaviConfig.getInstance().backupStore.getString("viewMode", "").equals("") 
                && NaviConfig.getInstance().backupStore.getString("viewMode", "").equals("3")) {
            // Stored "3" highlights the third option.
            this.viewModeOne.setBackgroundDrawable(this.appContext.getResources()
                    .getDrawable(R.drawable.setting_view_mode_none));
            this.viewModeTwo.setBackgroundDrawable(this.appContext.getResources()
                    .getDrawable(R.drawable.setting_view_mode_none));
            this.viewModeThree.setBackgroundDrawable(this.appContext.getResources()
                    .getDrawable(R.drawable.setting_more_radio_item_bg_day));
            this.viewModeOne.setTextColor(appContext.getResources().getColor(R.color.f_c_6));
            this.viewModeTwo.setTextColor(appContext.getResources().getColor(R.color.f_c_6));
            this.viewModeThree.setTextColor(appContext.getResources().getColor(R.color.f_c_1));
        } else {
            // All other values, including "" and "1", highlight the first option.
            this.viewModeOne.setBackgroundDrawable(this.appContext.getResources()
                    .getDrawable(R.drawable.setting_more_radio_item_bg_day));
            this.viewModeTwo.setBackgroundDrawable(this.appContext.getResources()
                    .getDrawable(R.drawable.setting_view_mode_none));
            this.viewModeThree.setBackgroundDrawable(this.appContext.getResources()
                    .getDrawable(R.drawable.setting_view_mode_none));
            this.viewModeOne.setTextColor(appContext.getResources().getColor(R.color.f_c_1));
            this.viewModeTwo.setTextColor(appContext.getResources().getColor(R.color.f_c_6));
            this.viewModeThree.setTextColor(appContext.getResources().getColor(R.color.f_c_6));
        }
        
        // 配置自动切换设置（浅色主题）
        this.autoChangeDivider.setBackgroundColor(appContext.getResources().getColor(R.color.bg_ea));
        this.autoChangeTitle.setTextColor(appContext.getResources().getColor(R.color.f_c_2));
        
        // 初始化自动切换复选框（浅色主题）
        if (NaviConfig.getInstance().backupStore.getString("autochange", "").equals("1")) {
            // Only a stored "1" checks the box. "0", an empty value or any other string leaves it
            // unchecked.
            this.autoChangeCheckBox.setChecked(true);
        } else if (NaviConfig.getInstance().backupStore.getString("autochange", "").equals("0")) {
            this.autoChangeCheckBox.setChecked(false);
        } else {
            this.autoChangeCheckBox.setChecked(false);
        }
        
        // 配置自动切换复选框监听器（浅色主题）
        this.autoChangeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Saves and applies the auto zoom flag exactly as the night listener does.
                if (isChecked) {
                    // 保存设置
                    NaviConfig.getInstance().backupStore.putString("autochange", "1");
                    displayOptions.setAutoChangeZoom(true);
                    styleApplier.applyOptions(displayOptions);
                } else {
                    displayOptions.setAutoChangeZoom(false);
                    styleApplier.applyOptions(displayOptions);
                    // 保存设置
                    NaviConfig.getInstance().backupStore.putString("autochange", "0");
                }
            }
        });
        
        // 点击自动切换复选框时重新开始延迟计时
        this.autoChangeCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The last restart point on this panel: any checkbox click pushes the timeout
                // another 8 seconds out.
                if (scheduler != null) {
                    scheduler.shutdownNow();
                    scheduler = null;
                }
                scheduler = Executors.newScheduledThreadPool(1);
                scheduler.schedule(new SettingPanelTimeout(DayNightThemeManager.this), 8000L, TimeUnit.MILLISECONDS);
            }
        });
    }
}
