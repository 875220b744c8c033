/*
 * Keeps a static, shared history of recent notification records in a CopyOnWriteArrayList, so the
 * list can be read while it is being changed. track builds a Record from the notification key, the
 * current elapsed realtime, the count i and the result of q.u. It does so only when
 * PushUtils.isEnabled is true, i is positive and the notification is non-null. add appends the
 * record and then calls prune, which trims the history by age and then by size.
 */
package unnamed;

import android.app.Notification;
import android.content.Context;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NotificationTracker {
    public static List<Record> history = new CopyOnWriteArrayList<>();

    public static void prune() {
        // Walks from the end so that removing an entry does not shift the indexes still to be
        // visited. An entry older than 5000 ms is dropped: one stamped at 10000 is removed once
        // elapsedRealtime passes 15000.
        for (int i = history.size() -1 ; i >= 0 ; i--) {
            Record r = history.get(i);
            if (SystemClock.elapsedRealtime() - r.timestamp > 5000) {
                history.remove(r);
            }
        }
        // At most one entry, the oldest at index 0, is removed per call, so a history of 12 fresh
        // records only drops to 11.
        if (history.size() > 10) {
            history.remove(0);
        }
    }

    public static void track(Context context, StatusBarNotification statusBarNotification, int i) {
        if (PushUtils.isEnabled(context)) {
            if (i > 0 && statusBarNotification != null) {
                add(new Record(statusBarNotification.getKey(), SystemClock.elapsedRealtime(), i, com.xiaomi.push.service.q.u(statusBarNotification.getNotification())));
            }
        }
    }

    public static void add(Record record) {
        history.add(record);
        prune();
    }

    public static class Record {
        public final String key;
        public final long timestamp;
        public final int count;
        public final Notification.Action[] actions;

        public Record(String key, long timestamp, int count, Notification.Action[] actions) {
            this.key = key;
            this.timestamp = timestamp;
            this.count = count;
            this.actions = actions;
        }
    }
}
