package unnamed;

/** The observers of a lifecycle, in the order they were added. */
public final class ObserverMap<K, V> extends SafeIterableMap<K, V> {
    public boolean contains(K key) {
        for (Node<K, V> node = mStart; node != null; node = node.next) {
            if (node.key.equals(key)) {
                return true;
            }
        }
        return false;
    }
}
