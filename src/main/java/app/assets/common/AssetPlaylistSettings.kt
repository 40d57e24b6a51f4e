package app.assets.common

/** The playlist a list's assets play in, if any. */
interface AssetPlaylistSettings {
    var playlist: String?
}
