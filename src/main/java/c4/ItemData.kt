package c4

/** An adapter item: its view type and its data. */
data class ItemData<out T>(val viewType: Int, val data: T)
