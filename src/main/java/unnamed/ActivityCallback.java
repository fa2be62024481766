package unnamed;

import android.content.Intent;

/** An activity that takes the intents CurrentActivityHolder delivers and owns the map (NewMapActivity). */
public interface ActivityCallback {
    void handleIntent(Intent intent);

    MapStyleApplier getMapStyleApplier();
}
