package app.norvator.tv.norvator.model.tvapi

/** Cue points of assets, kept in the preferences as JSON. */
class AssetCuePoints
