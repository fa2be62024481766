/*
 * Business-level layer above AimLoginManager. It keeps a set of registered uids and its own
 * BizState, mirrors that state into ImStatusHub, and logs out once the set becomes empty. login
 * marks LOGIN_ING and runs the real login on ImExecutor, and that task only proceeds if the state
 * is still LOGIN_ING when it runs, so a logout in between cancels it. LoginCallbackWrapper moves
 * the state to LOGIN_ED on success, or back to FETCHED_UID or NOT_LOGIN on failure.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * 业务层控制类
 */
public final class ImBizManager {
    /**
     * 已添加的uid集合
     */
    private Set uids = new HashSet<>();
    /**
     * 业务状态
     */
    BizState state;
    /**
     * 内部维护的uid
     */
    String uid;
    /**
     * loginManager，保护锁
     */
    final byte[] lock = new byte[0];
    /**
     * 是否已经取过的标志位
     */
    private boolean fetchFlag = false;
    /**
     * 默认登录回调
     */
    private IMCallback defaultCallback = new IMCallback() {

        @Override
        public final void onSuccess() {
            new StringBuilder("login success, uid: ").append(uid);
        }

        @Override
        public final void onError(IMException e) {
            new StringBuilder("login fail, uid: ").append(uid);
        }
    };
    /**
     * 底层登录管理器
     */
    volatile AimLoginManager loginManager;

    /**
     * Each instance owns its own AimLoginManager over the shared session state.
     */
    public ImBizManager(IMSessionState sdk, AimConfig config) {
        state = BizState.NOT_LOGIN;
        loginManager = new AimLoginManager(sdk, config);
    }

    /**
     * 移除uid
     */
    public final boolean removeUid(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return false;
        }
        synchronized (lock) {
            boolean removed = uids.remove(uid);
            // Also reached when the uid was absent and the set was already empty, so the logout
            // path can run even though removed is false.
            if (uids.isEmpty()) {
                new StringBuilder("innerLogout, uid: ").append(this.uid);
                synchronized (this.lock) {
                    final String tmp = this.uid;
                    this.uid = null;

                    // Only a running or finished login is logged out, but the state ends at
                    // NOT_LOGIN in every case.
                    if (state == BizState.LOGIN_ING || state == BizState.LOGIN_ED) {
                        logout(new IMCallback() {

                            @Override
                            public final void onSuccess() {
                                new StringBuilder("logout success: ").append(tmp);
                            }

                            @Override
                            public final void onError(IMException e) {
                                new StringBuilder("logout fail, error: ").append(e.toString()).append(", uid: ").append(tmp);
                            }
                        });
                    }

                    setState(BizState.NOT_LOGIN);

                }
            }
            return removed;
        }
    }

    public final boolean addUid(String uid) {
        boolean success = false;
        if (!TextUtils.isEmpty(uid)) {
            synchronized (lock) {
                success = uids.add(uid);
                // Adding a uid starts a login only in FETCHED_UID, and that login uses the stored
                // uid, not the uid just added.
                if (state != BizState.NOT_LOGIN) {
                    if (state == BizState.FETCHED_UID) {
                        // 登录
                        login(this.uid, defaultCallback);
                    }
                }
            }
        }
        return success;
    }

    public final void login(@NonNull final String uid, final IMCallback callback) {
        synchronized (lock) {
            // Set under lock before the task is queued, so the task can see whether the state
            // changed in between.
            setState(BizState.LOGIN_ING);
        }
        ImExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                synchronized (lock) {
                    // Any other state means the state changed after login was called. The caller
                    // then fails with -3 and loginManager is never reached.
                    if (state == BizState.LOGIN_ING) {
                        loginManager.login(uid, new LoginCallbackWrapper(callback));
                    } else {
                        IMException e = new IMException(-3, "IMBizManager login fail, illegal state: " + state + ", uid: " + uid);
                        callback.onError(e);
                        ImLogger.log("IMBizManager", e.toString(), "e");
                    }
                }
            }
        });
    }

    /**
     * FETCHED_UID and NOT_LOGIN both report as not logged in.
     */
    public final ImStatus getStatus() {
        synchronized (lock) {
            switch (state) {
                case LOGIN_ED:
                    return ImStatus.IM_STATUS_LOGIN_ED;
                case LOGIN_ING:
                case FETCHING_UID:
                    return ImStatus.IM_STATUS_LOGIN_ING;
                default:
                    return ImStatus.IM_STATUS_NON_LOGIN;
            }
        }
    }

    public final void logout(IMCallback callback) {
        new StringBuilder("IMBizManager logout, uid: ").append(UserIdHelper.getCurrentUid());
        // The business state drops to NOT_LOGIN before the lower layer logs out, so a login task
        // still waiting on ImExecutor fails instead of running.
        setState(BizState.NOT_LOGIN);
        loginManager.logout(callback);
    }

    /**
     * 设置状态并通知状态变化
     */
    final void setState(BizState st) {
        synchronized (lock) {
            // Setting the same state again sends nothing. FETCHED_UID changes the state without
            // updating ImStatusHub.
            if (state != st) {
                state = st;
                switch (state) {
                    case NOT_LOGIN:
                        ImStatusHub.getInstance().updateStatus(ImStatus.IM_STATUS_NON_LOGIN);
                        break;
                    case LOGIN_ING:
                    case FETCHING_UID:
                        ImStatusHub.getInstance().updateStatus(ImStatus.IM_STATUS_LOGIN_ING);
                        break;
                    case LOGIN_ED:
                        ImStatusHub.getInstance().updateStatus(ImStatus.IM_STATUS_LOGIN_ED);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * 业务状态
     */
    enum BizState {

        // 处于未登录状态
        NOT_LOGIN,
        // 正在取uid
        FETCHING_UID,
        // 已经取完
        FETCHED_UID,
        // login正在loginManager内部执行
        LOGIN_ING,
        // 处于loginManager登录成功状态
        LOGIN_ED
    }

    /**
     * 登录回调函数包装类
     */
    final class LoginCallbackWrapper implements IMCallback {

        private IMCallback callback;

        LoginCallbackWrapper(IMCallback callback) {
            this.callback = callback;
        }

        @Override
        public final void onSuccess() {
            // LOGIN_ED is set before the caller's callback runs, so getStatus called inside that
            // callback already reports logged in.
            setState(BizState.LOGIN_ED);
            new StringBuilder("login success, uid: ").append(uid);
            if (callback != null) {
                callback.onSuccess();
            }
        }

        @Override
        public final void onError(IMException e) {
            if (callback != null) {
                callback.onError(e);
            }
            // With a stored uid the state returns to FETCHED_UID, so a later addUid retries the
            // login; with no stored uid it becomes NOT_LOGIN.
            setState(TextUtils.isEmpty(uid) ? BizState.NOT_LOGIN : BizState.FETCHED_UID);
            ImLogger.log("IMBizManager", "login fail, uid: " + uid, "e");
        }
    }

}
