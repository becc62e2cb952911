/*
 * Builds notifications on a single shared channel. The builder method registers the channel on
 * Android 8 and later. It then returns a NotificationCompat builder with the icons, a tap intent,
 * the current time and auto-cancel already set.
 */
package com.zenreren.realtime.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

/**
 * Notification builders of the chat part.
 */
public class NotificationUtil {

	/**
	 * Used both as the channel ID and as its visible name; every notification built here uses this
	 * channel.
	 */
	private static final String CHANNEL_ID = "realtime";

	/**
	 * A builder with the icons, opening target when tapped; the caller sets texts and progress.
	 */
	public static NotificationCompat.Builder getMessageNotificataion(Context context, int smallIcon,
			int largeIcon, Class<?> target) {
		// Channels exist only from API 26. Creating a channel that already exists does not
		// duplicate it, so repeating this on every call is harmless.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			// IMPORTANCE_LOW shows the notification without sound.
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "realtime",
					NotificationManager.IMPORTANCE_LOW));
		}
		Intent intent = new Intent(context, target);
		// Request code 0 with FLAG_UPDATE_CURRENT means calls for the same target class share one
		// PendingIntent. FLAG_IMMUTABLE is required when targeting API 31 and later.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);
		builder.setSmallIcon(smallIcon)
				.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), largeIcon))
				.setContentIntent(pendingIntent)
				.setWhen(System.currentTimeMillis())
				.setAutoCancel(true);
		return builder;
	}
}
