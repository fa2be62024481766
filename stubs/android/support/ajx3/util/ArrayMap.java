// Stands in for AutoNavi's AJX engine (not rebuilt): the engine's copy of the support library's ArrayMap.
package android.support.ajx3.util;

public class ArrayMap<K, V> extends android.support.v4.util.ArrayMap<K, V> {
}
