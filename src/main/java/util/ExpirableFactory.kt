package util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object ExpirableFactory {
    /** Runs [onExpired] in [scope] after [seconds], unless the row is expired first. */
    fun <T> create(item: T, seconds: Int, scope: CoroutineScope, onExpired: () -> Unit): ExpirableRow<T> =
        ExpirableRow(item, scope.launch {
            delay(seconds * 1000L)
            onExpired()
        }, onExpired)
}
