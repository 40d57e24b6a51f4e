package app.norvator.tv.norvator.model.tvapi.components

/** A filter of the library: one of its collections. */
class LibraryFilterComponent(title: String?, label: String?, query: String?) : FilterComponent(title, label, query) {
    override fun equals(other: Any?): Boolean =
        other is LibraryFilterComponent && other.title == title && other.label == label && other.query == query

    override fun hashCode(): Int = (title ?: label ?: query).hashCode()
}
