package zenvoto

import com.google.firebase.messaging.RemoteMessage

/**
 * Adds handling of incoming Firebase messages on top of the tracker contract.
 */
interface ZenvotoPushHandler : ZenvotoTracker {

    fun onMessageReceived(remoteMessage: RemoteMessage)
}
