package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.autonavi.common.Callback;
import com.autonavi.common.filedownload.DownloadCallback;
import com.autonavi.common.filedownload.DownloadRequest;
import com.autonavi.common.filedownload.FileDownloader;
import com.autonavi.common.utils.Logs;
import com.autonavi.core.network.inter.HttpService;
import com.autonavi.core.network.inter.request.PostRequest;
import com.autonavi.core.network.inter.response.HttpResponse;
import com.autonavi.core.network.inter.response.StringResponse;
import com.autonavi.minimap.common.R;
import com.autonavi.minimap.util.MD5Util;
import com.valdevia.app.update.config.presenter.UpdatePagerAdapter;
import com.valdevia.widget.ui.AlertView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The app's own update. startCheck (on a worker thread) asks the backend for a newer version: an apk already
 * downloaded and whole is offered for install at once (InstallPromptRunnable); else the update is offered
 * (ShowDialogRunnable: the update dialog, or the answer's guide pages). Taking it downloads the apk with a
 * progress dialog (InstallFileTask) and hands it to the package installer; a forced update declined leaves the app.
 */
public final class UpdateManager {
    /** The apk download's state: 0 none, 1 downloading, 2 downloaded, -1 failed. */
    public static final class DownloadResult {
        public int status;
    }

    /** Hears whether the package installer started for the apk (AlertViewFactory.installApk). */
    public final class InstallCallback {
        private final String from;

        public InstallCallback(String from) {
            this.from = from;
        }

        public void onResult(boolean started) {
            Logs.i("UpdateManager", from + " installer started: " + started + " " + downloadedFile);
        }
    }

    private static final long RETRY_INSTALL_DELAY = 60 * 1000L;
    /** How long a prompt that found no page waits before it looks again (a cold start opens none at first). */
    private static final long RETRY_PROMPT_DELAY = 1000L;

    public final Activity activity;
    /** "auto" at start (AutoStartTask), "check" when the user asks. */
    public String trigger = "";
    /** Download without asking first, then keep the apk for later. */
    public boolean silent;
    /** After a silent download, offer the install at once. */
    public boolean showPrompt;
    public File downloadedFile;
    public final DownloadResult downloadResult = new DownloadResult();
    /** The guide pages' dialog, when the update brings pages. */
    public GuidePagerController installer;
    public UpdateInfo updateInfo;
    ProgressCallback progressCallback;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public UpdateManager(Activity activity) {
        this.activity = activity;
    }

    /** The check at the app's start (NewMapActivity): in the background once the main thread is free. */
    public void checkOnStart() {
        handler.post(new AutoStartTask(this));
    }

    /** Asks for a newer version and offers it; on a worker thread. */
    public void startCheck(String trigger) {
        this.trigger = trigger;
        UpdateInfo info = requestUpdate();
        if (info == null) {
            return;
        }
        updateInfo = info;
        downloadedFile = new File(activity.getCacheDir(), "update/" + MD5Util.getStringMD5(info.url) + ".apk");
        if (isWhole(downloadedFile)) {
            downloadResult.status = 2;
            handler.post(new InstallPromptRunnable(this, info, downloadedFile, info.forced));
            return;
        }
        if (!info.pages.isEmpty()) {
            String dir = AmrUtils.getGuideImageSource(info.source);
            for (UpdateInfo.GuidePage page : info.pages) {
                fetch(page.image, AmrUtils.getGuideImage(dir, page), null);
            }
        }
        handler.post(new ShowDialogRunnable(this, info));
    }

    private UpdateInfo requestUpdate() {
        try {
            PostRequest request = new PostRequest();
            request.setUrl(FeatureFlags.getApiHost() + "/api/v1/common/app/update");
            request.setContentType("application/json");
            request.setBody(new JSONObject().put("versionCode", AppEnvironment.getAppVersionCode())
                .put("versionName", AppEnvironment.getAppVersionName()).put("trigger", trigger)
                .toString().getBytes(StandardCharsets.UTF_8));
            StringResponse response = HttpService.getInstance().send(request, StringResponse.class);
            return UpdateInfo.parse(new JSONObject(response.getResponseBodyString()).optJSONObject("data"));
        } catch (Exception e) {
            Logs.i("UpdateManager", "update check failed: " + e);
            return null;
        }
    }

    private boolean isWhole(File apk) {
        return apk.isFile() && (TextUtils.isEmpty(updateInfo.md5) || updateInfo.md5.equalsIgnoreCase(MD5Util.getFileMD5(apk)));
    }

    /** Downloads url into file on this thread; progress (0..100) goes to the callback on the main thread. */
    private boolean fetch(String url, File file, final ProgressCallback progress) {
        DownloadRequest request = new DownloadRequest(file.getPath());
        request.setUrl(url);
        final boolean[] done = {false};
        FileDownloader.getInstance().download(request, new DownloadCallback() {
            @Override
            public void onStart(long contentLength, Map<String, List<String>> headers, int statusCode) {
            }

            @Override
            public void onProgressUpdate(final long downloaded, final long total) {
                if (progress != null && total > 0) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            progress.onProgress((int) (downloaded * 100 / total));
                        }
                    });
                }
            }

            @Override
            public void onFinish(HttpResponse response) {
                done[0] = true;
            }

            @Override
            public void onError(int errorCode, int statusCode) {
            }
        });
        return done[0];
    }

    /** Downloads the apk (InstallFileTask's worker thread); the whole file, or null. */
    public File download() {
        downloadResult.status = 1;
        final ProgressCallback progress = progressCallback;
        boolean whole = fetch(updateInfo.url, downloadedFile, progress) && isWhole(downloadedFile);
        if (!whole) {
            downloadedFile.delete();
        }
        downloadResult.status = whole ? 2 : -1;
        if (progress != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (downloadResult.status == 2) {
                        progress.onComplete();
                    } else {
                        progress.onFailure();
                    }
                }
            });
        }
        return whole ? downloadedFile : null;
    }

    /** The installer could not start: offers the install again, later when the check was not the user's. */
    public void delayRetryInstall(boolean later) {
        handler.postDelayed(new InstallPromptRunnable(this, updateInfo, downloadedFile, updateInfo.forced), later ? RETRY_INSTALL_DELAY : 0);
    }

    public void showConfirmInstallDialog(File file) {
        handler.post(new InstallPromptRunnable(this, updateInfo, file, updateInfo.forced));
    }

    /** A silent download ended: offers the install when asked to, else keeps the apk for the next start. */
    public void handleDownloaded(File file, boolean prompt) {
        if (prompt) {
            showConfirmInstallDialog(file);
        }
    }

    /** Whether no page is open yet to show a prompt on; then the prompt is posted again for later, while the activity lives. */
    private boolean waitForPage(Page page, Runnable prompt) {
        if (page == null && !activity.isFinishing()) {
            handler.postDelayed(prompt, RETRY_PROMPT_DELAY);
        }
        return page == null;
    }

    /** The update dialog: take the update (download it) or not. */
    public void updateDialogDefault(final UpdateInfo info, final boolean showProgress, final boolean silent) {
        Page page = PageDialogManager.getCurrentPage();
        if (waitForPage(page, new Runnable() {
            @Override
            public void run() {
                updateDialogDefault(info, showProgress, silent);
            }
        }) || activity.isFinishing()) {
            return;
        }
        this.silent = silent;
        String install = activity.getString(R.string.app_update_now);
        String cancel = activity.getString(info.forced ? R.string.exit_application : R.string.ignore);
        String message = "";
        if (info.extras != null) {
            message = info.extras.message;
            UpdateInfo.UpdateInfoExtras.UpdateInfoLinks links = info.extras.links;
            if (links != null && !TextUtils.isEmpty(links.installText)) {
                install = links.installText;
            }
            String linkCancel = links == null ? null : info.forced ? links.exitText : links.ignoreText;
            if (!TextUtils.isEmpty(linkCancel)) {
                cancel = linkCancel;
            }
        }
        AlertView.Builder builder = AlertViewFactory.createInstallDialogBuilder(activity, info, message);
        builder.setTitle(R.string.app_update_title);
        builder.setPositiveButton(install, new ConfirmInstallListener(this, page, info, info.forced));
        builder.setNegativeButton(cancel, new RetryDownloadListener(this, page, info.forced, FeatureSwitch.getNetworkType(activity)));
        builder.dismissListener = new NoopAlertListener(this);
        builder.cancelListener = new NoopAlertListenerAlt(this);
        builder.setCancelable(false);
        AlertView alertView = builder.create();
        page.showAlertView(alertView);
        alertView.show();
    }

    /** The update's guide pages in a dialog; file: the downloaded apk, or null when it is still to download. */
    public void updateGuidePagers(final UpdateInfo info, final boolean silent, final File file) {
        Page page = PageDialogManager.getCurrentPage();
        if (waitForPage(page, new Runnable() {
            @Override
            public void run() {
                updateGuidePagers(info, silent, file);
            }
        })) {
            return;
        }
        GuidePagerController c = new GuidePagerController(activity, info, new UpdateResourceProvider(AmrUtils.getGuideImageSource(info.source)));
        installer = c;
        View view = LayoutInflater.from(activity).inflate(R.layout.update_guide_layout, null);
        c.pager = (ViewPager) view.findViewById(R.id.guide_pager);
        c.overlay = view.findViewById(R.id.guide_overlay);
        c.titleText = (TextView) view.findViewById(R.id.guide_title);
        c.descriptionText = (TextView) view.findViewById(R.id.guide_description);
        c.dotsContainer = (LinearLayout) view.findViewById(R.id.guide_dots);
        c.skipText = (TextView) view.findViewById(R.id.guide_skip);
        c.nextButton = (Button) view.findViewById(R.id.guide_next);
        UpdatePagerAdapter adapter = new UpdatePagerAdapter(c.helper);
        c.pager.setAdapter(adapter);
        c.pager.addOnPageChangeListener(new GuidePageChangeListener(c, adapter));
        c.nextButton.setOnClickListener(new FirstButtonClickListener(c));
        c.skipText.setOnClickListener(new SecondButtonClickListener(c));
        c.overlay.setOnClickListener(new NoopClickListener(c));
        c.titleText.setText(info.pages.get(0).title);
        c.descriptionText.setText(info.pages.get(0).description);
        c.showDots();
        c.actionListener = new DialogActionCallback(this, file, page, silent, info);
        c.dialogBuilder = new AlertView.Builder(activity);
        c.dialogBuilder.params.view = view;
        AlertView dialog = c.getDialog();
        page.showAlertView(dialog);
        dialog.show();
    }

    /** The update was taken and its apk is still to download: downloads it with a progress dialog, then installs it. */
    public void showBadFileDialogEvent(Page page, AlertView alertView, UpdateInfo info, boolean forced) {
        page.dismissAlertView(alertView);
        DownloadProgressDialog dialog = new DownloadProgressDialog(activity, !forced);
        dialog.setOnCancelListener(new CancelOnDismissListener(this, new Callback.Cancelable() {
            @Override
            public void cancel() {
                FileDownloader.getInstance().cancel(downloadedFile.getPath());
            }
        }));
        dialog.show();
        progressCallback = dialog;
        dialog.onStart();
        new InstallFileTask(this).execute();
    }

    /** The install was taken: hands the apk to the installer (downloads it first when it is not whole). */
    public void showInstallDialogEvent(Page page, AlertView alertView, boolean silent, boolean forced, File file) {
        if (file == null || !isWhole(file)) {
            showBadFileDialogEvent(page, alertView, updateInfo, forced);
            return;
        }
        page.dismissAlertView(alertView);
        if (!AlertViewFactory.installApk(AlertViewFactory.getInstallContext(), file, new InstallCallback("clickInstall"))) {
            delayRetryInstall(!TextUtils.equals(trigger, "check"));
        }
    }

    /** The install was declined; a forced update leaves the app. */
    public void cancelUpdateEvent(Page page, AlertView alertView, boolean exitApp) {
        page.dismissAlertView(alertView);
        if (exitApp) {
            activity.finish();
        }
    }

    /** The update was declined before its download (networkType: the network at the time); a forced one leaves the app. */
    public void showRetryDialogEvent(Page page, AlertView alertView, boolean forced, int networkType) {
        Logs.i("UpdateManager", "update declined, network " + networkType);
        cancelUpdateEvent(page, alertView, forced);
    }
}
