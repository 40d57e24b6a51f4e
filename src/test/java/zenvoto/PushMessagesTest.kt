package zenvoto

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.norvator.tv.norvator.ExApplication
import app.norvator.tv.norvator.fcm.MyFirebaseMessagingService
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.messaging.RemoteMessage
import events.EmarsysEvent
import kotlinx.coroutines.runBlocking
import nl.streamgroup.canaldigital.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testing.startBackend
import testing.startMainScreen
import testing.waitFor

@RunWith(RobolectricTestRunner::class)
class PushMessagesTest {

    /**
     * A getter rather than a stored value, so each use reads whichever handler ExApplication holds
     * at that moment.
     */
    private val handler get() = ExApplication.zenvotoPushHandler

    /**
     * The id is what later removals and lookups match on; with duplicate keys in data, mapOf keeps
     * the last pair.
     */
    private fun message(id: String, vararg data: Pair<String, String>): RemoteMessage =
        RemoteMessage.Builder("sender@fcm.googleapis.com").setMessageId(id).setData(mapOf(*data)).build()

    /**
     * Reads the flow's current value right after delivery, so only the most recent event is seen;
     * the test counts on it having been set by the time onMessageReceived returns.
     */
    private fun eventFor(id: String, tags: String): EmarsysEvent? {
        handler.onMessageReceived(message(id, "title" to "Tonight", "tags" to tags))
        return ExApplication.zenvotoEventFlow.value.consume()
    }

    /**
     * Collects text depth-first in child order; TextView subclasses such as buttons count too, and
     * views that are neither TextViews nor groups add nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun aMessageWithABadgeCountDeliveredToTheServiceShowsOnTheInboxTab() {
        // The finally block stops the server even when an assertion fails.
        val server = startBackend()
        try {
            // A profile whose bottom bar (five tabs at most) has the inbox.
            val navigation = server.state.getAsJsonObject("profile").getAsJsonObject("uiStructure").getAsJsonArray("navigation")
            // Edits the served state before startMainScreen so the profile the app loads already
            // lacks the tab; first throws if no "shorts" entry exists.
            navigation.remove(navigation.first { it.asJsonObject["id"].asString == "shorts" })
            val main = startMainScreen()
            val bar = main.findViewById<BottomNavigationView>(R.id.bottom_navigation)
            // The menu fills asynchronously from the profile, so lookups wait until it has items.
            waitFor { bar.menu.size() > 0 }
            val inbox = (0 until bar.menu.size()).first { bar.menu.getItem(it).title == "Inbox" }
            // create() runs the service's onCreate before it receives messages.
            val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()

            service.onMessageReceived(message("m-1", "title" to "New episode", "body" to "Episode 4 is out", "badge" to "3"))

            // Waits because the badge is updated asynchronously; the "badge" value "3" should
            // arrive as number 3.
            waitFor { bar.getBadge(inbox)?.isVisible == true }
            assertEquals(3, bar.getBadge(inbox)!!.number)
            // fetchMessage suspends, hence runBlocking.
            assertEquals("Episode 4 is out", runBlocking { handler.fetchMessage("m-1") }?.body)
            // Started with the provider's credentials; the login named the community.
            assertEquals(ExApplication.zenvotoCredentialsProvider.getCredentials("norvator"), (handler as ZenvotoHelperImpl).credentials)

            // The inbox lists the messages, clears the badge and follows new ones.
            bar.selectedItemId = bar.menu.getItem(inbox).itemId
            // Each message should show both its title and its body.
            waitFor { texts(main.window.decorView).containsAll(listOf("New episode", "Episode 4 is out")) }
            // Passes whether the badge is hidden or removed.
            assertTrue(bar.getBadge(inbox)?.isVisible != true)
            service.onMessageReceived(message("m-2", "title" to "Last chance", "body" to "Leaves on Friday"))
            waitFor { texts(main.window.decorView).containsAll(listOf("Last chance", "Leaves on Friday")) }
        } finally {
            server.stop()
        }
    }

    @Test
    fun theMessageTagsDecideTheEventAndOnlyABadgeCountChangesTheBadge() {
        // Starts the badge at 5; none of the messages below carry "badge", so it must still be 5
        // at the end.
        ExApplication.badgeEvent.value = 5
        val highlighted = eventFor("h-1", "high")
        assertTrue(highlighted is EmarsysEvent.HighlightedMessage)
        // The tag string counts, not the constant's name.
        assertTrue(eventFor("h-2", "HIGHLIGHTED") is EmarsysEvent.MessageReceived)
        // The comma-and-space list neither highlights nor removes.
        assertTrue(eventFor("p-1", "pinned, seen") is EmarsysEvent.MessageReceived)

        // Re-sending a known id with a removal tag turns it into MessageRemoved rather than a new
        // message.
        assertEquals(EmarsysEvent.MessageRemoved("h-1"), eventFor("h-1", "cancelled"))
        // With "high,deleted", the removal tag decides over the highlight.
        assertEquals(EmarsysEvent.MessageRemoved("p-1"), eventFor("p-1", "high,deleted"))
        // Of h-1, h-2 and p-1, only h-2 survives the two removals.
        assertEquals(listOf("h-2"), runBlocking { handler.messages() }.map { it?.id })
        assertEquals(5, ExApplication.badgeEvent.value)
    }

    @Test
    fun tagsChangeOnlyKnownMessagesAndTheSessionsLogoutEmptiesTheInbox() = runBlocking {
        handler.onMessageReceived(message("t-1", "title" to "Offer", "badge" to "2"))

        // Tags are stored as their lowercase strings, so SEEN shows as "seen".
        assertTrue(handler.setMessageTag("t-1", MessageTag.SEEN))
        assertEquals(setOf("seen"), handler.fetchMessage("t-1")?.tags)
        assertTrue(handler.removeMessageTag("t-1", MessageTag.SEEN))
        assertEquals(emptySet<String>(), handler.fetchMessage("t-1")?.tags)
        // A tag on an id the handler never received yields false.
        assertEquals(false, handler.setMessageTag("unknown", MessageTag.OPENED))

        // t-1 carried badge "2", so the zero count below shows that the logout reset the badge as
        // well as the list.
        ExApplication.sessionService.logOut(withoutEmit = true)
        assertEquals(emptyList<Any>(), handler.messages())
        assertEquals(0, handler.badgeCount())
    }
}
