/*
 * Receives push SDK callbacks. A pass-through payload that is not flagged as third-party and is
 * not empty becomes a local notification that opens MainActivity; any other payload is reported
 * back to the SDK. Tag-query, tag-set and client-id results are posted to LiveData fields of
 * App.appModel, and postValue lets them be delivered from any thread. The two notification-message
 * callbacks do nothing.
 */
package com.privovan.shunxin.weather.service

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import androidx.core.app.NotificationCompat
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.my.sdk.stpush.STPushManager
import com.my.sdk.stpush.open.STIntentService
import com.my.sdk.stpush.open.message.QueryTagsCmdMessage
import com.my.sdk.stpush.open.message.STCmdMessage
import com.my.sdk.stpush.open.message.STNotificationMessage
import com.my.sdk.stpush.open.message.STPenetrateMessage
import com.my.sdk.stpush.open.message.SetTagsCmdMessage
import app.common.base.ext.runInBackground
import app.common.base.ext.runOnMainThread
import com.privovan.shunxin.weather.MainActivity
import com.privovan.shunxin.weather.app.App
import com.privovan.shunxin.weather.notifycation.NotificationConfig
import com.privovan.shunxin.weather.net.bean.PushBean

class PushService : STIntentService() {
    override fun onReceiveMessageData(context: Context, message: STPenetrateMessage) {

        // The payload bytes are decoded as UTF-8 here and again at parse time. An empty or
        // third-party payload goes to the else branch.
        if (!message.isFormThirdPlatform && String(message.penetrate, Charsets.UTF_8).isNotEmpty()) {
            runInBackground {
                runOnMainThread {
                    val gson = Gson()
                    // The payload must be a JSON object with string fields title and desc; a
                    // missing field means no notification is shown.
                    val jsonObject = try {
                        // Malformed JSON is caught and becomes null, so the title lookup below
                        // returns early instead of throwing.
                        gson.fromJson(String(message.penetrate, Charsets.UTF_8), JsonObject::class.java)
                    } catch (e: Exception) {
                        null
                    }
                    val title = jsonObject?.get("title")?.takeIf { it.isJsonPrimitive }?.asString
                        ?: return@runOnMainThread
                    val content = jsonObject.get("desc")?.takeIf { it.isJsonPrimitive }?.asString
                        ?: return@runOnMainThread

                    val CHANNEL_ID = NotificationConfig.channelId
                    // The channel id is read and the channel set up before the builder is made,
                    // because on Android O and later a notification is shown only through a
                    // channel.
                    NotificationConfig.ensureChannel(context)
                    val intent = Intent(context, MainActivity::class.java)
                    // With a fixed request code and FLAG_UPDATE_CURRENT, every push reuses the
                    // same PendingIntent instead of creating a new one.
                    val pendingIntent = PendingIntent.getActivity(
                        context, NotificationConfig.requestCode,
                        intent, PendingIntent.FLAG_UPDATE_CURRENT
                    )
                    val notificationManager =
                        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

                    val builder: NotificationCompat.Builder
                    // Below Android O the builder without a channel id is used, since channels do
                    // not exist there.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                        builder = NotificationCompat.Builder(context, CHANNEL_ID)
                    } else {
                        builder = NotificationCompat.Builder(context)
                    }
                    builder.setLargeIcon(
                        BitmapFactory.decodeResource(
                            context.resources,
                            com.cyralin.weatherexpress.R.mipmap.st_push
                        )
                    )
                        .setSmallIcon(com.cyralin.weatherexpress.R.mipmap.st_push_small)
                        .setContentText(content)
                        .setContentTitle(title)
                        .setSubText(null)
                        .setPriority(NotificationCompat.PRIORITY_MAX)
                        .setTicker(if (NotificationConfig.ticker.isEmpty()) null else NotificationConfig.ticker)
                        .setContent(null)
                        .setWhen(System.currentTimeMillis())
                        .setShowWhen(true)
                        .setAutoCancel(true).setDefaults(NotificationCompat.DEFAULT_SOUND)
                    builder.setContentIntent(pendingIntent)
                    // The fixed id 0 makes each new push replace the previous notification rather
                    // than stack beside it.
                    notificationManager.notify(0, builder.build())
                }
            }
        } else {
            // Messages not shown locally are handed back to the SDK through reportPenetrateMsg.
            STPushManager.getInstance().reportPenetrateMsg(context, 2, message)
        }


    }

    override fun onNotificationMessageArrived(
        context: Context?,
        message: STNotificationMessage?
    ) {

    }

    override fun onNotificationMessageClicked(
        context: Context?,
        message: STNotificationMessage?
    ) {

    }

    override fun onReceiveCommandResult(context: Context?, cmdMessage: STCmdMessage?) {
        if (cmdMessage is QueryTagsCmdMessage) {
            val pushBeanLiveData = App.appModel.pushLiveData
            // Reuses the current PushBean when there is one, or else creates one by reflection.
            // Either way only code and tags are overwritten, and any other fields keep their
            // values.
            pushBeanLiveData.postValue((pushBeanLiveData.value ?:  PushBean::class.java.newInstance()).apply {

                code = cmdMessage.code
                tags = cmdMessage.tags.toMutableList()
            })
        } else if (cmdMessage is SetTagsCmdMessage) {
            // Only the result code of a tag-set command is published.
            App.appModel.setTagsResultLiveData.postValue(cmdMessage.code)
        }
    }

    override fun onReceiveClientId(context: Context?, clientId: String?) {
        // clientId may be null and is posted as it is.
        App.appModel.pushClientIdLiveData.postValue(clientId)
    }
}
