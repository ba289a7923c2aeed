/*
 * A size-bounded LRU cache whose entries also expire by age. put() stamps each value with
 * System.nanoTime(). get() checks the age lazily and removes and hides stale entries. One lock
 * guards every operation on the underlying LruCache.
 */
package com.solnonex.uplift.util;

import android.util.LruCache;

import androidx.annotation.Nullable;
import androidx.core.util.Pair;

public class ExpiringLruCache<K, V> {
    private final Object mLock = new Object();
    /**
     * In milliseconds; get() compares it with the entry's age after converting nanoseconds.
     */
    private final long mExpireMillis;
    private final LruCache<K, Pair<Long, V>> mCache;

    public ExpiringLruCache(int maxEntries, long expireTime) {
        mExpireMillis = expireTime;
        // With LruCache's default per-entry size of 1, maxEntries is a plain entry count.
        mCache = new LruCache<>(maxEntries);
    }

    public void put(K key, V value) {
        synchronized (mLock) {
            // nanoTime is monotonic, so wall-clock changes do not make entries expire early or
            // late.
            Pair<Long, V> entry = Pair.create(System.nanoTime(), value);
            mCache.put(key, entry);
        }
    }

    @Nullable
    public V get(K key) {
        synchronized (mLock) {
            Pair<Long, V> entry = mCache.get(key);
            if (entry != null) {
                Long createdNanos = entry.first;
                long diff = System.nanoTime() - createdNanos;
                // Integer division truncates and the test is strictly greater. With a limit of
                // 1000, an entry aged 1000.9 ms is still returned.
                if (Math.abs(diff / 1000000) > mExpireMillis) {
                    // Stale entries are removed only when looked up; until then they hold slots
                    // until LRU eviction removes them.
                    mCache.remove(key);
                    return null;
                } else {
                    return entry.second;
                }
            } else {
                return null;
            }
        }
    }

    public void clear() {
        synchronized (mLock) {
            mCache.evictAll();
        }
    }
}
