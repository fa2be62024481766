/*
 * Supplies the app's navigation activity settings: the launch intent always opens SplashActivity,
 * the registered activities are the splash screen and the main map screen, and a shared toast
 * layout id.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.blm.R;
import com.blm.activity.NewMapActivity;
import com.blm.activity.SplashActivity;

import java.util.Arrays;
import java.util.List;

// 导航 Activity 配置
public final class ActivityConfig implements ActivityRegistry {
    // 统一 创建意图
    @Override
    public final Intent createIntent(Context context) {
        return new Intent(context, SplashActivity.class);
    }

    // 统一 获取Activity列表
    @Override
    public final List<Class<?>> getActivityList() {
        // Arrays.asList returns a fixed-size list, so callers cannot add or remove entries.
        return Arrays.asList(
                SplashActivity.class,  // 闪屏页
                NewMapActivity.class   // 主地图页面
        );
    }

    // 导航 获取公共Toast布局ID
    @Override
    public final int getLayoutId() {
        return com.blm.R.layout.common_toast;
    }
}
