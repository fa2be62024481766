/*
 * Supplies a ProgressBar; callers must handle a null result.
 */
package unnamed;

import android.support.annotation.Nullable;
import android.widget.ProgressBar;

public interface ProgressBarProvider {
    @Nullable ProgressBar getProgressBar();
}
