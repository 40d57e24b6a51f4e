package app.norvator.tv.norvator.model.tvapi

import java.io.Serializable

/** An asset as lists show it; the kinds of asset extend it. */
open class ShortAsset(val id: String, val title: String? = null, val images: List<AssetImage>? = null) : Serializable
