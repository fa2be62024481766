/*
 * BaseModule contract that returns a class list, a layout id and an Intent built from a Context.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import java.util.List;

/**
 * 管理Activity调用
 *
 */

public interface ActivityRegistry extends BaseModule {
    List<Class<?>> getActivityList();
    int getLayoutId();
    Intent createIntent(Context context);
}
