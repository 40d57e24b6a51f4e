package app.norvator.tv.norvator.model.tvapi

import java.io.Serializable

/** A content owner (a provider whose assets the library can group). */
data class AssetOwner(val id: String, val name: String? = null) : Serializable
