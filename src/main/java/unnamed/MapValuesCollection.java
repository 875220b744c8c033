/*
 * A live view of a map's values as a Collection: contains, size, isEmpty and clear go straight to
 * the map, and iteration wraps the entry-set iterator. Removals change the map itself. Each
 * removal first tries AbstractCollection's iterator-based version. If that throws
 * UnsupportedOperationException, it scans the entries and removes the matches by key.
 */
package unnamed;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.annotation.CheckForNull;

public final class MapValuesCollection
        extends AbstractCollection {
    public final Map map;

    public MapValuesCollection(Map map) {
        this.map = map;
    }

    @Override
    public final void clear() {
        map.clear();
    }

    @Override
    public final boolean contains(@CheckForNull Object o) {
        return map.containsValue(o);
    }

    @Override
    public final boolean isEmpty() {
        return map.isEmpty();
    }

    @Override
    public final Iterator iterator() {
        Map m = map;
        Set<Map.Entry> entries = m.entrySet();
        Iterator<Map.Entry> entryIterator = entries.iterator();
        return new MapValueIterator(entryIterator);
    }

    /**
     * The fallback removes only the first entry whose value matches under ObjectUtil.equal. For
     * {a=1, b=1}, remove(1) drops one key and returns true.
     */
    @Override
    public final boolean remove(@CheckForNull Object o) {
        try {
            return super.remove(o);
        } catch (UnsupportedOperationException e) {
            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                if (ObjectUtil.equal(o, entry.getValue())) {
                    map.remove(entry.getKey());
                    return true;
                }
            }
            return false;
        }
    }

    @Override
    public final boolean removeAll(Collection collection) {
        // A null collection throws NullPointerException here, before the map is touched.
        collection.getClass();
        try {
            return super.removeAll(collection);
        } catch (UnsupportedOperationException e) {
            // Collects the key of every entry whose value is in the collection and removes them
            // through keySet, so all matching entries go, unlike remove. The result reports
            // whether the map changed.
            Set<Object> toRemove = new HashSet();
            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                if (collection.contains(entry.getValue())) {
                    toRemove.add(entry.getKey());
                }
            }
            return map.keySet().removeAll(toRemove);
        }
    }

    @Override
    public final boolean retainAll(Collection collection) {
        collection.getClass();
        try {
            return super.retainAll(collection);
        } catch (UnsupportedOperationException e) {
            // Keeps only keys whose values are in the collection. For {a=1, b=2}, retaining [1]
            // removes b and returns true.
            Set<Object> toRetain = new HashSet<Object>();
            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                if (collection.contains(entry.getValue())) {
                    toRetain.add(entry.getKey());
                }
            }
            return map.keySet().retainAll(toRetain);
        }
    }

    @Override
    public final int size() {
        return map.size();
    }
}
