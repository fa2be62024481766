/*
 * Keeps the layers in a list whose last element is the top, with their views held in container
 * inside parent. Removing the top layer restores the background of the one beneath it. When
 * container holds no more views, it is detached from parent and set to null.
 */
package unnamed;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.autonavi.map.fragmentcontainer.IViewLayer;

import java.util.LinkedList;

/**
 * View窗口集合
 *
 */
public final class ViewLayerManager {

    public FrameLayout container;
    public LinkedList<IViewLayer> layers = new LinkedList<IViewLayer>();
    public ViewGroup parent;

    public ViewLayerManager(ViewGroup parent) {
        this.parent = parent;
    }

    /**
     * 移除某个图层
     *
     */
    public final void removeLayer(IViewLayer layer) {
        // A null layer, or one not in the list, is ignored.
        if (layer != null && layers.contains(layer)) {
            // Example: with layers [A, B, C], removing C calls showBackground(true) on B, while
            // removing B leaves C's background as it is.
            if (layers.getLast() == layer) {
                if (layers.size() > 1) {
                    // 移除顶层后，下方的图层成为顶层，恢复其背景
                    IViewLayer iViewLayer = layers.get(layers.size() - 2);
                    iViewLayer.showBackground(true);
                }
            }
            layers.remove(layer);
            container.removeView(layer.getView());
            if (container.getChildCount() <= 0) {
                parent.removeView(container);
                container = null;
            }
        }
    }
}
