/*
 * On create, start and resume alike, the given context is passed to GlobalContext.getInstance and
 * the returned instance is discarded.
 */
package unnamed;

import android.content.Context;

// 导航 应用事件集合
public final class AppLifecycleInitializer implements AppEventListener {
    // 全局上下文单例
    @Override
    public final void onAppCreate(Context context) {
        GlobalContext.getInstance(context);
    }

    // 全局上下文单例
    @Override
    public final void onAppStart(Context context) {
        GlobalContext.getInstance(context);
    }

    // 全局上下文单例
    @Override
    public final void onAppResume(Context context) {
        GlobalContext.getInstance(context);
    }
}
