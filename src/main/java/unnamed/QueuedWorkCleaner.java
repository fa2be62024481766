/*
 * Uses reflection to reach the static pending-finisher queue of android.app.QueuedWork and empties
 * it on each call. The lookup runs once; if it fails, the exception is printed and later calls do
 * nothing.
 */
package unnamed;

import java.lang.reflect.Field;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class QueuedWorkCleaner
{
    private static boolean initialized = false;
    private static String queuedWorkClassName = "android.app.QueuedWork";
    private static String pendingFinishersFieldName = "sPendingWorkFinishers";


    private static ConcurrentLinkedQueue<Runnable> pendingWorkFinishers = null;

    public static void clearPendingWork(){
        if(!initialized){
            //判断field 是否存在
            try {
                Field tmp;
                Class<?> queuedWorkClass = Class.forName(queuedWorkClassName);
                tmp = queuedWorkClass.getDeclaredField(pendingFinishersFieldName);
                if(tmp != null){
                    tmp.setAccessible(true);
                    // A field of another type throws ClassCastException here, which the catch
                    // below handles.
                    pendingWorkFinishers = (ConcurrentLinkedQueue<Runnable>) tmp.get(null);
                }
            }catch (Exception ex){
                ex.printStackTrace();
            }
            // The flag is set even when the lookup failed, so the reflection is never retried.
            initialized = true;
        }

        if(pendingWorkFinishers != null){
            pendingWorkFinishers.clear();
        }
    }

}
