package app.collections

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

/** Suspends until the flow's first value. */
suspend fun <T> Flow<T>.awaitFirst(): T = first()
