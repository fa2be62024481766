package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.autonavi.amap.app.AMapAppGlobal;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;

/** QR code images a page's script asks for (AjxNativeBridge), as JPEG files in folders of the app's files. */
public final class QrCodeFileHelper {
    private QrCodeFileHelper() {
    }

    public static void ensureDirectory(String name) {
        new File(AMapAppGlobal.getApplication().getFilesDir(), name).mkdirs();
    }

    /** The folder's path; the folder is made when missing. */
    public static String getDirectory(String name) {
        ensureDirectory(name);
        return new File(AMapAppGlobal.getApplication().getFilesDir(), name).getPath();
    }

    /** Writes the QR code of the content, size x size pixels, to the path: the path, or null when it fails. */
    public static String createQrCodeFile(String content, int size, String path) {
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
            try (FileOutputStream out = new FileOutputStream(path)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
            bitmap.recycle();
            return path;
        } catch (WriterException | IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
