/*
 * Central IM entry point for the process. initialize stores a configuration once. After that,
 * login and logout go through a lazily built ImBizManager that shares the session state. A
 * login-status listener is installed on the status hub at each login or logout. When the status
 * changes to logged in, it starts message delivery and attaches conversation and group listeners.
 * When the login ends or the user is kicked out, it detaches them and clears the current user,
 * session services and conversation cache. Conversations are read from the cache, and the async
 * lookup falls back to the conversation service.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.ark.AIMAuthService;
import com.alibaba.android.ark.AIMConvService;
import com.alibaba.android.ark.AIMUtService;

/**
 * IM Service
 */
public class IMService {

    // configuration
    public static volatile AimConfig config;

    // IM State
    public IMSessionState imState = new IMSessionState();

    private volatile ConvEventDispatcher listManager;

    // Conversation Cache
    public ConvCache convCache = new ConvCache();

    private IMService() {
    }

    // Singleton mode
    private static volatile IMService instance;

    public static IMService getInstance() {
        if (instance == null) {
            synchronized (IMService.class) {
                if (instance == null) {
                    instance = new IMService();
                }
            }
        }
        return instance;
    }

    /**
     * Only the first configuration is kept, and later calls are ignored. This method therefore
     * sets the user-id domain from extraAddress just once.
     */
    public static synchronized void initialize(AimConfig aimConfig) {
        if (null == config) {
            config = aimConfig;
            UserIdHelper.domain = aimConfig.extraAddress;
        }
    }

    // User login
    public synchronized void login(String uid, IMCallback imCallback) {
        // Error codes used here: -3 means not initialized or a different uid is still logged in,
        // and -2 means an empty uid.
        if (null == config) {
            imCallback.onError(new IMException(-3, "invoke initialize method first."));
            return;
        }
        if (TextUtils.isEmpty(uid)) {
            imCallback.onError(new IMException(-2, "uid can not be null."));
            return;
        }
        String lastUid = UserIdHelper.getCurrentUid();
        // An empty last uid means no user is current. Logging in again with the same uid is
        // allowed through.
        if (!TextUtils.isEmpty(lastUid) && !lastUid.equals(uid)) {
            IMException imException = new IMException(-3, "login error, uid is changed, you should logout first；last uid：" + lastUid + ", current uid: " + uid);
            imCallback.onError(imException);
            imException.toString();
            return;
        }
        // The status listener is installed before delegating, so it is in place for the status
        // changes the login or logout causes.
        ImStatusHub.getInstance().setListener(this.loginListener);
        getLoginService(config).login(uid, imCallback);
    }

    // User logout
    public synchronized void logout(IMCallback imCallback) {
        if (null == config) {
            imCallback.onError(new IMException(-3, "invoke initialize method first."));
            return;
        }
        ImStatusHub.getInstance().setListener(this.loginListener);
        getLoginService(config).logout(imCallback);
    }

    public final boolean isLoggedIn() {
        return getLoginStatus() == ImStatus.IM_STATUS_LOGIN_ED;
    }

    public final ImStatus getLoginStatus() {
        // Without a config this reports not logged in, instead of building the login service,
        // which needs the config.
        return null == config ? ImStatus.IM_STATUS_NON_LOGIN : getLoginService(config).getStatus();
    }

    // Account login listener
    public ImStatusHub.StatusListener loginListener = new ImStatusHub.StatusListener() {
        // Keeps the last status seen, so the start-up and tear-down branches run only on a real
        // transition. For example, a second LOGIN_ED event after the first goes to the else
        // branch.
        private ImStatus status = ImStatus.IM_STATUS_NON_LOGIN;

        @Override
        public synchronized void onStatusChanged(ImStatus newStatus) {
            if (status != ImStatus.IM_STATUS_LOGIN_ED && newStatus == ImStatus.IM_STATUS_LOGIN_ED) {
                status = newStatus;
                imState.ready = true;
                MessageHub.getInstance().start();
                getListManager().addConvListeners(imState.convService);// register conversation list listener
                getListManager().addGroupChangeListener(imState.groupService);// register group change listener
                getListManager().addGroupMemberChangeListener(imState.groupService);// register group member change listener
            } else if (status == ImStatus.IM_STATUS_LOGIN_ED && newStatus == ImStatus.IM_STATUS_NON_LOGIN) {
                status = newStatus;
                cleanup();
            } else {
                status = newStatus;
            }
        }

        @Override
        public synchronized void onManagerCreated() {
            // On manager creation, message delivery and conversation listeners are started, but
            // group listeners are not.
            MessageHub.getInstance().start();
            getListManager().addConvListeners(imState.convService);
        }

        @Override
        public synchronized void onKickout(String s) {
            cleanup();
        }

        /**
         * clean up
         */
        private void cleanup() {
            // The current user is cleared first, so anything reading the uid during tear-down sees
            // no user.
            UserIdHelper.clearCurrentUser();
            MessageHub.getInstance().stop();
            // Takes the service lock, the same one held by getListManager's initialisation and by
            // login and logout.
            synchronized (IMService.this) {
                getListManager().removeConvListeners(imState.convService);
                getListManager().removeGroupChangeListener(imState.groupService);
                getListManager().removeGroupMemberChangeListener(imState.groupService);
            }

            // clean up IM State information
            {
                IMSessionState imState = IMService.this.imState;

                imState.ready = false;//login flag

                // remove conversation list listeners
                if (null != imState.convService) {
                    imState.convService.RemoveAllConvListListener();
                    imState.convService.RemoveAllConvChangeListener();
                }
                // remove message listeners
                if (null != imState.msgService) {
                    imState.msgService.RemoveAllMsgListener();
                    imState.msgService.RemoveAllMsgChangeListener();
                }
                // remove group member and group change listeners
                if (null != imState.groupService) {
                    imState.groupService.RemoveAllGroupMemberChangeListener();
                    imState.groupService.RemoveAllGroupChangeListener();
                }
                // remove login and user info listeners
                {
                    // A missing manager is treated like a missing service, so nothing is removed.
                    AIMAuthService authService = null == imState.manager ? null : imState.manager.GetAuthService();
                    if (null != authService) {
                        authService.RemoveAllListeners();
                    }
                    AIMUtService utService = null == imState.manager ? null : imState.manager.GetUtService();
                    if (null != utService) {
                        utService.RemoveAllListeners();
                    }
                }
                // The services are set to null after their listeners are removed.
                // getConversationAsync then fails with -4 until a new login fills them again.
                imState.convService = null;
                imState.msgService = null;
                imState.groupService = null;

                // clean up conversation cache
                IMService.this.convCache.clear();
            }
        }

        @Override
        public void onError(IMException error) {
            ImLogger.log("IMService", "auth error:" + error.toString(), "e");
        }
    };

    // get conversation list data manager
    public final ConvEventDispatcher getListManager() {
        // Double-checked creation builds the manager once, around the same convCache this service
        // uses.
        if (null == listManager) {
            synchronized (this) {
                if (null == listManager) {
                    listManager = new ConvEventDispatcher(convCache);
                }
            }
        }
        return listManager;
    }

    private volatile ImBizManager loginService;

    // Synchronously get conversation (cache only)
    public final ImConversation getConversation(String cid) {
        // Reads the cache only. It returns null for an empty cid or for a conversation that is not
        // cached yet.
        return TextUtils.isEmpty(cid) ? null : convCache.conversationMap.get(cid);
    }

    /**
     * 异步拉取会话
     */
    public final void getConversationAsync(String cid, SingleConvCallback singleConvCallback) {
        if (TextUtils.isEmpty(cid)) {
            singleConvCallback.onFailure(new IMException(-2, "cid is null."));
            return;
        }
        ImConversation conversation = getConversation(cid);
        // A cache hit calls back at once on the caller's thread, without going to the service.
        if (null != conversation) {
            singleConvCallback.onSuccess(conversation);
            return;
        }
        AIMConvService convService = imState.convService;
        if (null == convService) {
            String errorMsg = String.format("%s, you are not login.", "getConversation fail");
            singleConvCallback.onFailure(new IMException(-4, "you are not login."));
            return;
        }
        // On a cache miss, the service result goes through GetSingleConvListenerProxy, which is
        // given the shared cache along with the caller's callback.
        convService.GetConversation(cid, new GetSingleConvListenerProxy(convCache, singleConvCallback));
    }

    /**
     * The config is used only when the manager is first built. Later calls return the existing
     * manager whatever config is passed.
     */
    public final ImBizManager getLoginService(AimConfig aimConfig) {
        if (null == loginService) {
            synchronized (this) {
                if (null == loginService) {
                    loginService = new ImBizManager(imState, aimConfig);
                }
            }
        }
        return loginService;
    }
}
