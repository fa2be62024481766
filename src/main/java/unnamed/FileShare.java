/*
 * Builds one ACTION_SEND intent from the path, text and link given at construction and launches it
 * through the system chooser, reporting 0 through notifyResult once the chooser starts and -1 when
 * no activity takes it. onContent swaps in a new link and shares straight away.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.autonavi.minimap.common.R;

import java.io.File;
import java.net.URLConnection;

/**
 * "More" (7): hands the share to another app through the system chooser (ACTION_SEND), mode 1 a file (through the
 * app's FileProvider) with its text, mode 2 the text and the link.
 */
public final class FileShare extends BaseShare {
    private final String filePath;
    private final String content;
    private String url;
    private final int mode;

    public FileShare(String filePath, String content, String url, boolean urlFlag, int mode) {
        this.filePath = filePath;
        this.content = content;
        this.url = url;
        this.mode = mode;
    }

    @Override
    public int getChannelType() {
        return 7;
    }

    @Override
    public void onContent(String content) {
        // The content handed in replaces the link, so the share that follows sends it in place of
        // the constructor's url.
        url = content;
        share();
    }

    public void share() {
        Context context = PageDialogManager.getAppContext();
        Intent send = new Intent(Intent.ACTION_SEND);
        if (mode == 1) {
            File file = new File(filePath);
            String type = URLConnection.guessContentTypeFromName(file.getName());
            send.setType(type == null ? "*/*" : type);
            // The authority is the package name plus ".fileprovider"; the read grant on the next
            // line lets the receiving app open this content uri.
            send.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, FeatureFlags.getAuthorityPrefix() + ".fileprovider", file));
            send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (!TextUtils.isEmpty(content)) {
                send.putExtra(Intent.EXTRA_TEXT, content);
            }
        } else {
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(content) ? url : TextUtils.isEmpty(url) ? content : content + " " + url);
        }
        try {
            context.startActivity(Intent.createChooser(send, context.getString(R.string.share_dialog_gengduo)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            notifyResult(0);
        } catch (ActivityNotFoundException e) {
            notifyResult(-1);
        }
    }
}
