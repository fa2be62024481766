// Stands in for Alibaba's AIM SDK and its server (an in-process hub, AIMHub): the course of DownloadFile.
package com.alibaba.android.ark;

public abstract class AIMDownloadFileListener {
    public abstract void OnCreate(String taskId);
    public abstract void OnStart();
    public abstract void OnProgress(long current, long total);
    public abstract void OnSuccess(String path);
    public abstract void OnFailure(AIMError error);
}
