/*
 * Decides whether the device is short of storage, and reports whether the app is exempt from
 * battery optimisations. The low-space check first compares usable space on the data directory
 * with a threshold. Only if that passes does it write a 1 KB probe file to catch a full disk that
 * the figure missed. The singleton runs this check once when created and keeps the answer in
 * lowSpace, which showLowSpaceIfNeeded reads to decide whether to open the low-space screen.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.PowerManager;

import com.valdevia.activity.DataFreeLowActivity;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class BatteryOptimizationHelper {
    /* 检查空间是否小于 50M，或写入测试时磁盘已满 */
    public static boolean isLowDiskSpace(Context context) {
        // The 50M threshold is 50 × 1024 × 1024 = 52,428,800 bytes of usable space.
        boolean lowSpace;
        // 检查空间是否小于 50M
        lowSpace = Environment.getDataDirectory().getUsableSpace() < (50L * 1024L * 1024L);  // 50M
        // 空间大于 50M 并没有代表足够，再测试写入磁盘
        if (!lowSpace) lowSpace = testDiskWrite(context);

        return lowSpace;
    }

    /* 写入测试文件，磁盘已满时返回 true */
    private static boolean testDiskWrite(Context context) {
        File file = new File(context.getFilesDir(), "checkNoSpace.txt");
        byte[] array = new byte[1024];

        boolean noSpace = false;
        BufferedOutputStream bos = null;
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            // Opening with append false truncates any leftover probe, so each test writes exactly
            // 1024 zero bytes.
            bos = new BufferedOutputStream(new FileOutputStream(file, false));
            bos.write(array);
            bos.flush();
        } catch (Throwable e) {
            e.printStackTrace();
            // Only a failure whose text contains "No space left on device" counts as a full disk;
            // any other error yields false, meaning not low.
            noSpace = e.toString().contains("No space left on device");
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (Throwable e2) {
                    e2.printStackTrace();
                }
            }
        }
        // Deletion is attempted whether or not the write succeeded, and its errors are only
        // printed.
        try {
            file.delete();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return noSpace;
    }

    /* 检查可用空间是否小于 bytes，或写入测试时磁盘已满 */
    public static boolean isLowDiskSpace(Context context, int bytes) {
        // bytes is an int, so the threshold here tops out at Integer.MAX_VALUE, just under 2 GiB.
        boolean lowSpace;
        // 检查空间是否小于预设值
        lowSpace = Environment.getDataDirectory().getUsableSpace() < bytes;
        if (!lowSpace) lowSpace = testDiskWrite(context);

        return lowSpace;
    }

    // class singleton
    private static BatteryOptimizationHelper instance;
    public static BatteryOptimizationHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (BatteryOptimizationHelper.class) {
                if (instance == null) instance = new BatteryOptimizationHelper(context);
            }
        }
        return instance;
    }
    // whether the disk space was low when the instance was created
    public boolean lowSpace;
    // whether the system let the app ignore battery optimisations when last asked (AjxNativeBridge)
    public boolean isIgnoringBattery;

    /* 系统是否允许应用忽略电池优化 */
    public static boolean queryBatteryIgnored(Context context) {
        PowerManager power = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // A missing PowerManager yields false, the same as not being exempt.
        return power != null && power.isIgnoringBatteryOptimizations(context.getPackageName());
    }

    /* 电池权限：应用已被允许忽略电池优化（permission 为页面所问的权限，仅此一种） */
    public static boolean hasPermission(Context context, int permission) {
        return queryBatteryIgnored(context);
    }

    private BatteryOptimizationHelper(Context context) {
        // The disk check runs once here; later getInstance calls return this cached result even if
        // space has since changed.
        lowSpace = isLowDiskSpace(context);
    }

    /* 展示磁盘空间紧张提示 */
    public static boolean showLowSpaceIfNeeded(Activity activity) {
        // The first call creates the singleton, so the disk check and its probe write run on this
        // caller's thread.
        if (BatteryOptimizationHelper.getInstance(activity).lowSpace) {
            startLowSpaceActivity(activity);

            return true;
        }

        return false;
    }

    /* 启动用户磁盘空间不足activity */
    public static void startLowSpaceActivity(Activity activity) {
        // Failures to start the screen, such as a missing activity declaration, are printed and
        // swallowed.
        try {
            Intent intent = new Intent(activity, DataFreeLowActivity.class);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
