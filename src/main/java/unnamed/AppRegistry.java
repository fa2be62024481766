/*
 * Provides a fixed list of application classes, built once in a static block and sorted with
 * ClassNameComparator, so callers of getClasses receive them in that comparator's order.
 */
package unnamed;

import com.valdevia.account.AccountVApp;
import com.valdevia.ajx3.Ajx3Application;
import com.valdevia.pages.webivew.WebViewVApp;
import com.valdevia.share.ShareVApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AppRegistry implements ClassProvider {
    private static final List<Class> appClasses = new ArrayList<>();
    private static final ClassNameComparator classComparator = new ClassNameComparator();
    static {
        appClasses.add(HomeVApp.class);
        appClasses.add(AccountVApp.class);
        appClasses.add(WebViewVApp.class);
        appClasses.add(ShareVApp.class);
        appClasses.add(Ajx3Application.class);
        Collections.sort(appClasses, classComparator);
    }

    @Override
    public  final List<Class> getClasses() {
        // Returns the shared static list directly, so every caller sees the same instance.
        return appClasses;
    }
}
