/*
 * Shows a page with a title bar whose back button closes it, a content text and a progress panel
 * that showProgress reveals and fills; DownloadPagePresenter is its presenter. Its view fields
 * other than the progress bar and message are public, so other code can reach them.
 */
package com.valdevia.ajx3.debugger;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.autonavi.minimap.common.R;
import com.valdevia.pages.fragmentcontainer.page.AbstractBasePage;

import unnamed.DownloadPagePresenter;
import unnamed.PagePresenterApi;

public class DownloadPage extends AbstractBasePage {
    public View progressLayout;
    public TextView contentText;
    public TextView titleText;
    public TextView backButton;
    private ProgressBar progressBar;
    private TextView messageText;

    @Override
    protected final PagePresenterApi createPresenter() {
        return new DownloadPagePresenter(this);
    }

    @Override
    public final void onCreate(Context context) {
        super.onCreate(context);
        setContentView(R.layout.ajxdebug_download_layout);
    }

    /**
     * Must run after onCreate has set the layout, because each lookup searches that layout; until
     * then every view field is null.
     */
    public final void initViews() {
        progressLayout = findViewById(R.id.progressLayout);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        messageText = (TextView) findViewById(R.id.msg);
        backButton = (TextView) findViewById(R.id.debug_title_back);
        titleText = (TextView) findViewById(R.id.debug_title_text);
        contentText = (TextView) findViewById(R.id.debug_content_text);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Raises the host activity's mask when it has one, then shows the panel; progress goes to the
     * ProgressBar unchanged, so it is read against that bar's max.
     */
    public final void showProgress(String message, int progress) {
        if (null != getHostActivity().maskView) {
            getHostActivity().maskView.setVisibility(View.VISIBLE);
        }
        progressLayout.setVisibility(View.VISIBLE);
        progressBar.setProgress(progress);
        messageText.setText(message);
    }

}
