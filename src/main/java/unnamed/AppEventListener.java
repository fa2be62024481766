package unnamed;

import android.content.Context;

public interface AppEventListener extends BaseModule {
    void onCreate(Context context);
    void onResume(Context context);
    void onPause(Context context);
}
