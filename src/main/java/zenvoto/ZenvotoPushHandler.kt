package zenvoto

import com.google.firebase.messaging.RemoteMessage

/**
 * Adds handling of incoming Firebase messages on top of the tracker contract.
 */
interface ZenvotoPushHandler : ZenvotoTracker {

    fun onMessageReceived(remoteMessage: RemoteMessage)

    /** The merchant id the push service knows the app by. */
    suspend fun getId(): Int
}
