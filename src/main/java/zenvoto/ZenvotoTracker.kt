/*
 * Badge count, message fetching and listing, and tag changes are suspend functions and must be
 * called from a coroutine; the other calls are plain, and the tag calls return a Boolean.
 */
package zenvoto

import app.analytics.AnalyticsTracker
import app.norvator.tv.norvator.model.login.ZenvotoCredentials
import inbox.InboxMessage

/**
 * Contract for the contact, inbox, badge, page-tracking and push-token calls. ZenvotoPushHandler
 * extends it, so one object can serve both roles.
 */
interface ZenvotoTracker {

    suspend fun badgeCount(): Int

    fun trackPageView(type: AnalyticsTracker.PageType, pageId: String)

    fun trackAssetView(assetTitle: String, owner: String, serieTitle: String?)

    /**
     * Both arguments default to null, so initialise() can be called with none.
     */
    fun initialise(
        zenvotoCredentials: ZenvotoCredentials? = null,
        isFirebaseEnabled: Boolean? = null
    ): Boolean

    fun updateContact(map: Map<String, String>)

    /**
     * forceSetup defaults to false.
     */
    fun setupContact(userId: String, forceSetup: Boolean = false)

    fun setPushToken(token: String)

    suspend fun fetchMessage(messageId: String): InboxMessage?

    suspend fun messages(): List<InboxMessage?>

    /**
     * The tag must be one of the fixed MessageTag values, each carrying its own string.
     */
    suspend fun setMessageTag(messageId: String, tag: MessageTag): Boolean

    suspend fun removeMessageTag(messageId: String, tag: MessageTag): Boolean

    fun setUserState(userType: String, userState: String)

    fun setUserAttributes(map: Map<String, String>)

    fun clearBadge()

    fun setNotificationsEnabled(enabled: Boolean)

    fun sendEvent(eventName: String, eventAttributes: Map<String, String>? = null)

    fun resume()

    fun logout()

    fun reset()

    fun flush()
}
