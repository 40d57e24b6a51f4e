/*
 * Unit tests of NorvatorAdMapper.map, which turns AdBreakData (start, duration) into playback
 * restrictions and Break entries, and of getPositionWithAds, which converts a stream position to a
 * programme position.
 */
package ads

import app.norvator.tv.norvator.model.player.Break
import app.norvator.tv.norvator.model.player.getPositionWithAds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import tv.broadpeak.smartlib.ad.AdBreakData

class NorvatorAdMapperTest {

    @Test
    fun eachBreakBecomesANoFastForwardIntervalAndABreakInTheSameOrder() {
        // The input is given out of time order. The output keeps that order, and each Break is
        // built as (start, start + duration, duration). For example, (60_000, 30_000) becomes
        // Break(60_000, 90_000, 30_000).
        val data = NorvatorAdMapper.map(listOf(AdBreakData(60_000, 30_000), AdBreakData(20_000, 10_000)))

        assertTrue(data.playbackRestrictions.disallowFastForward)
        assertEquals(
            listOf(60_000L to 90_000L, 20_000L to 30_000L),
            data.playbackRestrictions.disallowFastForwardIntervals!!.map { it.start.position to it.end.position }
        )
        assertEquals(listOf(Break(60_000, 90_000, 30_000), Break(20_000, 30_000, 10_000)), data.adsTimestampList)
    }

    @Test
    fun thePositionWithoutAdsLeavesOutTheBreaksPlayedBeforeIt() {
        val breaks = NorvatorAdMapper.map(listOf(AdBreakData(20_000, 10_000), AdBreakData(60_000, 10_000))).adsTimestampList

        // Breaks cover 20-30 s and 60-70 s. 15 s comes before both and is unchanged. 25 s is
        // inside the first break, so it maps to that break's start, 20 s. 45 s is after one break,
        // so it loses 10 s and gives 35 s.
        assertEquals(15_000, getPositionWithAds(15_000, breaks))
        assertEquals(20_000, getPositionWithAds(25_000, breaks))
        assertEquals(35_000, getPositionWithAds(45_000, breaks))
        // 80 s is after both breaks, so it loses 20 s and gives 60 s. With no break list, the
        // position is returned as it is.
        assertEquals(60_000, getPositionWithAds(80_000, breaks))
        assertEquals(45_000, getPositionWithAds(45_000, null))
    }
}
