/*
 * Turns incoming push messages into notifications, unless the "enabled" flag in the "cross_promo"
 * preferences is false. Each notification opens a store link from the message, a store page for an
 * app id, or the app's splash screen. Title, body and image are read from the data payload first
 * and from the notification payload second. Any image is downloaded on the calling thread, shrunk
 * by decodeSampledBitmap and shown as a big picture; otherwise the body is shown as big text.
 * onNewToken uses the same flag to decide whether to subscribe to the "cross_promo" topic.
 */
package com.velvirel.text2speech.services;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;


import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.velvirel.text2speech.R;
import com.velvirel.text2speech.ui.splash.SplashActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import kotlin.io.CloseableKt;
import android.util.Log;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import kotlin.jvm.internal.Intrinsics;
import com.google.firebase.messaging.RemoteMessage;
import unnamed.NotificationHelper;
import kotlin.random.Random;
import kotlin.io.ByteStreamsKt;
import kotlin.text.StringsKt;

public final class CrossPromoFirebaseMessagingService extends FirebaseMessagingService {

    // Decodes the image, downsampling by powers of two until it fits within 1024x512.
    public static Bitmap decodeSampledBitmap(byte[] bytes) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        int sampleSize = 1;
        // The first pass decodes only the dimensions into bounds, so no pixel memory is allocated
        // before the sample size is chosen.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (bounds.outHeight > 512 || bounds.outWidth > 1024) {
            // For a 3000x1000 image, a sample size of 1 leaves the height at 1000 (over 512). Size
            // 2 gives 1500x500, whose width is still over 1024. Size 4 gives 750x250, which fits,
            // so the loop stops at 4.
            while (bounds.outHeight / sampleSize > 512 || bounds.outWidth / sampleSize > 1024) {
                sampleSize *= 2;
            }
        }
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
    }

    @Override
    public final void onMessageReceived(RemoteMessage message) {
        // Mode 0 is private. Because the default is true, a missing flag counts as enabled.
        if (!this.getSharedPreferences("cross_promo", 0).getBoolean("enabled", true)) {
            return;
        }
        String title = (String) message.getData().get("title");
        // A "title" data key takes precedence over the notification title, and the app name is the
        // last fallback, so a title is always set.
        if (title == null) {
            RemoteMessage.Notification notification = message.getNotification();
            title = notification != null ? (String) notification.getTitle() : null;
            if (title == null) {
                title = this.getString(R.string.app_name);
            }
        }
        String text = (String) message.getData().get("body");
        if (text == null) {
            RemoteMessage.Notification notification = message.getNotification();
            text = notification != null ? (String) notification.getBody() : null;
            // A body is required; without one in either payload, no notification is posted.
            if (text == null) {
                return;
            }
        }
        String imageUrl = (String) message.getData().get("custom_image");
        if (imageUrl == null) {
            RemoteMessage.Notification notification = message.getNotification();
            if (notification != null) {
                String image = notification.getImageUrl() != null ? notification.getImageUrl().toString() : null;
                Uri imageUri = image != null ? Uri.parse(image) : null;
                imageUrl = imageUri != null ? imageUri.toString() : null;
            }
        }

        String appId = (String) message.getData().get("app_id");
        // A null value becomes "" so that the isBlank checks below treat a missing key like a
        // blank one.
        String storeAppId = appId != null ? appId.toString() : "";

        String targetUrl = (String) message.getData().get("target_url");
        String target = targetUrl != null ? targetUrl.toString() : "";

        Intent intent = null;
        // target_url is used only if it is a store link: a "market" scheme, or https on
        // play.google.com with a path starting with "/store/". Any other value is ignored, and the
        // app_id branch decides the intent.
        if (!StringsKt.isBlank(target)) {
            Uri root = Uri.parse(target);
            boolean storeLink = Intrinsics.areEqual(root.getScheme(), "market");
            if (!storeLink && Intrinsics.areEqual(root.getScheme(), "https") && Intrinsics.areEqual(root.getHost(), "play.google.com")) {
                String path = root.getPath();
                storeLink = (path != null ? path : "").startsWith("/store/");
            }
            if (storeLink) {
                intent = new Intent("android.intent.action.VIEW", Uri.parse(target));
            }
        }
        if (intent == null) {
            // With no usable link and no app id, tapping the notification opens the app's own
            // splash screen.
            if (StringsKt.isBlank(storeAppId)) {
                intent = new Intent(this, SplashActivity.class);
            } else {
                Uri marketUri = Uri.parse("market://details?id=".concat(storeAppId));
                intent = new Intent("android.intent.action.VIEW", marketUri);
                // Intent.FLAG_ACTIVITY_NEW_TASK
                intent.addFlags(268435456);
                // Fall back to the web store when no market app can handle the link
                if (intent.resolveActivity(this.getPackageManager()) == null) {
                    Uri webUri = Uri.parse("https://play.google.com/store/apps/details?id=".concat(storeAppId));
                    intent = new Intent("android.intent.action.VIEW", webUri);
                }
            }
        }

        // Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.addFlags(335544320);
        // PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
        PendingIntent pendingIntent = PendingIntent.getActivity(this, Random.Default.nextInt(), intent, 201326592);

        // Optional picture; any failure leaves the notification text-only
        Bitmap bitmap = null;
        if (imageUrl != null) {
            HttpURLConnection connection = null;
            try {
                URLConnection urlConnection = new URL(imageUrl).openConnection();
                // A URL that does not give an HTTP connection fails this cast. The catch below
                // absorbs that, as it does malformed URLs and I/O errors.
                connection = (HttpURLConnection) urlConnection;
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(15000);
                connection.setDoInput(true);
                connection.setInstanceFollowRedirects(true);
                connection.connect();
                // Responses other than 200, redirects included once followed, leave bitmap null.
                if (connection.getResponseCode() == 200) {
                    InputStream inputStream = connection.getInputStream();
                    byte[] bytes;
                    try {
                        // If reading fails, the stream is closed with the error attached, and the
                        // error is rethrown to the outer catch.
                        bytes = ByteStreamsKt.readBytes(inputStream);
                    } catch (Throwable error) {
                        CloseableKt.closeFinally(inputStream, error);
                        throw error;
                    }
                    inputStream.close();
                    bitmap = decodeSampledBitmap(bytes);
                }
            } catch (Exception e) {
                bitmap = null;
            } finally {
                if (connection != null) {
                    // Runs on every path after the connection is opened, whether the download
                    // succeeded or failed.
                    connection.disconnect();
                }
            }
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "cross_promo_notifications");
        builder.setSmallIcon(R.drawable.ic_notification_tts);
        builder.setContentTitle(title);
        builder.setContentText(text);
        // 0 is the default priority.
        builder.setPriority(0);
        builder.setAutoCancel(true);
        builder.setContentIntent(pendingIntent);
        if (bitmap != null) {
            builder.setLargeIcon(bitmap);
            NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
            bigPictureStyle.bigPicture(bitmap);
            // A null large icon in the expanded view stops the picture from appearing twice when
            // the notification is expanded.
            bigPictureStyle.bigLargeIcon((Bitmap) null);
            builder.setStyle(bigPictureStyle);
        } else {
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(text);
            builder.setStyle(bigTextStyle);
        }

        try {
            // The channel id matches the one given to the builder above. The random notification
            // id makes each message add a new notification instead of replacing the previous one.
            new NotificationHelper(this).createChannel("cross_promo_notifications", getString(R.string.cross_promo_channel_name));
            NotificationManagerCompat sender = NotificationManagerCompat.from(this);
            sender.notify(Random.Default.nextInt(), builder.build());
        } catch (SecurityException e) {
            // Posting is skipped when notifications are not permitted
        }
    }

    @Override
    public final void onNewToken(String token) {
        // When the flag is off, no subscription is requested here.
        if (!this.getSharedPreferences("cross_promo", 0).getBoolean("enabled", true)) {
            return;
        }
        Task<Void> task = FirebaseMessaging.getInstance().subscribeToTopic("cross_promo");
        // Both outcomes are only logged; a failed subscription is not retried.
        task.addOnSuccessListener(unused -> Log.d("CrossPromo", "subscribed to cross_promo"))
                .addOnFailureListener(error -> Log.w("CrossPromo", "cross_promo subscription failed", error));
    }
}
