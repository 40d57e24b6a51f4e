package events

import inbox.InboxMessage
import zenvoto.MessageTag

/** Reads a message's tags: cancelled or deleted removes it, highlighted shows it at once. */
class EmarsysEventBuilder {

    fun build(message: InboxMessage): EmarsysEvent = when {
        MessageTag.CANCELLED.tag in message.tags || MessageTag.DELETED.tag in message.tags ->
            EmarsysEvent.MessageRemoved(message.id)
        MessageTag.HIGHLIGHTED.tag in message.tags -> EmarsysEvent.HighlightedMessage(message)
        else -> EmarsysEvent.MessageReceived(message)
    }
}
