/*
 * Manages logging around a one-time init. Before init, scene logs wait in a bounded queue guarded
 * by a lock, and record logs that fail validation collect in a list. init copies the debug flag,
 * starts ALCLog and sets the cloud strategies. It then sets ready and drains the scene queue under
 * the same lock, applies debug-only switches, and finally replays the pending record logs through
 * recordLog. After init, recordLog forwards valid messages to ALCLog and sceneLog writes straight
 * to ALCManager.
 */
package unnamed;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.autonavi.jni.alc.ALCManager;
import com.autonavi.jni.alc.inter.IALCCloudStrategy;
import com.autonavi.jni.alc.inter.IALCRecordAppender;
import com.autonavi.minimap.alc.ALCLog;
import com.autonavi.minimap.alc.model.ALCLogLevel;
import com.autonavi.minimap.alc.model.ALCTriggerType;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;

import org.jetbrains.annotations.NotNull;

/**
 * @brief 日志初始化
 */

public final class AlcLogManager {
    // 是否开启DEBUG
    private static boolean debugEnabled = false;
    /**
     * Volatile because recordLog, uploadLogs and isReady read it without the lock. Only init
     * writes it, inside the lock.
     */
    private static volatile boolean ready = false;
    private static volatile boolean recordEnabled = true;
    /**
     * A plain ArrayList. Only init removes entries from it, during replay.
     */
    private static List<PendingLog> pendingLogs = new ArrayList<PendingLog>();
    /**
     * The zero-length array serves only as the monitor shared by init and sceneLog.
     */
    private static final byte lock[] = new byte[0];
    /**
     * Holds at most 500 entries. offer does not block, so an entry beyond that is dropped.
     */
    private static ArrayBlockingQueue<SceneLogEntry> sceneLogQueue = new ArrayBlockingQueue<SceneLogEntry>(500);

    private static List<Object> reservedObjects = new ArrayList<Object>(5);
    private static IALCRecordAppender recordAppender = null;

    /**
     *
     * @param content 上下文
     * @param logConfig 算法日志配置参数
     * @param cloudStrategy 给日志库提供在线参数功能
     */
    public static void init(@NotNull final Context content,
                            @NotNull AlcLogConfig logConfig,
                            IALCCloudStrategy cloudStrategy) {
        if (content == null || logConfig == null) {
            throw new InvalidParameterException("日志初始化失败-参数错误,content:"+ content +",logConfig:"+ logConfig);
        }

        // Set before replay so that the recordLog calls below use the configured debug mode.
        debugEnabled = logConfig.debug;
        ALCLog.init(content, logConfig);

        ALCManager.getInstance().setCloudStategy(cloudStrategy);
        ALCManager.getInstance().setRecordCloudStategy(cloudStrategy);

        // init sets ready and drains the queue under the lock that sceneLog also holds. So each
        // scene log is either queued before the drain or written directly after it, and none is
        // left in the queue.
        synchronized (AlcLogManager.lock) {
            ready = true;
            SceneLogEntry entry;
            while ((entry = AlcLogManager.sceneLogQueue.poll()) != null) {
                // Passes the timestamp captured when the entry was queued, not the replay time.
                ALCManager.getInstance().sceneLog(entry.timestamp, entry.type, entry.level
                        , entry.key, entry.value, entry.sceneName, entry.perfMask);
            }
        }

        ALCManager.getInstance().setExpirationTime(logConfig.expirationDays);

        if(debugEnabled) {
            if (logConfig.customGroups != null && logConfig.customGroups.size() > 0) {
                int nCount = logConfig.customGroups.size();
                long groupID = 0;
                boolean enabled = false;

                for (int i = 0; i < nCount; i++) {
                    groupID = logConfig.customGroups.keyAt(i);
                    // Unboxes the value, so a null value stops init with an exception.
                    enabled = (Boolean) logConfig.customGroups.valueAt(i);
                    if (ready) {
                        ALCManager.getInstance().setCustomGroup(groupID, enabled);
                    }
                }
            }

            // For example, switchFlags 2 gives 2 & 0x1 = 0, so console is off, and 2 & 0x2 = 2, so
            // storage is on.
            ALCManager.getInstance().setSwitchRecordConsole((logConfig.switchFlags & 0x1) == 0x01);
            ALCManager.getInstance().setSwitchRecordStorage((logConfig.switchFlags & 0x2) == 0x02);

        }

        // Any exception ends the replay, and entries not yet removed stay in pendingLogs.
        try {
            // 执行启动前的缓存的打点日志
            if (pendingLogs.size() > 0) {
                Iterator<PendingLog> iter = pendingLogs.iterator();
                while (iter.hasNext()) {
                    PendingLog log = iter.next();
                    recordLog(log.groupName, log.tag, log.message);
                    // Each entry is removed only after its recordLog call returns.
                    iter.remove();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打点日志
     * @param groupName:日志组名
     * @param tag:TAG标签（方便检索,一般DEBUG模式显示）
     * @param message:日志消息
     */
    public static void recordLog(String groupName, String tag, String message) {
        if (debugEnabled && !ready) {
            StringBuilder buff = new StringBuilder();
            buff.append("[").append(tag).append("]").append(message);
        }

        // isLoggable already requires ready, so before init this test fails and a non-empty
        // message goes to pendingLogs. After init the group must also pass
        // GroupResolver.isValidGroup.
        if (isLoggable(message) && GroupResolver.isValidGroup(groupName, debugEnabled)) {
            // Every record log is written at fatal level under the group id that GroupResolver
            // resolves from the name.
            ALCLog.recordWithSubTag(ALCLogLevel.LOG_FATAL,
                            0,
                            GroupResolver.getGroupId(groupName),
                            groupName,
                            tag,
                            "",
                            -1,
                            message);
        } else {
            String errorMsg = "invalid param,groupName:"+ groupName +",tag:"+ tag +",msg:"+ message;
            // Only after init and with debug on does an invalid call throw. Otherwise a non-empty
            // message is stored, and only init replays stored messages.
            if (debugEnabled && ready) {
                throw new InvalidParameterException(errorMsg);
            } else {
                if (!TextUtils.isEmpty(message)) {
                    pendingLogs.add(new PendingLog(groupName, tag, message));
                }
            }
        }
    }

    /**
     * 场景日志，未初始化时先放入队列
     * @param key 键
     * @param value 值
     * @param sceneName 场景名
     */
    public static void sceneLog(String key, String value, String sceneName) {
        synchronized (AlcLogManager.lock) {
            if (!ready) {
                try {
                    // Returns false instead of throwing when the queue already holds 500 entries.
                    boolean bSuccessful = AlcLogManager.sceneLogQueue.offer(new SceneLogEntry(key, value, sceneName));
                    if (debugEnabled) {
                        StringBuilder buff = new StringBuilder();
                        buff.append("sceneLog-offer:").append(sceneName).append(",bSuccessful:").append(bSuccessful).append(",size:").append(AlcLogManager.sceneLogQueue.size());
                    }
                } catch (Exception e) {
                    StringBuilder buff = new StringBuilder();
                    buff.append("sceneLog-e:").append(e.getMessage());
                }
                return;
            }
        }

        // Uses the same 3 and 2 that SceneLogEntry stores, so queued and direct scene logs carry
        // the same type and level.
        ALCManager.getInstance().sceneLog(SystemClock.elapsedRealtime(), 3, 2
                , key, value, sceneName, 0);
    }

    /**
     * 主动上传日志文件
     */
    public static void uploadLogs() {
        // Does nothing before init.
        if (ready) {
            ALCLog.upload(ALCTriggerType.appEnterForeground);
        }
    }

    /**
     * 补记录 info 日志
     */
    @Deprecated
    public static void legacyLogInfo(String tag) {
        if (debugEnabled) {
            isLoggable(tag);
        }
    }

    /**
     * 补记录 warn 日志
     */
    @Deprecated
    public static void legacyLogWarn(String tag) {
        if (debugEnabled) {
            isLoggable(tag);
        }
    }

    /**
     * 补记录 error 日志
     */
    @Deprecated
    public static void legacyLogError(String tag) {
        if (debugEnabled) {
            isLoggable(tag);
        }
    }

    public static boolean isReady(){
        return ready;
    }

    /**
     * Before init this returns false for any message. After init it returns false for null or ""
     * and true otherwise.
     */
    private static boolean isLoggable(String msg) {
        return ready && !TextUtils.isEmpty(msg);
    }

    /**
     * A record log call stored until init replays it with the same group, tag and message.
     */
    static final class PendingLog {
        public String groupName;
        public String message;
        public String tag;

        public PendingLog(String groupName, String tag, String message) {
            this.groupName = groupName;
            this.tag = tag;
            this.message = message;
        }
    }

    /**
     * A scene log waiting for init. The timestamp is taken from elapsedRealtime at construction,
     * and endNum is not passed on when the entry is drained.
     */
    static final class SceneLogEntry {
        public int endNum;
        public String key;
        public int level;
        public int perfMask;
        public String sceneName;
        public long timestamp;
        public int type;
        public String value;

        public SceneLogEntry(String key, String value, String sceneName) {
            this.perfMask = 0;
            this.endNum = 0;
            this.timestamp = SystemClock.elapsedRealtime();
            this.type = 3;
            this.level = 2;

            this.key = key;
            this.value = value;
            this.sceneName = sceneName;
            this.perfMask = 0;
            this.endNum = 0;
        }

        @Override
        public final String toString() {
            return "timestamp:"+ this.timestamp +",type:"+ this.type +",level:"+ this.level +",key:"+ this.key +",value:"+ this.value +",sceneName:"+ this.sceneName +",perfMask:"+ this.perfMask +",endNum:"+ this.endNum;
        }
    }
}
