/*
 * Handler callback that clears the pending QueuedWork finishers when msg.what is one of seven
 * listed codes. Because it always returns false, the Handler still runs its own handling for every
 * message.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

public final class MainHandlerCallback implements Handler.Callback {
    @Override
    public final boolean handleMessage(Message msg) {
        // Codes not listed here do nothing.
        switch (msg.what) {
            case 101:
                QueuedWorkCleaner.clearPendingWork();
                break;
            case 102:
                QueuedWorkCleaner.clearPendingWork();
                break;
            case 103:
                QueuedWorkCleaner.clearPendingWork();
                break;
            case 104:
                QueuedWorkCleaner.clearPendingWork();
                break;
            case 115:
                QueuedWorkCleaner.clearPendingWork();
                break;
            case 116:
                QueuedWorkCleaner.clearPendingWork();
                break;
            case 137:
                QueuedWorkCleaner.clearPendingWork();
                break;
        }
        return false;
    }
}
