package mirror

import app.norvator.tv.norvator.ds.models.stream.PlayerTypes

/** Which player plays: this device's, or the cast device the user chose. */
class MirrorHandler {
    private var playerType = PlayerTypes.EXO2

    fun currentPlayerType(): PlayerTypes = playerType

    fun setPlayerType(type: PlayerTypes) {
        playerType = type
    }
}
