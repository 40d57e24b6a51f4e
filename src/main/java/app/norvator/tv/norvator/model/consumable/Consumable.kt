package app.norvator.tv.norvator.model.consumable

/** A value for one reader: the first [consume] gets it, later calls get null. */
class Consumable<out T>(private val content: T?) {
    private var consumed = false

    @Synchronized
    fun consume(): T? = if (consumed) null else content.also { consumed = true }
}
