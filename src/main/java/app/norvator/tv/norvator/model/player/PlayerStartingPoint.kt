package app.norvator.tv.norvator.model.player

/** Where playback was started from, as analytics report it. */
enum class PlayerStartingPoint { DETAILS, SHORTS }
