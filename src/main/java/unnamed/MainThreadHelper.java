/*
 * Singleton holding a Handler that posts to the main thread's Looper, plus an enabled flag and an
 * empty Runnable.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * 持有主线程Handler的单例，通过 MainThreadHelper.InstanceHolder.getInstance() 获取。
 */
public final class MainThreadHelper {
	private MainThreadHelper() {
	}
	
	public static final class InstanceHolder {
		/**
		 * Created when InstanceHolder is first loaded; class initialization makes that happen
		 * once.
		 */
		private static MainThreadHelper INSTANCE = new MainThreadHelper();
		
		public static MainThreadHelper getInstance() {
		    return INSTANCE;
		}
	}
	
	public Handler mainHandler = new Handler(Looper.getMainLooper());
	public boolean enabled = true;
	
	public Runnable noOpTask = new Runnable() {
		@Override
		public void run() {
		}
	};
}
