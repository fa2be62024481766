/*
 * Shows the progress of an engine-bundle download from the BundleUpdateManager reached through
 * Ajx3BundleDataManager's engine loader, and starts the switch to the new bundles once every
 * download finishes. onCreate attaches the page's listener to that manager, so events reach the
 * page only after creation. When the download ends, the listener detaches itself, the engine load
 * starts with this page as its SwitchCallback, and onSuccess2 or onError then closes the page or
 * shows the failure text.
 */
package com.valdevia.ajx3.upgrade;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.autonavi.minimap.common.R;
import com.valdevia.app.update.NumberProgressBar;
import com.valdevia.pages.fragmentcontainer.page.AbstractBasePage;

import unnamed.Ajx3BundleDataManager;
import unnamed.BundleUpdateManager;
import unnamed.DownloadPageKeyListener;
import unnamed.PagePresenterApi;

/**
 * The page that shows the download of the engine bundles (the engine loader's BundleUpdateManager tells it) and,
 * once they are all in, switches the engine to them and closes. Back leaves the download running unwatched.
 */
public class NativeDownLoadPage extends AbstractBasePage implements Ajx3BundleDataManager.SwitchCallback {
    public NumberProgressBar progressBar;
    public TextView stateText;

    private final BundleUpdateManager.UpdateListener downloadListener = new BundleUpdateManager.UpdateListener() {
        @Override
        public void onStart() {
            // Reports zero of one so the bar and the text start at 0% through the same path as
            // real progress.
            onProgress(0, 1);
        }

        @Override
        public void onProgress(long current, long max) {
            // Multiplies in long before dividing, so large byte counts don't overflow. For
            // example, 512 of 2048 gives 51200 / 2048 = 25. A max of zero or less shows 0 instead
            // of dividing by zero.
            progressBar.setProgress(max > 0 ? (int) (current * 100 / max) : 0);
            stateText.setText(progressBar.getProgress() + "%");
        }

        @Override
        public void onSuccess() {
        }

        @Override
        public void onFailed() {
            stateText.setText(R.string.engine_download_failed);
        }

        @Override
        public void onCancelled() {
            stateText.setText(R.string.engine_download_failed);
        }

        @Override
        public void onAllFinished() {
            // Detaches first so no further download events reach this page while the engine switch
            // runs.
            handleBackPressed();
            Ajx3BundleDataManager.getInstance().startEngineLoad(false, true, NativeDownLoadPage.this);
        }
    };

    @Override
    public void onCreate(Context context) {
        setContentView(R.layout.progress_dialog_layout);
        progressBar = (NumberProgressBar) findViewById(R.id.progress_bar_horizontal);
        stateText = (TextView) findViewById(R.id.progress_text_indicator);
        findViewById(R.id.view_bottom_cutline).setVisibility(View.GONE);
        findViewById(R.id.dismiss_dialog_button).setVisibility(View.GONE);
        manager().listener = downloadListener;
    }

    @Override
    protected PagePresenterApi createPresenter() {
        return new DownloadPageKeyListener(this);
    }

    private static BundleUpdateManager manager() {
        return Ajx3BundleDataManager.getInstance().engineLoader.manager;
    }

    /** The back key: stops watching the download. */
    public void handleBackPressed() {
        // Clears the listener only if it is still this page's, leaving another page's listener
        // attached.
        if (manager().listener == downloadListener) {
            manager().listener = null;
        }
    }

    /** The engine switched to the downloaded bundles. */
    @Override
    public void onSuccess2() {
        finish();
    }

    @Override
    public void onError() {
        stateText.setText(R.string.engine_download_failed);
    }
}
