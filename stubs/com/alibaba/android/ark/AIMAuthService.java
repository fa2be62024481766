// Stands in for Alibaba's AIM SDK and its server (an in-process hub, AIMHub): login and logout of one manager. Login
// reports connecting, connected and authing, asks the engine's token callback for a token, and with a token is authed:
// the manager of the same user that was logged in elsewhere is kicked out, and the user's conversation list is sent.
package com.alibaba.android.ark;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AIMAuthService {
    private final AIMManager manager;
    final List<AIMAuthListener> listeners = new CopyOnWriteArrayList<>();

    AIMAuthService(AIMManager manager) {
        this.manager = manager;
    }

    public void AddListener(AIMAuthListener listener) {
        listeners.add(listener);
    }

    public void RemoveListener(AIMAuthListener listener) {
        listeners.remove(listener);
    }

    public void RemoveAllListeners() {
        listeners.clear();
    }

    public void Login() {
        AIMHub.exec(out -> {
            if (AIMHub.online.get(manager.me()) == manager) {
                status(out, AIMConnectionStatus.CS_AUTHED);
                return;
            }
            manager.connecting = true;
            status(out, AIMConnectionStatus.CS_CONNECTING);
            status(out, AIMConnectionStatus.CS_CONNECTED);
            status(out, AIMConnectionStatus.CS_AUTHING);
            AIMAuthTokenCallback callback = manager.engine.settings.tokenCallback;
            out.add(() -> {
                if (callback == null) {
                    gotToken.OnFailure(AIMHub.NOT_LOGGED_IN, "no auth token callback set");
                } else {
                    callback.OnCallback(manager.uid, gotToken);
                }
            });
        });
    }

    private final AIMAuthTokenGotCallback gotToken = new AIMAuthTokenGotCallback() {
        @Override
        public void OnSuccess(AIMAuthToken token) {
            if (token == null || token.accessToken == null || token.accessToken.isEmpty()) {
                OnFailure(AIMHub.NOT_LOGGED_IN, "empty access token");
                return;
            }
            AIMHub.exec(out -> {
                if (!manager.connecting) {
                    return;
                }
                manager.connecting = false;
                AIMManager before = AIMHub.online.put(manager.me(), manager);
                if (before != null && before != manager) {
                    before.GetAuthService().kickout(out);
                }
                status(out, AIMConnectionStatus.CS_AUTHED);
                AIMHub.emit(out, manager.GetUtService().listeners, (l, info) -> l.OnSuccessReport("AIM", "login", info), info());
                AIMHub.emit(out, manager.GetConvService().listListeners, AIMConvListListener::OnRefreshedConversations,
                        AIMHub.conversationsOf(manager.me()));
            });
        }

        @Override
        public void OnFailure(int code, String message) {
            AIMHub.exec(out -> {
                if (!manager.connecting) {
                    return;
                }
                manager.connecting = false;
                AIMHub.emit(out, listeners, (l, m) -> l.OnGetAuthCodeFailed(code, m), message);
                status(out, AIMConnectionStatus.CS_UNCONNECTED);
                AIMHub.emit(out, manager.GetUtService().listeners, (l, info) -> l.OnFailReport("AIM", "login", code, message, info), info());
            });
        }
    };

    public void Logout(AIMLogoutListener listener) {
        AIMHub.exec(out -> {
            manager.connecting = false;
            AIMHub.online.remove(manager.me(), manager);
            status(out, AIMConnectionStatus.CS_UNCONNECTED);
            out.add(listener::OnSuccess);
        });
    }

    // called under the hub's lock when the same user logs in elsewhere
    void kickout(List<Runnable> out) {
        manager.connecting = false;
        status(out, AIMConnectionStatus.CS_UNCONNECTED);
        AIMHub.emit(out, listeners, AIMAuthListener::OnKickout, "logged in on another device");
    }

    private void status(List<Runnable> out, AIMConnectionStatus status) {
        AIMHub.emit(out, listeners, AIMAuthListener::OnConnectionStatusChanged, status);
    }

    private HashMap<String, String> info() {
        HashMap<String, String> info = new HashMap<>();
        info.put("uid", manager.me());
        return info;
    }
}
