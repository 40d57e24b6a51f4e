/*
 * Caches the asset owner list with an expiry and lets only one fetch run at a time. Under the
 * mutex, a caller either finds the cache filled, becomes the fetcher, or, while a fetch is
 * pending, queues a locked mutex and waits. The fetcher stores the result, then under the mutex
 * clears the pending flag and unlocks every queued waiter, which all read the shared cache.
 */
package app.quality

import app.prefs.AppPreferences
import app.norvator.tv.norvator.model.common.Expirable
import app.norvator.tv.norvator.model.common.expireIn
import app.norvator.tv.norvator.model.tvapi.AssetOwner
import app.norvator.tv.norvator.model.tvapi.data
import app.translation.Transaction
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class OwnersRepository(
    private val tvapiTransaction: Transaction,
    private val sharedPrefs: AppPreferences
) {

    private val mutex = Mutex()
    private var isOwnersRequestPending = false
    private var owners = Expirable<List<AssetOwner>>()
    private val pendingGetOwners = mutableListOf<Mutex>()

    suspend fun getOwners(): List<AssetOwner>? {
        // Created locked, so the waiter's withLock suspends until finishRequest unlocks it.
        val ownersLock = Mutex(locked = true)
        var pendingRequest = false
        var isFetchingRequest = false
        mutex.withLock {
            if (isOwnersRequestPending) {
                pendingRequest = true
                pendingGetOwners.add(ownersLock)
            } else {
                owners.value ?: run {
                    isFetchingRequest = true
                    isOwnersRequestPending = true
                }
            }
        }


        if (pendingRequest) {
            // wait for other request to finish
            ownersLock.withLock { }
            // May be null when the fetch failed or returned no data.
            return owners.value
        } else if (!isFetchingRequest) {
            // owners list already cached
            return owners.value
        }

        try {
            val response = tvapiTransaction.fetchOwners()

            val newOwners = response.data
            if (newOwners != null) {
                owners = newOwners.expireIn(sharedPrefs.getCacheTimeout(true))
            }
        } finally {
            mutex.withLock {
                finishRequest()
            }
        }

        return owners.value
    }

    private fun finishRequest() {
        isOwnersRequestPending = false
        // Waiters are released whether or not the fetch gave a list. The list is copied and
        // cleared before unlocking so each waiter is released only once.
        val waiters = pendingGetOwners.toList()
        pendingGetOwners.clear()
        waiters.forEach { it.unlock() }
    }
}
