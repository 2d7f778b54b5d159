/*
 * An ArrayMap that remembers its hash code and forgets it in each overridden mutator, so repeated
 * hashCode calls on an unchanged map skip the full recomputation.
 */
package app.io;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

public final class CachedHashArrayMap<K, V> extends ArrayMap<K, V> {
    private int hashCodeCache;

    @Override
    public void clear() {
        hashCodeCache = 0;
        super.clear();
    }

    @Override
    public int hashCode() {
        // Zero means not cached, so a map whose real hash is zero is recomputed on every call.
        if (hashCodeCache == 0) {
            hashCodeCache = super.hashCode();
        }
        return hashCodeCache;
    }

    @Override
    public void putAll(SimpleArrayMap<? extends K, ? extends V> map) {
        hashCodeCache = 0;
        super.putAll(map);
    }

    @Override
    public V removeAt(int i) {
        hashCodeCache = 0;
        return super.removeAt(i);
    }

    @Override
    public V setValueAt(int i, V v) {
        hashCodeCache = 0;
        return super.setValueAt(i, v);
    }

    @Override
    public V put(K k, V v) {
        hashCodeCache = 0;
        return super.put(k, v);
    }
}
