/* TEMPORARY stand-in (see OthersInProgress.kt in this folder). */
package zenvoto

class ZenvotoTracker {
    fun resume() = Unit
    fun logout() = Unit
}

class ZenvotoPushHandler {
    fun getId(): Int = 0
}
