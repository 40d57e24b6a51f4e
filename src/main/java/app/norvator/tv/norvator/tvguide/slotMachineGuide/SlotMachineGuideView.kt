/*
 * Draws the guide as a plain vertical list inside a scroll view: a name row for each channel,
 * followed by a row of its programmes, so channel i sits at child index 2i. render stores the
 * channels, and refresh rebuilds every row around scrollTimeStampModel's value, or around now when
 * that value is absent. Tapping a filter steps the filter view model, redraws the labels and asks
 * the guide view model to apply the filter.
 */
package app.norvator.tv.norvator.tvguide.slotMachineGuide

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.MutableLiveData
import app.norvator.tv.norvator.model.tvapi.GuideChannel
import filter.FilterViewModel
import filter.GuideFilter
import flavor.FlavorConstants
import guide.GuideViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import translation.Translator

/**
 * The TV guide: the channel/day filter on top, then one row per channel with its programmes around
 * the time the guide is scrolled to, the one on at that time selected.
 */
class SlotMachineGuideView(
    context: Context,
    private val viewModel: GuideViewModel,
    private val translator: Translator,
    flavorConstants: FlavorConstants,
    private val filterViewModel: FilterViewModel
) : LinearLayout(context) {

    var scrollTimeStampModel: MutableLiveData<Long>? = null

    private val channelsFilter = TextView(context)
    private val dayFilter = TextView(context)
    private val rows = LinearLayout(context).apply { orientation = VERTICAL }
    private val scroll = ScrollView(context).apply { addView(rows) }
    private var channels: List<GuideChannel> = emptyList()
    private val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())

    val selectedFilter: GuideFilter get() = filterViewModel.selectedFilter

    /** The row of the channel at the top of the visible part of the guide. */
    val currentChannelPosition: Int
        get() = (0 until rows.childCount step 2).lastOrNull { rows.getChildAt(it).top <= scroll.scrollY }?.div(2) ?: 0

    init {
        orientation = VERTICAL
        addView(LinearLayout(context).apply {
            addView(channelsFilter, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            addView(dayFilter, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        })
        // Zero height with weight 1 gives the scroll view all the space under the filter bar.
        addView(scroll, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        channelsFilter.setOnClickListener { filterViewModel.toggleFavourites(); onFilterChanged() }
        dayFilter.setOnClickListener { filterViewModel.nextDay(); onFilterChanged() }
        showFilter()
    }

    fun attach(coordinatorLayout: CoordinatorLayout, content: ViewGroup) {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    /**
     * True once render has received a non-empty channel list.
     */
    fun isTrackingEnabled() = channels.isNotEmpty()

    fun render(channels: List<GuideChannel>) {
        this.channels = channels
        refresh()
    }

    /** Rebuilds the rows around the time the guide is scrolled to. */
    fun refresh() {
        val time = scrollTimeStampModel?.value ?: System.currentTimeMillis()
        rows.removeAllViews()
        for (channel in channels) {
            rows.addView(TextView(context).apply {
                text = if (channel.favourite) "${channel.name} ★" else channel.name
            })
            val programmes = LinearLayout(context)
            // A programme is kept if it overlaps the span from one hour before time to three hours
            // after it. At 20:00, an 18:00–18:45 show is dropped and a 22:30–23:00 show is kept.
            channel.programmes.filter { it.end > time - WINDOW_BEFORE && it.start < time + WINDOW_AFTER }.forEach {
                programmes.addView(TextView(context).apply {
                    text = "${timeFormat.format(Date(it.start))} ${it.title}"
                    isSelected = it.isOn(time)
                    isSingleLine = true
                    setPadding(0, 0, PROGRAMME_GAP, 0)
                })
            }
            rows.addView(programmes)
        }
        // The labels are redrawn too, because the day label depends on the current time.
        showFilter()
    }

    /** Scrolls to the given channel's row. */
    fun selectPosition(position: Int) {
        // Posted so the row's top is read after layout. position * 2 is the channel's name row,
        // and an out-of-range position does nothing.
        scroll.post { rows.getChildAt(position * 2)?.let { scroll.scrollTo(0, it.top) } }
    }

    private fun onFilterChanged() {
        showFilter()
        viewModel.applyFilter(selectedFilter)
    }

    private fun showFilter() {
        channelsFilter.text = translator.translate(if (selectedFilter.favouritesOnly) "sg.ui.guide.favourites" else "sg.ui.guide.allChannels")
        // Day 0 shows the translated "today" text. Any other day adds that many DAY_MILLIS to now
        // and formats the result, so day 1 shows tomorrow's short weekday and date.
        dayFilter.text = if (selectedFilter.day == 0) translator.translate("sg.ui.guide.today")
        else SimpleDateFormat("EEE d MMM", Locale.getDefault()).format(Date(System.currentTimeMillis() + selectedFilter.day * GuideViewModel.DAY_MILLIS))
    }

    companion object {
        /**
         * Milliseconds: one hour before the guide time and three hours after it.
         */
        private const val WINDOW_BEFORE = 60 * 60 * 1000L
        private const val WINDOW_AFTER = 3 * 60 * 60 * 1000L
        /**
         * Right padding, in pixels, after each programme cell.
         */
        private const val PROGRAMME_GAP = 24
    }
}
