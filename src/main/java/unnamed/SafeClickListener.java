package unnamed;

import android.os.SystemClock;
import android.view.View;

/** A click listener that takes one click and ignores those that follow it within half a second. */
public abstract class SafeClickListener implements View.OnClickListener {
    private long lastClick;

    @Override
    public final void onClick(View view) {
        long now = SystemClock.elapsedRealtime();
        if (lastClick == 0 || now - lastClick >= 500) {
            lastClick = now;
            onSafeClick();
        }
    }

    protected abstract void onSafeClick();
}
