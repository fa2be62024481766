/*
 * Provides one shared object, made lazily by getInstance, that keeps navigation settings and order
 * records in three preference stores and gathers device and process metrics. The int flags from
 * getBaseCloudType and getNetCloudType decide whether reportLaunchTime and reportNetRequest build
 * a JSON event and pass it to Analytics.logEvent. Launch reporting compares against a process list
 * that saveProcessData writes at the end of each launch report, so each report looks at the
 * previous one's data. Static helpers sample CPU, memory, local IP and mock-location apps, while a
 * battery receiver and a frame counter keep batteryLevel and fps current.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Choreographer;

import blmpkg.com.blm.business.wing.WingApplication;

import com.autonavi.amap.app.AMapAppGlobal;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NaviConfig {
    private static NaviConfig instance = null;
    public PreferenceStore prefStore;
    public PreferenceStore backupStore;
    public PreferenceStore orderStore;
    /**
     * Previous /proc sample in jiffies; both stay null until the first getProcessCpuUsage call,
     * which only fills them.
     */
    private Long lastTotalCpu;
    private Long lastProcessCpu;
    /**
     * Opened on first use and rewound with seek on later calls, so /proc is reread without
     * reopening the files.
     */
    private RandomAccessFile processStatFile;
    private RandomAccessFile cpuStatFile;
    private int cachedIndex = -1;
    /**
     * Battery charge in percent, written by batteryReceiver on each battery broadcast.
     */
    public int batteryLevel;
    /**
     * Main-looper handler that reposts FrameRateCounter.run once per second.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private FrameRateCounter frameCounter = new FrameRateCounter();
    /**
     * Frames counted in the last second; stays 60 until FrameRateCounter.run first runs.
     */
    private int fps = 60;
    public BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(final Context context, final Intent intent) {
            final String action = intent.getAction();
            if ("android.intent.action.BATTERY_CHANGED".equals(action)) {
                final int level = intent.getIntExtra("level", 0);
                final int scale = intent.getIntExtra("scale", 100);
                // Scales the raw level to percent, e.g. level 45 with scale 50 gives 90; a missing
                // scale extra counts as 100.
                NaviConfig.this.batteryLevel = level * 100 / scale;
            } else if ("android.intent.action.SCREEN_OFF".equals(action)
                    || "android.intent.action.SCREEN_ON".equals(action)) {
                // Screen on and off broadcasts only set this flag on WingApplication.
                WingApplication.startAPP = true;
            }
        }
    };
    /**
     * Stays null until registerBatteryReceiver runs, and doubles as the guard against registering
     * twice.
     */
    public IntentFilter receiverFilter = null;
    /**
     * Process ids as strings; if any id saved in processData is listed here, reportLaunchTime
     * sends nothing.
     */
    public ArrayList<String> ignoredPids = new ArrayList<>();

    private NaviConfig() {
        prefStore = new PreferenceStore("navi_config");
        backupStore = new PreferenceStore("navi_config_backup");
        orderStore = new PreferenceStore("navi_order");
    }

    /**
     * Checks again inside the class lock, so callers racing on the first call share one instance.
     */
    public static NaviConfig getInstance() {
        if (NaviConfig.instance == null) {
            synchronized (NaviConfig.class) {
                if (NaviConfig.instance == null) {
                    NaviConfig.instance = new NaviConfig();
                }
            }
        }
        return NaviConfig.instance;
    }

    /**
     * Value 1 turns on launch reports in reportLaunchTime; the default 0 leaves them off.
     */
    public final void setBaseCloudType(final int baseCloudType) {
        this.prefStore.putInt("baseCloudType", baseCloudType);
    }

    public final int getBaseCloudType() {
        return this.prefStore.getInt("baseCloudType", 0);
    }

    /**
     * Value 1 turns on reportNetRequest; the default 0 leaves it off.
     */
    public final void setNetCloudType(final int netCloudType) {
        this.prefStore.putInt("netCloudType", netCloudType);
    }

    public final int getNetCloudType() {
        return this.prefStore.getInt("netCloudType", 0);
    }

    public final void setValid(final int valid) {
        this.prefStore.putInt("valid", valid);
    }

    public final int getValid() {
        return this.prefStore.getInt("valid", 0);
    }

    public final void setLevel(final int level) {
        this.prefStore.putInt("level", level);
    }

    public final int getLevel() {
        return this.prefStore.getInt("level", 0);
    }

    public final void setTtsSwitch(final int ttsSwitch) {
        this.prefStore.putInt("ttsSwitch", ttsSwitch);
    }

    public final int getTtsSwitch() {
        return this.prefStore.getInt("ttsSwitch", 0);
    }

    public final void setTtsContent(final String ttsContent) {
        this.prefStore.putString("ttsContent", ttsContent);
    }

    public final String getTtsContent() {
        return this.prefStore.getString("ttsContent", "");
    }

    /**
     * Returns 0 for a missing file; otherwise available() on a fresh stream, which is an int, so
     * the result cannot exceed Integer.MAX_VALUE.
     */
    public static long getFileSize(final File file) throws Exception {
        long size = 0L;
        if (!file.exists()) {
            return 0L;
        }
        final FileInputStream fileInputStream = new FileInputStream(file);
        size = fileInputStream.available();
        fileInputStream.close();
        return size;
    }

    /**
     * Native time is serviceTime minus oneTime and the ajx time is currentTime minus serviceTime;
     * e.g. oneTime 1000, serviceTime 1800 and currentTime 2500 give laun_t_na 800 and laun_t_ajx
     * 700.
     */
    public final void reportLaunchTime(final long currentTime) {
        if (this.getBaseCloudType() == 1) {
            final long oneTime = getInstance().prefStore.getLong("oneTime", 0L);
            final long serviceTime = getInstance().prefStore.getLong("serviceTime", 0L);
            final long nativeLaunchTime = serviceTime - oneTime;
            final long ajxLaunchTime = currentTime - serviceTime;
            final JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("type", "launch");
                jsonObject.put("laun_t_na", nativeLaunchTime);
                jsonObject.put("laun_t_ajx", ajxLaunchTime);
                jsonObject.put("os_v", Build.VERSION.RELEASE);
                jsonObject.put("model", Build.MODEL);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
            final String processData = this.prefStore.getString("processData", "");
            // skip the report when a process saved last time is still known
            boolean ignored = false;
            try {
                // On the very first run processData is empty, so this throws, ignored stays false,
                // and the isEmpty check below still suppresses the report.
                final JSONArray jsonArray = new JSONArray(processData);
                for (int i = 0; i < jsonArray.length(); ++i) {
                    if (this.ignoredPids.contains(((JSONObject) jsonArray.get(i)).getString("pid"))) {
                        ignored = true;
                    }
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
            if (!TextUtils.isEmpty(processData) && !ignored) {
                Analytics.logEvent("native", "buryingPoint", jsonObject.toString());
            }
            // Runs whether or not the event was sent, so the next launch compares against this
            // run's process list.
            this.saveProcessData();
        }
    }

    /**
     * Sends one net event only when the net cloud type is 1; every numeric field is stored as a
     * string.
     */
    public final void reportNetRequest(final String pageUrl, String url, final int md, final long st, final long rt, final int rc, final long rf) {
        if (this.getNetCloudType() == 1) {
            final JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("type", "net");
                if (url.contains("&")) {
                    // For example "a?x=1&y=2" is sent as "a?x=1##y=2".
                    url = url.replace("&", "##");
                }
                jsonObject.put("url", url);
                jsonObject.put("md", String.valueOf(md));
                jsonObject.put("st", String.valueOf(st));
                jsonObject.put("rt", String.valueOf(rt));
                jsonObject.put("rc", String.valueOf(rc));
                jsonObject.put("rf", String.valueOf(rf));
                // page id is the file name before ".page"
                if (!TextUtils.isEmpty(pageUrl) && pageUrl.contains("/") && pageUrl.contains(".page")) {
                    // Guards substring: for "a.page/b" the start 7 is past the ".page" index 1, so
                    // pId is left empty instead of throwing; for "dir/home.page" the id is "home".
                    if (pageUrl.lastIndexOf("/") + 1 > pageUrl.indexOf(".page")) {
                        jsonObject.put("pId", "");
                    } else {
                        jsonObject.put("pId", pageUrl.substring(pageUrl.lastIndexOf("/") + 1, pageUrl.indexOf(".page")));
                    }
                } else {
                    jsonObject.put("pId", "");
                }
                jsonObject.put("os_v", Build.VERSION.RELEASE);
                jsonObject.put("model", Build.MODEL);
                final String unknownOperator = "未知";
                String operator = "";
                // Picks a carrier label from the first five IMSI digits; a null IMSI gives the
                // unknown label, while an IMSI with none of the listed prefixes leaves operator
                // empty.
                final String imsi = DeviceIdStore.PhoneIdentifiers.getImsi(AMapAppGlobal.getApplication());
                if (imsi != null) {
                    if (!imsi.startsWith("46000") && !imsi.startsWith("46002") && !imsi.startsWith("46007")) {
                        if (!imsi.startsWith("46001") && !imsi.startsWith("46006")) {
                            if (imsi.startsWith("46003")) {
                                operator = "中国电信";
                            }
                        } else {
                            operator = "中国联通";
                        }
                    } else {
                        operator = "中国移动";
                    }
                } else {
                    operator = unknownOperator;
                }
                jsonObject.put("net_op", operator);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
            Analytics.logEvent("native", "buryingPoint", jsonObject.toString());
        }
    }

    /**
     * Runs top once, remembers the column of the latest header holding "CPU", then reads that
     * column from the first row that starts with this process id. The percent is divided by the
     * core count, e.g. "12.5%" on 4 cores gives 3. Returns 0 when no row matches or on IO or parse
     * errors, and always destroys the process.
     */
    public static int getTopCpuUsage() {
        BufferedReader bufferedReader = null;
        Process process = null;
        int cpuUsage = 0;
        try {
            process = Runtime.getRuntime().exec("top -n 1");
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            int cpuColumn = -1;
            while (true) {
                final String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                final String trimmed = line.trim();
                if (TextUtils.isEmpty(trimmed)) {
                    continue;
                }
                // the header line tells which column holds the CPU value
                final int column = findCpuColumn(trimmed);
                if (column != -1) {
                    cpuColumn = column;
                } else if (trimmed.startsWith(String.valueOf(android.os.Process.myPid())) && cpuColumn != -1) {
                    final String[] split = trimmed.split("\\s+");
                    // Rows with too few fields are skipped and the search goes on.
                    if (split.length <= cpuColumn) {
                        continue;
                    }
                    String value = split[cpuColumn];
                    if (value.endsWith("%")) {
                        value = value.substring(0, value.lastIndexOf("%"));
                    }
                    cpuUsage = (int) (Float.parseFloat(value) / Runtime.getRuntime().availableProcessors());
                    break;
                }
            }
        } catch (IOException | NumberFormatException ex) {
            ex.printStackTrace();
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        return cpuUsage;
    }

    /**
     * Returns the index of the first whitespace-separated token holding "CPU", e.g. 8 for "PID
     * USER PR NI VIRT RES SHR S %CPU", or -1 when the line has none.
     */
    private static int findCpuColumn(final String line) {
        if (line.contains("CPU")) {
            final String[] split = line.split("\\s+");
            for (int i = 0; i < split.length; ++i) {
                if (split[i].contains("CPU")) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Returns the process share of all CPU time since the previous call, as a whole percent; the
     * first call and any failure return 0.
     */
    public final int getProcessCpuUsage() {
        int usage = 0;
        try {
            if (this.cpuStatFile != null && this.processStatFile != null) {
                this.cpuStatFile.seek(0L);
                this.processStatFile.seek(0L);
            } else {
                this.cpuStatFile = new RandomAccessFile("/proc/stat", "r");
                this.processStatFile = new RandomAccessFile("/proc/" + android.os.Process.myPid() + "/stat", "r");
            }
            final String line = this.cpuStatFile.readLine();
            final String line2 = this.processStatFile.readLine();
            // The aggregate /proc/stat line starts "cpu" followed by two spaces, so split[1] is
            // empty and split[2] to split[8] hold user, nice, system, idle, iowait, irq and
            // softirq.
            final String[] split = line.split(" ");
            // Fields 13 and 14 are utime and stime only while the command name in parentheses has
            // no spaces, since the split is on single spaces.
            final String[] split2 = line2.split(" ");
            final long totalCpu = Long.parseLong(split[2]) + Long.parseLong(split[3]) + Long.parseLong(split[4]) + Long.parseLong(split[5]) + Long.parseLong(split[6]) + Long.parseLong(split[7]) + Long.parseLong(split[8]);
            // utime and stime of this process
            final long userTime = Long.parseLong(split2[13]);
            final long systemTime = Long.parseLong(split2[14]);
            if (this.lastTotalCpu == null && this.lastProcessCpu == null) {
                // first sample only sets the baseline
                this.lastTotalCpu = totalCpu;
                this.lastProcessCpu = userTime + systemTime;
            } else {
                // E.g. 50 process jiffies over 1000 total jiffies gives 5; a zero total delta
                // throws ArithmeticException, which is caught, so 0 is returned and the baseline
                // is not moved.
                usage = (int) ((userTime + systemTime - this.lastProcessCpu) * 100 / (totalCpu - this.lastTotalCpu));
                this.lastTotalCpu = totalCpu;
                this.lastProcessCpu = userTime + systemTime;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return usage;
    }

    /**
     * Returns total PSS in megabytes, e.g. 153600 KB gives 150; a negative value, a null result or
     * any exception yields 0.
     */
    public static int getMemoryUsageMb(final Context context) {
        final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int totalPss = 0;
        try {
            Debug.MemoryInfo memoryInfo;
            // Above API 28 the current process is read through Debug directly instead of through
            // the ActivityManager query.
            if (Build.VERSION.SDK_INT > 28) {
                memoryInfo = new Debug.MemoryInfo();
                Debug.getMemoryInfo(memoryInfo);
            } else {
                final Debug.MemoryInfo[] processMemoryInfo = activityManager.getProcessMemoryInfo(new int[] { android.os.Process.myPid() });
                if (processMemoryInfo != null && processMemoryInfo.length > 0) {
                    memoryInfo = processMemoryInfo[0];
                } else {
                    memoryInfo = null;
                }
            }
            // A null memoryInfo throws here, and the catch below leaves totalPss at 0.
            totalPss = memoryInfo.getTotalPss();
            if (totalPss >= 0) {
                totalPss /= 1024;
            }
            else {
                totalPss = 0;
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return totalPss;
    }

    /**
     * BATTERY_CHANGED is a sticky broadcast, so registering delivers the current level at once;
     * later calls do nothing because receiverFilter is already set.
     */
    public final void registerBatteryReceiver(final Context context) {
        if (this.receiverFilter == null) {
            this.receiverFilter = new IntentFilter("android.intent.action.BATTERY_CHANGED");
            this.receiverFilter.addAction("android.intent.action.SCREEN_OFF");
            this.receiverFilter.addAction("android.intent.action.SCREEN_ON");
            context.registerReceiver(this.batteryReceiver, this.receiverFilter);
        }
    }

    /**
     * Returns {"mockList":[...]} with the labels of installed apps, other than this one, that
     * request ACCESS_MOCK_LOCATION; with none found the array is empty. Flags 128 and 4096 are
     * GET_META_DATA and GET_PERMISSIONS.
     */
    public static String getMockLocationApps(final Context context) {
        final ArrayList<String> labels = new ArrayList<String>();
        final PackageManager packageManager = context.getPackageManager();
        for (final ApplicationInfo applicationInfo : packageManager.getInstalledApplications(128)) {
            try {
                final String[] requestedPermissions = packageManager.getPackageInfo(applicationInfo.packageName, 4096).requestedPermissions;
                if (requestedPermissions != null) {
                    for (int i = 0; i < requestedPermissions.length; ++i) {
                        if (requestedPermissions[i].equals("android.permission.ACCESS_MOCK_LOCATION") && !applicationInfo.packageName.equals(context.getPackageName())) {
                            labels.add(applicationInfo.loadLabel(packageManager).toString());
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException ex) {
                // A package removed between listing and lookup is skipped.
                continue;
            }
        }
        String result = "";
        try {
            final JSONObject jsonObject = new JSONObject();
            final JSONArray jsonArray = new JSONArray();
            for (int j = 0; j < labels.size(); ++j) {
                jsonArray.put((Object) labels.get(j));
            }
            jsonObject.put("mockList", jsonArray);
            result = jsonObject.toString();
        } catch (JSONException ex) {
        }
        return result;
    }

    /**
     * Returns the first non-loopback address that IpUtils.isValid accepts, in interface order, or
     * null if none matches or listing fails.
     */
    public static String getLocalIpAddress() {
        try {
            final Iterator<NetworkInterface> iterator = Collections.list(NetworkInterface.getNetworkInterfaces()).iterator();
            while (iterator.hasNext()) {
                for (final InetAddress inetAddress : Collections.list(iterator.next().getInetAddresses())) {
                    if (!inetAddress.isLoopbackAddress()) {
                        final String hostAddress = inetAddress.getHostAddress();
                        if (IpUtils.isValid(hostAddress)) {
                            return hostAddress;
                        }
                    }
                }
            }
        } catch (SocketException ex) {
        }
        return null;
    }

    public static String intToIp(final int ip) {
        final StringBuilder sb = new StringBuilder();
        sb.append((ip & 0xFF)).append(".");
        sb.append((ip >> 8 & 0xFF)).append(".");
        sb.append((ip >> 16 & 0xFF)).append(".");
        sb.append((ip >> 24 & 0xFF));
        return sb.toString();
    }

    public final void setType(final int type) {
        this.prefStore.putInt("type", type);
    }

    public final int getType() {
        // Defaults to 2 when nothing was stored.
        return this.prefStore.getInt("type", 2);
    }

    /**
     * Stores the pids of running processes as [{"pid":"123"}, ...] under processData, the format
     * reportLaunchTime reads back.
     */
    private void saveProcessData() {
        final List runningAppProcesses = ((ActivityManager) AMapAppGlobal.getTopActivity().getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
        final JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < runningAppProcesses.size(); ++i) {
            try {
                final JSONObject jsonObject = new JSONObject();
                jsonObject.put("pid", "" + ((ActivityManager.RunningAppProcessInfo) runningAppProcesses.get(i)).pid);
                jsonArray.put(i, (Object) jsonObject);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        final String processData = jsonArray.toString();
        this.prefStore.putString("processData", processData);
    }

    public final void setStationTTSContent(final String content) {
        this.prefStore.putString("stationTTSContent", content);
    }

    /**
     * Values here are read back by resendPendingRoutes, which parses each one as a JSON object.
     */
    public final void saveStoredValue(final String key, final String value) {
        this.orderStore.putString(key, value);
    }

    /**
     * Only entries with navigationTime are handled; values that fail to parse are logged and
     * skipped, and no key is removed from orderStore here.
     */
    public final void resendPendingRoutes() {
        final Map all = this.orderStore.prefs.getAll();
        if (all != null && all.size() > 0) {
            for (final String key : (Set<String>) all.keySet()) {
                final String value = (String) all.get(key);
                try {
                    final JSONObject json = new JSONObject(value);
                    if (json.has("navigationTime")) {
                        final long optLong = json.optLong("navigationTime", 0L);
                        // routes older than seven days are dropped instead of resent
                        if (System.currentTimeMillis() - optLong > 604800000L) {
                            this.saveOrderState(json.toString());
                        } else {
                            // The callback runs later; only a 200 result records the order state,
                            // and any other code records nothing.
                            RequestSender.send("open_sdk_route", "navipath", json, new NetClient.Callback() {
                                @Override
                                public final void onResult(final int code, final String response) {
                                    if (code == 200) {
                                        NaviConfig.this.saveOrderState(json.toString());
                                    }
                                }
                            });
                        }
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * E.g. {"orderId":"A1","orderState":"3"} is saved as "A1##3"; an empty input, bad JSON or a
     * missing or empty id or state saves nothing.
     */
    public final void saveOrderState(final String orderJson) {
        String orderId = "";
        String orderState = "";
        if (!TextUtils.isEmpty(orderJson)) {
            try {
                final JSONObject json = new JSONObject(orderJson);
                if (json.has("orderId")) {
                    orderId = json.optString("orderId", "");
                }
                if (json.has("orderState")) {
                    orderState = json.optString("orderState", "");
                }
                if (!TextUtils.isEmpty(orderId) && !TextUtils.isEmpty(orderState)) {
                    this.orderStore.saveOrder(orderId + "##" + orderState);
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }

    /** Counts frames and stores the count of the last second as fps, capped at 60. */
    final class FrameRateCounter implements Choreographer.FrameCallback, Runnable {
        /**
         * Frames counted since the last run call.
         */
        private int frameCount;

        private FrameRateCounter() {
        }

        /**
         * Copies the count into fps, resets it and reposts itself one second later, so each value
         * covers about one second.
         */
        @Override
        public final void run() {
            NaviConfig.this.fps = this.frameCount;
            if (NaviConfig.this.fps > 60) {
                NaviConfig.this.fps = 60;
            }
            this.frameCount = 0;
            NaviConfig.this.mainHandler.postDelayed((Runnable)this, 1000L);
        }

        /**
         * Choreographer frame callbacks fire once, so the counter re-registers on every frame to
         * keep counting.
         */
        @Override
        public final void doFrame(long frameTimeNanos) {
            ++this.frameCount;
            Choreographer.getInstance().postFrameCallback((Choreographer.FrameCallback)this);
        }
    }
}
