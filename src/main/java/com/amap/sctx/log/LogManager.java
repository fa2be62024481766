/*
 * Drives SDK logging through static state. init loads a cached LogConfig, passes its flags to nz
 * with each one OR-ed with any debug source, marks the manager initialized and syncs server time
 * on a worker thread. info, warn, error and exception set a level and go through log, which stamps
 * times, hands the JSON to nz and, while debug is on, buffers it. At 50 buffered entries or on
 * release the buffer is uploaded in the background, failed batches waiting in retryLogs, and
 * optionally appended to a local file.
 */
package com.amap.sctx.log;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.col._3nslsc.ny;
import com.amap.api.col._3nslsc.nz;
import com.amap.api.col._3nslsc.oi;
import com.amap.sctx.core.CoreConfig;
import com.amap.sctx.request.tsapiLog.cc.SyncTimeRequest;
import com.amap.sctx.request.tsapiLog.cc.SyncTimeResponse;
import com.amap.sctx.request.tsapiLog.upload.LogUploadRequest;
import com.amap.sctx.request.tsapiLog.upload.LogUploadResponse;
import com.amap.sctx.utils.LogUtils;
import com.amap.sctx.utils.ThreadUtils;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * 描述：日志管理类
 */
public final class LogManager {

    /**
     * 级别信息
     */
    protected static final String[] LEVELS = {"D", "I", "W", "E"};

    /**
     * 运行环境描述，默认是线上运行环境
     */
    public static String envLabel = "线上环境!";
    /**
     * 是否打印异常堆栈等调试信息
     */
    public static boolean debugEnabled = CoreConfig.debug;
    /**
     * 是否记录配置更新等详细日志
     */
    public static boolean logEnabled = CoreConfig.debug;
    /**
     * 应用上下文
     */
    private static Context appContext;
    /**
     * 服务器时间同步结果
     */
    private static SyncTimeResponse syncResult = null;
    /**
     * 是否开启debug模式，默认为false
     */
    private static volatile boolean debugMode = false;
    /**
     * 是否开启debug文件输出到本地的逻辑。
     * 仅当debugMode是true时有效，默认是false
     */
    private static volatile boolean debugSwitch = false;
    /**
     * 服务器设置的debug开关，默认为false
     */
    private static volatile boolean serverDebugOn = false;
    /**
     * 是否初始化过
     */
    private static boolean initialized = false;
    /**
     * 日志文件后缀
     */
    private static String logFileSuffix = null;
    /**
     * 是否强制上传（源自于云端配置或者本机debug逻辑）
     */
    private static boolean forceUpload = false;
    /**
     * 日志配置信息
     */
    private static volatile LogConfig config = new LogConfig();
    /**
     * 服务器时间与本地计时的差值基准
     */
    private static volatile long serverTimeBase = -1;
    /**
     * 待记录的日志对象
     */
    private static List<JSONObject> pendingLogs = Collections
            .synchronizedList(new ArrayList<JSONObject>(64));
    /**
     * 待重新上传的日志记录
     */
    private static List<JSONObject> retryLogs = Collections
            .synchronizedList(new ArrayList<JSONObject>(256));
    /**
     * 待记录的日志对象锁
     */
    private static Object pendingLock = new Object();
    /**
     * 不需要重新上传的错误码
     */
    private static final int[] retryErrorCodes = new int[]{10024, 20000, 20007};
    /**
     * 待重新上传的日志记录锁
     */
    private static Object retryLock = new Object();

    /**
     * 接口：日志初始化
     *
     * @param context
     */
    public static void init(Context context, boolean isDriver) {
        // A null context makes init do nothing, and any exception below is only printed when
        // debugEnabled is set, so init never throws to its caller.
        try {
            if (context == null) {
                return;
            }
            //保存上下文
            appContext = context;
            //计算日志后缀
            String suffix = LogUtils.formatTime(System.currentTimeMillis(), "yyyyMMddHH") + ".log";
            // The suffix is recomputed on every call, even after initialization, so calling init
            // in a new hour switches writeToFile to a new yyyyMMddHH-based file name.
            if (TextUtils.isEmpty(logFileSuffix) || !suffix.equals(logFileSuffix)) {
                logFileSuffix = suffix;
            }
            //未初始化，就走初始化流程
            if (!initialized) {
                //从缓存中读取配置信息
                LogConfig config = LogUtils.loadLogConfig(context, isDriver);
                // Without a cached config the defaults apply, leaving logging and local writing
                // on.
                if (null == config) {
                    config = new LogConfig();
                }
                LogManager.config = config;
                //记录强制上传标记
                forceUpload = config.isForceUpload();
                //解析过滤信息
                List<String> filterList = parseFilter(config.getFilter());
                oi.a(context, LogUtils.getSdkTag());
                //强制上传的信息
                boolean needForceUpload = false;
                // Any one of the three debug sources forces every flag passed to nz below to true,
                // whatever the cached config says; initialized is set only after that setup and
                // the first log succeed.
                if (serverDebugOn || debugMode || CoreConfig.debug) {
                    needForceUpload = true;
                }
                //初始化日志库
                nz
                        .a(LogUtils.getSdkTag()).a(context,
                                (config.isAble() || needForceUpload),
                                (config.isMobile() || needForceUpload),
                                (config.isDebugWrite() || needForceUpload),
                                (config.isDebugUpload() || needForceUpload),
                                filterList);
                //发送一条基础日志
                info(isDriver, envLabel, LogEvent.create(null, new OperationLog(false, "SDKLog", "init")));
                //标记已初始化
                initialized = true;
                //同步服务器时间
                syncServerTime(context, isDriver);
            }
        } catch (Throwable e) {
            // Exceptions are only printed under debugEnabled and otherwise dropped.
            if (debugEnabled) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 接口：设置debug模式，默认是false
     */
    public static void setDebugEnabled(boolean isDriver, boolean debugMode, boolean debugSwitch) {
        // The local flags are stored first; serverDebugOn starts equal to debugMode but is
        // replaced below when the last time sync carried a debug value.
        StringBuilder sb = new StringBuilder();
        sb.append("设置是否开启debug模式:" + debugMode);
        //给内部私有变量赋值
        LogManager.debugMode = debugMode;
        LogManager.debugSwitch = debugSwitch;
        //记录服务器debug开关
        serverDebugOn = debugMode;
        //服务器已下发debug开关时，按照服务器配置执行
        if (syncResult != null && syncResult.hasDebug) {
            // The server value wins over the local one, e.g. debugMode true with server debugOn
            // false leaves serverDebugOn false, which later blocks uploading.
            serverDebugOn = syncResult.debugOn;
            //添加消息
            sb.append(", 服务已经下发了debug开关：" + syncResult.debugOn);
            sb.append(", 是否上传按照服务端下发的执行");
        }
        //更新日志配置
        if (appContext != null) {
            // Re-applying the current config pushes the new debug state into nz and forceUpload at
            // once; before init has stored a context, only the flags change.
            if (config == null) {
                config = new LogConfig();
            }
            updateConfig(appContext, config, isDriver);
        }
        //记录操作日志
        warn(isDriver, sb.toString(), LogEvent.create(null, new OperationLog(false, "SDKLog",
                "setDebugEnabled")));
    }

    /**
     * 接口：写入info类型日志信息
     *
     * @param isDriver
     * @param summary  摘要
     * @param event    日志事件
     */
    public static void info(boolean isDriver, String summary, LogEvent event) {
        // Levels are 0 here, 1 in warn, 2 in error and 3 in exception; the value indexes LEVELS
        // when printing and 3 selects a separate path in log. The event must not be null, because
        // its level is set before log checks it.
        event.level = 0;
        log(isDriver, summary, event, null);
    }

    /**
     * 接口：写入warn类型的日志信息
     *
     * @param isDriver
     * @param summary  摘要
     * @param event    日志事件
     */
    public static void warn(boolean isDriver, String summary, LogEvent event) {
        event.level = 1;
        log(isDriver, summary, event, null);
    }

    /**
     * 接口：写入error类型的日志信息
     *
     * @param isDriver
     * @param summary  摘要
     * @param event    日志事件
     */
    public static void error(boolean isDriver, String summary, LogEvent event) {
        event.level = 2;
        log(isDriver, summary, event, null);
    }

    /**
     * 接口：写入exception类型的日志信息
     *
     * @param isDriver
     * @param summary   摘要
     * @param event     日志事件
     * @param throwable 异常信息
     */
    public static void exception(boolean isDriver, String summary,
            LogEvent event, Throwable throwable) {
        event.level = 3;
        log(isDriver, summary, event, throwable);
    }

    /**
     * 接口：更新日志配置
     *
     * @param context
     * @param config
     */
    public static void updateConfig(Context context,
            LogConfig config, boolean isDriver) {
        // A null config is ignored. Otherwise it replaces the static config immediately; if init
        // has not run yet, nz.a(tag).a(context) is called and initialized is set so that
        // applyUploadSwitch below is not skipped.
        try {
            if (null != config) {
                //更新内部的config信息，立即生效
                LogManager.config = config;
                if (!initialized) {
                    nz.a(LogUtils.getSdkTag()).a(context);
                    initialized = true;
                }
                if (logEnabled) {
                    //记录这个操作日志
                    StringBuilder sb = new StringBuilder();
                    sb.append("更新日志参数");
                    if (debugEnabled) {
                        sb.append("，参数值：").append(config.toString());
                    }
                    info(isDriver, sb.toString(), LogEvent.create(null,
                            new OperationLog(false, "SDKLog", "updateConfigByCloud")));
                }
                //强制上传的信息
                boolean needForceUpload = false;
                // forceUpload ends up true when the config asks for it or any debug source is on;
                // release reads it to choose between its two upload paths.
                if (serverDebugOn || debugMode || CoreConfig.debug) {
                    needForceUpload = true;
                }
                //设置强制上传的成员变量
                forceUpload = config.isForceUpload() || needForceUpload;
                //解析过滤信息
                List<String> filterList = parseFilter(config.getFilter());
                //更新日志库参数
                nz
                        .a(LogUtils.getSdkTag())
                        .a((config.isAble() || needForceUpload),
                                (config.isMobile() || needForceUpload),
                                (config.isDebugWrite() || needForceUpload),
                                (config.isDebugUpload() || needForceUpload),
                                filterList);
                //设置上传状态
                applyUploadSwitch(config.isForceUpload());
            }
        } catch (Throwable e) {
            if (debugEnabled) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 接口：解析过滤信息
     *
     * @param filterStr
     * @return 过滤项列表，为空时返回null
     */
    private static List<String> parseFilter(String filterStr) {
        // Splits on & and keeps the order; null or empty input gives null rather than an empty
        // list. String.split drops trailing empty pieces, so "a&b&" gives [a, b] while "&a" gives
        // ["", a].
        List<String> filterRes = null;
        if (!TextUtils.isEmpty(filterStr)) {
            filterRes = new ArrayList<String>();
            String[] arr = filterStr.split("&");
            for (String s : arr) {
                filterRes.add(s);
            }
        }
        return filterRes;
    }

    /**
     * 接口：设置上传状态
     *
     * @param doUpload
     */
    private static void applyUploadSwitch(boolean doUpload) {
        // Ignored until init or updateConfig has marked the manager initialized.
        if (!initialized) {
            return;
        }
        nz.a(LogUtils.getSdkTag()).a(doUpload);
    }

    /**
     * 接口：回收资源，并上传日志
     */
    public static void release(boolean isDriver) {
        // Acts only when initialized: after nz.a(tag).a(), a forced or debug state turns the
        // upload switch on, otherwise nz.a(tag).b() is called, and buffered logs are then flushed.
        // The finally block clears initialized even on failure, so the next init runs the whole
        // setup again.
        try {
            if (initialized) {
                nz.a(LogUtils.getSdkTag()).a();
                if (forceUpload || serverDebugOn || debugMode) {
                    applyUploadSwitch(true);
                } else {
                    nz.a(LogUtils.getSdkTag()).b();
                }
                flushPending(isDriver);
            }
        } catch (Throwable e) {
            if (debugEnabled) {
                e.printStackTrace();
            }
        } finally {
            initialized = false;
        }
    }

    /**
     * 上传并写入待记录的日志
     *
     * @param isDriver
     */
    private static void flushPending(boolean isDriver) {
        // Holding pendingLock keeps cacheLog from adding while the buffer is copied and cleared.
        // The copy is needed because uploadLogs and writeLogs read their list later on worker
        // threads, after pendingLogs.clear() has already run.
        synchronized (pendingLock) {
            if (pendingLogs == null || pendingLogs.size() <= 0) {
                return;
            }
            List<JSONObject> logs = new ArrayList<JSONObject>(64);
            logs.addAll(pendingLogs);
            uploadLogs(logs, isDriver);
            //写入本地内部存储
            writeLogs(logs);
            pendingLogs.clear();
        }
    }

    /**
     * 写文件
     */
    private static void writeLogs(final List<JSONObject> logs) {
        try {
            // Local output happens only when debugMode and debugSwitch are both on, or when
            // CoreConfig.debug is set; the write runs on the ThreadUtils executor.
            if ((debugMode && debugSwitch) || CoreConfig.debug) {
                ThreadUtils.getInstance().execute(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            StringBuilder sb = new StringBuilder();
                            for (JSONObject obj : logs) {
                                // Each line starts with the entry's devicets value formatted as
                                // yyyy-MM-dd HH:mm:ss:SSS, or with the current time when that key
                                // is missing, followed by the JSON and CRLF.
                                if (obj.has("devicets")) {
                                    sb.append(LogUtils.formatTime(obj.optLong("devicets"), "yyyy-MM-dd HH:mm:ss:SSS"));
                                } else {
                                    sb.append(LogUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss:SSS"));
                                }
                                sb.append(" ");
                                sb.append(obj).append("\r\n");
                            }
                            writeToFile(sb.toString());
                        } catch (Throwable e) {
                            if (debugEnabled) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        } catch (Throwable ex) {
            if (debugEnabled) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * 接口：将内容写入文件
     *
     * @param content
     */
    private static void writeToFile(String content) {
        // Builds the path by plain concatenation of LogUtils.getLogDir() and sctx_info_log_ plus
        // the suffix from init, so the directory string must end with a separator. The method
        // quietly gives up when the parent directory is missing and cannot be created.
        if (LogUtils.canWriteFile()) {
            String logFileName = "sctx_info_log_" + logFileSuffix;
            StringBuilder sb = new StringBuilder();
            sb.append(LogUtils.getLogDir());
            sb.append(logFileName);
            String path = sb.toString();
            File file = new File(path);
            File p = file.getParentFile();
            if (p.exists() == false && p.mkdirs() == false) {
                return;
            }
            DataOutputStream writer = null;
            FileOutputStream fw = null;
            try {
                sb.delete(0, sb.length());
                if (file.exists() || file.createNewFile()) {
                    sb.append(content);
                    String msgInfo = sb.toString();
                    // The true argument opens the file in append mode, so each batch is added to
                    // that hour's file instead of replacing it.
                    fw = new FileOutputStream(path, true);
                    writer = new DataOutputStream(fw);
                    writer.write(msgInfo.getBytes("UTF-8"));
                }
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                // Both streams are closed in finally, so the file handle is released even when the
                // write fails.
                if (writer != null) {
                    try {
                        writer.flush();
                        writer.close();
                    } catch (Throwable e) {
                        if (debugEnabled) {
                            e.printStackTrace();
                        }
                    }
                }
                if (fw != null) {
                    try {
                        fw.flush();
                        fw.close();
                    } catch (Throwable e) {
                        if (debugEnabled) {
                            e.printStackTrace();
                        }
                    }
                }
                sb.delete(0, sb.length());
            }
        }
    }

    /**
     * 接口：设置服务器时间
     */
    private synchronized static void setServerTimeBase(long serTs) {
        // Only the first call that finds no base sets it: serverTimeBase becomes serverTs minus
        // LogUtils.elapsedTime(), e.g. 1,000,000 and 400 give 999,600. A negative difference or
        // any exception falls back to the device clock minus elapsed time. It is synchronized
        // together with getServerTime.
        try {
            if (serverTimeBase <= 0) {
                long dv = serTs - LogUtils.elapsedTime();
                if (dv < 0) {
                    serverTimeBase = System.currentTimeMillis() - LogUtils.elapsedTime();
                } else {
                    serverTimeBase = dv;
                }
            }
        } catch (Throwable e) {
            serverTimeBase = System.currentTimeMillis() - LogUtils.elapsedTime();
        }
    }

    /**
     * 接口：同步服务器时间
     */
    private static void syncServerTime(final Context context, final boolean isDriver) {
        // A null context skips the sync entirely, leaving serverTimeBase unset so that log keeps
        // using device time.
        if (context != null) {
            //保存上下文
            appContext = context;
            //开启子线程
            ThreadUtils.getInstance().execute(new Runnable() {

                @Override
                public void run() {
                    OperationLog opLog = new OperationLog(false, "SDKLog", "syncServerTime");
                    LogEvent logEvent = LogEvent.create(null, opLog);
                    StringBuilder sb = new StringBuilder();
                    sb.append("同步服务器时间");
                    try {
                        //获取数据
                        SyncTimeResponse syncTimeResponse = (SyncTimeResponse) new SyncTimeRequest(context, isDriver).request();
                        // The response is kept even when its code reports failure; setDebugEnabled
                        // and uploadLogs read its hasDebug and debugOn later.
                        syncResult = syncTimeResponse;
                        // Codes 0 and 10000 count as success, and only then are the server time
                        // and the server's debug value applied.
                        if (syncTimeResponse.code == 0 || syncTimeResponse.code == 10000) {
                            //判断成功，拼接备注
                            sb.append(", 成功。");
                            sb.append("serTs:").append(syncTimeResponse.serverTs);
                            setServerTimeBase(syncTimeResponse.serverTs);
                            //给上传开关赋值
                            if (syncTimeResponse.hasDebug) {
                                sb.append(", 下发debug信息:").append(syncTimeResponse.debugOn);
                                serverDebugOn = syncTimeResponse.debugOn;
                            } else {
                                sb.append(", 不包含debug信息。");
                            }
                            info(isDriver, sb.toString(), logEvent);
                        } else {
                            //判断失败
                            sb.append(", 失败！！！错误码：" + syncTimeResponse.code);
                            error(isDriver, sb.toString(), logEvent);
                        }
                        //更新日志配置
                        if (config == null) {
                            config = new LogConfig();
                        }
                        updateConfig(context, config, isDriver);
                    } catch (Throwable e) {
                        sb.append(",出现异常！！！");
                        error(isDriver, sb.toString(), logEvent);
                    }
                }
            });
        }
    }

    /**
     * 接口：获取当前的服务时间信息（毫秒）
     *
     * @return 服务时间（毫秒）
     */
    private synchronized static long getServerTime() {
        // Adds the current elapsed time to the stored base, e.g. a base of 999,600 and elapsed
        // 1,000 give 1,000,600; before a successful sync it returns the device clock.
        if (serverTimeBase > 0) {
            return serverTimeBase + LogUtils.elapsedTime();
        } else {
            return System.currentTimeMillis();
        }
    }

    /**
     * 接口：保存事件信息
     *
     * @param mEvent 日志事件
     */
    private static void log(boolean dr, String content, LogEvent mEvent, Throwable throwable) {
        // Events without a log body are dropped, and any exception inside is swallowed, so this
        // method never throws.
        if (mEvent == null || mEvent.log == null) {
            return;
        }
        try {
            long currentTimeMillis = System.currentTimeMillis();
            long serverTimeMillis = getServerTime();
            //给相应属性赋值上
            mEvent.serverTime = serverTimeMillis;
            mEvent.deviceTime = currentTimeMillis;
            mEvent.isDriver = dr;
            mEvent.log.description = content;
            //获取事件基本参数json信息
            JSONObject jsonObject = mEvent.toJson();
            //异常级别日志
            if (mEvent.level == 3) {
                nz.a(LogUtils.getSdkTag())
                        .a(ny.b(mEvent.tag, wrapLog(jsonObject)));
                if (throwable != null && mEvent.log instanceof OperationLog) {
                    //记录异常信息
                    oi.c(throwable,
                            ((OperationLog) mEvent.log).className,
                            ((OperationLog) mEvent.log).methodName);
                }
            } else {
                //记录
                nz.a(LogUtils.getSdkTag())
                        .a(ny.a(mEvent.tag, wrapLog(jsonObject)));
            }
            //拼接可读的日志内容
            printLog(mEvent, throwable);
            //缓存日志
            cacheLog(jsonObject, dr);
        } catch (Throwable e) {

        }
    }

    /**
     * 接口：拼接可读的日志内容
     *
     * @param mEvent
     */
    private static void printLog(LogEvent mEvent, Throwable throwable) {
        // Builds a line such as [W][Driver][tag]description and adds the full JSON when
        // logEnabled. LEVELS is indexed by level, so the level must stay between 0 and 3.
        if (debugMode || CoreConfig.debug) {
            StringBuilder builder = new StringBuilder();
            builder.append("[").append(LEVELS[mEvent.level]).append("]")//级别
                    .append("[").append(mEvent.isDriver ? "Driver" : "Passenger")
                    .append("]")
                    .append("[").append(mEvent.tag).append("]")//tag
                    .append(mEvent.log.description)//日志关键信息
            ;
            if (logEnabled) {
                builder.append(", origin:").append(mEvent.toJson());
            }
            switch (mEvent.level) {
                default:
                    break;
            }
        }
    }

    /**
     * 接口：缓存日志
     *
     * @param obj
     */
    private static void cacheLog(JSONObject obj, boolean isDriver) {
        // Buffers only while a debug source is on. Reaching 50 entries flushes inside the same
        // lock, which is re-entrant for this thread, so the 50th entry sends all 50 onward.
        if (serverDebugOn || debugMode || CoreConfig.debug) {
            synchronized (pendingLock) {
                if (pendingLogs == null) {
                    pendingLogs = Collections
                            .synchronizedList(new ArrayList<JSONObject>(64));
                }
                pendingLogs.add(obj);
                if (pendingLogs.size() >= 50) {
                    flushPending(isDriver);
                }
            }
        }
    }

    /**
     * 接口：上传日志
     * 上传日志(在日志主动上传的开关打开的情况下，才会进行上传)
     *
     * @param logs
     */
    private static void uploadLogs(final List<JSONObject> logs, final boolean isDriver) {
        ThreadUtils.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                // When the last sync carried a debug value, only the server's value allows
                // uploading; otherwise CoreConfig.debug allows it too. Without a context or
                // without permission the batch is dropped, not kept for retry.
                boolean doUpload = serverDebugOn;
                if (syncResult == null || !syncResult.hasDebug) {
                    doUpload = serverDebugOn || CoreConfig.debug;
                }
                if (appContext == null || doUpload == false) {
                    //不允许主动上传
                    warn(isDriver, "context 为null或者不允许上传到服务，不执行操作",
                            LogEvent.create(null, new OperationLog(false,
                                    "SDKLog", "tryUploadLog")));
                    return;
                }
                List<JSONObject> list = new ArrayList<JSONObject>(128);
                // Entries from earlier failures go first, then the new batch; the retry list is
                // emptied here and refilled below only if this attempt fails.
                synchronized (retryLock) {
                    if (retryLogs != null && retryLogs.size() > 0) {
                        list.addAll(retryLogs);
                        retryLogs.clear();
                    }
                    list.addAll(logs);
                }
                boolean upZs = false;
                OperationLog op = new OperationLog(false, "SDKLog", "uploadLog2TsApi");
                LogEvent uploadLogEvent = LogEvent.create(null, op);
                StringBuilder sb = new StringBuilder();
                sb.append("上传日志到tsapi");
                try {
                    warn(isDriver, "上传日志到tsapi", LogEvent.create(null, op));
                    LogUploadRequest aLogUploadRequest = new LogUploadRequest(appContext, isDriver, list);
                    LogUploadResponse response = (LogUploadResponse) aLogUploadRequest.request();
                    // Codes 0 and 10000 mean success, and the batch is discarded.
                    if (response.code == 0 || response.code == 10000) {
                        //上传成功，记录一条日志
                        sb.append(", 成功。");
                        info(isDriver, sb.toString(), uploadLogEvent);
                    } else {
                        sb.append(",失败！错误码: " + response.code);
                        upZs = true;
                        // retryErrorCodes must stay sorted ascending for binarySearch. A listed
                        // code such as 20000 (index 1) means the batch is not retried, while any
                        // other code gives a negative index and keeps it.
                        int index = Arrays.binarySearch(LogManager.retryErrorCodes, response.code);
                        if (index < 0 || index >= LogManager.retryErrorCodes.length) {
                            sb.append(",记录到内存等待下次重新上传！");
                        } else {
                            sb.append(",属于不需要重新上传错误码，不进行重新上传！");
                            upZs = false;
                        }
                        error(isDriver, sb.toString(), uploadLogEvent);
                    }
                } catch (Throwable ex) {
                    // An exception during the request always keeps the batch for retry.
                    upZs = true;
                    sb.append(", 出现异常:" + ex.getMessage());
                    exception(isDriver, sb.toString(), uploadLogEvent, ex);
                } finally {
                    if (upZs) {
                        synchronized (retryLock) {
                            if (retryLogs == null) {
                                retryLogs = Collections
                                        .synchronizedList(new ArrayList<JSONObject>(256));
                            }
                            retryLogs.addAll(list);
                            // The retry list is capped by dropping its oldest 50 entries while it
                            // holds 200 or more, e.g. 230 entries become 180. Each pass replaces
                            // the list object, still under retryLock.
                            while (retryLogs.size() >= 200) {
                                retryLogs = Collections.synchronizedList(new ArrayList<JSONObject>(retryLogs.subList(50, retryLogs
                                        .size())));
                            }
                        }
                    }
                    list.clear();
                }
            }
        });
    }

    /**
     * 封装日志上传
     *
     * @param log
     * @return 封装后的字符串，失败时为null
     */
    private static String wrapLog(JSONObject log) {
        // Nests the event JSON under a content key; returns null if building fails.
        String content = null;
        try {
            JSONObject ob = new JSONObject();
            ob.put("content", log);
            content = ob.toString();
        } catch (Throwable e) {

        }
        return content;
    }
}
