/*
 * Turns Firebase Cloud Messaging data messages into system notifications. onMessageReceived needs
 * both a title and a message key, then picks a route from the action value. The value "openURL",
 * in any case, opens the message's url; anything else relaunches the game activity. Both routes
 * end in showNotification, which downloads optional bitmaps, builds a plain or big-picture
 * notification, ensures a channel on Android O and later, and posts it. Subclasses supply the
 * activity class and resource ids, and onNewToken hands refreshed tokens to the App singleton.
 */
package app.messaging;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import app.App;
import app.core.GameActivity;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public abstract class AppMessagingService extends FirebaseMessagingService {
	public abstract Class<? extends GameActivity> getActivityClass();
	public abstract int getAppNameRes();
	public abstract int getNotificationIconRes();
	public abstract int getDefaultIconRes();

	/**
	 * Blocks until the download ends. It returns null on an I/O failure, and decodeStream also
	 * yields null when the bytes are not an image.
	 */
	public static Bitmap downloadBitmap(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setDoInput(true);
			connection.connect();
			InputStream input = connection.getInputStream();
			try {
				return BitmapFactory.decodeStream(input);
			} finally {
				// Runs whether decoding returns or throws, so the stream and connection are
				// released either way.
				input.close();
				connection.disconnect();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	public void showNotification(Intent intent, String title, String message, String iconUrl, String pictureUrl, int notificationId) {
		if (TextUtils.isEmpty(title)) {
			// A null or empty title falls back to the app name.
			title = getResources().getString(getAppNameRes());
		}

		// The notification id doubles as the request code, so distinct ids give distinct pending
		// intents; FLAG_ONE_SHOT lets each one fire once.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_ONE_SHOT);
		Bitmap pictureBitmap = null;
		// Each download runs only for a non-empty url. A failed download leaves the bitmap null,
		// which picks the plain layout below or leaves out the large icon.
		if (!TextUtils.isEmpty(pictureUrl)) {
			pictureBitmap = downloadBitmap(pictureUrl);
		}
		Bitmap iconBitmap = null;
		if (!TextUtils.isEmpty(iconUrl)) {
			iconBitmap = downloadBitmap(iconUrl);
		}

		// The app name doubles as the notification channel id and name
		String channelId = getResources().getString(getAppNameRes());

		// With no picture a plain notification is built; the else branch is the same apart from a
		// BigPictureStyle showing the picture, with the message as summary.
		if(pictureBitmap == null) {
			Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			// The vibrate pattern {1000, 1000} waits one second, then vibrates for one second.
			NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId)
					.setSmallIcon(getDefaultIconRes())
					.setContentTitle(title)
					.setContentText(message)
					.setAutoCancel(true)
					.setSound(defaultSoundUri)
					.setVibrate(new long[] {1000, 1000})
					.setContentIntent(pendingIntent);
			if(iconBitmap != null) {
				notificationBuilder.setLargeIcon(iconBitmap);
			}
			// On Lollipop and later, the default icon set above is replaced by the notification
			// icon resource.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				notificationBuilder.setSmallIcon(getNotificationIconRes());
			}
			NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				// Creating a channel whose id already exists does not add a second one, so doing
				// this for every message is allowed.
				NotificationChannel notificationChannel = new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_HIGH);
				notificationManager.createNotificationChannel(notificationChannel);
			}
			// Posting with an id that is already showing replaces that notification.
			notificationManager.notify(notificationId, notificationBuilder.build());
		} else {
			Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId)
					.setSmallIcon(getDefaultIconRes())
					.setContentTitle(title)
					.setContentText(message)
					.setAutoCancel(true)
					.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(pictureBitmap).setBigContentTitle(title).setSummaryText(message))
					.setSound(defaultSoundUri)
					.setVibrate(new long[] {1000, 1000})
					.setContentIntent(pendingIntent);
			if(iconBitmap != null) {
				notificationBuilder.setLargeIcon(iconBitmap);
			}
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				notificationBuilder.setSmallIcon(getNotificationIconRes());
			}
			NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				NotificationChannel notificationChannel = new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_HIGH);
				notificationManager.createNotificationChannel(notificationChannel);
			}
			notificationManager.notify(notificationId, notificationBuilder.build());
		}
	}

	public void showLauncherNotification(String title, String message, String iconUrl, String pictureUrl, Map<String, String> data) {
		Intent intent = new Intent(this, getActivityClass());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);

		// Seconds since the epoch, cast to int. For example, 5,250 ms gives id 5, so two launcher
		// notifications in the same second share an id and the later one replaces the earlier.
		int notificationId = (int) (System.currentTimeMillis()/1000);
		showNotification(intent, title, message, iconUrl, pictureUrl, notificationId);
	}

	public void showUrlNotification(String title, String message, String iconUrl, String pictureUrl, Map<String, String> data) {
		// Any exception, such as a missing url making Uri.parse throw, drops the notification and
		// is logged.
		try {
			String url = data.get("url");
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));

			// The same url always gives the same hashCode, so repeated messages for one link
			// replace each other rather than stacking; an empty url falls back to the
			// seconds-based id.
			int notificationId = TextUtils.isEmpty(url) ? (int) (System.currentTimeMillis()/1000) : url.hashCode();
			showNotification(intent, title, message, iconUrl, pictureUrl, notificationId);
		} catch (Exception e) {
			Log.w("GdxGameMessagingService", "url notification dropped", e);
		}
	}


	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		Map<String, String> messageMap = remoteMessage.getData();
		if (messageMap == null) return;
		if (messageMap.containsKey("title") && messageMap.containsKey("message")) {
			String title = messageMap.get("title");
			String message = messageMap.get("message");
			String iconUrl = messageMap.get("iconUrl");
			String action = messageMap.get("action");
			String pictureUrl = messageMap.get("pictureUrl");
			// Calling equalsIgnoreCase on the literal lets a missing action fall through to the
			// launcher route instead of throwing.
			if ("openURL".equalsIgnoreCase(action)) {
				showUrlNotification(title, message, iconUrl, pictureUrl, messageMap);
			} else {
				showLauncherNotification(title, message, iconUrl, pictureUrl, messageMap);
			}
		}
	}

	@Override
	public void onNewToken(String token) {
		super.onNewToken(token);
		Log.d("GdxGameMessagingService", "new token:" + token);
		App app = App.getInstance();
		// Without an App instance the token is only logged and goes nowhere else.
		if(app != null) {
			app.onNewGcmToken(token);
		}
	}
}
