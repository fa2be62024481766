package unnamed;

import android.graphics.Bitmap;
import android.media.Image;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

/** Writes bitmaps as JPEG files and repacks camera YUV frames. */
public final class BitmapFileSaver {
    private BitmapFileSaver() {
    }

    /** Saves the bitmap as dir/name (JPEG, quality 100) and answers that path (no file there when it failed). */
    public static String save(String dir, Bitmap bitmap, String name) {
        String path = new File(dir, name).getPath();
        save(bitmap, path, 100);
        return path;
    }

    /** Saves the bitmap as a JPEG file of the quality, making its directory; false when it can't be written. */
    public static boolean save(Bitmap bitmap, String path, int quality) {
        File file = new File(path);
        File dir = file.getParentFile();
        if (bitmap == null || (dir != null && !dir.isDirectory() && !dir.mkdirs())) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            file.delete();
            return false;
        }
    }

    public static boolean saveBitmap(Bitmap bitmap, String path, int quality) {
        return save(bitmap, path, quality);
    }

    /** The pixels of a YUV_420_888 image as I420 (all Y, then U, then V), without row padding. */
    public static byte[] readImageData(Image image) {
        int width = image.getWidth(), height = image.getHeight();
        byte[] out = new byte[width * height * 3 / 2];
        Image.Plane[] planes = image.getPlanes();
        int pos = 0;
        for (int p = 0; p < 3; p++) {
            int w = p == 0 ? width : width / 2, h = p == 0 ? height : height / 2;
            ByteBuffer buffer = planes[p].getBuffer();
            int rowStride = planes[p].getRowStride(), pixelStride = planes[p].getPixelStride();
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    out[pos++] = buffer.get(y * rowStride + x * pixelStride);
                }
            }
        }
        return out;
    }

    /** I420 to NV21 (all Y, then V and U interleaved). */
    public static byte[] toNv21(byte[] i420, int width, int height) {
        int ySize = width * height, quarter = ySize / 4;
        byte[] out = new byte[ySize + 2 * quarter];
        System.arraycopy(i420, 0, out, 0, ySize);
        for (int i = 0; i < quarter; i++) {
            out[ySize + 2 * i] = i420[ySize + quarter + i];
            out[ySize + 2 * i + 1] = i420[ySize + i];
        }
        return out;
    }
}
