/*
 * Keeps values in first-in first-out order, each paired with an integer count, and drops the
 * oldest on every add past capacity. Counts start at zero and change only through setCountFor.
 * countMatching and filterMatching then select entries by count. Each queue method locks the
 * instance. A static helper also lists the device's sensors.
 */
package com.ishumei.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.ishumei.storage.ResponseData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Set;

/**
 * Keeps at most {@code capacity} recent entries; the oldest are evicted first.
 */
public class BoundedRecentQueue<E> {
    /**
     * Pairs a stored value with a mutable count; only the count can change after construction.
     */
    public static final class Entry<T1, T2> {
        public T2 count;
        public final T1 value;

        public Entry(T1 value, T2 count) {
            this.value = value;
            this.count = count;
        }
    }

    private int capacity;

    private Queue<Entry<E, Integer>> entries;

    public BoundedRecentQueue() {
    }

    public BoundedRecentQueue(int i) {
        this.capacity = i;
        this.entries = new LinkedList();
    }

    /**
     * Lists every sensor as "type,vendor", using -1 (Sensor.TYPE_ALL), and returns an empty list
     * when ResponseData.context is null or any call throws.
     */
    public static List<String> getSensorDescriptions() {
        ArrayList arrayList = new ArrayList();
        try {
            Context context = ResponseData.context;
            if (context != null) {
                for (Sensor sensor : ((SensorManager) context.getSystemService("sensor")).getSensorList(-1)) {
                    arrayList.add(sensor.getType() + "," + sensor.getVendor());
                }
            }
        } catch (Exception unused) {
        }
        return arrayList;
    }

    /**
     * Counts entries whose count equals values[0] or values[1], so at least two arguments are
     * needed; if both are equal, each match is counted twice.
     */
    public final synchronized int countMatching(int... values) {
        int i;
        i = 0;
        for (Entry<E, Integer> entry : this.entries) {
            for (int j = 0; j < 2; j++) {
                if (entry.count.intValue() == values[j]) {
                    i++;
                }
            }
        }
        return i;
    }

    public final synchronized boolean add(E e, int i) {
        // new entries always start with a count of 0
        boolean add = this.entries.add(new Entry<>(e, 0));
        // With capacity 3 and three entries, adding a fourth removes the head, which is the
        // oldest.
        while (this.entries.size() > this.capacity) {
            this.entries.remove();
        }
        return add;
    }

    public final synchronized List<E> snapshot() {
        ArrayList arrayList;
        arrayList = new ArrayList(this.entries.size() + 1);
        Iterator<Entry<E, Integer>> it = this.entries.iterator();
        while (it.hasNext()) {
            arrayList.add(it.next().value);
        }
        return arrayList;
    }

    /**
     * Uses the same test as countMatching and needs at least two arguments; equal arguments add a
     * matching value twice.
     */
    public final synchronized List<E> filterMatching(int... values) {
        ArrayList arrayList;
        arrayList = new ArrayList(this.entries.size() + 1);
        for (Entry<E, Integer> entry : this.entries) {
            for (int i = 0; i < 2; i++) {
                if (entry.count.intValue() == values[i]) {
                    arrayList.add(entry.value);
                }
            }
        }
        return arrayList;
    }

    public final synchronized void removeAll(Set<E> set) {
        Iterator<Entry<E, Integer>> it = this.entries.iterator();
        while (it.hasNext()) {
            if (set.contains(it.next().value)) {
                // Removing through the iterator keeps the traversal valid while entries are
                // dropped.
                it.remove();
            }
        }
    }

    public final synchronized void setCountFor(Set<E> set, int i) {
        for (Entry<E, Integer> entry : this.entries) {
            if (set.contains(entry.value)) {
                entry.count = Integer.valueOf(i);
            }
        }
    }
}
