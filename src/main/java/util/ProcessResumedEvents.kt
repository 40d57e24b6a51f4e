package util

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ProcessLifecycleOwner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flowOn

/**
 * Emits at once (the app is in use when asked) and then each time the app comes back to the
 * foreground; the resume the observer is told of on registering is the one already emitted.
 */
fun processResumedEvents(lifecycle: Lifecycle = ProcessLifecycleOwner.get().lifecycle): Flow<Unit> = callbackFlow {
    send(Unit)
    var registering = true
    val observer = LifecycleEventObserver { _, event -> if (event == Lifecycle.Event.ON_RESUME && !registering) trySend(Unit) }
    lifecycle.addObserver(observer)
    registering = false
    awaitClose { lifecycle.removeObserver(observer) }
}.flowOn(Dispatchers.Main)
