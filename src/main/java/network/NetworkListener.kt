/*
 * Registers a default-network callback once and mirrors its availability and loss into a
 * StateFlow.
 */
package network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** Follows whether the device is online. */
class NetworkListener(private val context: Context) {
    /**
     * Starts as online, so readers see true until the callback reports a loss.
     */
    private val _online = MutableStateFlow(true)
    val online: StateFlow<Boolean> get() = _online
    private var started = false

    fun start() {
        // Repeated calls register no second callback.
        if (started) return
        started = true
        // Without a ConnectivityManager, online stays true.
        val manager = context.getSystemService(ConnectivityManager::class.java) ?: return
        manager.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                _online.value = true
            }

            // Stays false until the next default network becomes available.
            override fun onLost(network: Network) {
                _online.value = false
            }
        })
    }
}
