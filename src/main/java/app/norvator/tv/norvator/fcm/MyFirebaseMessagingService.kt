package app.norvator.tv.norvator.fcm

import app.norvator.tv.norvator.ExApplication
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

/** Receives the app's push messages and hands each to the push handler. */
class MyFirebaseMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        ExApplication.zenvotoPushHandler.onMessageReceived(remoteMessage)
    }

    override fun onNewToken(token: String) {
        ExApplication.zenvotoPushHandler.setPushToken(token)
    }
}
