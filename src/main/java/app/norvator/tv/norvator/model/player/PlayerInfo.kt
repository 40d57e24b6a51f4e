/*
 * Describes the player to the backend: its name and version, and each feature it supports as a
 * flag.
 */
package app.norvator.tv.norvator.model.player

data class PlayerInfo(val name: String, val version: String, val capabilities: PlayerCapabilities)

data class PlayerCapabilities(
    val supportHDR: Boolean,
    val supportDolby: Boolean,
    val supportIVAS: Boolean,
    val supportDRM: Boolean,
    val supportSubtitles: Boolean,
    val supportMultiAudio: Boolean,
    val supportAds: Boolean,
)
