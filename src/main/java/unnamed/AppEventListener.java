/*
 * BaseModule contract with three Context callbacks: create, start and resume.
 */
package unnamed;

import android.content.Context;

public interface AppEventListener extends BaseModule {
    void onAppCreate(Context context);
    void onAppStart(Context context);
    void onAppResume(Context context);
}
