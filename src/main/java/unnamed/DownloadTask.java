/*
 * Holds one download's request, callback, target file, URL, state and server metadata (md5,
 * length, etag), plus a helper that percent-encodes characters above 255.
 */
package unnamed;

import com.autonavi.common.filedownload.DownloadCallback;
import com.autonavi.common.filedownload.DownloadRequest;

import java.io.PrintStream;

public final class DownloadTask {
	public DownloadRequest request;
    public DownloadCallback callback;

    public String fileName;
    public int state;	
    public String url;

    public String md5;
    public long length;
    public String etag;

    public DownloadTask(String url, String fileName) {
        this.url = url;
        this.fileName = fileName;
    }

    /**
     * Characters 0–255 are copied unchanged, including spaces and '%'; any other character becomes
     * its UTF-8 bytes as uppercase hex escapes. Example: '€' (U+20AC) gives bytes E2 82 AC, so the
     * output is "%E2%82%AC". Every such byte is at least 0x80, so toHexString always yields two
     * digits here.
     */
    public static String encodeUrl(String str) {
        char c;
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < str.length(); i++) {
            c = str.charAt(i);
            if (c < 0 || c > 255) {
                byte[] tmp;
                try {
                    tmp = String.valueOf(c).getBytes("utf-8");
                } catch (Exception e) {
                    PrintStream out = System.out;
                    tmp = new byte[]{};
                }
                int l = tmp.length;
                for (int j = 0; j < l; j++) {
                    int b = tmp[j];
                    // Java bytes are signed, so negative values are shifted into 0–255 before hex
                    // formatting; for example -30 becomes 226, which is "E2".
                    if (b < 0) {
                        b += 256;
                    }
                    sb.append("%").append(Integer.toHexString(b).toUpperCase());
                }
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
