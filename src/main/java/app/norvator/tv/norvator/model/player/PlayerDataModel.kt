package app.norvator.tv.norvator.model.player

import app.norvator.tv.norvator.model.tvapi.ShortAsset

/** What the player controls show of the asset being played. */
data class PlayerDataModel(val asset: ShortAsset, val title: String, val isLive: Boolean, val duration: Long)
