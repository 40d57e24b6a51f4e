package app.quality

/** Download-to-go bitrates used until the backend sends its own. */
object BitrateDefaults {
    fun defaultBitrates(): List<Int> = emptyList()
}
