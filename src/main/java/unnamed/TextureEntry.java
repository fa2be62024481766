package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.autonavi.common.Callback;

import java.io.FileNotFoundException;

/** A line texture (the "lfph" key of a polyline) kept as an image file; loaded as an icon on demand. */
public final class TextureEntry {
    public final String path;
    private BitmapDescriptor descriptor;

    public TextureEntry(String path) {
        this.path = path;
    }

    public void load(Callback<BitmapDescriptor> callback) {
        if (descriptor == null) {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap == null) {
                callback.error(new FileNotFoundException(path), false);
                return;
            }
            descriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
        }
        callback.callback(descriptor);
    }
}
