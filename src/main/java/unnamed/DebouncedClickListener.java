/*
 * Click listener that calls onDebouncedClick at most once per 1000 ms interval.
 */
package unnamed;

import android.view.View;

public abstract class DebouncedClickListener implements View.OnClickListener {


    private long lastClickTime = 0;
    private long intervalMillis = 1000;

    @Override
    public void onClick(View view) {
        long currentTime = System.currentTimeMillis();
        // lastClickTime starts at 0, so the first click passes. Example: clicks at t and t+800 ms
        // run once, and a click at t+1001 runs again. Ignored clicks do not move the window.
        if ((currentTime - lastClickTime) > intervalMillis) {
            onDebouncedClick();
            lastClickTime = currentTime;
        }
    }

    public abstract void onDebouncedClick();
}
