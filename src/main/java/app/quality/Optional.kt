/*
 * Holds a value or nothing: of maps null to None, orNull maps None back to null.
 */
package app.quality

sealed class Optional<out T> {

    class Some<out T>(val element: T) : Optional<T>()

    object None : Optional<Nothing>()

    companion object {
        fun <B> of(value: B?): Optional<B> = if (value == null) None else Some(value)
    }

    fun orNull(): T? = when (this) {
        is Some<T> -> element
        else -> null
    }
}
