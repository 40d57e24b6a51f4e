/*
 * Checks FilterViewModel. Its selectedFilter first passes every channel through, and
 * toggleFavourites keeps only channels flagged favourite. nextDay counts up to DAYS - 1 and then
 * wraps to day 0, keeping the favourites flag.
 */
package filter

import app.norvator.tv.norvator.model.tvapi.GuideChannel
import org.junit.Assert.assertEquals
import org.junit.Test

class GuideFilterTest {
    /**
     * The third argument flags ch2, and only ch2, as a favourite.
     */
    private val channels = listOf(GuideChannel("ch1", "One", false, emptyList()), GuideChannel("ch2", "Two", true, emptyList()))

    @Test
    fun favouritesOnlyKeepsTheFavouriteChannelsAndTheDaysWrapBackToToday() {
        val filter = FilterViewModel()
        assertEquals(channels, filter.selectedFilter.apply(channels))
        filter.toggleFavourites()
        assertEquals(listOf("ch2"), filter.selectedFilter.apply(channels).map { it.id })

        repeat(FilterViewModel.DAYS - 1) { filter.nextDay() }
        assertEquals(FilterViewModel.DAYS - 1, filter.selectedFilter.day)
        filter.nextDay()
        assertEquals(GuideFilter(favouritesOnly = true, day = 0), filter.selectedFilter)
    }
}
