// Stand-in for AutoNavi's download request: a GET whose body is written to an output file.
package com.autonavi.common.filedownload;

import com.autonavi.core.network.inter.request.HttpRequest;

public class DownloadRequest extends HttpRequest {
    private String outputPath;

    public DownloadRequest(String outputPath) {
        this.outputPath = outputPath;
    }

    public void setOutputPath(String outputPath) { this.outputPath = outputPath; }
    public String getOutputPath() { return outputPath; }
}
