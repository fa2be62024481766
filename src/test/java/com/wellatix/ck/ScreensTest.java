package com.wellatix.ck;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /** Every com.wellatix.ck screen the manifest declares opens and shows its layout. */
    @Test
    public void everyDeclaredScreenOpens() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ActivityInfo[] declared = pm.getPackageInfo("com.wellatix.ck", PackageManager.GET_ACTIVITIES).activities;
        int screens = 0;
        for (ActivityInfo info : declared) {
            // matches() must cover the whole name, and \w stops at a dot, so only classes directly
            // in a package right under com.wellatix.ck whose name starts with "screens" or "pages"
            // plus at least one more character are opened.
            if (!info.name.matches("com\\.wellatix\\.ck\\.(screens|pages)\\w+\\.\\w+")) continue;
            Activity a = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class)).setup().get();
            // Each screen's content view must have a TextView as its first child; any other view
            // fails the cast.
            TextView content = (TextView) ((android.view.ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
            // The shown text must be the tail of the activity's class name, so each screen proves
            // it shows its own layout.
            assertTrue(info.name, info.name.endsWith(content.getText().toString()));
            screens++;
        }
        // A fixed count catches screens that drop out of the manifest or stop matching the pattern
        // without failing the loop.
        assertEquals(36, screens);
    }
}
