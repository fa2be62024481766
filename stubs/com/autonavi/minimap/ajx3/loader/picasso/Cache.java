// Stands in for AutoNavi's AJX engine (not rebuilt): Picasso's memory cache; the values are ImageCache.Image.
package com.autonavi.minimap.ajx3.loader.picasso;

public interface Cache {
    Object get(String key);

    void set(String key, Object value);

    int size();

    int maxSize();

    void clear();

    void clearKeyUri(String keyPrefix);
}
