package guide

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.NorvatorApi
import app.norvator.tv.norvator.model.tvapi.GuideChannel
import app.prefs.BroadcastIntentMap
import filter.GuideFilter
import kotlinx.coroutines.launch
import livedata.SingleLiveEvent

/** The TV guide's data: the channels with their programmes of the filtered day, from the backend. */
class GuideViewModel(private val api: NorvatorApi, private val broadcasts: BroadcastIntentMap) : ViewModel() {
    private val viewState = MutableLiveData<List<GuideChannel>>()
    private val selectedPosition = MutableLiveData(0)
    private val refreshEvent = SingleLiveEvent<Unit>()
    /** The time the guide is scrolled to; kept here so it outlives the guide view. */
    private val scrollTimeStamp = MutableLiveData(System.currentTimeMillis())
    private var filter: GuideFilter? = null
    var pageId: String? = null
        private set

    fun setPageId(pageId: String) {
        this.pageId = pageId
    }

    fun viewState(): LiveData<List<GuideChannel>> = viewState
    fun selectedPosition(): MutableLiveData<Int> = selectedPosition
    fun refreshEvent(): LiveData<Unit> = refreshEvent
    fun scrollTimeStampModel(): MutableLiveData<Long> = scrollTimeStamp
    fun broadcasts() = broadcasts

    /** Loads the guide for the filter when it differs from the one shown; no filter keeps the current one. */
    fun applyFilter(filter: GuideFilter?) {
        if (filter == null || (filter == this.filter && viewState.value != null)) return
        if (filter.day != this.filter?.day) {
            scrollTimeStamp.value = System.currentTimeMillis() + filter.day * DAY_MILLIS
        }
        this.filter = filter
        viewModelScope.launch { load() }
    }

    fun onReminderChanged() {
        viewModelScope.launch { load() }
    }

    suspend fun onFavoritesChanged() = load()

    fun onRecordingsChanged() {
        viewModelScope.launch { load() }
    }

    private suspend fun load() {
        val filter = filter ?: return
        val channels = try {
            api.guide(filter.day)
        } catch (e: Exception) {
            return
        }
        viewState.value = filter.apply(channels)
        refreshEvent.value = Unit
    }

    companion object {
        const val DAY_MILLIS = 24 * 60 * 60 * 1000L
    }
}
