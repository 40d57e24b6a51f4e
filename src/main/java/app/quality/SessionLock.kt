package app.quality

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Marks a session refresh in progress. The refresh may lock it again while it holds it (a retry);
 * others wait in [acquire] until it is free, at most the given time.
 */
class SessionLock {
    private val holds = MutableStateFlow(0)

    val isLocked: Boolean get() = holds.value > 0

    fun lock() {
        holds.value++
    }

    fun unlock() {
        if (holds.value > 0) holds.value--
    }

    suspend fun acquire(timeoutMillis: Long) {
        withTimeoutOrNull(timeoutMillis) { holds.first { it == 0 } }
    }
}
