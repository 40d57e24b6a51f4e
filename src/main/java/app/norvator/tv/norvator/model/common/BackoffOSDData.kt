package app.norvator.tv.norvator.model.common

/** The on-screen message shown while a login waits before it is tried again; timer in seconds. */
data class BackoffOSDData(val message: String, val timer: Long)
