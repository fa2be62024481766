/*
 * Static weak-reference slot for the current PageRouter; getCurrentPage yields null when it is
 * unset or already collected.
 */
package unnamed;

import android.support.annotation.Nullable;

import java.lang.ref.WeakReference;

public final class CurrentPageHolder {

    public static WeakReference<PageRouter> currentPage;

    @Nullable
    public static PageRouter getCurrentPage() {
        return currentPage == null ? null : currentPage.get();
    }

}
