/*
 * Callback for dialog button and item clicks; which is the button code or row.
 */
package unnamed;

import com.valdevia.widget.ui.AlertView;

public final class DialogButtons {

    public interface OnButtonClickListener {
        public void onClick(AlertView alertView, int which);
    }
}
