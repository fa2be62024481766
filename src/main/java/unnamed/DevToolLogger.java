package unnamed;

import com.autonavi.jni.ajx3.log.LogManager;
import com.autonavi.minimap.ajx3.util.LogHelper;

public final class DevToolLogger {
    public static void log(String message) {
        // Only the forced log gets the prefix. The JS log receives the bare message.
        String logMessage = "[dev_tools] " + message;
        LogHelper.jniLogForce(logMessage);
        LogManager.jsPrintLog(0, message, "devtool");
    }
}
