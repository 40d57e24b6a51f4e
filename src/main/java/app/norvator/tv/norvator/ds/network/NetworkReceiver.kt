/*
 * Classifies the active network by its NetworkCapabilities. isConnected is just currentNetwork
 * compared against NONE.
 */
package app.norvator.tv.norvator.ds.network

import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/** The device's network state. */
class NetworkReceiver {
    /**
     * type is each value's lowercase name as a string.
     */
    enum class NetworkType(val type: String) { WIFI("wifi"), CELLULAR("cellular"), ETHERNET("ethernet"), NONE("none") }

    companion object {
        fun isConnected(connectivityManager: ConnectivityManager): Boolean =
            currentNetwork(connectivityManager) != NetworkType.NONE

        fun currentNetwork(connectivityManager: ConnectivityManager): NetworkType {
            // If there is no active network, or the system returns no capabilities for it, the
            // result is NONE.
            val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
                ?: return NetworkType.NONE
            // Transports are checked in the order Wi‑Fi, cellular, Ethernet, so a network with
            // several reports the first match. A network with none of these three counts as NONE,
            // and isConnected is then false.
            return when {
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> NetworkType.WIFI
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> NetworkType.CELLULAR
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> NetworkType.ETHERNET
                else -> NetworkType.NONE
            }
        }
    }
}
