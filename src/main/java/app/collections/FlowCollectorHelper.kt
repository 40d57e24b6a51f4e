package app.collections

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import java.util.concurrent.TimeUnit

/** Emits once, after [time]. */
fun timerFlow(time: Long, unit: TimeUnit): Flow<Unit> = flow {
    delay(unit.toMillis(time))
    emit(Unit)
}

object FlowCollectorHelper {
    fun timerFlow(time: Long, unit: TimeUnit): Flow<Unit> = app.collections.timerFlow(time, unit)

    suspend fun <T> awaitFirst(flow: Flow<T>): T = flow.awaitFirst()
}
