package com.valdevia.ajx3.views;

import android.content.Context;

import com.google.zxing.ajx3.QRView;

/**
 * The AJX pages' QR scan view (QRViewProperty applies its attributes): the scan library's camera preview and finder;
 * the action "startscan" opens the back camera and scans, "stopscan" closes it.
 */
public class AjxQRView extends QRView {
    /**
     * Adds nothing to QRView; the scan library does the camera and decoding work.
     */
    public AjxQRView(Context context) {
        super(context);
    }
}
