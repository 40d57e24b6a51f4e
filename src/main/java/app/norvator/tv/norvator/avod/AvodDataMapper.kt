/*
 * Converts a display-ad response into AvodData, filling missing fields with defaults: zero
 * visibility time, not skippable and empty creative and tracker lists.
 */
package app.norvator.tv.norvator.avod

import app.norvator.tv.norvator.model.avod.AdBanner
import app.norvator.tv.norvator.model.avod.AdsDataResponse
import app.norvator.tv.norvator.model.avod.AvodData
import app.norvator.tv.norvator.model.avod.BannerOrientation
import app.norvator.tv.norvator.model.avod.CreativesResponse
import app.norvator.tv.norvator.model.tvapi.mapper.Mapper

object AvodDataMapper : Mapper<AdsDataResponse, AvodData> {

    /**
     * A creative without a URL maps to null and is dropped by mapNotNull in map; a missing width
     * or height becomes -1.
     */
    private fun CreativesResponse.toBanner(): AdBanner? = creativeUrl?.run {
        AdBanner(this, BannerOrientation.parse(orientation), width ?: -1, height ?: -1)
    }

    override fun map(source: AdsDataResponse): AvodData {
        // skipOffset and clickUrl are passed through as they are, so either may stay null.
        return AvodData(
            adVisibilityTime = (source.adVisibilityTime ?: 0).toLong(),
            skippable = source.skippable ?: false,
            skipOffset = source.skipOffset,
            creatives = source.creatives?.mapNotNull { it.toBanner() } ?: emptyList(),
            clickUrl = source.clickUrl,
            impressionTrackers = source.impression_trackers ?: emptyList(),
            clickTrackers = source.click_trackers ?: emptyList()
        )
    }
}
