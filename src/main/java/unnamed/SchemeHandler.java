package unnamed;

import android.content.Intent;

/** Handles an intent of one of the app's schemes (NewMapActivity.handleIntent). */
public interface SchemeHandler {
    boolean handleIntent(Intent intent);
}
