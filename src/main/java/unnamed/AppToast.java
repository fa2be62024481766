package unnamed;

import android.app.Application;
import android.widget.Toast;

/** The app's toast, made on the Application's context so it outlives the page that shows it. */
public final class AppToast extends Toast {
    public AppToast(Application application) {
        super(application);
    }
}
