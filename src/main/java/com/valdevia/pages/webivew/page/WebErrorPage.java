package com.valdevia.pages.webivew.page;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.valdevia.pages.fragmentcontainer.page.AbstractBasePage;
import com.wellatix.ck.R;

import unnamed.PageParams;

/** Shown in place of a WebViewPage whose address failed to load: a tap opens the address again. */
public class WebErrorPage extends AbstractBasePage {
    /** The page a script asked for while this page was the only one (AjxPageRouter): it opens when this page is left. */
    public Class<?> pageClass;
    public PageParams params;
    public int requestCode;

    @Override
    public void onCreate(Context context) {
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setText(R.string.web_load_error);
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPage(WebViewPage.class, getPageParams());
                finish();
            }
        });
        setContentView(text);
    }

    @Override
    public boolean onBackPressed() {
        if (pageClass == null || navigator.pageStack.getPageStack().size() != 1) {
            return super.onBackPressed();
        }
        openPageAt(pageClass, params, requestCode);
        pageClass = null;
        finish();
        return true;
    }
}
