package app.norvator.tv.norvator.model.tvapi

import java.io.Serializable

/** What a row's query asks beyond its filter: the field its assets are sorted by. */
data class QueryParams(val sort: String? = null) : Serializable
