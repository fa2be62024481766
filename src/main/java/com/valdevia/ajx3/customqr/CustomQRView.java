package com.valdevia.ajx3.customqr;

import android.content.Context;

import com.google.zxing.ajx3.QRView;

/** A QR scan view whose results go to the listener the app keeps (CustomQRHolder). */
public class CustomQRView extends QRView {
    public interface Listener extends QRView.DecodeListener {
    }

    public CustomQRView(Context context) {
        super(context);
    }
}
