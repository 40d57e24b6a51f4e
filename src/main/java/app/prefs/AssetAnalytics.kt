package app.prefs

import app.norvator.tv.norvator.model.tvapi.ShortAsset
import app.norvator.tv.norvator.model.tvapi.ShortChannel

/** The id analytics report for an asset: the programme airing for a channel. */
fun ShortAsset.getAssetId(): String = (this as? ShortChannel)?.now?.id ?: id

/** The asset's type as analytics report it. */
fun ShortAsset.getAssetType(): String = type.type

/** The label analytics report for an asset: its statistics title, if it has one. */
fun ShortAsset.getAssetLabel(): String? = statsAssetTitle
