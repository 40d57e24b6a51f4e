/*
 * Wraps any receiver as an Optional, giving None when it is null.
 */
package app.quality

fun <T> T.optional(): Optional<T> {
    return Optional.of(this)
}
