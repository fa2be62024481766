/*
 * Drives the messaging engine through a fixed sequence before a user counts as logged in: create
 * and configure the engine, start it, get or create a manager for the user, then ask the manager's
 * auth service to log in. The outcome of each step arrives on a listener. The listener checks the
 * current LoginState under lock before it advances, so a late or out-of-order result fails the
 * waiting callers instead of moving on. Every login caller is queued in pendingCallbacks, and the
 * whole queue is answered at once: with success when the connection reports authenticated during
 * LOGIN_ING, or with an error from notifyFailure. When a manager is created, its services are
 * copied into the shared IMSessionState and ImStatusHub listeners are told.
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.android.ark.AIMAuthListener;
import com.alibaba.android.ark.AIMAuthService;
import com.alibaba.android.ark.AIMConnectionStatus;
import com.alibaba.android.ark.AIMConnectionType;
import com.alibaba.android.ark.AIMEngine;
import com.alibaba.android.ark.AIMEngineStartListener;
import com.alibaba.android.ark.AIMError;
import com.alibaba.android.ark.AIMLogHandler;
import com.alibaba.android.ark.AIMLogoutListener;
import com.alibaba.android.ark.AIMManager;
import com.alibaba.android.ark.AIMManagerCreateListener;
import com.alibaba.android.ark.AIMMediaHost;
import com.alibaba.android.ark.AIMSettingService;
import com.alibaba.android.ark.AIMUserId;
import com.alibaba.android.ark.AIMUtListener;
import com.alibaba.android.ark.AIMUtService;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.autonavi.server.aos.serverkey;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * AIM SDK 的初始化与登录管理，状态变更均在锁内进行
 */
public final class AimLoginManager {

    // 全局SDK配置
    private volatile AimConfig config;
    // 包含登录相关的所有类
    private volatile IMSessionState sdk;
    // 认证回调
    private volatile ImTokenCallback authTokenCallback;
    // 当前状态
    private LoginState state;
    // 等待登录结果的回调
    private CopyOnWriteArrayList<IMCallback> pendingCallbacks = new CopyOnWriteArrayList<>();
    // 锁，所有的操作需在同步代码块中
    private final byte[] lock = new byte[0];

    static {
        // Static initialization runs before the constructor, so these native libraries are loaded
        // before any engine object is created in login.
        System.loadLibrary("sqlite3");
        System.loadLibrary("GaeaLwp");
        System.loadLibrary("GaeaLwpOverBifrost");
        System.loadLibrary("aim");
    }

    /**
     * Starts in NOT_INIT. The engine is only built by the first login, so a null config is
     * reported there, to the queued callers, and not here.
     */
    public AimLoginManager(IMSessionState sdk, AimConfig config) {
        state = LoginState.NOT_INIT;
        this.sdk = sdk;
        this.config = config;
    }

    /**
     * 登录
     */
    public final void login(final String uid, final IMCallback callback) {
        synchronized (this) {
            synchronized (lock) {
                // Once logged in, the caller is answered at once. The uid argument, the current
                // user and the queue are not touched on this path.
                if (state == LoginState.LOGIN_ED) {
                    callback.onSuccess();
                } else {

                    // The current user is replaced before the state checks. Later steps, including
                    // createManager called from the engine start listener, read this stored user.
                    UserIdHelper.clearCurrentUser();
                    UserIdHelper.currentUid = uid;
                    UserIdHelper.currentUser = new AIMUserId(uid, UserIdHelper.domain);

                    // Queued before any failure can be reported, so the notifyFailure calls below
                    // reach this caller as well as earlier callers still waiting.
                    pendingCallbacks.add(callback);

                    // Only NOT_INIT builds the engine. Calls that arrive in INIT_ING,
                    // MANAGER_CREATING or LOGIN_ING just join the queue and are answered by
                    // whichever listener finishes the running sequence.
                    if (state == LoginState.NOT_INIT) {
                        if (config == null) {
                            notifyFailure(-3, "you are not initialize.");
                        } else {

                            // An engine left from an earlier failed start stays in sdk.engine and
                            // is reused here; only the settings and Start are repeated.
                            if (sdk.engine == null) {
                                sdk.engine = AIMEngine.CreateAIMEngine();
                            }

                                AIMSettingService settings = sdk.engine.GetSettingService();
                            if (settings != null) {
                                    settings.SetDataPath(ImStorage.getDataPath());
                                    settings.SetAppKey(config.appKey);
                                    settings.SetAppName(serverkey.getSdRoot());
                                    settings.SetAppVersion(AppEnvironment.getVersionName());
                                    settings.SetDeviceId(config.deviceId);
                                    settings.SetDeviceName(Build.MODEL);
                                    settings.SetDeviceType(Build.MANUFACTURER);
                                    settings.SetOSName("Android");
                                    settings.SetOSVersion(String.valueOf(Build.VERSION.SDK_INT));

                                    String language = Locale.getDefault().getLanguage();
                                    settings.SetDeviceLocale(language);

                                    TimeZone timeZone = TimeZone.getDefault();
                                    String id;
                                    // A missing zone, or an empty zone id, falls back to
                                    // Asia/Shanghai, so the engine never receives an empty time
                                    // zone.
                                    if (timeZone == null) {
                                        id = "";
                                    } else {
                                        id = timeZone.getID();
                                    }
                                    if (TextUtils.isEmpty(id)) {
                                        // 为空时使用默认时区
                                        id = "Asia/Shanghai";
                                    }
                                    settings.SetTimeZone(id);

                                    // The token callback is built once from config and kept for
                                    // every later login. The inner test repeats the null check
                                    // while holding this object's monitor.
                                    if (authTokenCallback == null) {
                                        synchronized (this) {
                                            if (authTokenCallback == null) {
                                                authTokenCallback = new ImTokenCallback(this.config);
                                            }
                                        }
                                    }
                                    settings.SetAuthTokenCallback(authTokenCallback);

                                    settings.SetLonglinkServerAddress(this.config.longLinkServerAddress);

                                    ArrayList<AIMMediaHost> hosts = new ArrayList<>();
                                    // The configured mediaHost becomes the only entry of the host
                                    // list.
                                    hosts.add(new AIMMediaHost(null, this.config.mediaHost));
                                    settings.SetMediaHost(hosts);

                                    settings.SetFileUploadServerAddress(this.config.fileUploadServerAddress);

                                    settings.SetLongLinkConnectionType(AIMConnectionType.CONNECTION_TYPE_BIFROST);

                                    // Only engine log levels 4 and 3 reach ImLogger, passed as "f"
                                    // and "e"; every other level is dropped.
                                    AIMEngine.SetLogHandler(0, new AIMLogHandler() {
                                    @Override
                                    public final void OnLog(int level, String log) {
                                            switch (level) {
                                                case 4:
                                                    ImLogger.log("AIM_SDK", log, "f");
                                                    break;
                                                case 3:
                                                    ImLogger.log("AIM_SDK", log, "e");
                                                    break;
                                                default:

                                                    break;
                                            }
                                        }
                                    });

                                    // INIT_ING is set before Start because
                                    // engineStartListener.onSuccess only moves on from INIT_ING. A
                                    // start result seen in any other state fails the queue.
                                    setState(LoginState.INIT_ING);
                                    sdk.engine.Start(engineStartListener);

                            } else {
                                // Fails every queued caller and clears the current user. The state
                                // stays NOT_INIT, so the next login tries the engine setup again.
                                notifyFailure(-1, "initEngine fail, SettingService is null.");
                            }
                        }
                    }

                    // Resumes the sequence from where an earlier logout, kickout or failure left
                    // it: INIT_ED still needs a manager, while MANAGER_CREATED only needs the auth
                    // login.
                    if (state == LoginState.INIT_ED) {
                        createManager(UserIdHelper.currentUser);
                    }

                    if (state == LoginState.MANAGER_CREATED) {
                        doLogin();
                    }
                }
            }
        }
    }

    /**
     * 注销
     */
    public final synchronized void logout(final IMCallback callback) {

        // Every state from MANAGER_CREATING to LOGIN_ED fails the waiting login callers, drops
        // back to INIT_ED and asks the manager's auth service to log out. The engine is kept, so a
        // later login restarts at createManager.
        synchronized (lock) {
            switch (state) {
                case LOGIN_ED:
                case LOGIN_ING:
                case MANAGER_CREATED:
                case MANAGER_CREATING:
                    notifyFailure(-3, "you are signing out.");

            setState(LoginState.INIT_ED);

                    UserIdHelper.clearCurrentUser();

                    // When the auth service reports back, LogoutCallback sets INIT_ED again and
                    // then answers the caller.
                    AIMLogoutListener listener = new LogoutCallback(callback);

                    if (sdk.manager != null) {
            sdk.manager.GetAuthService().Logout(listener);
                    }

                    // After this, later code sees no manager in the shared session until
                    // onManagerCreated stores one again.
                    sdk.manager = null;
                    break;
                default:
                    // Covers NOT_INIT, INIT_ING and INIT_ED. With no current uid the call fails at
                    // once. Otherwise the waiting login callers fail, the state goes to NOT_INIT
                    // and the caller succeeds without contacting the engine, so the next login
                    // reapplies the settings and starts the existing engine again.
                    if (TextUtils.isEmpty(UserIdHelper.getCurrentUid())) {
                        callback.onError(new IMException(-3, "you are not login."));
                        String.format("%s, you are not login.", "logout fail");
                    } else {
            notifyFailure(-3, "you are signing out.");
            setState(LoginState.NOT_INIT);
                        UserIdHelper.clearCurrentUser();
                        callback.onSuccess();
                    }
                    break;
            }
        }
    }

    /**
     * 发起登录
     */
    private void doLogin() {
        // LOGIN_ING must be set first, because OnConnectionStatusChanged treats CS_AUTHED as a
        // login success only in that state.
        setState(LoginState.LOGIN_ING);

        AIMAuthService authService = sdk.manager.GetAuthService();
        // The listener is removed and then added again each time doLogin runs, including on a
        // manager reused from an earlier login.
        authService.RemoveListener(authListener);
        authService.AddListener(authListener);

        // 调用此函数，SDK 将尝试使用从认证回调处获取的认证信息（token）登录。
        authService.Login();
    }

    /**
     * A manager the engine already holds for this user is used at once. Otherwise creation is
     * asynchronous, and managerCreateListener only continues if the state is still
     * MANAGER_CREATING.
     */
    private void createManager(AIMUserId userId) {
        // A null user fails the queue but leaves the state where the caller left it. On both call
        // paths shown, that state is INIT_ED.
        if (userId == null) {
            notifyFailure(-3, "createIMManager fail, user id is null.");
        } else {
            setState(LoginState.MANAGER_CREATING);
            AIMManager manager = sdk.engine.GetIMManager(userId);
            if (manager != null) {
                onManagerCreated(manager);
            } else {
                // 创建一个 AIMManager 对象。
                sdk.engine.CreateIMManager(userId, null, managerCreateListener);
            }
        }
    }

    /**
     * Takes the lock again. Java monitors are reentrant, so callers that already hold lock do not
     * block here.
     */
    private void setState(LoginState st) {
        synchronized (lock) {
            state = st;
        }
    }

    /**
     * The four per-user services are copied into the shared IMSessionState before MANAGER_CREATED
     * is set and before listeners are notified, so they can already use them. After that,
     * reporting is hooked up and the auth login starts.
     */
    private void onManagerCreated(AIMManager manager) {
        sdk.manager = manager;
        sdk.convService = sdk.manager.GetConvService();
        sdk.groupService = sdk.manager.GetGroupService();
        sdk.msgService = sdk.manager.GetMsgService();
        sdk.mediaService = sdk.manager.GetMediaService();
        setState(LoginState.MANAGER_CREATED);

        ImStatusHub.getInstance().notifyManagerCreated();

        if (manager != null) {
            // Registers utListener so that the engine's telemetry reports are forwarded to
            // AppMonitor.
            AIMUtService utService = manager.GetUtService();
            if (utService != null) {
                utService.RemoveListener(utListener);
                utService.AddListener(utListener);
            }
        }
        doLogin();

        new StringBuilder("imManagerCreated() aimManager:").append(manager)
                .append(",aimManager.GetConvService():").append(manager.GetConvService())
                .append(",aimManager.GetGroupService():").append(manager.GetGroupService())
                .append(",aimManager.GetMsgService():").append(manager.GetMsgService())
                .append(",aimManager.GetMediaService():").append(manager.GetMediaService());
    }

    /**
     * Every non-null queued caller gets its own IMException with the same code and message. The
     * current user is cleared even when the queue is empty. The state is not changed here, so each
     * caller sets it itself, before or after.
     */
    private void notifyFailure(int code, String message) {
        new StringBuilder("login fail: ").append(code).append("/").append(message);

        UserIdHelper.clearCurrentUser();
        if (!pendingCallbacks.isEmpty()) {
            for (IMCallback pendingCallback : pendingCallbacks) {
                if (pendingCallback != null) {
                    pendingCallback.onError(new IMException(code, message));
                }
            }
        }
        pendingCallbacks.clear();
    }

    /**
     * 以弱引用持有回调的注销监听
     */
    final class LogoutCallback extends AIMLogoutListener {
        /**
         * Held weakly: if nothing else still references the caller's callback when the SDK
         * answers, no answer is delivered.
         */
        private WeakReference<IMCallback> callbackRef;

        private LogoutCallback(IMCallback callback) {
            this.callbackRef = new WeakReference<IMCallback>(callback);
        }

        @Override
        public final void OnSuccess() {
            // A successful logout ends in INIT_ED. The engine is kept, so the next login goes
            // straight to createManager.
            synchronized (lock) {
                setState(LoginState.INIT_ED);
                IMCallback callback = callbackRef.get();
                if (callback != null) {
                    callback.onSuccess();
                }
            }
            new StringBuilder("login success, uid is ").append(UserIdHelper.getCurrentUid());
        }

        @Override
        public final void OnFailure(AIMError error) {

            synchronized (lock) {
                // A failed logout passes the SDK error to the caller and leaves the state
                // unchanged.
                IMCallback callback = callbackRef.get();
                if (callback != null) {
                    callback.onError(new IMException(error));
                }
            }

            new StringBuilder("login fail, uid is ").append(UserIdHelper.getCurrentUid());
        }
    }

    /**
     * SDK状态
     */
    enum LoginState {
        /**
         * Ordered steps of the login sequence. Each listener only advances the state from the step
         * it expects.
         */
        NOT_INIT,
        INIT_ING,
        INIT_ED,
        MANAGER_CREATING,
        MANAGER_CREATED,
        LOGIN_ING,
        LOGIN_ED
    }

    /**
     * 鉴权回调
     */
    private AIMAuthListener authListener = new AIMAuthListener() {

        @Override
        public final void OnGetAuthCodeFailed(int code, String message) {
            synchronized (lock) {
            	// A token failure fails the queue and falls back to INIT_ED, so the next login
            	// starts again from createManager.
            	notifyFailure(code, "OnGetAuthCodeFailed:" + message);
                setState(LoginState.INIT_ED);
            }
            int errcode = -52;
            // The failure is also broadcast to hub listeners with the fixed code -52, and the SDK
            // code and message are put into the text. For example, code 7 with message "x" gives
            // "OnGetAuthCodeFailed : 7/x".
            ImStatusHub.getInstance().notifyError(new IMException(errcode, "OnGetAuthCodeFailed : " + code + "/" + message));

            new StringBuilder("OnGetAuthCodeFailed: ").append(code).append("/").append(message);
        }

        /**
         * 被踢下线时回退到已初始化状态并通知
         */
        @Override
        public final void OnKickout(String reason) {
            synchronized (lock) {
                // NOT_INIT and INIT_ING are left as they are, since falling back to INIT_ED there
                // would skip the engine start. Every later state returns to INIT_ED.
                if (state != LoginState.NOT_INIT && state != LoginState.INIT_ING) {
                    setState(LoginState.INIT_ED);
                }
            }
            // A null reason is passed as an empty string. ImStatusHub only forwards the kickout
            // while its status is IM_STATUS_LOGIN_ED.
            ImStatusHub.getInstance().notifyKickout(reason == null ? "" : reason);
        }

        @Override
        public final void OnDeviceStatus(int status, int deviceStatus, int onlineCount, long timestamp) {
            new StringBuilder("OnDeviceStatus: ").append(status).append("/").append(deviceStatus).append("/")
                    .append(onlineCount).append("/").append(timestamp);
        }

        @Override
        public final void OnConnectionStatusChanged(AIMConnectionStatus aimConnectionStatus) {
            synchronized (lock) {
                new StringBuilder("OnConnectionStatusChanged: ").append(aimConnectionStatus.getValue());

                // 如果认证成功
                if (aimConnectionStatus == AIMConnectionStatus.CS_AUTHED) {
                    // 要登录中，则登录成功
                    if (state == LoginState.LOGIN_ING) {
                        setState(LoginState.LOGIN_ED);
                        for (IMCallback pendingCallback : pendingCallbacks) {
                            if (pendingCallback != null) {
                                pendingCallback.onSuccess();
                            }
                        }
                        pendingCallbacks.clear();
                    } else if (state != LoginState.LOGIN_ED) {
                        // 如果不是登录中，也不是登录成功，则是异常登录成功
                        notifyFailure(-3, "OnConnectionStatusChanged：auth-ed, but in error status: " + state);
                    }
                }
                // Every status is forwarded by its numeric value. ConnectionStatus.fromCode maps 1
                // to 4 to named states and turns any other value into UNCONNECTED.
                ImStatusHub.getInstance().notifyConnectionStatus(ConnectionStatus.fromCode(aimConnectionStatus.getValue()));
            }
        }

        @Override
        public final void OnMainServerCookieRefresh(String cookie) {
        }
    };

    /**
     * 创建Manager的回调
     */
    private AIMManagerCreateListener managerCreateListener = new AIMManagerCreateListener() {

        @Override
        public final void onSuccess(AIMManager manager) {
            synchronized (lock) {
                // A manager that arrives after a logout or another reset is not used: the queue
                // fails and the state returns to INIT_ED.
                if (state == LoginState.MANAGER_CREATING) {
                    // 必要初始化操作后的回调。
                    onManagerCreated(manager);
                } else {
                    notifyFailure(-3, "login fail, manager create success, illegal status: " + state);
                    setState(LoginState.INIT_ED);
                }

            }
        }

        @Override
        public final void onFailure(AIMError error) {
            synchronized (lock) {
                // The SDK's error.code becomes the failure code that every queued caller sees.
                notifyFailure(error.code, "create im manager error: " + error.toString());
                setState(LoginState.INIT_ED);
            }
            new StringBuilder("create im manager error: ").append(error.toString());
        }
    };

    /**
     * 引擎启动回调
     */
    private AIMEngineStartListener engineStartListener = new AIMEngineStartListener() {
        @Override
        public final void onSuccess() {
            synchronized (lock) {
                // Only a start that the state still expects goes on to createManager, which uses
                // the user stored by login.
                if (state == LoginState.INIT_ING) {
                    setState(LoginState.INIT_ED);
                    createManager(UserIdHelper.currentUser);
                } else {
                    notifyFailure(-3, "login fail, engine success, illegal current Status: " + state);
                    setState(LoginState.INIT_ED);
                }
            }
        }

        @Override
        public final void onFailure(AIMError error) {
            synchronized (lock) {
                // NOT_INIT is set before the queue fails, so the next login reapplies the settings
                // and starts the engine object already held in sdk.engine.
                setState(LoginState.NOT_INIT);
                notifyFailure(error.code, "login fail, init engine error: " + error.toString());
            }

            new StringBuilder("init engine error: ").append(error.toString());
        }
    };

    /**
     * Forwards engine telemetry to AppMonitor. Alarm and counter reports pass their message map as
     * a single JSON string. Stat points are registered by name with their dimensions and measures
     * in OnStatRegister, and their values are committed later in OnStatReport.
     */
    private AIMUtListener utListener = new AIMUtListener() {

        /**
         * 上报的回调
         */
        @Override
        public final void OnSuccessReport(String module, String pointName, HashMap<String, String> message) {
            AppMonitor.Alarm.commitSuccess(module, pointName, JsonMapUtil.toJsonString(message));
        }

        /**
         * 上报的回调
         */
        @Override
        public final void OnFailReport(String module, String pointName, int code, String errMsg, HashMap<String, String> message) {
            // The integer code is passed as text; for example, 500 becomes "500".
            AppMonitor.Alarm.commitFail(module, pointName, JsonMapUtil.toJsonString(message), String.valueOf(code), errMsg);
        }

        /**
         * 上报的回调
         */
        @Override
        public final void OnCountReport(String module, String pointName, double value, HashMap<String, String> message) {
            AppMonitor.Counter.commit(module, pointName, JsonMapUtil.toJsonString(message), value);
        }

        @Override
        public final void OnStatRegister(String module, String pointName, ArrayList<String> dimensions, ArrayList<String> measures) {
            MeasureSet measureSet = MeasureSet.create();
            // A null or empty list registers an empty set instead of failing.
            if (measures != null && !measures.isEmpty()) {
                for (String measure : measures) {
                    measureSet.addMeasure(measure);
                }
            }
            DimensionSet dimensionSet = DimensionSet.create();
            if (dimensions != null && !dimensions.isEmpty()) {
                for (String dimension : dimensions) {
                    dimensionSet.addDimension(dimension);
                }
            }

            AppMonitor.register(module, pointName, measureSet, dimensionSet);
        }

        @Override
        public final void OnStatReport(String module, String pointName, HashMap<String, String> dimensions, HashMap<String, Double> measures) {

            MeasureValueSet measureValueSet = MeasureValueSet.create();
            if (measures != null && !measures.isEmpty()) {
                for (Map.Entry<String, Double> entry : measures.entrySet()) {
                    // Each Double is unboxed here, so a null value in the map throws
                    // NullPointerException.
                    measureValueSet.setValue(entry.getKey(), entry.getValue().doubleValue());
                }
            }
            DimensionValueSet dimensionValueSet = DimensionValueSet.create();
            // The dimension map is handed over whole. A null map leaves the dimension set empty.
            if (dimensions != null) {
                dimensionValueSet.setMap(dimensions);
            }

            AppMonitor.Stat.commit(module, pointName, dimensionValueSet, measureValueSet);
        }
    };
}
