/*
 * Turns incoming Firebase messages into stored app settings and system notifications. onNewToken
 * saves a changed token and flags it for resending. onMessageReceived drops every message while
 * Paper holds no "u_t" value, then branches on the "type" field: "RemoteConfig" writes flags into
 * AppConfig, "project", "blog" and "link" go to createNotification, and "chat" goes to
 * showChatNotification. Both notification methods share the lazily fetched notifyManager and post
 * under id 0, so each new notification replaces the last one. When an image URL is given, they
 * post only after Glide delivers the bitmap.
 */
package com.valvodor

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.valvodor.activity.MainActivity
import com.valvodor.helper.AppConfig
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.microsoft.appcenter.analytics.Analytics
import io.paperdb.Paper
import java.io.Serializable

class MyFirebaseMessagingService : FirebaseMessagingService() {
    /**
     * Fetched on first use by either notification method and reused for later messages.
     */
    private var notifyManager: NotificationManager? = null
    /**
     * Descriptions longer than this get the expandable BigTextStyle, so a 39-character text
     * expands and a 38-character one does not.
     */
    private val notificationMaxChar = 38

    override fun onNewToken(newToken: String) {
        super.onNewToken(newToken)
        // An empty token, or the same token already stored, leaves AppConfig untouched, so a
        // repeated callback does not trigger a needless resend.
        if (newToken.isNotEmpty() && AppConfig.getFcmToken() != newToken) {
            AppConfig.setNeedResendToken(true)
            AppConfig.setFcmToken(newToken)
        }
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        val data = remoteMessage.data
        if (data != null && data.isNotEmpty()) {
            // Without a stored "u_t" value, no message of any type is handled, so nothing is shown
            // or saved.
            if (Paper.book().read<Any>("u_t", null) == null) {
                return
            }
            if (data["type"] == "RemoteConfig") {
                // check if new version exist
                val appVersion = data["appVersion"]
                if (!appVersion.isNullOrEmpty()) {
                    // Compares against the constant 203: appVersion "204" marks a new version as
                    // available, while "203" or lower clears the flag; a non-numeric value makes
                    // toInt throw.
                    AppConfig.setNewVersionAvailable(appVersion.toInt() > 203)
                }
                // check if force update should show
                val forceUpdate = data["forceUpdate"]
                // Force update needs both keys, so "forceUpdate" without "before" leaves the
                // stored flag as it was.
                if (!forceUpdate.isNullOrEmpty()) {
                    val before = data["before"]
                    if (!before.isNullOrEmpty()) {
                        // only applies when the installed version is not newer than "before"
                        if (203 <= before.toInt()) {
                            // For example, before "250" passes the check, and forceUpdate "true"
                            // then stores true while "false" stores false; before "150" skips the
                            // write entirely.
                            AppConfig.setForceUpdate(forceUpdate.startsWith("t"))
                        }
                    }
                }
                // get force update message from fcm and save it locally
                val forceUpdateMessage = data["forceUpdateMessage"]
                if (!forceUpdateMessage.isNullOrEmpty()) {
                    AppConfig.setForceUpdateMessage(forceUpdateMessage)
                }
                // check if server is down
                val serverIsDown = data["serverIsDown"]
                if (!serverIsDown.isNullOrEmpty()) {
                    // Any value starting with a lowercase "t" counts as true, so "true" marks the
                    // server down, while "false" or "True" clears it.
                    AppConfig.setServerDown(serverIsDown.startsWith("t"))
                }
                // get server down message from fcm and save it locally
                val serverIsDownMessage = data["serverIsDownMessage"]
                if (!serverIsDownMessage.isNullOrEmpty()) {
                    AppConfig.setDownMessage(serverIsDownMessage)
                }
                // check if filters was updated
                val updateFilters = data["updateFilters"]
                if (!updateFilters.isNullOrEmpty()) {
                    if (updateFilters.startsWith("t")) {
                        // Only a true-like value clears the saved filter list; "false" does
                        // nothing rather than restoring anything.
                        AppConfig.removeFilterList()
                    }
                }
                // check if comments is active
                val isCommentsActive = data["isCommentsActive"]
                if (!isCommentsActive.isNullOrEmpty()) {
                    val before = data["before"]
                    if (!before.isNullOrEmpty()) {
                        // only applies when the installed version is not newer than "before"
                        if (203 <= before.toInt()) {
                            // Uses the same gating as force update: "before" must be 203 or
                            // higher, otherwise the comments flag keeps its old value.
                            AppConfig.setCommentsActive(isCommentsActive.startsWith("t"))
                        }
                    }
                }
            }
            // The type checks are separate ifs, but a message carries one "type" value, so at most
            // one branch runs.
            if (data["type"] == "project") {
                Analytics.trackEvent("NOTIFICATION_RECEIVE_PROJECT")
                // The id must be a numeric string and the title must be present, since toInt and
                // !! throw otherwise. Mute is true only when "mute" is present and starts with
                // "t".
                createNotification(
                    data["id"]!!.toInt(),
                    data["title"]!!,
                    data["description"],
                    data["cover"],
                    !data["mute"].isNullOrEmpty() && data["mute"]!!.startsWith("t"),
                    false,
                    null
                )
            }
            if (data["type"] == "blog") {
                Analytics.trackEvent("NOTIFICATION_RECEIVE_BLOG")
                // Same as the project branch except that isBlog is true, which keeps the cover out
                // of the intent that opens MainActivity.
                createNotification(
                    data["id"]!!.toInt(),
                    data["title"]!!,
                    data["description"],
                    data["cover"],
                    !data["mute"].isNullOrEmpty() && data["mute"]!!.startsWith("t"),
                    true,
                    null
                )
            }
            if (data["type"] == "link") {
                Analytics.trackEvent("NOTIFICATION_RECEIVE_LINK")
                // No id is passed; the non-null link makes createNotification open the URL instead
                // of MainActivity.
                createNotification(
                    null,
                    data["title"]!!,
                    data["description"],
                    data["cover"],
                    !data["mute"].isNullOrEmpty() && data["mute"]!!.startsWith("t"),
                    false,
                    data["link"]!!
                )
            }

            if (data["type"] == "chat") {
                // All three of message, name and avatar must be present, otherwise the chat
                // message is dropped without a notification.
                if (data["message"] != null && data["name"] != null && data["avatar"] != null) {
                    // skip the notification when that chat is already open
                    if (Paper.book().contains("chat_id") && data["id"] == Paper.book().read<Any>("chat_id")) {
                        return
                    }
                    Analytics.trackEvent("NOTIFICATION_RECEIVE_CHAT")
                    // The payload's name becomes the notification title and its message becomes
                    // the body.
                    showChatNotification(data["message"]!!, data["name"]!!, data["avatar"]!!)
                }
            }
        }
    }

    /**
     * Builds and posts one notification by choosing what a tap opens, then the channel, text
     * style, sound and large icon. It posts at once with the launcher logo, or waits until the
     * cover bitmap loads.
     */
    private fun createNotification(
        newsId: Int?,
        title: String,
        description: String?,
        coverUrl: String?,
        isMute: Boolean,
        isBlog: Boolean,
        link: String?
    ) {
        var activity: PendingIntent
        if (link == null) {
            // newsId may be null here and is stored as a nullable Serializable extra; MainActivity
            // receives notifyId, notifyTitle, isBlog and, for non-blog items, cover.
            val intent: Intent = Intent(this, MainActivity::class.java)
                .putExtra("notifyId", newsId as Serializable?)
                .putExtra("notifyTitle", title)
                .putExtra("isBlog", isBlog)
            if (!isBlog && coverUrl != null) {
                intent.putExtra("cover", coverUrl)
            }
            // Brings an existing MainActivity to the front by clearing the activities above it,
            // instead of stacking a new copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

            // Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier pending intent for
            // MainActivity, so the extras always come from the newest notification.
            activity = PendingIntent.getActivity(
                this,
                0,
                intent,
                PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        } else {
            // A link notification opens the URL in whichever app handles ACTION_VIEW for it.
            val intent = Intent(Intent.ACTION_VIEW);
            intent.data = Uri.parse(link);
            activity = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        }

        if (notifyManager == null) {
            notifyManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        }
        if (notifyManager == null) return
        var builder: NotificationCompat.Builder

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_HIGH
            // The channel is named after the current title; creating an id that already exists
            // only updates it, so the channel name follows the latest notification.
            val notificationChannel = NotificationChannel("channelId", title, importance)
            notifyManager!!.createNotificationChannel(notificationChannel)
            // With an empty description, the app name becomes the title and the payload title
            // becomes the text; with title "New post" and description "Read now", they show as
            // given.
            builder = NotificationCompat.Builder(this, "channelId")
                .setContentTitle(if (description.isNullOrEmpty()) getString(R.string.app_name) else title)
                .setSmallIcon(R.drawable.ic_notification)
                .setColor(ContextCompat.getColor(applicationContext, R.color.green))
                .setContentText(if (!description.isNullOrEmpty()) description else title)
                .setAutoCancel(true)
                .setContentIntent(activity)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            // A null description skips the expanded style, and so does a short one.
            if (description != null) {
                if (description.length > notificationMaxChar) {
                    builder.setStyle(
                        NotificationCompat.BigTextStyle().bigText(description)
                    )
                }
            }
        } else {
            // Before Android O the channel id is ignored; the accent is R.color.green, as on the
            // other paths.
            builder = NotificationCompat.Builder(this, "channelId")
                .setContentTitle(if (description.isNullOrEmpty()) getString(R.string.app_name) else title)
                .setSmallIcon(R.drawable.ic_notification)
                .setColor(ContextCompat.getColor(applicationContext, R.color.green))
                .setContentText(if (!description.isNullOrEmpty()) description else title)
                .setAutoCancel(true)
                .setContentIntent(activity)
            if (description != null) {
                if (description.length > notificationMaxChar) {
                    builder.setStyle(
                        NotificationCompat.BigTextStyle().bigText(description)
                    )
                }
            }
        }

        // Mute clears the sound, otherwise the default notification sound is set. On Android O and
        // later the channel's sound setting governs playback, so this mainly affects older
        // versions.
        if (isMute) {
            builder.setSound(null)
        } else {
            builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
        }

        // Without a cover, the launcher logo is the large icon and the notification posts
        // immediately.
        if (coverUrl == null) {
            builder.setLargeIcon(
                BitmapFactory.decodeResource(resources, R.mipmap.logo_launcher)
            )
            // Every notification here and in the chat path uses id 0, so each one replaces the one
            // shown before.
            notifyManager!!.notify(0, builder.build())
        } else {
            // The builder is captured and posted only when the bitmap is ready; if the load fails,
            // nothing is posted.
            val target: CustomTarget<Bitmap> = object : CustomTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    builder.setLargeIcon(resource)
                    // Runs after Glide finishes, which can be well after onMessageReceived has
                    // returned.
                    notifyManager?.notify(0, builder.build())
                }

                override fun onLoadCleared(placeholder: Drawable?) {}
            }

            // Loading with the application context ties the request to the app's lifetime rather
            // than to this service.
            Glide.with(applicationContext)
                .asBitmap()
                .override(200, 200)
                .transform(CenterCrop(), RoundedCorners(15))
                .load(coverUrl)
                .into(target)
        }
    }

    /**
     * Posts a chat notification whose tap opens MainActivity with the "notify" flag. It always
     * plays the default sound and always waits for the avatar to load before posting.
     */
    private fun showChatNotification(
        description: String,
        title: String,
        avatarUrl: String
    ) {
        // Only the "notify" extra is passed, not the chat id or the sender.
        val intent = Intent(this, MainActivity::class.java).putExtra("notify", true)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

        val activity = PendingIntent.getActivity(
            this,
            0,
            intent,
            PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        if (notifyManager == null) {
            notifyManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        }
        if (notifyManager == null) return
        var builder: NotificationCompat.Builder
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_HIGH
            // Chat uses channel "1234", separate from "channelId", so chat and news notifications
            // appear as different channels in system settings.
            val notificationChannel =
                NotificationChannel(
                    "1234",
                    title,
                    importance
                )
            notifyManager!!.createNotificationChannel(notificationChannel)
            builder = NotificationCompat.Builder(this, "1234")
                .setContentTitle(title)
                .setSmallIcon(R.drawable.ic_notification)
                .setColor(ContextCompat.getColor(applicationContext, R.color.green))
                .setContentText(description)
                .setAutoCancel(true)
                .setContentIntent(activity)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            // Messages longer than 38 characters get the expanded style; shorter ones show in a
            // single line.
            if (description.isNotEmpty()) {
                if (description.length > notificationMaxChar) {
                    builder.setStyle(
                        NotificationCompat.BigTextStyle().bigText(description)
                    )
                }
            }
        } else {
            builder = NotificationCompat.Builder(this, "1234")
                .setContentTitle(title)
                .setSmallIcon(R.drawable.ic_notification)
                .setColor(ContextCompat.getColor(applicationContext, R.color.green))
                .setContentText(description)
                .setAutoCancel(true)
                .setContentIntent(activity)
            if (description.isNotEmpty()) {
                if (description.length > notificationMaxChar) {
                    builder.setStyle(
                        NotificationCompat.BigTextStyle().bigText(description)
                    )
                }
            }
        }
        // Unlike news notifications, chat has no mute option.
        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
        val target: CustomTarget<Bitmap> = object : CustomTarget<Bitmap>() {
            override fun onResourceReady(
                resource: Bitmap,
                transition: Transition<in Bitmap>?
            ) {
                builder.setLargeIcon(resource)
                // Uses the same id 0 as news notifications, so a chat notification replaces a news
                // one, and the other way round.
                notifyManager?.notify(0, builder.build())
            }

            override fun onLoadCleared(placeholder: Drawable?) {}
        }

        Glide.with(applicationContext)
            .asBitmap()
            .override(200, 200)
            .transform(CenterCrop(), RoundedCorners(15))
            .load(avatarUrl)
            .into(target)
    }
}
