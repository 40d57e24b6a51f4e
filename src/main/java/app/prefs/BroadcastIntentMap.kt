/*
 * Turns the app's local broadcasts of one action into a cold flow. Each collector registers its
 * own receiver with LocalBroadcastManager, gets every matching intent, and unregisters the
 * receiver when collection ends.
 */
package app.prefs

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/** The app's local broadcasts of an action, as a flow. */
class BroadcastIntentMap(private val context: Context) {
    fun flowFor(action: String): Flow<Intent> = callbackFlow {
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // trySend does not suspend: it drops the intent if the buffer is full or the flow
                // is closed.
                trySend(intent)
            }
        }
        val manager = LocalBroadcastManager.getInstance(context)
        manager.registerReceiver(receiver, IntentFilter(action))
        // Keeps the flow open until the collector cancels. callbackFlow fails if its block ends
        // without this.
        awaitClose { manager.unregisterReceiver(receiver) }
    }
}
