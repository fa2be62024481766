import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ListView;
import android.widget.TextView;

import com.autonavi.minimap.ajx3.widget.AjxView;
import com.blm.activity.NewMapActivity;
import com.valdevia.pages.fragmentcontainer.page.AbstractBasePage;
import com.valdevia.pages.webivew.page.TransparentWebViewPage;
import com.valdevia.pages.webivew.page.WebViewPage;
import com.valdevia.widget.ui.AlertView;
import com.wellatix.ck.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.ActionSheetItemClickListener;
import unnamed.ActionSheetDismissListener;
import unnamed.ChoiceDialogData;
import unnamed.DialogButtons;
import unnamed.LoadingDialog;
import unnamed.Page;
import unnamed.Page2;
import unnamed.PageDialogManager;
import unnamed.PageItemImpl;
import unnamed.PageLifecycle;
import unnamed.PageParams;
import unnamed.PagePresenter;
import unnamed.PagePresenterApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pages stacked in NewMapActivity, their alerts, dialogs and transitions, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {
    /** A page that records what its presenter is told. */
    public static class Home extends AbstractBasePage {
        /**
         * Presenter callbacks, in the order they arrive.
         */
        final List<String> calls = new ArrayList<>();

        @Override
        public void onCreate(Context context) {
            TextView text = new TextView(context);
            text.setText("home");
            setContentView(text);
        }

        @Override
        protected PagePresenterApi createPresenter() {
            return new PagePresenter<Home>(this) {
                @Override public void onResultData(int requestCode, int resultCode, PageParams data) {
                    // A null result is recorded as "null". The key "k" matches the one set by
                    // result().
                    calls.add("result " + requestCode + " " + resultCode + " " + (data == null ? null : data.getValue("k")));
                }
                @Override public void onConfigurationChanged(Configuration configuration) { calls.add("config " + configuration.orientation); }
                @Override public void onActivityResult(int requestCode, int resultCode, Intent data) { calls.add("activity " + requestCode); }
                @Override public void onStop() { calls.add("stop"); }
            };
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final Host host = new Host();
    private NewMapActivity map;
    private Home home;

    @Before
    public void start() throws Exception {
        // The launch intent must end on a NewMapActivity, or the cast fails.
        map = (NewMapActivity) host.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        map.pageRouter.startPage(Home.class, null);
        // The test assumes startPage has put Home on top by the time it returns.
        home = (Home) PageDialogManager.getCurrentPage();
    }

    private static PageParams url(String url) {
        PageParams params = new PageParams();
        params.put("url", url);
        return params;
    }

    private static PageParams result(String value) {
        PageParams params = new PageParams();
        params.put("k", value);
        return params;
    }

    /** Job 1: a page opened from the current one is on top; goBack returns to it with the result and request code. */
    @Test
    public void openAndGoBack() {
        home.openPage(WebViewPage.class, url("http://localhost/a"));
        WebViewPage web = (WebViewPage) PageDialogManager.getCurrentPage();
        assertEquals("http://localhost/a", web.pageInfo.getUrl());
        web.goBack(1, result("a"));
        assertSame(home, PageDialogManager.getCurrentPage());
        home.openPageAt(WebViewPage.class, url("http://localhost/b"), 99);
        PageDialogManager.getCurrentPage().goBack(2, result("b"));
        // openPage without a request code reports -1. openPageAt reports the code it was given,
        // 99.
        assertEquals(Arrays.asList("result -1 1 a", "result 99 2 b"), home.calls);
        assertEquals(1, PageDialogManager.getPageItems().size());
    }

    /** Job 2: the lookups answer with the pages stacked, top last; a configuration change reaches each presenter. */
    @Test
    public void lookupAndConfigurationChange() {
        home.openPage(Home.class, null);
        Page top = PageDialogManager.getCurrentPage();
        ArrayList<Page2> items = PageDialogManager.getPageItems();
        assertEquals(2, items.size());
        assertSame(home, ((PageItemImpl) items.get(0)).getPage());
        assertSame(top, PageDialogManager.getPageItemAt(1));
        assertEquals(Home.class, PageDialogManager.getCurrentPageClass());
        Configuration landscape = new Configuration(map.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller().configurationChange(landscape);
        // 2 is Configuration.ORIENTATION_LANDSCAPE. Both the bottom page and the top page must
        // receive the change.
        assertTrue(home.calls.contains("config 2"));
        assertTrue(((Home) top).calls.contains("config 2"));
    }

    private ActivityController<? extends Activity> controller() {
        // Finds the controller that started this activity, so the configuration change goes
        // through the Robolectric lifecycle. It fails if there is none.
        for (ActivityController<? extends Activity> c : host.started) if (c.get() == map) return c;
        throw new AssertionError();
    }

    /** Job 3: an alert with two buttons shows on the page; positive calls its listener with -1, which closes it. */
    @Test
    public void alert() {
        final List<Integer> clicks = new ArrayList<>();
        DialogButtons.OnButtonClickListener listener = new DialogButtons.OnButtonClickListener() {
            @Override public void onClick(AlertView alertView, int which) {
                clicks.add(which);
                home.dismissAlertView(alertView);
            }
        };
        AlertView alert = new AlertView.Builder(map).setTitle("提示").setMessage("确认退出？")
                .setPositiveButton("确定", listener).setNegativeButton("取消", listener).build();
        home.showAlertView(alert);
        alert.show();
        assertTrue(Host.texts(map).containsAll(Arrays.asList("提示", "确认退出？", "确定", "取消")));
        // This alert was not built cancelable, so back must leave it attached.
        map.onBackPressed();
        assertTrue(alert.isAttachedToWindow());
        alert.controller.positiveButton.performClick();
        // Runs whatever the click posted before checking the listener and the detach.
        ShadowLooper.idleMainLooper();
        // -1 is DialogInterface.BUTTON_POSITIVE.
        assertEquals(Arrays.asList(-1), clicks);
        assertFalse(alert.isAttachedToWindow());
        assertSame(home, PageDialogManager.getCurrentPage());
    }

    /** Job 4: the loading dialog shows its message, swallows back, and its close button cancels it. */
    @Test
    public void loadingDialog() {
        LoadingDialog dialog = new LoadingDialog(map, "加载中");
        dialog.show();
        assertEquals("加载中", ((TextView) dialog.findViewById(R.id.msg)).getText().toString());
        // Both phases of the back key are sent, so a handler on either one is exercised.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.loading_close).performClick();
        assertFalse(dialog.isShowing());
    }

    /** Job 5: a pick calls the callback with the item's tag; a dismiss without a pick calls it with -1. */
    @Test
    public void choiceDialog() {
        final List<Object> results = new ArrayList<>();
        com.autonavi.minimap.ajx3.core.JsFunctionCallback callback = args -> results.add(args[0]);
        // Each pass builds a fresh dialog and ChoiceDialogData, so the pick pass cannot affect the
        // dismiss pass.
        for (boolean pick : new boolean[]{true, false}) {
            AlertDialog dialog = new AlertDialog.Builder(map).create();
            ChoiceDialogData data = new ChoiceDialogData();
            TextView item = new TextView(map);
            item.setTag("2");
            item.setOnClickListener(new ActionSheetItemClickListener(data, callback, item, dialog));
            dialog.setOnDismissListener(new ActionSheetDismissListener(data, callback));
            dialog.show();
            if (pick) item.performClick(); else dialog.dismiss();
            ShadowLooper.idleMainLooper();
        }
        // The tag goes through as the string "2", and a dismiss without a pick gives the integer
        // -1. Only two entries are expected, so the dismiss that follows a pick must add nothing.
        assertEquals(Arrays.<Object>asList("2", -1), results);
    }

    /** Job 7: an AJX page's first show is no reshow and hands its pending data; a later one is a reshow. */
    @Test
    public void pageShowOfAnAjxView() {
        final List<String> shows = new ArrayList<>();
        AjxView view = new AjxView(map) {
            @Override public void pageShow(boolean reshow, Object data) { shows.add("show " + reshow + " " + data); }
            @Override public void pageHide(boolean hidden) { shows.add("hide " + hidden); }
        };
        PageLifecycle lifecycle = new PageLifecycle(home, view);
        // Pending data goes with the first show only. The reshow later receives null.
        lifecycle.pendingData = "d";
        lifecycle.onShow();
        home.openPage(Home.class, null);
        lifecycle.onHide();
        // The page opened above is detached so that home is on top again before the second show.
        PageDialogManager.getCurrentPage().detach();
        lifecycle.onShow();
        assertEquals(Arrays.asList("show false d", "hide true", "show true null"), shows);
    }

    /** Job 7: a page slides in for 300 ms; the page below is hidden (onStop) only once the slide has ended. */
    @Test
    public void transitionHidesThePageBelowWhenItEnds() {
        home.openPage(Home.class, null);
        // The animation is read before the looper idles, while the slide is still running and the
        // page below has not been stopped.
        Animation slide = ((PageItemImpl) PageDialogManager.getPageItems().get(1)).getView().getAnimation();
        assertTrue(slide instanceof TranslateAnimation);
        assertEquals(300, slide.getDuration());
        assertFalse(home.calls.contains("stop"));
        ShadowLooper.idleMainLooper();
        assertTrue(slide.hasEnded());
        assertTrue(home.calls.contains("stop"));
    }

    /** Back goes to the top layer first (a cancelable alert closes and reports the cancel), then closes the top
     * page, and on the last page reaches the activity; an activity result reaches the top page. */
    @Test
    public void backAndActivityResults() {
        final List<Integer> cancels = new ArrayList<>();
        AlertView.Builder builder = new AlertView.Builder(map).setMessage("m").setCancelable(true);
        builder.cancelListener = (alertView, which) -> cancels.add(which);
        AlertView alert = builder.build();
        home.openPage(Home.class, null);
        Home top = (Home) PageDialogManager.getCurrentPage();
        top.showAlertView(alert);
        map.onBackPressed();
        assertEquals(1, cancels.size());
        assertFalse(alert.isAttachedToWindow());
        // The result goes to the page on top, not to home.
        shadowOf(map).callOnActivityResult(7, Activity.RESULT_OK, null);
        assertEquals(Arrays.asList("activity 7"), top.calls);
        map.onBackPressed();
        assertSame(home, PageDialogManager.getCurrentPage());
        // Back closed the top page. With one page left, the activity is not finishing yet.
        assertFalse(map.isFinishing());
        map.onBackPressed();
        assertTrue(map.isFinishing());
    }

    /** An alert's list calls its listener with the index picked. */
    @Test
    public void alertList() {
        final List<Integer> picks = new ArrayList<>();
        AlertView alert = new AlertView.Builder(map).setItems(new CharSequence[]{"a", "b", "c"}, (v, which) -> picks.add(which)).build();
        home.showAlertView(alert);
        alert.show();
        ListView list = alert.controller.listView;
        // Position and id are both 2, and the listener must receive the position.
        list.performItemClick(list.getChildAt(2), 2, 2);
        assertEquals(Arrays.asList(2), picks);
    }

    /** singleTop reuses the page on top, singleTask the nearest one (closing those above); a back count n goes back
     * to the n-th page from the top, opening the class over it unless it is of that class; a page whose presenter
     * reports FINISHED is not stacked. */
    @Test
    public void launchModesBackCountAndFinishedPages() {
        home.openPage(WebViewPage.class, url("http://localhost/a"));
        WebViewPage web = (WebViewPage) PageDialogManager.getCurrentPage();
        PageParams singleTop = url("http://localhost/b");
        // With this launch mode, the WebViewPage already on top is reused. The stack stays at two,
        // and web itself takes the new url.
        singleTop.launchMode = 2;
        home.openPage(WebViewPage.class, singleTop);
        assertEquals(2, PageDialogManager.getPageItems().size());
        assertEquals("http://localhost/b", web.pageInfo.getUrl());
        web.openPage(Home.class, null);
        PageParams singleTask = new PageParams();
        singleTask.launchMode = 4;
        // Opened from the Home on top, this keeps the nearest WebViewPage and closes the Home
        // above it, leaving home and web.
        PageDialogManager.getCurrentPage().openPage(WebViewPage.class, singleTask);
        assertEquals(Arrays.asList(home, web), pages());
        home.openPage(Home.class, null);
        home.openPage(Home.class, null);
        PageParams back = new PageParams();
        // With home, web and two Homes stacked, a back count of 3 lands on web, the third page
        // from the top. Web is already a WebViewPage, so nothing new opens and the stack is home,
        // web.
        back.setBackCount(3);
        home.openPage(WebViewPage.class, back);
        assertEquals(Arrays.asList(home, web), pages());
        home.openPage(Home.class, null);
        // Now the stack is home, web, Home. A back count of 2 lands on web again, but Home is a
        // different class, so a new Home opens over web and the count stays 3.
        back.setBackCount(2);
        home.openPage(Home.class, back);
        assertEquals(3, pages().size());
        assertTrue(PageDialogManager.getCurrentPage() instanceof Home);
        // With no url this page is not stacked, so the count stays 3. The same class with a url is
        // stacked.
        home.openPage(TransparentWebViewPage.class, new PageParams());
        assertEquals(3, pages().size());
        home.openPage(TransparentWebViewPage.class, url("http://localhost/t"));
        assertTrue(PageDialogManager.getCurrentPage() instanceof TransparentWebViewPage);
    }


    /** Job 6: the app's toasts show their text in common_toast's text_toast, short and long. */
    @Test
    public void toasts() {
        unnamed.ToastHelper.showShort("hi");
        ShadowLooper.idleMainLooper();
        android.widget.Toast shown = org.robolectric.shadows.ShadowToast.getLatestToast();
        assertEquals("hi", ((TextView) shown.getView().findViewById(com.blm.R.id.text_toast)).getText().toString());
        assertEquals(android.widget.Toast.LENGTH_SHORT, shown.getDuration());
        unnamed.ToastHelper.showLong("hi");
        ShadowLooper.idleMainLooper();
        assertEquals(android.widget.Toast.LENGTH_LONG, org.robolectric.shadows.ShadowToast.getLatestToast().getDuration());
    }

    /**
     * Unwraps the stacked items into their pages, bottom first.
     */
    private static List<Page> pages() {
        List<Page> pages = new ArrayList<>();
        for (Page2 item : PageDialogManager.getPageItems()) pages.add(((PageItemImpl) item).getPage());
        return pages;
    }
}
