/*
 * Tracks objects by integer key through weak references in an insertion-ordered map. removeCleared
 * copies the map under a lock, walks the copy without holding it, and calls the listener once for
 * each entry whose object is still reachable. It then takes the lock again to remove the keys
 * whose objects have been collected. For example, with three entries of which one has been
 * collected, onCleared runs twice and one key is removed.
 */
package unnamed;

import android.support.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class WeakCache<T> {
    public static interface ClearListener<T> {
        public void onCleared();
    }

    /**
     * Static, so every WeakCache instance shares this one lock.
     */
    private static final Object lock = new Object();

    private LinkedHashMap<Integer, WeakReference<T>> refs = new LinkedHashMap<>();

    public final void removeCleared(@Nullable ClearListener<T> listener) {
        if (this.refs.size() != 0) {
            int u;
            Iterator<Map.Entry<Integer, WeakReference<T>>> iter;
            Map.Entry<Integer, WeakReference<T>> cur = null;
            List<Integer> toDelete = new ArrayList<>();

            // 复制引用表后遍历
            Map<Integer, WeakReference<T>> refs = null;
            synchronized (lock) {
                // Walking a copy lets listener callbacks run without the lock and keeps other
                // threads' changes to the live map from breaking the iteration.
                refs = new LinkedHashMap<>(this.refs);
            }

            iter = refs.entrySet().iterator();
            while (iter.hasNext()) {
                cur = iter.next();
                u = cur.getKey();

                WeakReference<T> holder = cur.getValue();
                if (holder.get() != null) {
                    // 引用仍然有效时通知监听器
                    if (listener != null) {
                        listener.onCleared();
                    }
                } else {
                    // 删除空的引用对象
                    toDelete.add(u);
                }
            }

            // Only keys seen as collected in the copy are removed; entries added after the copy
            // was taken are left alone.
            if (toDelete.size() > 0) {
                /**
                 * 需要线程同步，避免并发修改引用表
                 */
                synchronized (lock) {
                    for (int x : toDelete) {
                        this.refs.remove(x);
                    }
                }
            }
        }

    }

}
