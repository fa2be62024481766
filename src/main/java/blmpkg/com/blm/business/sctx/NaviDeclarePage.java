/*
 * Shows the navigation disclaimer layout with an agree and a cancel button. A click on either
 * button closes the page and then calls onAgree on the object stored in the page params under that
 * button's key, so both keys must hold an AgreeListener.
 */
package blmpkg.com.blm.business.sctx;

import android.content.Context;
import android.view.View;

import com.autonavi.minimap.common.R;
import com.valdevia.pages.fragmentcontainer.page.AbstractBasePage;

import unnamed.NaviDeclarePageHolder;
import unnamed.PagePresenterApi;

/**
 * The navigation disclaimer, a page over the current one (DriverOrderNavigator.requestWithCallback): agreeing runs the
 * params' "bundle_key_agree_listener", cancelling its "bundle_key_cancel_listener"; either closes the page.
 */
public class NaviDeclarePage extends AbstractBasePage {
    public interface AgreeListener {
        void onAgree();
    }

    @Override
    protected PagePresenterApi createPresenter() {
        return new NaviDeclarePageHolder(this);
    }

    @Override
    public void onCreate(Context context) {
        setContentView(R.layout.navi_declare);
        button(R.id.navi_declare_agree, "bundle_key_agree_listener");
        button(R.id.navi_declare_cancel, "bundle_key_cancel_listener");
    }

    /**
     * With no params, no object under the key, or an object that isn't an AgreeListener, the click
     * only closes the page. The cancel listener is also run through onAgree.
     */
    private void button(int id, final String key) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object listener = getPageParams() == null ? null : getPageParams().getObject(key);
                finish();
                if (listener instanceof AgreeListener) {
                    ((AgreeListener) listener).onAgree();
                }
            }
        });
    }
}
