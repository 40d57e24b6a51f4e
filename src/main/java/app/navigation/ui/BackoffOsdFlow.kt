package app.navigation.ui

import app.norvator.tv.norvator.model.common.BackoffOSDData

/**
 *  Clears the current back-off value when data is null, then emits data
 * */
suspend fun BackOffState.emitBackoffOsd(data: BackoffOSDData?) {
    // The back-off value is cleared before the null is emitted, so collectors reacting to the null
    // already see it reset.
    if (data == null) {
        currentBackOffValueInSec = null
    }
    backOffEvent.emit(data)
}

/**
 * Reads the latest value held by backOffEvent without suspending.
 */
val BackOffState.backoffOsd: BackoffOSDData?
    get() = backOffEvent.value
