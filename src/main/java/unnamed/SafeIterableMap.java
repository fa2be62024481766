/*
 * Keeps key/value entries as a doubly linked chain of Node objects from mStart to mEnd, with the
 * count in size. Iteration follows the node links, so mStart, mEnd and the next and previous links
 * must stay consistent. Every iterator handed out by iterator() is also recorded in iterators.
 * equals and toString both walk the chain forward from mStart through iterator(). Exposed entries
 * are read-only, since Node.setValue throws.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

@RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
public class SafeIterableMap<K, V> implements Iterable<Map.Entry<K, V>> {
    public Node<K, V> mStart;
    public Node<K, V> mEnd;
    // Weak keys let a recorded iterator drop out of this map once nothing else references it; the
    // value stored here is always false.
    public WeakHashMap<Object, Boolean> iterators = new WeakHashMap();
    // Compared first in equals, so it must match the number of linked nodes.
    public int size = 0;

    public SafeIterableMap() {
    }

    @Override
    @NonNull
    public Iterator<Map.Entry<K, V>> iterator() {
        // The iterator runs from mStart to mEnd inclusive and is recorded before it is returned.
        SafeIterableMap.AscendingIterator ascending = new SafeIterableMap.AscendingIterator(this.mStart, this.mEnd);
        this.iterators.put(ascending, false);
        return ascending;
    }

    // Two maps are equal when their sizes match and their entries are equal pair by pair in order,
    // so the same entries in a different order are unequal. The loop continues while both entries
    // are null or both are equal; the first mismatch returns false.
    @Override
    public boolean equals(Object other) {
        boolean result;
        if (other == this) {
            result = true;
        } else if (!(other instanceof SafeIterableMap)) {
            result = false;
        } else {
            SafeIterableMap otherMap = (SafeIterableMap)other;
            if (this.size == otherMap.size) {
                Iterator<Map.Entry<K, V>> ours = this.iterator();
                Iterator theirs = otherMap.iterator();
                Map.Entry<K, V> ourEntry;
                Object theirEntry;
                do {
                    if (!ours.hasNext() || !theirs.hasNext()) {
                        return !ours.hasNext() && !theirs.hasNext();
                    }

                    ourEntry = ours.next();
                    theirEntry = theirs.next();
                } while ((ourEntry != null || theirEntry == null) && (ourEntry == null || ourEntry.equals(theirEntry)));

                return false;
            }

            result = false;
        }

        return result;
    }

    @Override
    public String toString() {
        // Produces "[k1=v1, k2=v2]" from each Node.toString, or "[]" when empty.
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        Iterator entryIterator = this.iterator();

        while(entryIterator.hasNext()) {
            builder.append(((Map.Entry)entryIterator.next()).toString());
            if (entryIterator.hasNext()) {
                builder.append(", ");
            }
        }

        builder.append("]");
        return builder.toString();
    }

    // Walks the chain from a start node toward a last node; subclasses choose the direction
    // through step.
    abstract static class BaseIterator<K, V> implements Iterator {
        SafeIterableMap.Node<K, V> nextNode;
        SafeIterableMap.Node<K, V> last;

        BaseIterator(SafeIterableMap.Node<K, V> nextNode, SafeIterableMap.Node<K, V> last) {
            this.last = last;
            this.nextNode = nextNode;
        }

        @Override
        public boolean hasNext() {
            return this.nextNode != null;
        }

        @Override
        public Object next() {
            SafeIterableMap.Node<K, V> current = this.nextNode;
            // Iteration stops after returning the last node, or after the first node when last is
            // null. Example: chain A, B, C with last C yields A, B, C, then hasNext is false.
            this.nextNode = this.nextNode == this.last || this.last == null ? null : this.step(this.nextNode);
            return current;
        }

        abstract SafeIterableMap.Node<K, V> step(SafeIterableMap.Node<K, V> node);
    }

    static final class AscendingIterator<K, V> extends SafeIterableMap.BaseIterator<K, V> {
        AscendingIterator(SafeIterableMap.Node<K, V> start, SafeIterableMap.Node<K, V> end) {
            super(start, end);
        }

        @Override
        final SafeIterableMap.Node<K, V> step(SafeIterableMap.Node<K, V> node) {
            return node.next;
        }
    }

    static final class Node<K, V> implements Map.Entry<K, V> {
        @NonNull
        K key;
        @NonNull
        V value;
        SafeIterableMap.Node<K, V> next;
        SafeIterableMap.Node<K, V> previous;

        /**
         * Nodes are equal when both key and value are equal, regardless of their links; key must
         * be non-null because equals is called on it.
         */
        @Override
        public final boolean equals(Object other) {
            boolean result;
            if (other == this) {
                result = true;
            } else {
                boolean matches;
                label50: {
                    if (other instanceof SafeIterableMap.Node) {
                        SafeIterableMap.Node otherNode = (SafeIterableMap.Node)other;
                        if (this.key.equals(otherNode.key) && this.value.equals(otherNode.value)) {
                            matches = true;
                            break label50;
                        }
                    }

                    matches = false;
                }

                result = matches;
            }

            return result;
        }

        @Override
        @NonNull
        public final K getKey() {
            return this.key;
        }

        @Override
        @NonNull
        public final V getValue() {
            return this.value;
        }

        @Override
        public final V setValue(V value) {
            throw new UnsupportedOperationException("An entry modification is not supported");
        }

        @Override
        public final String toString() {
            return this.key + "=" + this.value;
        }
    }

    // Reads the enclosing map's mStart at its first hasNext or next call rather than at creation,
    // then follows next links.
    public final class ForwardIterator implements Iterator {
        private SafeIterableMap.Node<K, V> current;
        private boolean first;

        public ForwardIterator() {
            this.first = true;
        }

        @Override
        public final Object next() {
            SafeIterableMap.Node<K, V> candidate;
            if (this.first) {
                this.first = false;
                candidate = SafeIterableMap.this.mStart;
            } else {
                candidate = this.current != null ? this.current.next : null;
            }

            this.current = candidate;
            return this.current;
        }

        @Override
        public final boolean hasNext() {
            // Before the first next there is more only if the map has a start node; after that,
            // only if the current node has a successor.
            boolean result = true;
            if (this.first) {
                if (SafeIterableMap.this.mStart == null) {
                    result = false;
                }
            } else if (this.current == null || this.current.next == null) {
                result = false;
            }

            return result;
        }
    }

    // Follows previous links, so it is built with a later node as start and an earlier node as
    // end.
    public static final class DescendingIterator<K, V> extends SafeIterableMap.BaseIterator<K, V> {
        public DescendingIterator(SafeIterableMap.Node<K, V> start, SafeIterableMap.Node<K, V> end) {
            super(start, end);
        }

        @Override
        final SafeIterableMap.Node<K, V> step(SafeIterableMap.Node<K, V> node) {
            return node.previous;
        }
    }
}
