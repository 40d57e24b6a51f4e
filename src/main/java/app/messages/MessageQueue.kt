package app.messages

import android.util.Log
import app.norvator.tv.norvator.model.common.Expirable
import app.norvator.tv.norvator.model.tvapi.message_queue.query.ErrorLevel
import app.norvator.tv.norvator.model.tvapi.message_queue.query.MessageQueryContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The app's message queue: the messages (errors and notices, by resource key) the app reports,
 * sent with the session token it was last given.
 */
class MessageQueue {
    data class Message(val messageResourceKey: String, val details: String?, val context: MessageQueryContext, val errorLevel: ErrorLevel)

    private var sessionToken: Expirable<String>? = null
    private val _messages = MutableStateFlow<List<Message>>(emptyList())
    val messages: StateFlow<List<Message>> get() = _messages

    fun setSessionToken(token: Expirable<String>) {
        sessionToken = token
    }

    fun enqueue(messageResourceKey: String, details: String?, context: MessageQueryContext, errorLevel: ErrorLevel) {
        Log.w("MessageQueue", "$errorLevel $messageResourceKey: $details")
        _messages.value = _messages.value + Message(messageResourceKey, details, context, errorLevel)
    }
}
