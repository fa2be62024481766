/*
 * Groups the engine, manager and per-area service handles of one messaging session. The fields are
 * volatile, so a write on one thread is visible to readers on other threads. ready starts as true.
 */
package unnamed;

import com.alibaba.android.ark.AIMConvService;
import com.alibaba.android.ark.AIMEngine;
import com.alibaba.android.ark.AIMGroupService;
import com.alibaba.android.ark.AIMManager;
import com.alibaba.android.ark.AIMMediaService;
import com.alibaba.android.ark.AIMMsgService;

public final class IMSessionState {
    public volatile AIMEngine engine;
    public volatile AIMManager manager;
    public volatile AIMConvService convService;
    public volatile AIMGroupService groupService;
    public volatile AIMMsgService msgService;
    public volatile AIMMediaService mediaService;
    public volatile boolean ready = true;
}
