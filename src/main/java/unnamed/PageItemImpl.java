/*
 * Wraps one AbstractBasePage for the page stack. attach stores the navigator and context. open
 * instantiates the requested class through its no-arg constructor and creates the page with the
 * stack's router. The stack's show, hide, resume, pause and destroy calls map to the page's start,
 * stop, resume, pause and destroy. attach must precede open, and open must precede every other
 * call, since they all reach page directly.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.valdevia.pages.fragmentcontainer.page.AbstractBasePage;

/** An item of the page stack: creates its page from the request and hands it the stack's lifecycle. */
public final class PageItemImpl implements Page2 {
    /** The key of the PageParams in a PageRequest's map (BasePage.goBack uses it for results). */
    static final String PARAMS = "CUSCTOM_BUNDLE";
    public AbstractBasePage page;
    private PageNavigator navigator;
    private Context context;

    public Page getPage() {
        return page;
    }

    @Override
    public void attach(PageNavigator pageNavigator, Context context, LayoutInflater inflater, Object viewContainer) {
        this.navigator = pageNavigator;
        this.context = context;
    }

    @Override
    public void open(PageRequest pageRequest) {
        try {
            page = (AbstractBasePage) pageRequest.pageClass.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot open " + pageRequest.pageClass, e);
        }
        // The navigator must be a PageStack, because its router is read here.
        page.create(((PageStack) navigator).router, new PageRef(this), context, params(pageRequest));
    }

    @Override
    public void update(PageRequest pageRequest) {
        page.onNewParams(params(pageRequest));
    }

    private static PageParams params(PageRequest request) {
        // A missing request, map or entry gives the page null params.
        return request == null || request.params == null ? null : (PageParams) request.params.get(PARAMS);
    }

    @Override
    public void onDestroy() {
        page.onDestroy();
    }

    @Override
    public void onShow() {
        page.onStart();
    }

    @Override
    public void onHide() {
        page.onStop();
    }

    @Override
    public void onResume() {
        page.onResume();
    }

    @Override
    public void onPause() {
        page.onPause();
    }

    @Override
    public void onResult(int requestCode, int resultCode, PageRequest data) {
        page.presenter.onResultData(requestCode, resultCode, params(data));
    }

    @Override
    public View getView() {
        return page.getRootView();
    }

    @Override
    public int getLayoutId() {
        return page.getLayoutId();
    }
}
