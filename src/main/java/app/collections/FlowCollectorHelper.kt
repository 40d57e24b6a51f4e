package app.collections

import android.view.View
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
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

    /** Emits now and then every [period]. */
    fun ticks(period: Long, unit: TimeUnit): Flow<Unit> = flow {
        while (true) {
            emit(Unit)
            delay(unit.toMillis(period))
        }
    }

    /** The scope of the lifecycle the view is shown in. */
    fun View.viewScope(): CoroutineScope = findViewTreeLifecycleOwner()?.lifecycleScope ?: MainScope()
    suspend fun <T> awaitFirst(flow: Flow<T>): T = flow.awaitFirst()
}
