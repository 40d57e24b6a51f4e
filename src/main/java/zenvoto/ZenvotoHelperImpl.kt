/*
 * Implements ZenvotoPushHandler with state kept in memory: an inbox keyed by message id, the
 * credentials, the contact id, the push token and the Firebase flag. Incoming RemoteMessage data
 * runs this path: badge onto badgeCountFlow, fields into an InboxMessage, the message through the
 * event builder, then a store or a removal in the inbox under its lock, then the event onto
 * zenvotoEventFlow. A coroutine started at construction calls initialise again whenever
 * deviceLinkedFlow holds a non-blank value. logout clears contact, inbox and badge. reset also
 * drops credentials and token. The reporting calls only write a debug log line.
 */
package zenvoto

import android.util.Log
import app.analytics.AnalyticsTracker
import app.norvator.tv.norvator.ExApplication
import app.norvator.tv.norvator.model.consumable.Consumable
import app.norvator.tv.norvator.model.login.ZenvotoCredentials
import app.prefs.AppPreferences
import com.google.firebase.messaging.RemoteMessage
import events.EmarsysEvent
import events.EmarsysEventBuilder
import inbox.InboxMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * The push handler: keeps the user's inbox from the push messages the messaging service hands
 * it, publishes the badge count a message carries and turns each message into an event for the
 * screens. The push service's own SDK is not part of this build: calls that only report to it are
 * logged.
 */
class ZenvotoHelperImpl(
    private val application: ExApplication,
    private val zenvotoEventFlow: MutableStateFlow<Consumable<EmarsysEvent>>,
    private val zenvotoEventBuilder: EmarsysEventBuilder,
    private val sharedPrefs: AppPreferences,
    private val badgeCountFlow: MutableStateFlow<Int>,
    private val applicationScope: CoroutineScope,
    private val credentialsProvider: ZenvotoCredentialsProvider,
    private val deviceLinkedFlow: MutableStateFlow<String>,
) : ZenvotoPushHandler {

    /**
     * Keys read from RemoteMessage.data in onMessageReceived.
     */
    companion object {
        private const val TAG = "ZenvotoHelper"
        const val KEY_ID = "id"
        const val KEY_TITLE = "title"
        const val KEY_BODY = "body"
        /** The message's tags: MessageTag strings, comma separated. */
        const val KEY_TAGS = "tags"
        const val KEY_BADGE = "badge"
    }

    /**
     * Insertion order is kept, so messages() lists messages in arrival order, and a message
     * replaced under the same id keeps its place. Every read and write locks on this map.
     */
    private val inbox = LinkedHashMap<String, InboxMessage>()

    var credentials: ZenvotoCredentials? = null
        private set
    var contactId: String? = null
        private set
    var pushToken: String? = null
        private set
    var firebaseEnabled = false
        private set

    init {
        // Each login names the device's community; the push service takes its credentials.
        applicationScope.launch {
            // collect does not return, so this coroutine runs for as long as applicationScope
            // does. A blank value is skipped, so an empty emission leaves the current credentials
            // in place.
            deviceLinkedFlow.collect { if (it.isNotBlank()) initialise(credentialsProvider.getCredentials(it)) }
        }
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val data = remoteMessage.data
        // The badge is read before the id check, so a message without any id still updates the
        // count. A value that does not parse, such as "x", leaves the count as it was; "3" sets it
        // to 3.
        data[KEY_BADGE]?.toIntOrNull()?.let { badgeCountFlow.value = it }
        // Falls back to the transport's messageId. With neither id, nothing is stored and no event
        // is published.
        val id = data[KEY_ID] ?: remoteMessage.messageId ?: return
        val message = InboxMessage(
            id = id,
            title = data[KEY_TITLE],
            body = data[KEY_BODY],
            tags = data[KEY_TAGS]?.split(',')?.map { it.trim() }?.filter { it.isNotEmpty() }?.toSet().orEmpty()
        )
        // The event is built before the inbox changes, because its type decides whether the id is
        // stored or removed.
        val event = zenvotoEventBuilder.build(message)
        synchronized(inbox) {
            // A MessageRemoved event deletes the entry. Any other event inserts the message or
            // replaces the one with the same id.
            if (event is EmarsysEvent.MessageRemoved) inbox.remove(id) else inbox[id] = message
        }
        // Published after the inbox update, so a collector that then calls fetchMessage or
        // messages already sees the change.
        zenvotoEventFlow.value = Consumable(event)
    }

    /**
     * Before initialise has stored credentials, this asks the provider for the brand's credentials
     * on each call and does not keep them.
     */
    override suspend fun getId(): Int = (credentials ?: defaultCredentials()).merchantId

    /** The provider's credentials for the app's brand. */
    private fun defaultCredentials() = credentialsProvider.getCredentials(ExApplication.flavorConstants.brand)

    override suspend fun badgeCount(): Int = badgeCountFlow.value

    override fun clearBadge() {
        badgeCountFlow.value = 0
    }

    override fun initialise(zenvotoCredentials: ZenvotoCredentials?, isFirebaseEnabled: Boolean?): Boolean {
        // A null argument falls back to the brand's credentials, and a null flag falls back to the
        // stored preference. The result is true on every path.
        credentials = zenvotoCredentials ?: defaultCredentials()
        firebaseEnabled = isFirebaseEnabled ?: sharedPrefs.isFirebaseEnabled
        return true
    }

    override fun setupContact(userId: String, forceSetup: Boolean) {
        contactId = userId
    }

    override fun setPushToken(token: String) {
        pushToken = token
    }

    /**
     * Reads under the inbox lock. An unknown id gives null.
     */
    override suspend fun fetchMessage(messageId: String): InboxMessage? = synchronized(inbox) { inbox[messageId] }

    /**
     * The list is copied under the lock, so later inbox changes do not show in it.
     */
    override suspend fun messages(): List<InboxMessage?> = synchronized(inbox) { inbox.values.toList() }

    override suspend fun setMessageTag(messageId: String, tag: MessageTag): Boolean =
        updateTags(messageId) { it + tag.tag }

    override suspend fun removeMessageTag(messageId: String, tag: MessageTag): Boolean =
        updateTags(messageId) { it - tag.tag }

    /** False when the inbox has no such message. */
    private fun updateTags(messageId: String, change: (Set<String>) -> Set<String>): Boolean = synchronized(inbox) {
        // Returns false for an id that is not in the inbox. Otherwise the stored message is
        // replaced by a copy with the new tag set. Adding "b" to {"a"} gives {"a","b"}. Removing
        // an absent tag leaves the set unchanged and still returns true.
        val message = inbox[messageId] ?: return false
        inbox[messageId] = message.copy(tags = change(message.tags))
        true
    }

    override fun setNotificationsEnabled(enabled: Boolean) = report("notifications", enabled)

    /**
     * Keeps credentials and the push token, so the next login can reuse them. reset clears those
     * as well.
     */
    override fun logout() {
        contactId = null
        synchronized(inbox) { inbox.clear() }
        clearBadge()
    }

    override fun reset() {
        logout()
        credentials = null
        pushToken = null
    }

    override fun trackPageView(type: AnalyticsTracker.PageType, pageId: String) = report("page view", type.typeName, pageId)

    override fun trackAssetView(assetTitle: String, owner: String, serieTitle: String?) =
        report("asset view", assetTitle, owner, serieTitle)

    override fun updateContact(map: Map<String, String>) = report("contact", map)

    override fun setUserState(userType: String, userState: String) = report("user state", userType, userState)

    override fun setUserAttributes(map: Map<String, String>) = report("user attributes", map)

    override fun sendEvent(eventName: String, eventAttributes: Map<String, String>?) =
        report(eventName, eventAttributes)

    override fun resume() = report("resume")

    override fun flush() = report("flush")

    /**
     * Arguments are joined with single spaces. Nulls print as "null" and maps use their toString.
     * For example, report("asset view", "T", "O", null) logs "asset view T O null".
     */
    private fun report(vararg what: Any?) {
        Log.d(TAG, what.joinToString(" "))
    }
}
