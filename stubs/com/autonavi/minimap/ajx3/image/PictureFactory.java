// Stands in for AutoNavi's AJX engine (not rebuilt): makes the drawable of a decoded picture, sized by its
// image scale and, with stretch insets, as a nine-patch.
package com.autonavi.minimap.ajx3.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.DisplayMetrics;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class PictureFactory {
    public static Drawable edit(Context context, Bitmap bitmap, PictureParams params) {
        if (bitmap == null) return null;
        float scale = params == null || params.imageSize <= 0 ? 1f : params.imageSize;
        bitmap.setDensity(Math.round(DisplayMetrics.DENSITY_DEFAULT * scale));
        int[] s = params == null ? null : params.stretch;
        if (s != null && s.length == 4 && s[3] + s[1] < bitmap.getWidth() && s[0] + s[2] < bitmap.getHeight()) {
            ByteBuffer chunk = ByteBuffer.allocate(32 + 4 * 4 + 9 * 4).order(ByteOrder.nativeOrder());
            chunk.put((byte) 1).put((byte) 2).put((byte) 2).put((byte) 9);
            chunk.putInt(0).putInt(0).putInt(0).putInt(0).putInt(0).putInt(0).putInt(0);
            chunk.putInt(s[3]).putInt(bitmap.getWidth() - s[1]).putInt(s[0]).putInt(bitmap.getHeight() - s[2]);
            for (int i = 0; i < 9; i++) chunk.putInt(1);
            return new NinePatchDrawable(context.getResources(), bitmap, chunk.array(), new Rect(), null);
        }
        return new BitmapDrawable(context.getResources(), bitmap);
    }
}
