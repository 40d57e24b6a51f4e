package app.norvator.tv.norvator.model.tvapi

/** A row of a collection (a library shelf). */
data class CollectionRow(val title: String?, val rowTitle: String?)
