// Stands in for Alibaba's AIM SDK and its server (an in-process hub, AIMHub): media download. A media url is
// "<media host>/<mediaId>" ("aim://media/<mediaId>" with no host set); the hub writes the uploaded bytes to param.path.
package com.alibaba.android.ark;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public final class AIMMediaService {
    private final AIMManager manager;

    AIMMediaService(AIMManager manager) {
        this.manager = manager;
    }

    // the url without its query, which would change between downloads of the same media
    public String GetUrlConstantPart(String url) {
        int query = url == null ? -1 : url.indexOf('?');
        return query < 0 ? url : url.substring(0, query);
    }

    public void DownloadFile(AIMDownloadFileParam param, AIMDownloadFileListener listener) {
        String url = GetUrlConstantPart(param.downloadUrl);
        String mediaId = url == null ? null : url.substring(url.lastIndexOf('/') + 1);
        byte[] data;
        boolean online;
        String taskId;
        synchronized (AIMHub.class) {
            taskId = AIMHub.nextId("task");
            online = AIMHub.online.get(manager.me()) == manager;
            data = AIMHub.media.get(mediaId);
        }
        listener.OnCreate(taskId);
        if (!online || data == null || param.path == null) {
            listener.OnFailure(AIMHub.err(!online ? AIMHub.NOT_LOGGED_IN : data == null ? AIMHub.NOT_FOUND : AIMHub.BAD_ARGUMENT,
                    "can't download " + param.downloadUrl));
            return;
        }
        listener.OnStart();
        try {
            File file = new File(param.path);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            Files.write(file.toPath(), data);
        } catch (IOException e) {
            listener.OnFailure(AIMHub.err(AIMHub.MEDIA_IO, "can't write " + param.path + ": " + e));
            return;
        }
        listener.OnProgress(data.length, data.length);
        listener.OnSuccess(param.path);
    }
}
