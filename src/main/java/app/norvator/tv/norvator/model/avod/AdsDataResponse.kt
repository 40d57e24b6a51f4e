package app.norvator.tv.norvator.model.avod

/** The ad server's display ad, as it sends it. */
data class AdsDataResponse(
    val adVisibilityTime: Int? = null,
    val skippable: Boolean? = null,
    val skipOffset: Long? = null,
    val creatives: List<CreativesResponse>? = null,
    val clickUrl: String? = null,
    val impression_trackers: List<String>? = null,
    val click_trackers: List<String>? = null
)
