/*
 * Guards one string value with a fair read-write lock. Subclasses supply readRaw and writeRaw, and
 * get and put wrap them so that reads can run together while a write excludes all other access.
 */
package com.ishumei.provider;

import android.text.TextUtils;

import com.ishumei.util.retry.Stores;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

abstract class AbstractLockedStore implements Stores.KeyValueStore {
    private final ReadWriteLock lock = new ReentrantReadWriteLock(true);

    public AbstractLockedStore() {
    }

    public abstract String readRaw();

    public abstract void writeRaw(String storedValue);

    // Waits at most 50 ms for the read lock; yields "" if it cannot be taken.
    @Override
    public final String get() {
        try {
            if (lock.readLock()
                    .tryLock(50L, TimeUnit.MILLISECONDS)) {
                try {
                    return readRaw();
                } finally {
                    lock.readLock().unlock();
                }
            }
        } catch (Exception ignore) {
        }
        // Returned on lock timeout or on any exception, so a failed read looks the same as an
        // empty value.
        return "";
    }

    @Override
    public void put(String value) {
        // Null or empty values are dropped, so put can never clear a stored value.
        if (TextUtils.isEmpty(value)) {
            return;
        }
        try {
            lock.writeLock().lock();
            writeRaw(value);
        } catch (Exception ignore) {
        } finally {
            lock.writeLock().unlock();
        }
    }
}
