/*
 * Callback contract for a map host: panels keyed by an int are shown, hidden or removed, alongside
 * title, refresh, dismiss and state hooks.
 */
package unnamed;

import android.view.View;

public interface BaseMapActivity {
    void removePanel(int i);

    void showPanel(int i, View view);

    void onTitleChanged(String str);

    void onRefresh();

    void onDismiss();

    void hidePanel(int i);

    void setState(int state);
}
