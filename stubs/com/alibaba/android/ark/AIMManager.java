// Stands in for Alibaba's AIM SDK and its server (an in-process hub, AIMHub): one user's session on one engine, with its services.
package com.alibaba.android.ark;

public final class AIMManager {
    final AIMEngine engine;
    final AIMUserId uid;
    // a Login waiting for its token; guarded by the hub's lock
    boolean connecting;
    private final AIMAuthService authService = new AIMAuthService(this);
    private final AIMConvService convService = new AIMConvService(this);
    private final AIMGroupService groupService = new AIMGroupService(this);
    private final AIMMsgService msgService = new AIMMsgService(this);
    private final AIMMediaService mediaService = new AIMMediaService(this);
    private final AIMUtService utService = new AIMUtService();

    AIMManager(AIMEngine engine, AIMUserId uid) {
        this.engine = engine;
        this.uid = uid;
    }

    String me() {
        return uid.uid;
    }

    public AIMAuthService GetAuthService() {
        return authService;
    }

    public AIMConvService GetConvService() {
        return convService;
    }

    public AIMGroupService GetGroupService() {
        return groupService;
    }

    public AIMMsgService GetMsgService() {
        return msgService;
    }

    public AIMMediaService GetMediaService() {
        return mediaService;
    }

    public AIMUtService GetUtService() {
        return utService;
    }
}
