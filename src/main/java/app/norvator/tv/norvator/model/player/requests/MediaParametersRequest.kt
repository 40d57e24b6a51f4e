package app.norvator.tv.norvator.model.player.requests

import app.norvator.tv.norvator.model.player.PlayerInfo

/** What the player tells the backend when it asks for a media URL. */
data class MediaParametersRequest(val player: PlayerInfo, val network: String)
