package events

import inbox.InboxMessage

/** What a push message means for the screens, as [EmarsysEventBuilder] reads it. */
sealed class EmarsysEvent {
    /** A new message for the inbox. */
    data class MessageReceived(val message: InboxMessage) : EmarsysEvent()

    /** A message sent as highlighted: to be shown at once. */
    data class HighlightedMessage(val message: InboxMessage) : EmarsysEvent()

    /** A message the sender cancelled or deleted: it leaves the inbox. */
    data class MessageRemoved(val messageId: String) : EmarsysEvent()
}
