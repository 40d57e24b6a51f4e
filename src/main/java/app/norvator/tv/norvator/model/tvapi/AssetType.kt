package app.norvator.tv.norvator.model.tvapi

/** The kind of asset an analytics toggle event is about. */
enum class AssetType
