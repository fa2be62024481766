/*
 * Base page that forwards navigation to the PageRouter held in navigator and uses that router's
 * page stack to release this page, close pages and send results back. navigator must be set before
 * any of these calls, and context is the handle by which the stack knows this page.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 包含基本的页面跳转方法
 */
public abstract class BasePage implements Page {
    protected WeakReference<IntentParser> pageRef;

    public PageRef context;

    public PageRouter navigator;

    /**
     * push跳转
     */
    @Override
    public final void openPage(Class<?> target, PageParams params) {
        navigator.startPage(target, params);
    }

    /**
     * open标准url
     */
    @Override
    public final void openUrl(String url, PageParams params) {
        navigator.startUrl(url, params);
    }


    /**
     * 通过pagedata open 新页面
     *
     * @param target           要open的页面
     * @param params           参数
     * @param requestCodeBytes interactIds
     */
    public final void openPageAt(Class<?> target, PageParams params, int requestCodeBytes) {
        PageEntry entry = null;
        if (this.context != null) {
            // Without a context no entry is built and startPage receives null, so the request code
            // is not attached.
            entry = new PageEntry(requestCodeBytes, this.context);
        }
        navigator.startPage(target, params, entry);
    }


    /**
     * 释放本页所有数据
     */
    @Override
    public void detach() {
        PageStack stack = this.navigator.pageStack;
        stack.release(this.context);
    }


    @Override
    public void closeAll() {
        PageStack stack = this.navigator.pageStack;
        ArrayList<Page2> items = stack.getPageStack();
        // Walks from the top of the stack down to index 1, closing each page, so the entry at
        // index 0 stays open.
        for (int i = items.size() - 1; i > 0; i--) {
            stack.closePage(new PageRef(items.get(i)));
        }
    }

    /**
     * go back 跳转
     */
    @Override
    public final void goBack(int requestCodeBytes, PageParams params) {
        int interactId = PageIds.toInteractId(requestCodeBytes);
        IntentParser intentParser = this.pageRef != null ? this.pageRef.get() : null;
        if (intentParser != null) {
            return;
        }
        HashMap<String, Object> outState = null;
        if (params != null) {
            // Params travel to the waiting page wrapped in a map under the key CUSCTOM_BUNDLE;
            // with null params the request carries a null map.
            outState = new HashMap<String, Object>();
            outState.put("CUSCTOM_BUNDLE", params);
        }
        PageRequest pageRequest = new PageRequest(outState);
        PageStack stack = this.navigator.pageStack;
        stack.backWithResult(this.context, interactId, pageRequest);
    }

}
