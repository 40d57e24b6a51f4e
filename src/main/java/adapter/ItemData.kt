package adapter

/** A list item's data and the kind of row that shows it. */
data class ItemData<T>(val data: T, val viewType: Int = 0)
