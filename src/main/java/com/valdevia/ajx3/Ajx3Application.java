/*
 * Turns the AJX module on and, when the application is created, sets up the AJX engine singleton.
 * It maps four view tags to their view and property classes, picks image loaders by url scheme,
 * and builds the process-wide Picasso instance that loads images.
 */
package com.valdevia.ajx3;

import android.app.Application;

import com.autonavi.amap.app.AMapAppGlobal;
import com.autonavi.common.imageloader.ImageLoader;
import com.autonavi.minimap.ajx3.Ajx;
import com.autonavi.minimap.ajx3.loader.picasso.Picasso;
import com.valdevia.ajx3.facescan.Ajx3FaceScanView;
import com.valdevia.ajx3.views.Ajx3Facescan;
import com.valdevia.ajx3.views.AjxQRView;
import com.valdevia.ajx3.views.AjxScaleImg;

import unnamed.AjxImageLoadAction;
import unnamed.FaceScanProperty;
import unnamed.FaceScanProperty2;
import unnamed.HomeVApp;
import unnamed.ImageExecutor;
import unnamed.LruImageCache;
import unnamed.NetworkDownloader;
import unnamed.PictureLoader;
import unnamed.QRViewProperty;
import unnamed.ScalableImageProperty;

/** The AJX page module among the app's VApps. */
public class Ajx3Application extends HomeVApp {
    @Override
    public boolean isEnabled() {
        return true;
    }

    /** Registers the app's AJX views (tag, view, property) and image loaders (by url scheme) with the engine. */
    @Override
    public void onApplicationCreate() {
        super.onApplicationCreate();
        Application app = AMapAppGlobal.getApplication();
        Ajx ajx = Ajx.getInstance();
        ajx.registerView("qrview", AjxQRView.class, QRViewProperty.class);
        ajx.registerView("facescan", Ajx3Facescan.class, FaceScanProperty2.class);
        ajx.registerView("facescanview", Ajx3FaceScanView.class, FaceScanProperty.class);
        ajx.registerView("scaleimage", AjxScaleImg.class, ScalableImageProperty.class);
        // Urls with the "im" scheme go to a PictureLoader built on the application context.
        ajx.registerLoader("im", new PictureLoader(app));
        // One AjxImageLoadAction serves both http and https, so the two schemes share one
        // ImageExecutor.
        AjxImageLoadAction http = new AjxImageLoadAction(new ImageExecutor());
        ajx.registerLoader("http", http);
        ajx.registerLoader("https", http);
        // Picasso downloads through NetworkDownloader, and its memory cache is an LruImageCache
        // built on the ImageLoader's memory cache for the same application.
        Picasso.setSingletonInstance(new Picasso.Builder(app).downloader(new NetworkDownloader())
                .memoryCache(new LruImageCache(ImageLoader.with(app).getMemoryCache())).build());
    }
}
