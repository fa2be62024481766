package com.valdevia.pages.webivew.page;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.valdevia.pages.fragmentcontainer.page.AbstractBasePage;
import com.wellatix.ck.R;

/** Shown in place of a WebViewPage whose address failed to load: a tap opens the address again. */
public class WebErrorPage extends AbstractBasePage {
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
}
