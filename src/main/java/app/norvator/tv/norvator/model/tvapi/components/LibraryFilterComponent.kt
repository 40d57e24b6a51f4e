package app.norvator.tv.norvator.model.tvapi.components

import app.norvator.tv.norvator.model.tvapi.AdapterImageType
import app.norvator.tv.norvator.model.tvapi.QueryParams

/** A filter of the library: one of its collections, the rest of its query and the image type its grid shows. */
class LibraryFilterComponent(
    title: String?,
    label: String?,
    query: String?,
    val queryParams: QueryParams? = null,
    val imageType: AdapterImageType = AdapterImageType.PORTRAIT
) : FilterComponent(title, label, query) {
    override fun equals(other: Any?): Boolean =
        other is LibraryFilterComponent && other.title == title && other.label == label && other.query == query

    override fun hashCode(): Int = (title ?: label ?: query).hashCode()
}
