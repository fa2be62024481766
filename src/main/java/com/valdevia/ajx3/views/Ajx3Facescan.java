package com.valdevia.ajx3.views;

import android.content.Context;
import android.view.TextureView;

/** The AJX pages' camera2 face scan view: the preview FaceScanCamera shows and samples (FaceScanProperty2 drives it). */
public class Ajx3Facescan extends TextureView {
    /**
     * Adds nothing to TextureView; FaceScanCamera renders into its surface.
     */
    public Ajx3Facescan(Context context) {
        super(context);
    }
}
