package unnamed;

import android.content.Intent;

/** An activity that takes the intents CurrentActivityHolder delivers (NewMapActivity). */
public interface ActivityCallback {
    void handleIntent(Intent intent);
}
