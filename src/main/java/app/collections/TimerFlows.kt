package app.collections

import android.view.View
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** The scope the view's timers run in: its lifecycle owner's, else the main thread's. */
fun View.flowCollector(): CoroutineScope = findViewTreeLifecycleOwner()?.lifecycleScope ?: MainScope()

/** Emits the ticks elapsed (1, 2, ...) every period until [count] have passed, then runs [onFinish]. */
fun countdownFlow(period: Long, unit: TimeUnit, count: Int, onFinish: () -> Unit): Flow<Int> = flow {
    for (elapsed in 1 until count) {
        delay(unit.toMillis(period))
        emit(elapsed)
    }
    delay(unit.toMillis(period))
    onFinish()
}
