/*
 * Receives Firebase push messages, posts a system notification for each one while the SDK reports
 * a logged-in user, and always stores the message's badge value. onMessageReceived wraps the
 * RemoteMessage in a PushMessage. showNotification builds two PendingIntents: one starts a service
 * with the message JSON under notif_details, and one broadcasts to NotificationReceiver. It then
 * gets the channel and builds the notification, which it posts at once or after an image download.
 * postNotification saves a record through NotificationsHelper, posts the notification under the
 * message response id and sends a local broadcast. onNewToken clears the sentTokenToServer flag.
 */
package com.solvarix.fcm;

import com.olo.pritavel.R;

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
import androidx.core.app.RemoteInput;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import sdk.core.CoreSdk;

import app.helpers.JsonUtils;
import app.helpers.NotificationsHelper;
import app.helpers.PreferenceStore;

import app.referral.AppKeys;


import app.push.PushMessage;
import app.push.TaggedPushMessage;

public class FCMListenerService extends FirebaseMessagingService {
    /**
     * Taken from the CoreSdk singleton at construction. It serves every builder, resource and
     * preference call except onNewToken and the action label strings, which use the service
     * itself.
     */
    private Context context;

    public FCMListenerService() {
        this.context = CoreSdk.getInstance().getContext();
    }

    /**
     * Runs on the main thread from the download callback, so the bitmap may be null after a failed
     * download. It replaces the BigTextStyle set in buildNotification with a picture style, and
     * bigLargeIcon(null) leaves no large icon in the expanded view. Unlike the text-only path,
     * actions are added whenever the category is non-empty.
     */
    private void showImageNotification(NotificationCompat.Builder builder, PendingIntent intent,
                                       PushMessage message, PendingIntent replyIntent,
                                       NotificationManager manager, Bitmap bitmap) {
        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle().bigPicture(bitmap).bigLargeIcon(null);
        builder.setStyle(bigPictureStyle);
        builder.setContentIntent(intent);
        if (!TextUtils.isEmpty(message.getCategory())) {
            addNotificationActions(message, replyIntent, builder);
        }
        this.postNotification(message.getMessageResponseId(), manager, builder);
    }

    private void logMessageDetails(PushMessage message) {
        Log.d("FCMListenerService", String.format("From: %s", new Object[]{message.getFrom()}));
        Log.d("FCMListenerService", "Type: " + message.getType());
        Log.d("FCMListenerService", "Message: " + message.getMessage());
        Log.d("FCMListenerService", "Badge: " + message.getBadge());
        Log.d("FCMListenerService", "Message Response ID: " + message.getMessageResponseId());
        Log.d("FCMListenerService", "Category: " + message.getCategory());
        Log.d("FCMListenerService", "Image URL: " + message.getImageUrl());
        Log.d("FCMListenerService", "Action: " + message.getAction());
        Log.d("FCMListenerService", "Extra Json: " + message.getExtraJson());
        Log.d("FCMListenerService", "Ems Open: " + message.getLorviDor());
        Log.d("FCMListenerService", "Event Subtype: " + message.getEventSubtype());
        Log.d("FCMListenerService", "Click Link Url: " + message.getClickLinkUrl());
    }

    /**
     * Logs an error and posts nothing when the content intent is null. The manager and builder are
     * prepared before the branch so that the image path can finish later with the same objects.
     */
    protected void showNotification(final PushMessage message) {
        final PendingIntent contentIntent = this.createContentIntent(message);
        final PendingIntent replyIntent = this.createReplyIntent(message);
        if (contentIntent != null) {
            // Both channel values come from string resources, so every message goes to the same
            // channel.
            String channelId = this.context.getString(R.string.channel_id);
            CharSequence channelName = this.context.getString(R.string.channel_name);
            NotificationManager notificationManager =
                    this.getNotificationManager(channelId, channelName);
            NotificationCompat.Builder notificationBuilder =
                    this.buildNotification(message, channelId);
            if (!TextUtils.isEmpty(message.getImageUrl())) {
                // The lambda captures the builder, the intents and the manager. Posting waits for
                // onPostExecute and happens whether or not a bitmap was decoded.
                new BitmapDownloadTask(message.getImageUrl(),
                        bmp -> showImageNotification(notificationBuilder, contentIntent,
                                message, replyIntent, notificationManager, bmp)).execute();
            } else {
                // Category actions need the reply intent. Both branches set the content intent.
                if (!TextUtils.isEmpty(message.getCategory()) && replyIntent != null) {
                    notificationBuilder.setContentIntent(contentIntent);
                    this.addNotificationActions(message, replyIntent, notificationBuilder);
                    this.postNotification(message.getMessageResponseId(), notificationManager, notificationBuilder);
                } else {
                    notificationBuilder.setContentIntent(contentIntent);
                    this.postNotification(message.getMessageResponseId(), notificationManager, notificationBuilder);
                }
            }
        } else {
            Log.e("FCMListenerService", "failed to assemble push notification intent");
        }
    }

    /**
     * The message response id is both the key of the saved record and the notification id, so a
     * second message with the same id replaces the first one in the shade.
     */
    protected void postNotification(int messageResponseId, NotificationManager notificationManager,
                                    NotificationCompat.Builder notificationBuilder) {
        // Casting currentTimeMillis to int keeps only the low 32 bits of the clock value.
        NotificationsHelper.saveNotification(messageResponseId, (int) System.currentTimeMillis(), this.context);
        notificationManager.notify(messageResponseId, notificationBuilder.build());
        // The local broadcast is sent only after notify has been called.
        this.broadcastMessageReceived(this.context);
    }

    /**
     * Serializes the whole PushMessage to JSON so the receiving service can rebuild it.
     * FLAG_ONE_SHOT lets the intent fire once, and FLAG_IMMUTABLE stops the sender's extras from
     * being changed.
     */
    protected PendingIntent createContentIntent(PushMessage pushMessage) {
        android.content.Intent intent = new android.content.Intent();
        // The action string is namespaced through AppKeys.qualifiedKey instead of a fixed literal.
        intent.setAction(AppKeys.qualifiedKey(this.context, "NOTIFICATION_INTENT"));
        intent.putExtra("notif_details", JsonUtils.toJson(pushMessage));
        // The request code varies with the clock, so each message gets its own PendingIntent.
        return PendingIntent.getService(this.context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * The builder sets no title. The message text serves as both the collapsed content text and
     * the expanded big text.
     */
    protected NotificationCompat.Builder buildNotification(PushMessage message,
                                                           String channelId) {
        // The group is the collapse key, or the message type when the key is empty; for example,
        // an empty key with type "offer" gives the group "offer".
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this.context, channelId)
                .setSmallIcon(this.getSmallIconRes())
                .setColor(ContextCompat.getColor(this.context, R.color.notification_color))
                .setGroup(TextUtils.isEmpty(message.getCollapseKey()) ? message.getType() : message.getCollapseKey())
                .setContentText(message.getMessage())
                .setStyle((new NotificationCompat.BigTextStyle().bigText(message.getMessage())))
                .setAutoCancel(true)
                .setSound(this.getDefaultSound());
        // The large icon is decoded and set only when the show_large_icon boolean resource is
        // true.
        if (this.context.getResources().getBoolean(R.bool.show_large_icon)) {
            builder.setLargeIcon(this.getLargeIcon());
        }

        return builder;
    }

    /**
     * Called for every shown message, so channel creation runs each time on API 26 and above.
     */
    protected NotificationManager getNotificationManager(String channelId, CharSequence channelName) {
        NotificationManager notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26. Re-creating an existing channel id keeps the importance
        // it already has.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(channel);
        }

        return notificationManager;
    }

    /**
     * Makes a copy of the message through a JSON round trip into TaggedPushMessage, which keeps
     * the same fields and adds a tag and a count.
     */
    protected PendingIntent createReplyIntent(PushMessage message) {
        android.content.Intent intent = null;
        TaggedPushMessage taggedMessage = JsonUtils.fromJsonString(JsonUtils.toJson(message), TaggedPushMessage.class);
        // The tag "reply_key" matches the RemoteInput key in addNotificationActions, and
        // NotificationReceiver uses the tag to read the typed reply.
        taggedMessage.setTag("reply_key");
        taggedMessage.setCount(1);
        // FLAG_MUTABLE on the line below is needed because the system writes the inline reply into
        // this intent when the user answers.
        intent = (new android.content.Intent(this.context, NotificationReceiver.class)).putExtra("rich_notif_details", JsonUtils.toJson(taggedMessage));
        // Uses the message response id as request code, so each notification keeps its own
        // PendingIntent and extras.
        return PendingIntent.getBroadcast(this.context, message.getMessageResponseId(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
    }

    /**
     * Decodes the resource again on each call, with no caching.
     */
    protected Bitmap getLargeIcon() {
        return BitmapFactory.decodeResource(this.context.getResources(), R.drawable.ic_notification_large);
    }

    protected int getSmallIconRes() {
        return R.drawable.ic_notification_small;
    }

    protected Uri getDefaultSound() {
        return RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    }

    /**
     * A null context is only logged, and no broadcast is sent.
     */
    protected void broadcastMessageReceived(Context context) {
        if (context != null) {
            // A LocalBroadcastManager broadcast reaches only receivers registered in the same
            // process.
            Intent msgrcv = new Intent("message_received_event_action");
            LocalBroadcastManager.getInstance(context).sendBroadcast(msgrcv);
        } else {
            Log.e("FCMListenerService", "Context is null");
        }

    }

    /**
     * The badge value is stored whether or not a notification is shown.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        PushMessage message = new PushMessage(remoteMessage);
        // Logging happens before the login check, so messages are logged even when no notification
        // follows.
        this.logMessageDetails(message);
        if (CoreSdk.getInstance().isLoggedIn()) {
            this.showNotification(message);
        }

        PreferenceStore pref = new PreferenceStore(this.context);
        pref.putString("badge_count", message.getBadge());
        pref.save();
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Log.i("FCMListenerService", "new token received");
        // Only the flag is reset here. The token itself is neither stored nor sent.
        PreferenceStore pref = new PreferenceStore(this);
        pref.putBoolean("sentTokenToServer", false);
        pref.save();
    }

    /**
     * Chooses at most two buttons from the category and the action text. Every button fires the
     * same replyIntent, so the receiver tells them apart only by category and by any typed reply.
     */
    protected void addNotificationActions(PushMessage message,
                                          PendingIntent replyIntent,
                                          NotificationCompat.Builder builder) {
        RemoteInput.Builder remoteInput = new RemoteInput.Builder("reply_key");
        String action = message.getAction();
        String category = message.getCategory();
        // On API 24 and lower, POST_LIKE_COMMENT becomes POST_LIKE, so no inline comment field is
        // built there. With action text these devices get one button showing that text; without it
        // they get one like button.
        if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.N && "POST_LIKE_COMMENT".equals(category)) {
            category = "POST_LIKE";
        }

        // With action text, POST_LIKE_COMMENT gets a like button plus a reply field labelled with
        // the text, and any other category gets one button labelled with the text.
        if (!TextUtils.isEmpty(action)) {
            if ("POST_LIKE_COMMENT".equals(category)) {
                RemoteInput replyInput = remoteInput.setLabel(action).build();
                NotificationCompat.Action replyAction = new NotificationCompat.Action.Builder(0, action, replyIntent)
                        .addRemoteInput(replyInput).build();
                int icon = 0;
                builder.addAction(icon, this.getString(R.string.like_action), replyIntent)
                        .addAction(replyAction);
            } else {
                int icon = 0;
                builder.addAction(icon, action, replyIntent);
            }
        } else {
            // Without action text, each known category maps to a fixed label from resources, and
            // unknown categories get no button.
            if (("POST_LIKE").equals(category)) {
                int icon = 0;
                builder.addAction(icon, this.getString(R.string.like_action), replyIntent);
            } else {
                int icon;
                NotificationCompat.Action replyAction;
                RemoteInput replyInput;
                if ("POST_LIKE_COMMENT".equals(category)) {
                    replyInput = remoteInput.setLabel(this.getString(R.string.comment_action)).build();
                    replyAction = (new NotificationCompat.Action.Builder(0, this.getString(R.string.comment_action), replyIntent)
                    ).addRemoteInput(replyInput).build();
                    icon = 0;
                    builder.addAction(icon, this.getString(R.string.like_action), replyIntent)
                            .addAction(replyAction);
                } else {
                    if ("CHALLENGE".equals(category)) {
                        builder.addAction(0, this.getString(R.string.challenge_action), replyIntent);
                    } else if (!"OFFER_LINK".equals(category) && !"CONTENT_PAGE".equals(category)) {
                        if (!"OFFER_COUPON".equals(category) && !"OFFER_CERTIFICATE".equals(category)) {
                            if ("OFFER_CLIP".equals(category)) {
                                builder.addAction(0, this.getString(R.string.clip_action), replyIntent);
                            } else if ("EVENT_FAVORITE".equals(category)) {
                                builder.addAction(0, this.getString(R.string.favorite_action), replyIntent);
                            }
                        } else {
                            builder.addAction(0, this.getString(R.string.coupon_action), replyIntent);
                        }
                    } else {
                        builder.addAction(0, this.getString(R.string.link_action), replyIntent);
                    }
                }
            }
        }
    }
}
