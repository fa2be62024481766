/*
 * View click listener that ignores every click. It only holds the GuidePagerController it was
 * built with.
 */
package unnamed;

import android.view.View;

public final class NoopClickListener implements View.OnClickListener {

    final GuidePagerController controller;

    public NoopClickListener(GuidePagerController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        // do nothing
    }
}
