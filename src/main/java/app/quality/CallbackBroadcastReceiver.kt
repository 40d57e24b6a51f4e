package app.quality

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/** A receiver that hands each intent it receives to [onReceive]. */
class CallbackBroadcastReceiver(private val onReceive: (Intent) -> Unit) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) = onReceive(intent)
}
