package unnamed;

import java.util.ConcurrentModificationException;
import java.util.Map;

/**
 * A generic key->value mapping kept in two arrays: an int array of the keys' hash codes,
 * sorted so lookups can use a binary search, and an Object array holding the keys and
 * values interleaved. Small backing arrays (4 and 8 entries) are cached and reused, and
 * the arrays shrink again when enough items are removed.
 */
public class ArrayMap<K, V> {
	// The arrays:
	public int[] hashes;
	/**
	 * Entry i keeps its key at slot 2*i and its value at slot 2*i+1, so this array is always twice
	 * the length of hashes. Only the first count entries are live, and hashes over them stay in
	 * ascending order.
	 */
	public Object[] keysAndValues;
	
	// Current size of the maps.
	public int count;
	
	/**
	 * Create a new empty ArrayMap.  The default capacity of an array map is 0, and
	 * will grow once items are added to it.
	 */
	public ArrayMap() {
		hashes = ArrayHelpers.EMPTY_INTS;
		keysAndValues = ArrayHelpers.EMPTY_OBJECTS;
		count = 0;
	}
	
	/**
	 * Create a new ArrayMap with a given initial capacity.
	 */
	public ArrayMap(int capacity) {
		// A capacity of 0 shares the empty arrays. Any other size is allocated or taken from the
		// cache, and a negative size fails in the array allocation.
		if(capacity == 0) {
			hashes = ArrayHelpers.EMPTY_INTS;
			keysAndValues = ArrayHelpers.EMPTY_OBJECTS;
		} else {
			allocArrays(capacity);
		}
		count = 0;
	}
	
	public ArrayMap(ArrayMap<K, V> map) {
		this();
		// A null source leaves this map empty.
		if(map != null) {
			putAll(map);
		}
	}
	
	/**
	 * Make the array map empty. All storage is released.
	 */
	public void clear() {
		if(count > 0) {
			// The fields are emptied before the old arrays go to the cache, since freeArrays
			// overwrites slots 0 and 1 and clears the rest.
			final int[] ohashes = hashes;
			final Object[] okeysandvalues = keysAndValues;
			final int ocount = count;
			
			hashes = ArrayHelpers.EMPTY_INTS;
			keysAndValues = ArrayHelpers.EMPTY_OBJECTS;
			count = 0;
			freeArrays(ohashes, okeysandvalues, ocount);
		}
		// A nonzero count here means another thread added entries while this one was clearing.
		if(count > 0) throw new ConcurrentModificationException();
	}
	
	/**
	 * Only sizes 4 and 8 come from the cache. A cached Object array links to the next cached one
	 * in slot 0 and carries its own hashes array in slot 1. Both slots are cleared before reuse,
	 * and every other size is freshly allocated.
	 */
	private void allocArrays(int size) {
		if(size == 8) {
			synchronized(ArrayMap.class) {
				if(cacheSize8 != null) {
					keysAndValues = cacheSize8;
					cacheSize8 = (Object[]) keysAndValues[0];
					hashes = (int[]) keysAndValues[1];
					keysAndValues[0] = keysAndValues[1] = null;
					cacheSize8Count--;
					return;
				}
			}
		} else if(size == 4) {
			synchronized(ArrayMap.class) {
				if(cacheSize4 != null) {
					keysAndValues = cacheSize4;
					cacheSize4 = (Object[]) keysAndValues[0];
					hashes = (int[]) keysAndValues[1];
					keysAndValues[0] = keysAndValues[1] = null;
					cacheSize4Count--;
					return;
				}
			}
		}
		
		hashes = new int[size];
		keysAndValues = new Object[size << 1];
	}
	
	/**
	 * An out-of-range index can only come from the arrays changing during the search, so it is
	 * reported as a concurrent modification.
	 */
	public static int binarySearch(int[] hashes, int hashedSize, int hash) {
		try {
			return ArrayHelpers.binarySearch(hashes, hashedSize, hash);
		} catch(ArrayIndexOutOfBoundsException e) {
			throw new ConcurrentModificationException();
		}
	}
	
	public static Object[] cacheSize8;
	public static int cacheSize8Count;
	
	public static Object[] cacheSize4;
	public static int cacheSize4Count;
	
	/**
	 * Pushes arrays of length 4 or 8 onto their cache, at most 10 per size; other lengths,
	 * including the empty arrays, are dropped. Slots 2 through 2*size-1 are cleared so the cache
	 * keeps no keys or values reachable. The caller must not touch the arrays afterwards.
	 */
	public static void freeArrays(final int[] hashes, final Object[] keysAndValues, final int size) {
		if(hashes.length == (8)) {
			synchronized(ArrayMap.class) {
				if(cacheSize8Count < 10) {
					keysAndValues[0] = cacheSize8;
					keysAndValues[1] = hashes;
					for(int i = (size << 1) - 1; i >= 2; i--) {
						keysAndValues[i] = null;
					}
					cacheSize8 = keysAndValues;
					cacheSize8Count++;
				}
			}
		} else if(hashes.length == (4)) {
			synchronized(ArrayMap.class) {
				if(cacheSize4Count < 10) {
					keysAndValues[0] = cacheSize4;
					keysAndValues[1] = hashes;
					for(int i = (size << 1) - 1; i >= 2; i--) {
						keysAndValues[i] = null;
					}
					cacheSize4 = keysAndValues;
					cacheSize4Count++;
				}
			}
		}
	}
	
	/**
	 * Ensure the array map can hold at least <var>minimumCapacity</var>
	 * items.
	 */
	public void ensureCapacity(int minimumCapacity) {
		final int oldcount = count;
		if(hashes.length < minimumCapacity) {
			final int[] ohashes = hashes;
			final Object[] okeysandvalues = keysAndValues;
			
			allocArrays(minimumCapacity);
			
			if(count > 0) {
				System.arraycopy(ohashes, 0, hashes, 0, oldcount);
				System.arraycopy(okeysandvalues, 0, keysAndValues, 0, oldcount << 1);
			}
			// The old arrays are released even when nothing was copied, because freeArrays ignores
			// lengths other than 4 and 8.
			freeArrays(ohashes, okeysandvalues, oldcount);
		}
		if(count != oldcount) {
			throw new ConcurrentModificationException();
		}
	}
	
	/**
	 * Check whether a key exists in the array.
	 *
	 * @param key The key to search for.
	 * @return Returns true if the key exists, else false.
	 */
	public boolean containsKey(Object key) {
		return indexOfKey(key) >= 0;
	}
	
	/**
	 * Check whether a value exists in the array. This requires a linear search
	 * through the entire array.
	 *
	 * @param value The value to search for.
	 * @return Returns true if the value exists, else false.
	 */
	public boolean containsValue(Object value) {
		return indexOfValue(value) >= 0;
	}
	
	/**
	 * Returns the index of a key in the set.
	 *
	 * @param key The key to search for.
	 * @return Returns the index of the key if it exists, else a negative integer.
	 */
	public int indexOfKey(Object key) {
		return key == null ? indexOfNull() : indexOf(key, key.hashCode());
	}
	
	/**
	 * Returns the entry index, or the bitwise complement of the insertion point. Equal hashes form
	 * a run, and a missing key goes after that run: with hashes {3, 5, 5, 7} and an unmatched key
	 * of hash 5, the result is ~3, which is -4.
	 */
	public int indexOf(Object key, int hash) {
		final int N = count;
		
		if(N == 0) {
			return ~0;
		}
		
		// The search may land anywhere inside a run of equal hashes, so both directions are
		// scanned below.
		int index = binarySearch(hashes, N, hash);
		
		// If the hash code wasn't found, then we have no entry for this key.
		if(index < 0) {
			return index;
		}
		
		// If the key at the returned index matches, that's what we want.
		if(key.equals(keysAndValues[(index << 1)])) {
			return index;
		}
		
		// Search for a matching key after the index.
		int end;
		for(end = index + 1; end < N && hashes[end] == hash; end++) {
			if(key.equals(keysAndValues[end << 1])) return end;
		}
		
		// Search for a matching key before the index.
		for(int i = index - 1; i >= 0 && hashes[i] == hash; i--) {
			if(key.equals(keysAndValues[i << 1])) return i;
		}
		
		// Key not found -- return the negated insertion point at the
		// end of the hash chain.
		return ~end;
	}
	
	/**
	 * Returns an index for which {@link #valueAt} would return the
	 * specified value, or a negative number if no key maps to it.
	 * Beware that this is a linear search, unlike lookups by key,
	 * and that multiple keys can map to the same value and this will
	 * find only one of them.
	 */
	int indexOfValue(Object value) {
		// Values sit at the odd slots, and slot i belongs to entry i >> 1, so slot 5 is entry 2.
		final int N = count * 2;
		final Object[] kvs = keysAndValues;
		
		if(value == null) {
			for(int i = 1; i < N; i += 2) {
				if(kvs[i] == null) {
					return i >> 1;
				}
			}
		} else {
			for(int i = 1; i < N; i += 2) {
				if(value.equals(kvs[i])) {
					return i >> 1;
				}
			}
		}
		return ~0;
	}
	
	/**
	 * Returns the index of the null key, or a negative insertion point
	 * if the map holds no null key.
	 */
	public int indexOfNull() {
		final int N = count;
		
		if(N == 0) {
			return ~0;
		}
		
		// The null key is stored under hash 0, as put does. Non-null keys with hash 0 share that
		// run, so the run is scanned for a slot holding null.
		int index = binarySearch(hashes, N, 0);
		
		// If the hash code wasn't found, then we have no entry for this key.
		if(index < 0) {
			return index;
		}
		
		// If the key at the returned index matches, that's what we want.
		if(null == keysAndValues[(index << 1)]) {
			return index;
		}
		
		// Search for a matching key after the index.
		int end;
		for(end = index + 1; end < N && hashes[end] == 0; end++) {
			if(null == keysAndValues[end << 1]) return end;
		}
		
		// Search for a matching key before the index.
		for(int i = index - 1; i >= 0 && hashes[i] == 0; i--) {
			if(null == keysAndValues[i << 1]) return i;
		}
		
		// Key not found -- return the negated insertion point at the
		// end of the hash chain.
		return ~end;
	}
	
	/**
	 * Compares this map with another ArrayMap or a {@link Map} entry by entry.
	 */
	@Override
	public boolean equals(Object object) {
		if(this == object) return true;
		
		if(object instanceof ArrayMap<?, ?>) {
			final ArrayMap<?, ?> other = (ArrayMap<?, ?>) object;
			
			if(this.size() != other.size()) return false;
			
			try {
				// A null value matches only when the other map holds the key with a null value, so
				// a missing key is not mistaken for a null mapping.
				for(int i = 0; i < count; i++) {
					final K key = keyAt(i);
					final V mine = valueAt(i);
					final Object theirs = other.get(key);
					if(mine == null) {
						if(!(theirs == null && other.containsKey(key))) {
							return false;
						}
					} else if(!mine.equals(theirs)) {
						return false;
					}
				}
			} catch(NullPointerException ignored) {
				// The other map's get or containsKey may reject this map's keys by throwing, and
				// such a map is treated as unequal.
				return false;
			} catch(ClassCastException ignored) {
				return false;
			}
			return true;
			
		} else if(object instanceof Map<?, ?>) {
			final Map<?, ?> other = (Map<?, ?>) object;
			
			if(this.size() != other.size()) return false;
			
			try {
				for(int i = 0; i < count; i++) {
					final K key = keyAt(i);
					final V mine = valueAt(i);
					final Object theirs = other.get(key);
					if(mine == null) {
						if(!(theirs == null && other.containsKey(key))) {
							return false;
						}
					} else if(!mine.equals(theirs)) {
						return false;
					}
				}
			} catch(NullPointerException ignored) {
				return false;
			} catch(ClassCastException ignored) {
				return false;
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Return the value corresponding to a key.
	 *
	 * @param key The key to look for.
	 * @return Returns the corresponding value, or null if no mapping of the
	 *         specified key is stored.
	 */
	public V get(Object key) {
		return getOrDefault(key, null);
	}
	
	/**
	 * Return the value corresponding to a key, or <var>defaultValue</var> if the key is absent.
	 */
	@SuppressWarnings("unchecked")
	public V getOrDefault(Object key, V defaultValue) {
		final int index = indexOfKey(key);
		return index >= 0 ? (V) keysAndValues[(index << 1) + 1] : defaultValue;
	}
	
	/**
	 * Return the key at the given index in the array.
	 *
	 * @param index The desired index, must be between 0 and {@link #size()}-1.
	 * @return Returns the key stored at the given index.
	 */
	public K keyAt(int index) {
		return (K) keysAndValues[(index << 1)];
	}
	
	/**
	 * Returns a hash code for this map: the sum over all entries of the key hash
	 * XOR the value's hash code.
	 *
	 * @return a hash code for this map
	 */
	@Override
	public int hashCode() {
		final int[] hashes = this.hashes;
		final Object[] array = this.keysAndValues;
		int result = 0;
		// Each entry adds its stored key hash XOR its value's hash, with null counting as 0. This
		// is the sum java.util.Map defines for hashCode.
		for(int i = 0, v = 1, s = count; i < s; i++, v += 2) {
			Object value = array[v];
			result += hashes[i] ^ (value == null ? 0 : value.hashCode());
		}
		return result;
	}
	
	/**
	 * Return true if the array map contains no items.
	 */
	public boolean isEmpty() {
		return count <= 0;
	}
	
	/**
	 * Copies all mappings of the given map into this one.
	 */
	public void putAll(ArrayMap<? extends K, ? extends V> array) {
		final int N = array.count;
		// Room is reserved for both sizes even when keys overlap, so capacity can exceed the final
		// count.
		ensureCapacity(this.count + N);
		// When this map is empty, the source arrays are already sorted and hold no duplicate keys,
		// so they are copied as they are. Otherwise each entry goes through put to keep the order
		// and merge equal keys.
		if(count == 0) {
			if(N > 0) {
				System.arraycopy(array.hashes, 0, hashes, 0, N);
				System.arraycopy(array.keysAndValues, 0, keysAndValues, 0, N << 1);
				count = N;
			}
		} else {
			for(int i = 0; i < N; i++) {
				put(array.keyAt(i), array.valueAt(i));
			}
		}
	}
	
	/**
	 * Remove the key/value mapping at the given index.
	 *
	 * @param index The desired index, must be between 0 and {@link #size()}-1.
	 * @return Returns the value that was stored at this index.
	 */
	public V removeAt(int index) {
		final Object[] array = keysAndValues;
		final Object old = array[(index << 1) + 1];
		final int oldcount = count;
		int newcount;
		if(oldcount <= 1) {
			// Now empty.
			freeArrays(hashes, array, oldcount);
			hashes = ArrayHelpers.EMPTY_INTS;
			keysAndValues = ArrayHelpers.EMPTY_OBJECTS;
			newcount = 0;
		} else {
			newcount = oldcount - 1;
			{
				final int[] ohashes = hashes;
				final int osize = ohashes.length;
				// Shrinking happens only when the arrays hold more than 8 entries and fewer than a
				// third of them are in use. The new capacity is 8, or 1.5 times the old count
				// above 8; for example, 15 entries in arrays of length 48 move to length 22.
				final int mMinimumCapacity = oldcount > (8) ? (oldcount + (oldcount >> 1)) : (8);
				if(osize > (8) && oldcount < osize / 3) {
					// Shrunk enough to reduce size of arrays.
					allocArrays(mMinimumCapacity);
					
					if(oldcount != count) {
						throw new ConcurrentModificationException();
					}
					
					// Entries before index are copied unchanged, and those after it move down one
					// slot, skipping the removed entry.
					if(index > 0) {
						System.arraycopy(ohashes, 0, hashes, 0, index);
						System.arraycopy(array, 0, keysAndValues, 0, index << 1);
					}
					if(index < newcount) {
						System.arraycopy(ohashes, index + 1, hashes, index, newcount - index);
						System.arraycopy(array, (index + 1) << 1, keysAndValues, index << 1, (newcount - index) << 1);
					}
				} else {
					if(index < newcount) {
						System.arraycopy(ohashes, index + 1, ohashes, index, newcount - index);
						System.arraycopy(array, (index + 1) << 1, array, index << 1, (newcount - index) << 1);
					}
					// Clears the vacated last entry so the array holds no stale key or value.
					array[newcount << 1] = null;
					array[(newcount << 1) + 1] = null;
				}
			}
		}
		if(oldcount != count) {
			throw new ConcurrentModificationException();
		}
		count = newcount;
		return (V) old;
	}
	
	/**
	 * Set the value at a given index in the array.
	 *
	 * @param index The desired index, must be between 0 and {@link #size()}-1.
	 * @param value The new value to store at this index.
	 * @return Returns the previous value at the given index.
	 */
	public V setValueAt(int index, V value) {
		index = (index << 1) + 1;
		final Object[] array = keysAndValues;
		final Object old = array[index];
		array[index] = value;
		return (V) old;
	}
	
	/**
	 * Return the value at the given index in the array.
	 *
	 * @param index The desired index, must be between 0 and {@link #size()}-1.
	 * @return Returns the value stored at the given index.
	 */
	@SuppressWarnings("unchecked")
	public V valueAt(int index) {
		return (V) keysAndValues[(index << 1) + 1];
	}
	
	public V put(K key, V value) {
		int hash;
		int index;
		final int oldcount = count;
		if(key == null) {
			hash = 0;
			index = indexOfNull();
		} else {
			hash = key.hashCode();
			index = indexOf(key, hash);
		}
		
		if(index >= 0) {
			index = (index << 1) + 1;
			final Object[] array = keysAndValues;
			final Object old = array[index];
			array[index] = value;
			return (V) old;
		}
		
		index = ~index;
		int[] ohashes = hashes;
		int osize = ohashes.length;
		// Fewer than 4 entries grow to 4, 4 to 7 entries grow to 8, and 8 or more grow by half, so
		// a full map of 8 moves to 12.
		int mMinimumCapacity = oldcount >= (8) ? ((oldcount >> 1)) + oldcount : (oldcount >= (4) ? (8) : (4));
		// The arrays grow only when every slot is in use.
		if(oldcount >= osize) {
			Object[] okeysandvalues = keysAndValues;
			
			allocArrays(mMinimumCapacity);
			
			if(oldcount != count) throw new ConcurrentModificationException();
			
			if(hashes.length > 0) {
				// The old arrays are full here, so copying their whole length copies exactly the
				// live entries.
				System.arraycopy(ohashes, 0, hashes, 0, ohashes.length);
				System.arraycopy(okeysandvalues, 0, keysAndValues, 0, okeysandvalues.length);
				
			}
			freeArrays(ohashes, okeysandvalues, oldcount);
		}
		
		// Entries from index upward move one slot right to open the insertion point.
		if(index < oldcount) {
			System.arraycopy(hashes, index, hashes, index + 1, oldcount - index);
			System.arraycopy(keysAndValues, index << 1, keysAndValues, (index + 1) << 1, (count - index) << 1);
		}
		
		// A changed count or an index past the arrays means another thread altered the map during
		// the insert.
		if(oldcount == count && index < hashes.length) {
			hashes[index] = hash;
			keysAndValues[index << 1] = key;
			keysAndValues[(index << 1) + 1] = value;
			count++;
			return null;
		}
		
		throw new ConcurrentModificationException();
	}
	
	/**
	 * Perform a {@link #put(Object, Object)} operation if the {@code key} has no non-null value yet.
	 */
	public V putIfAbsent(K key, V value) {
		// A key mapped to null counts as absent, so its value is overwritten.
		V mapValue = get(key);
		if(mapValue == null) {
			mapValue = put(key, value);
		}
		return mapValue;
	}
	
	/**
	 * Remove a key/value mapping from the map if the mapping exists.
	 */
	public V remove(Object key) {
		final int index = indexOfKey(key);
		if(index >= 0) {
			return removeAt(index);
		}
		return null;
	}
	
	/**
	 * Replace the value of an existing key/value mapping.
	 */
	public V replace(K key, V value) {
		// Null is returned both for a missing key and for a key whose previous value was null.
		final int index = indexOfKey(key);
		if(index >= 0) {
			return setValueAt(index, value);
		}
		return null;
	}
	
	/**
	 * Returns the number of key-value mappings contained in this map.
	 * @return the number of key-value mappings contained in this map
	 */
	public int size() {
		return count;
	}
	
	@Override
	public String toString() {
		if(isEmpty()) return "{}";
		
		StringBuilder sb = new StringBuilder(count * 28);
		sb.append('{');
		for(int i = 0; i < count; i++) {
			if(i > 0) sb.append(", ");
			final K key = keyAt(i);
			// A map that contains itself prints a placeholder instead of recursing without end.
			if(key != this) sb.append(key);
			else sb.append("(this Map)");
			sb.append('=');
			final V value = valueAt(i);
			if(value != this) sb.append(value);
			else sb.append("(this Map)");
			
		}
		sb.append('}');
		return sb.toString();
	}
	
	/**
	 * Remove the mapping of {@code key} only if it is currently mapped to {@code value}.
	 */
	public boolean remove(Object key, Object value) {
		final int index = indexOfKey(key);
		if(index >= 0) {
			final V mapValue = valueAt(index);
			// A null value matches only a null mapping; otherwise equals decides.
			if(value == mapValue || value != null && value.equals(mapValue)) {
				removeAt(index);
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Replace the value of {@code key} only if it is currently mapped to {@code oldValue}.
	 */
	public boolean replace(K key, V oldValue, V newValue) {
		final int index = indexOfKey(key);
		if(index >= 0) {
			final V mapValue = valueAt(index);
			if(mapValue == oldValue || oldValue != null && oldValue.equals(mapValue)) {
				setValueAt(index, newValue);
				return true;
			}
		}
		return false;
	}
}
