package app.norvator.tv.norvator.model.tvapi

import java.io.Serializable

/**
 * A collection of the library: its [name] at the backend, how its rows are grouped (grouping
 * values naming "owner" group them by owner) and, for an owner's part of it, that [owner].
 */
data class LibraryCollection(
    val name: String,
    val grouping: Map<String, String>? = null,
    val owner: String? = null
) : Serializable
