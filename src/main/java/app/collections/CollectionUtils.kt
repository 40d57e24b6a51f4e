package app.collections

fun <T> Collection<T>?.isNotEmptyCollection(): Boolean {
    return (this != null && this.isNotEmpty())
}

/**
 * A null list contains nothing, so the result is false.
 */
fun <T> List<T>?.containsItem(element: T): Boolean {
    return this?.contains(element) ?: false
}

// Pairs with a null key or a null value are left out of the map.
fun <K, V> toMap(vararg pairs: Pair<K, V>): MutableMap<K, V> {
    val capacity = pairs.size
    val result = HashMap<K, V>(capacity)

    for ((k, v) in pairs) {
        if (k != null && v != null) {
            result[k] = v
        }
    }
    return result
}

fun <T> List<T>.plusElement(element: T): List<T> {
    // A null element is dropped and the same list instance is returned.
    if (element != null) {
        return this.plus(element)
    }
    return this
}
