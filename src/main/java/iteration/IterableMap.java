package iteration;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.WeakHashMap;

/**
 * A map whose entries are walked in the order they were added; an AdditionsIterator also sees the
 * entries added while it walks.
 */
public final class IterableMap<K, V> {
    private final ArrayList<Map.Entry<K, V>> entries = new ArrayList<>();
    /**
     * The live iterators.
     */
    public final WeakHashMap<AdditionsIterator, Boolean> iterators = new WeakHashMap<>();

    /**
     * Adds the entry unless the key is there; returns the value already there, or null.
     */
    public V putIfAbsent(K key, V value) {
        for (Map.Entry<K, V> entry : entries) {
            if (entry.getKey().equals(key)) {
                return entry.getValue();
            }
        }
        entries.add(new AbstractMap.SimpleImmutableEntry<>(key, value));
        return null;
    }

    public final class AdditionsIterator implements Iterator<Map.Entry<K, V>> {
        private int next;

        @Override
        public boolean hasNext() {
            return next < entries.size();
        }

        @Override
        public Map.Entry<K, V> next() {
            if (!hasNext()) {
                throw new NoSuchElementException();
            }
            return entries.get(next++);
        }
    }
}
