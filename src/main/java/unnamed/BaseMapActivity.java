package unnamed;

import android.view.View;

public interface BaseMapActivity {
    void onItemSelected(int i);

    void onItemViewChanged(int i, View view);

    void onTitleChanged(String str);

    void onRefresh();

    void onDismiss();
}
