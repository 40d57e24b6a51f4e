package app.norvator.tv.norvator.model.tvapi.response

/** A label the backend defines for assets. */
data class AssetLabelResponse(val id: String, val name: String? = null)
