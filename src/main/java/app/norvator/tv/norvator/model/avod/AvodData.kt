package app.norvator.tv.norvator.model.avod

/** A display ad: its banners, how long it shows, when it can be skipped and its trackers. */
data class AvodData(
    val adVisibilityTime: Long,
    val skippable: Boolean,
    val skipOffset: Long?,
    val creatives: List<AdBanner>,
    val clickUrl: String?,
    val impressionTrackers: List<String>,
    val clickTrackers: List<String>
)
