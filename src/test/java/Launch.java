import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: Robolectric creates the manifest's Application and launches the launcher activity
 * (or -Dactivity=<class>), runs the main looper and prints the activity on top and its texts;
 * -Durl=<uri> then delivers an ACTION_VIEW intent with that data to the activity on top.
 * Run: mvn -q test -Dtest=Launch [-Dactivity=...] [-Durl=...]
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void start() throws Exception {
        // Without -Dactivity, the manifest's launcher activity is used.
        String name = System.getProperty("activity", "");
        Intent intent;
        if (name.isEmpty()) {
            intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            if (intent == null) throw new IllegalStateException("the manifest names no launcher activity: pass -Dactivity=<class>");
        } else {
            // An explicit component, so Host can load the class by name. The name must be a fully
            // qualified class name.
            intent = new Intent(Intent.ACTION_MAIN).setComponent(new ComponentName(RuntimeEnvironment.getApplication(), name));
        }
        Host host = new Host();
        print(host.launch(intent));
        String url = System.getProperty("url", "");
        if (!url.isEmpty()) {
            // The intent goes to the newest unfinished activity. Whatever that activity then
            // starts is followed too.
            print(host.deliver(new Intent(Intent.ACTION_VIEW, Uri.parse(url))));
        }
    }

    private static void print(Activity top) {
        // Prints "none" when no activity is left unfinished.
        System.out.println("top activity: " + (top == null ? "none" : top.getClass().getName()));
        if (top != null) {
            for (String text : Host.texts(top)) System.out.println("  text: " + text);
        }
    }
}
