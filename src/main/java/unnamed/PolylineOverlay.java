package unnamed;

/** A map overlay built from JSON (PolygonOverlay, PolylineLayer, PolylineLayerSet); each step is optional. */
public interface PolylineOverlay {
    default void show() {
    }

    default void hide() {
    }

    default void apply() {
    }

    default void onReset() {
    }
}
