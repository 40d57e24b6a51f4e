/*
 * Suspending bridges from LiveData to coroutines. Each one returns the current value at once when
 * it already qualifies. Otherwise it registers an observer with observeForever, resumes on the
 * first value that qualifies and then removes the observer. Cancelling the coroutine also removes
 * the observer, so no observer is left registered after the wait ends. Because observeForever and
 * the value reads are LiveData main-thread operations, callers should await on the main thread.
 */
package app.ui.util

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import app.norvator.tv.norvator.model.tvapi.ViewState
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Waits until the state is no longer Loading. An Error or any other non-Loading state counts as
 * loaded and is returned.
 */
suspend fun <T> LiveData<ViewState<T>>.awaitLoaded(): ViewState<T> = suspendCancellableCoroutine { cont ->
    val value = value
    if (value != null && value !is ViewState.Loading) {
        cont.resume(value)
    } else {
        val observer = object : Observer<ViewState<T>> {
            override fun onChanged(t: ViewState<T>) {
                if (t !is ViewState.Loading) {
                    cont.resume(t)
                    // The observer is removed right after resuming, so a later change cannot
                    // resume the continuation a second time.
                    removeObserver(this)
                }
            }
        }
        observeForever(observer)
        // Without this, a cancelled wait would keep a forever-observer attached to the LiveData.
        cont.invokeOnCancellation {
            removeObserver(observer)
        }
    }
}

/**
 * Resumes with the first value the observer receives after subscribing. It does not check that
 * value for null.
 */
suspend fun <T> LiveData<T>.awaitNonNull(): T = suspendCancellableCoroutine { cont ->
    val value = value
    if (value != null) {
        cont.resume(value)
    } else {
        val observer = object : Observer<T> {
            override fun onChanged(t: T) {
                cont.resume(t)
                removeObserver(this)
            }
        }
        observeForever(observer)
        cont.invokeOnCancellation {
            removeObserver(observer)
        }
    }
}
