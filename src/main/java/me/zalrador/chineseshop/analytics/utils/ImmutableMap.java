/*
 * Keeps an insertion-ordered map in two parallel arrays and searches it linearly with equals. Each
 * public change returns a new instance, or this one when nothing changes. The private mutable
 * helpers edit only fresh copies before those copies are returned, so a map never changes once a
 * caller holds it. A replaced or renamed entry moves to the end of the order.
 */
package me.zalrador.chineseshop.analytics.utils;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ImmutableMap<K, V> {

    /**
     * Shared instance with capacity 0, returned by empty() and by fromMap for an empty source; no
     * mutable helper is ever called on it.
     */
    private static final ImmutableMap EMPTY = new ImmutableMap(0, 0);
    private final Object[] keys;
    private final Object[] values;
    /**
     * Number of live slots; every slot from this index up to capacity is null.
     */
    private int size;

    /**
     * Copies entries in the source's iteration order into a map sized exactly to it; a null key
     * throws IllegalArgumentException.
     */
    public static <K, V> ImmutableMap<K, V> fromMap(Map<K, V> source) {
        if (source.size() != 0) {
            ImmutableMap<K, V> result = new ImmutableMap<>(0, source.size());
            for (Map.Entry<K, V> entry : source.entrySet()) {
                result.mutableAppend(checkKey(entry.getKey()), entry.getValue());
            }
            return result;
        }

        return empty();
    }

    public static <K, V> ImmutableMap<K, V> empty() {
        //noinspection unchecked
        return EMPTY;
    }

    public static <K, V> ImmutableMap<K, V> of(K key, V value) {
        ImmutableMap<K, V> result = new ImmutableMap<>(0, 1);
        result.mutableAppend(checkKey(key), value);
        return result;
    }

    private ImmutableMap(int size, int capacity) {
        this.size = size;
        this.keys = new Object[capacity];
        this.values = new Object[capacity];
    }

    public int size() {
        return size;
    }

    public List<K> keys() {
        // backing arrays may be larger than size after removals
        return Collections.unmodifiableList(Arrays.asList((K[]) keys).subList(0, size));
    }

    public List<V> values() {
        return Collections.unmodifiableList(Arrays.asList((V[]) values).subList(0, size));
    }

    /**
     * Not checked against size: i must be below size, since later slots hold null and an index
     * past capacity throws ArrayIndexOutOfBoundsException.
     */
    @NonNull
    public K keyAt(int i) {
        return (K) keys[i];
    }

    public V valueAt(int i) {
        return (V) values[i];
    }

    /**
     * Returns null both when the key is absent and when the key maps to null.
     */
    public V get(K key) {
        int i = indexOf(key, keys, size);
        if (i < 0) return null;
        return valueAt(i);
    }

    /**
     * Wraps the checked JSONException from Utils.toJSONObject in a RuntimeException, so callers
     * need no try block.
     */
    public JSONObject toJSONObject() {
        try {
            return Utils.toJSONObject(this);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * An absent key is appended to a copy with one spare slot. A present key whose value is the
     * same reference returns this. Otherwise the old entry is removed and the pair appended, so
     * add(a, 3) on [a=1, b=2] gives [b=2, a=3].
     */
    public ImmutableMap<K, V> add(@NonNull K key, V value) {
        checkKey(key);
        int i = indexOf(key, keys, size);
        if (i < 0) {
            ImmutableMap<K, V> result = copyWithExtraSpace(1);
            result.mutableAppend(key, value);
            return result;
        }

        if (value == values[i]) {
            return this;
        }

        ImmutableMap<K, V> result = copyWithExtraSpace(0);
        result.mutableRemoveAt(i);
        result.mutableAppend(key, value);
        return result;
    }

    public ImmutableMap<K, V> remove(K key) {
        int i = indexOf(key, keys, size);
        if (i < 0) return this;
        ImmutableMap<K, V> result = copyWithExtraSpace(0);
        result.mutableRemoveAt(i);
        return result;
    }

    public ImmutableMap<K, V> addAll(ImmutableMap<K, V> another) {
        return addAll(another, null);
    }

    /**
     * Keys absent here are appended, and present keys with a different value are moved to the end
     * with the new value. Values match by predicate.test(old, new), or by reference when predicate
     * is null. The copy is made at the first difference, so input that matches throughout returns
     * this.
     */
    public ImmutableMap<K, V> addAll(ImmutableMap<K, V> another, Predicate2<V, V> predicate) {
        int[] indices = computeIndices(another);
        // Only keys absent here need new slots; a replaced key reuses the slot its removal frees.
        int additionalSpace = 0;
        for (int index : indices) {
            if (index < 0) {
                additionalSpace++;
            }
        }

        ImmutableMap<K, V> result = null;
        for (int i = 0; i < another.size; i++) {
            K key = another.keyAt(i);
            V value = another.valueAt(i);

            int index = indices[i];

            boolean areEqual = index >= 0 && ((predicate != null)
                    ? predicate.test(valueAt(index), value) : valueAt(index) == value);

            if (!areEqual) {
                if (result == null) {
                    result = copyWithExtraSpace(additionalSpace);
                }

                // Searches result rather than reusing indices, because earlier moves have shifted
                // positions; for an absent key the removal does nothing.
                result.mutableRemoveKey(key);
                result.mutableAppend(key, value);
            }
        }
        return (result == null) ? this : result;
    }

    /**
     * Returns the keys of one, in one's order, that another also holds by equals.
     */
    public static <K> List<K> intersection(ImmutableMap<K, ?> one, ImmutableMap<K, ?> another) {
        List<K> result = new ArrayList<>();
        for (int i = 0; i < one.size; i++) {
            K key = one.keyAt(i);
            if (indexOf(one.keys[i], another.keys, another.size) >= 0) {
                result.add(key);
            }
        }
        return result;
    }

    /**
     * Copies at the first key found, then searches and shrinks that copy, so a key listed twice is
     * removed once. If no listed key is present, this is returned.
     */
    public ImmutableMap<K, V> removeAll(Collection<K> keyCollection) {
        ImmutableMap<K, V> result = this;
        for (K key : keyCollection) {
            int i = indexOf(key, result.keys, result.size);
            if (i >= 0) {
                if (result == this) {
                    result = copyWithExtraSpace(0);
                }

                result.mutableRemoveAt(i);
            }
        }
        return result;
    }

    /**
     * A null new key drops the entry, and when two keys map to the same new key the later one
     * wins. added counts the renamed entries at the tail of result, with unrenamed entries kept in
     * front.
     */
    public ImmutableMap<K, V> mapKeys(Function<K, K> function) {
        ImmutableMap<K, V> result = null;
        for (int i = 0, added = 0; i < size; i++) {
            K key = keyAt(i);
            K newKey = function.apply(key);
            if (!equal(key, newKey)) {
                if (result == null) {
                    result = copyWithExtraSpace(0);
                }

                // The renamed entries sit in the last added slots. The old key is searched before
                // them, so an entry renamed to it earlier, as in a swap, stays.
                result.mutableRemoveAt(indexOf(key, result.keys, result.size - added));
                // Swap trace for [a, b] with a→b and b→a: after i=0 the result is [b=old a value]
                // with added 1. At i=1, b is searched only in the first 0 slots, so it stays, and
                // a is appended, giving the values swapped.
                int j = indexOf(newKey, result.keys, result.size);
                // A hit in the renamed tail shrinks that tail, while -1 makes the removal below do
                // nothing.
                if (j >= result.size - added) added--;
                result.mutableRemoveAt(j);
                if (newKey != null) {
                    result.mutableAppend(newKey, valueAt(i));
                    added++;
                }
            }
        }

        return (result == null) ? this : result;
    }

    public ImmutableMap<K, V> mapValues(Function<V, V> function) {
        ImmutableMap<K, V> result = null;
        // Each changed entry is removed and re-appended, so earlier unchanged entries shift left
        // by added and entry i sits at i - added. If only a changes in [a, b, c], the result is
        // [b, c, a'], and b sits at 1 - 1 = 0.
        for (int i = 0, added = 0; i < size; i++) {
            V value = valueAt(i);
            V newValue = function.apply(value);
            if (!equal(value, newValue)) {
                if (result == null) {
                    result = copyWithExtraSpace(0);
                }
                result.mutableRemoveAt(i - added);
                result.mutableAppend(keyAt(i), newValue);
                added++;
            }
        }

        return (result == null) ? this : result;
    }

    /**
     * A first pass counts rejected entries so the result is sized exactly; with nothing rejected,
     * this is returned.
     */
    public ImmutableMap<K, V> filter(Predicate2<K, V> predicate) {
        int removed = 0;
        boolean[] removedIndices = new boolean[size];
        for (int i = 0; i < size; i++) {
            if (!predicate.test(keyAt(i), valueAt(i))) {
                removedIndices[i] = true;
                removed++;
            }
        }

        if (removed == 0) return this;

        ImmutableMap<K, V> result = new ImmutableMap<>(0, size - removed);
        for (int i = 0; i < size; i++) {
            if (!removedIndices[i]) {
                result.mutableAppend(keyAt(i), valueAt(i));
            }
        }
        return result;
    }

    public void forEach(SideEffect2<K, V> sideEffect) {
        for (int i = 0; i < size; i++) {
            sideEffect.run(keyAt(i), valueAt(i));
        }
    }

    private int[] computeIndices(ImmutableMap another) {
        int[] indices = new int[another.size];
        for (int i = 0; i < another.size; i++) {
            indices[i] = indexOf(another.keys[i], keys, size);
        }
        return indices;
    }

    /**
     * Shifts the tail left one slot and nulls the freed last slot. A negative index, as indexOf
     * returns for a missing key, does nothing. Removing index 1 of [a, b, c] gives [a, c, null]
     * with size 2.
     */
    private void mutableRemoveAt(int i) {
        if (i < 0) return;
        System.arraycopy(keys, i + 1, keys, i, size - i - 1);
        System.arraycopy(values, i + 1, values, i, size - i - 1);
        size -= 1;

        keys[size] = null;
        values[size] = null;
    }

    private void mutableRemoveKey(K key) {
        mutableRemoveAt(indexOf(key, keys, size));
    }

    /**
     * Capacity is not checked: callers reserve room first, and an append to a full array throws
     * ArrayIndexOutOfBoundsException.
     */
    private void mutableAppend(K key, V value) {
        keys[size] = key;
        values[size] = value;
        size += 1;
    }

    /**
     * Scans only the first size slots and compares with equal, so null matches null.
     */
    private static int indexOf(Object toSearch, Object[] array, int size) {
        for (int i = 0; i < size; i++) {
            if (equal(toSearch, array[i])) return i;
        }
        return -1;
    }

    private static boolean equal(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    private static <K> K checkKey(K key) {
        if (key == null) throw new IllegalArgumentException("key == null");
        return key;
    }

    /**
     * Copies the entries into new arrays with room for extra appends, so edits to the copy leave
     * this map unchanged.
     */
    private ImmutableMap<K, V> copyWithExtraSpace(int extra) {
        ImmutableMap<K, V> copy = new ImmutableMap<>(size, size + extra);
        System.arraycopy(keys, 0, copy.keys, 0, size);
        System.arraycopy(values, 0, copy.values, 0, size);
        return copy;
    }

}
