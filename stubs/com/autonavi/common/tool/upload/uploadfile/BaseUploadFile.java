// Stand-in for AutoNavi's crash-tool upload base: holds the zip to send, the files it was made from and the controller.
package com.autonavi.common.tool.upload.uploadfile;

import com.autonavi.common.tool.IDumpDataSourceControler;

import java.io.File;

public abstract class BaseUploadFile {
    protected IDumpDataSourceControler mController;
    protected File mUploadFile;
    protected File[] mOriginFileLists;
    protected boolean mUploadSucess;

    protected BaseUploadFile(File uploadFile, File[] originFileLists, IDumpDataSourceControler controller) {
        mUploadFile = uploadFile;
        mOriginFileLists = originFileLists;
        mController = controller;
    }

    public abstract void uploadFile();

    protected boolean ensureParamRight() {
        return mController != null && mUploadFile != null && mUploadFile.isFile();
    }

    protected void deleteFileList(File[] files) {
        if (files == null) return;
        for (File f : files) {
            if (f != null) f.delete();
        }
    }
}
