package app.norvator.tv.norvator.model.common

import android.os.SystemClock

/** A value that holds for a while; without a value it has expired already. */
class Expirable<T>(val value: T? = null, private val expiresAt: Long = 0L) {
    val hasExpired: Boolean get() = SystemClock.elapsedRealtime() >= expiresAt
}

/** This value, expiring in [seconds]. */
fun <T> T.expireIn(seconds: Long): Expirable<T> =
    Expirable(this, SystemClock.elapsedRealtime() + seconds * 1000)
