/*
 * Posts push notifications through one lazily created singleton that holds the application
 * context. On API 26 and later the constructor registers two notification channels and records the
 * current day of year. showNotification builds a notification whose tap and dismiss actions
 * broadcast the PushMessage to MessageReceiver. Depending on an alert switch, it posts through
 * notify, which checks that notifications are enabled, or straight through the helper.
 * getNotificationSettingsIntent points the user at this app's notification settings.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;

import com.norlavio.mojito.PushMessage;
import com.calvolin.fiction.receiver.MessageReceiver;

import java.util.Arrays;
import java.util.Calendar;
import java.util.concurrent.atomic.AtomicInteger;

public final class PushNotifier {
    @SuppressLint({"StaticFieldLeak"})
    public static PushNotifier instance;
    /**
     * The initial 100 is replaced in the constructor by Calendar field 6, DAY_OF_YEAR (1 to 366).
     */
    public final AtomicInteger dayOfYear = new AtomicInteger(100);
    public final NotificationHelper notificationHelper;

    public PushNotifier(Context context) {
        this.notificationHelper = NotificationHelper.from(context.getApplicationContext());
        if (Build.VERSION.SDK_INT >= 26) {
            // Importance 4 is IMPORTANCE_HIGH and lockscreen visibility 1 is public. The second
            // channel uses importance 3 (default) and visibility 0 (private).
            NotificationChannel notificationChannel = new NotificationChannel(NotificationChannelIds.DEFAULT_CHANNEL_ID, NotificationChannelIds.DEFAULT_CHANNEL_NAME, 4);
            notificationChannel.setDescription("推荐内容通知");
            notificationChannel.enableVibration(true);
            notificationChannel.enableLights(true);
            notificationChannel.setShowBadge(true);
            notificationChannel.setLockscreenVisibility(1);
            NotificationChannel notificationChannel2 = new NotificationChannel("com.norlavio.mojito.chat", "私信", 3);
            notificationChannel2.setLockscreenVisibility(0);
            notificationChannel2.setDescription("私信等通知");
            notificationChannel2.setShowBadge(true);
            notificationChannel2.enableVibration(true);
            notificationChannel2.enableLights(true);
            // Creating a channel whose id already exists does not reset the user's settings, so
            // rebuilding the singleton is harmless.
            this.notificationHelper.createNotificationChannels(Arrays.asList(notificationChannel, notificationChannel2));
        }
        this.dayOfYear.set(Calendar.getInstance().get(6));
    }

    /**
     * The method lock and the inner block both use the class monitor, so only one instance is ever
     * built.
     */
    public static synchronized PushNotifier getInstance() {
        PushNotifier pushNotifier;
        synchronized (PushNotifier.class) {
            if (instance == null) {
                instance = new PushNotifier(AppContextProvider.getContext());
            }
            pushNotifier = instance;
        }
        return pushNotifier;
    }

    public boolean areNotificationsEnabled() {
        NotificationHelper notificationHelper = this.notificationHelper;
        return notificationHelper != null && notificationHelper.areNotificationsEnabled();
    }

    public Intent getNotificationSettingsIntent(Context context) {
        try {
            String packageName = context.getPackageName();
            Intent intent = new Intent();
            // Before API 26 both the legacy app_package and app_uid extras and the newer package
            // extra are set; from 26 on only the newer extra is set.
            if (Build.VERSION.SDK_INT < 26) {
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("app_package", packageName);
                intent.putExtra("app_uid", context.getApplicationInfo().uid);
                intent.putExtra("android.provider.extra.APP_PACKAGE", packageName);
            } else {
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("android.provider.extra.APP_PACKAGE", packageName);
            }
            // 268435456 is FLAG_ACTIVITY_NEW_TASK, which is needed when the intent is started from
            // a non-activity context.
            intent.addFlags(268435456);
            return intent;
        } catch (Exception e) {
            e.printStackTrace();
            try {
                // Falls back to the general settings screen; null is returned only if that also
                // fails.
                Intent intent2 = new Intent("android.settings.SETTINGS");
                intent2.addFlags(268435456);
                return intent2;
            } catch (Exception e2) {
                e2.printStackTrace();
                return null;
            }
        }
    }

    public void notify(int notifyId, Notification notification) {
        NotificationHelper notificationHelper = this.notificationHelper;
        // Silently drops the notification when the helper is missing or notifications are
        // disabled.
        if (notificationHelper == null || !notificationHelper.areNotificationsEnabled()) {
            return;
        }
        this.notificationHelper.notify(notifyId, notification);
    }

    public void showNotification(PushMessage pushMessage, Bitmap bitmap) {
        if (pushMessage == null) {
            return;
        }
        int notifyId = pushMessage.notifyId;
        Context context = AppContextProvider.getContext();
        String title = TextUtils.isEmpty(pushMessage.title) ? "BiTea" : pushMessage.title;
        String content = pushMessage.description;
        Intent intent = new Intent(context, MessageReceiver.class);
        intent.setAction("com.calvolin.fiction.push.action.clicked");
        intent.putExtra("p_m_extra_data", pushMessage);
        // The same request code, notifyId, is used for both tap and delete broadcasts; their
        // different actions keep the two PendingIntents distinct. 201326592 is FLAG_UPDATE_CURRENT
        // plus FLAG_IMMUTABLE, and API 31 requires that a mutability flag be set; 134217728 is
        // FLAG_UPDATE_CURRENT alone. Either way, the extras of an existing matching intent are
        // replaced.
        PendingIntent broadcast = Build.VERSION.SDK_INT >= 31 ? PendingIntent.getBroadcast(context, notifyId, intent, 201326592) : PendingIntent.getBroadcast(context, notifyId, intent, 134217728);
        Intent intent2 = new Intent(context, MessageReceiver.class);
        intent2.setAction("com.calvolin.fiction.push.action.delete");
        intent2.putExtra("p_m_extra_data", pushMessage);
        PendingIntent broadcast2 = Build.VERSION.SDK_INT >= 31 ? PendingIntent.getBroadcast(context, notifyId, intent2, 201326592) : PendingIntent.getBroadcast(context, notifyId, intent2, 134217728);
        if (bitmap == null) {
            // Without a supplied bitmap, a bundled drawable is decoded as the large icon.
            bitmap = BitmapFactory.decodeResource(context.getResources(), DrawableIds2.mi_push);
        }
        NotificationBuilders.Builder builder = new NotificationBuilders.Builder(context, NotificationChannelIds.DEFAULT_CHANNEL_ID).setSmallIcon(DrawableIds2.small_notification).setLargeIcon(bitmap).setWhen(System.currentTimeMillis()).setAutoCancel(true).setVisibility(1).setContentTitle(title).setContentText(content).setContentIntent(broadcast).setDeleteIntent(broadcast2);
        boolean alertEnabled = NotificationSwitch.INSTANCE.isEnabled();
        // -1 sets all default flags (sound, vibration, lights); 0 sets none.
        if (alertEnabled) {
            builder.setDefaults(-1);
        } else {
            builder.setDefaults(0);
        }
        // Only the alert-enabled path goes through notify and its enabled check; the other path
        // posts directly through the helper.
        if (alertEnabled) {
            builder.setBadgeIconType(1);
            notify(notifyId, builder.build());
        } else {
            this.notificationHelper.notify(notifyId, builder.build());
        }
    }
}
