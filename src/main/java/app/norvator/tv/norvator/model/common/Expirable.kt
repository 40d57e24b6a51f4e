package app.norvator.tv.norvator.model.common

import app.norvator.tv.norvator.model.tvapi.getNow

/** A value that is good until a moment in time (epoch ms), or until it is expired by hand. */
class Expirable<T>(private val data: T? = null, private val expiresAt: Long = Long.MAX_VALUE) {
    private var expired = false

    /** The value while it is good, else null. */
    val value: T? get() = data.takeUnless { hasExpired }

    /** The value whether or not it is still good. */
    val expiredValue: T? get() = data

    val hasExpired: Boolean get() = data == null || expired || getNow() >= expiresAt

    fun expireNow() {
        expired = true
    }
}

/** This value, good for the given number of seconds from now. */
fun <T> T.expireIn(seconds: Number): Expirable<T> = Expirable(this, getNow() + seconds.toLong() * 1000)

@JvmName("expireValueIn")
fun <T> expireIn(value: T, seconds: Number): Expirable<T> = value.expireIn(seconds)
