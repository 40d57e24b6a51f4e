package filter

import androidx.lifecycle.ViewModel

/** Holds the guide filter the user selected, shared by the activity's screens. */
class FilterViewModel : ViewModel() {
    var selectedFilter = GuideFilter()
        private set

    fun toggleFavourites() {
        selectedFilter = selectedFilter.copy(favouritesOnly = !selectedFilter.favouritesOnly)
    }

    /** The next of the guide's days, back to today after the last. */
    fun nextDay() {
        selectedFilter = selectedFilter.copy(day = (selectedFilter.day + 1) % DAYS)
    }

    companion object {
        const val DAYS = 7
    }
}
