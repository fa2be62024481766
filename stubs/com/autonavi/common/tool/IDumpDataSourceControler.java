// Stand-in for AutoNavi's crash-tool upload controller: the host app answers where a dump file is uploaded.
package com.autonavi.common.tool;

import java.io.File;

public interface IDumpDataSourceControler {
    String getUploadUrl(File uploadFile);
}
