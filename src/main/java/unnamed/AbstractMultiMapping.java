/*
 * Base for multi-valued mappings that builds a map view and a key-set view lazily through the two
 * abstract factory methods and caches each one. Equality and hash code both go through the map
 * view, so this compares equal to any MultiMapping whose map view is equal.
 */
package unnamed;

import java.util.Map;
import java.util.Set;

import javax.annotation.CheckForNull;

public abstract class AbstractMultiMapping implements MultiMapping {
    @CheckForNull
    public transient Set keySetCache;
    @CheckForNull
    public transient Map asMapCache;

    public abstract Map createAsMap();

    public abstract Set createKeySet();

    @Override
    public boolean put(Object key, Object value) {
        throw null;
    }

    @Override
    public final boolean equals(@CheckForNull Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof MultiMapping) {
            return asMap().equals(((MultiMapping) obj).asMap());
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return asMap().hashCode();
    }

    @Override
    public final String toString() {
        return ((com.google.android.gms.internal.mlkit_vision_barcode.c) asMap()).c.toString();
    }

    @Override
    public final Map asMap() {
        // A non-null cache is returned as is, so createAsMap normally runs once per instance and
        // every caller shares the same view.
        Map map = this.asMapCache;
        if (map != null) {
            return map;
        }
        Map created = createAsMap();
        this.asMapCache = created;
        return created;
    }

    @Override
    public final Set keySet() {
        Set set = this.keySetCache;
        if (set != null) {
            return set;
        }
        Set created = createKeySet();
        this.keySetCache = created;
        return created;
    }
}
