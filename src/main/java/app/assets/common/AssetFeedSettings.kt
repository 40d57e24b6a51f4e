package app.assets.common

/** The feed (row) a list of assets belongs to, as analytics names it. */
interface AssetFeedSettings {
    fun feedIdentifier(): String?
    fun feedPosition(): (() -> Int)?
    fun rowTitleValue(): String?
}
