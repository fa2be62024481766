/*
 * Static accessors over one named preference store that keeps the multi-bundle engine's update
 * state: bundle names and info, last check response and task, login state, first-login flag,
 * per-bundle breakpoint records, engine switch, app version and switch flag. Every accessor opens
 * the store again through getCache, so this class holds no state of its own. Getters return a
 * default when a key is absent, and clearAll resets only some of the keys.
 */
package unnamed;

import com.autonavi.amap.app.AMapAppGlobal;

/**
 * 缓存
 */
public final class MultiBundleCache {

    private static final String KEY_LAST_CHECK_TASK_MULTI = "last_check_update_task_multi";
    private static final String KEY_PLUGINS_VERSION_MULTI = "last_check_update_response_multi";
    private static final String AJX_MULTI_CP_CACHE = "Aui_multi_Cache_cp";               //NO I18N
    private static final String CACHE_BUNDLE_NAME = "ajx_multi_bundle_names";
    private static final String CACHE_BUNDLE_INFO = "ajx_multi_bundle_info";
    private static final String CACHE_LOGIN_CP_STATE = "ajx_multi_login_cp_state";
    private static final String CACHE_FIRST_LOGIN_STATE = "ajx_first_login_flag";
    private static final String KEY_BASE_BREAK_INFO = "ajx_base_bundle_breakInfo";
    private static final String ENGINE_SWITCH_KEY = "AJX_ENGINE_SWITCH_STATE";         //Engine是否开启


    /**
     * A new store object is built on each call; all of them point at the same store name.
     */
    public static PreferenceStore getCache() {
        return new PreferenceStore(AJX_MULTI_CP_CACHE);
    }

    /**
     * 缓存bundle名称
     *
     * @param bundleNames bundle名称列表
     */
    public static void setBundleNames(String bundleNames) {
        getCache().putString(CACHE_BUNDLE_NAME, bundleNames);
    }

    /**
     * 缓存bundle信息
     *
     * @param bundleInfo bundle信息
     */
    public static void setBundleInfo(String bundleInfo) {
        getCache().putString(CACHE_BUNDLE_INFO, bundleInfo);

    }

    //缓存AJX_MULTI引擎bundle信息
    public static void setLastCheckUpdateResponse(String s) {
        getCache().putString(KEY_PLUGINS_VERSION_MULTI, s);
    }

    public static String getLastCheckUpdateResponse() {
        // Returns an empty string when no response has been saved.
        return getCache().getString(KEY_PLUGINS_VERSION_MULTI, "");
    }

    //缓存AJX_MULTI引擎bundle拉取的task信息
    public static void setLastCheckUpdateTask(String s) {
        getCache().putString(KEY_LAST_CHECK_TASK_MULTI, s);
    }

    /**
     * 设置联网状态
     *
     * @param state 联网状态
     */
    public static void setLoginCpState(int state) {
        getCache().putInt(CACHE_LOGIN_CP_STATE, state);
    }

    /**
     * 获取联网状态
     *
     * @return 默认 0
     */
    public static int getLoginCpState() {
        return getCache().getInt(CACHE_LOGIN_CP_STATE, 0);
    }

    /**
     * 设置首次登录标记
     *
     * @param flag 标记值
     */
    public static void setFirstLoginFlag(int flag) {
        getCache().putInt(CACHE_FIRST_LOGIN_STATE, flag);
    }

    /**
     * 缓存bundle的断点信息
     *
     * @param bundleName  bundle名称
     * @param breaks  断点信息
     */
    public static void setBaseBundleBreakInfo(String bundleName, String breaks) {
        // The key is the prefix plus the bundle name, e.g. bundle "map" is stored under
        // "ajx_base_bundle_breakInfomap", so each bundle has its own entry.
        getCache().putString(KEY_BASE_BREAK_INFO + bundleName, breaks);
    }

    /**
     * 设置Engine的开启关闭状态。
     * @param state 开启状态
     */
    public static void setEngineSwitchState(boolean state) {
        getCache().putBoolean(ENGINE_SWITCH_KEY, state);
    }

    /**
     * 获取Engine的开启关闭状态。
     * @return state.
     */
    public static boolean getEngineSwitchState() {
        // Defaults to false, so the engine counts as off until a state is saved.
        return getCache().getBoolean(ENGINE_SWITCH_KEY, false);
    }

    /**
     * 清除缓存的联网状态、bundle信息及首次登录标记。
     */
    public static void clearAll() {
        AMapAppGlobal.getApplication();
        // Resets login state, bundle info, bundle names and first-login flag only; check
        // responses, tasks, breakpoint records, engine switch, app version and switch flag are
        // kept.
        setLoginCpState(0);
        setBundleInfo("");
        setBundleNames("");
        setFirstLoginFlag(0);
    }

    /** The app version the engine bundles were checked with (Ajx3BundleDataManager.isAppVersionChanged). */
    public static void saveAppVersion(int versionCode) {
        getCache().putInt("ajx_multi_app_version", versionCode);
    }

    /** The engine switch's state: -1 after a switch that failed. */
    public static int getSwitchFlag() {
        // Returns 0 when the flag has never been written.
        return getCache().getInt("ajx_multi_switch_flag", 0);
    }

    public static void setSwitchFlag(int flag) {
        getCache().putInt("ajx_multi_switch_flag", flag);
    }
}
