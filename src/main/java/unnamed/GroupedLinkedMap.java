/*
 * Pools values in groups that share a key, keeping one Entry per key in a HashMap and threading
 * every entry on a circular doubly linked list around a sentinel head. get moves its entry to the
 * front and pops that group's newest value, put appends new groups at the back, and removeLast
 * evicts from the back, so groups get has not touched lately give up values first.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupedLinkedMap<K extends Poolable, V> {
  /**
   * Sentinel with a null key; the list is empty when head.next is head itself.
   */
  public final Entry<K, V> head = new Entry<>();
  public final Map<K, Entry<K, V>> keyToEntry = new HashMap<>();

  /**
   * A fresh Entry points to itself both ways, so unlinking it changes nothing.
   */
  public static <K, V> void unlink(Entry<K, V> entry) {
    Entry<K, V> prev = entry.prev;
    Entry<K, V> next = entry.next;
    prev.next = next;
    next.prev = prev;
  }

  public static <K, V> void link(Entry<K, V> entry) {
    entry.next.prev = entry;
    entry.prev.next = entry;
  }

  /**
   * A miss still creates and maps an empty entry and returns null; a hit calls offer() on the
   * caller's key, because the stored key stays in use.
   */
  public V get(K key) {
    Entry<K, V> entry = keyToEntry.get(key);
    if (entry == null) {
      entry = new Entry<>(key);
      keyToEntry.put(key, entry);
    } else {
      key.offer();
    }
    makeHead(entry);
    return entry.removeLast();
  }

  public final void makeHead(Entry<K, V> entry) {
    unlink(entry);
    entry.prev = head;
    entry.next = head.next;
    link(entry);
  }

  public final void makeTail(Entry<K, V> entry) {
    unlink(entry);
    entry.prev = head.prev;
    entry.next = head;
    link(entry);
  }

  public void put(K key, V value) {
    Entry<K, V> entry = keyToEntry.get(key);
    if (entry == null) {
      entry = new Entry<>(key);
      makeTail(entry);
      keyToEntry.put(key, entry);
    } else {
      key.offer();
    }
    entry.add(value);
  }

  /**
   * Walks from head.prev toward the front; e.g. with B (empty) at the back and A (one value)
   * before it, B is dropped and A's value returned.
   */
  public V removeLast() {
    Entry<K, V> last = head.prev;
    while (!last.equals(head)) {
      V removed = last.removeLast();
      if (removed != null) {
        return removed;
      }
      // Entries that ran out of values are dropped from the list and the map.
      unlink(last);
      keyToEntry.remove(last.key);
      last.key.offer();
      last = last.prev;
    }
    return null;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("GroupedLinkedMap( ");
    boolean hadKeys = false;
    for (Entry<K, V> current = head.next; !current.equals(head); current = current.next) {
      hadKeys = true;
      sb.append('{').append(current.key).append(':').append(current.size()).append("}, ");
    }
    if (hadKeys) {
      // Removes the trailing comma and space after the last group.
      sb.delete(sb.length() - 2, sb.length());
    }
    return sb.append(" )").toString();
  }

  public static class Entry<K, V> {
    public final K key;
    public List<V> values;
    public Entry<K, V> next = this;
    public Entry<K, V> prev = this;

    public Entry() {
      this(null);
    }

    public Entry(K key) {
      this.key = key;
    }

    public V removeLast() {
      final int valueSize = size();
      return valueSize > 0 ? values.remove(valueSize - 1) : null;
    }

    public void add(V value) {
      if (values == null) {
        values = new ArrayList<V>();
      }
      values.add(value);
    }

    public int size() {
      return values != null ? values.size() : 0;
    }
  }
}
