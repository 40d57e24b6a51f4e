/*
 * Builds a flat list for a RecyclerView in this order: the audio heading, the audio tracks, the
 * subtitle heading, the text tracks, and a caption-settings row. Each item is tagged with a view
 * type, and the adapter uses that type to pick its holder. showTrackSelection installs a new
 * adapter and makes the view visible. Tapping a track hands it to the caller and then hides the
 * view, while the caption row opens the system captioning settings instead.
 */
package app.norvator.tv.norvator.player.ui.mediatracks

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapter.BaseViewHolder
import adapter.ItemData
import app.norvator.tv.norvator.ExApplication
import audiotrack.CaptionSettingsViewHolder
import audiotrack.TitleViewHolder
import com.google.android.exoplayer2.C
import tracks.SubtitleTrack

/**
 * The audio and subtitle choice over the player: a heading and the tracks of each kind, the
 * chosen ones marked, and a row opening the system's caption settings.
 */
class AudioTextTrackSelectionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    /**
     * The list fills the frame and is added as a child when the view is built, so it exists before
     * any call to showTrackSelection.
     */
    private val list = RecyclerView(context).also {
        it.layoutManager = LinearLayoutManager(context)
        addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /** Shows [tracks] under the translated [titles] (audio, subtitles) and the caption row. */
    fun showTrackSelection(
        tracks: List<SubtitleTrack>,
        titles: Pair<String, String>,
        caption: CaptionSettingsViewHolder.CaptionInfoData,
        onSelected: (SubtitleTrack) -> Unit,
    ) {
        // Order matters because rows are shown by position, so each track sits under its heading;
        // tracks that are neither audio nor text are left out, and with no audio tracks the two
        // headings sit next to each other.
        val items = mutableListOf<ItemData<*>>()
        items += ItemData(titles.first, TITLE)
        tracks.filter { it.trackType == C.TRACK_TYPE_AUDIO }.forEach { items += ItemData(it, TRACK) }
        items += ItemData(titles.second, TITLE)
        tracks.filter { it.trackType == C.TRACK_TYPE_TEXT }.forEach { items += ItemData(it, TRACK) }
        items += ItemData(caption, CAPTION)
        // A new adapter each call replaces the old items and callback; a selection reaches the
        // caller first, then closes the view.
        list.adapter = Adapter(items) {
            onSelected(it)
            hideTrackSelection()
        }
        isVisible = true
    }

    fun hideTrackSelection() {
        isVisible = false
    }

    private class TrackViewHolder(parent: ViewGroup) : BaseViewHolder<ItemData<SubtitleTrack>, (SubtitleTrack) -> Unit>(TextView(parent.context)) {
        /**
         * The track is prefixed with a check mark when selected; the click reports the bound
         * track, so a recycled view reports its current item.
         */
        override fun bind(itemData: ItemData<SubtitleTrack>, callback: (SubtitleTrack) -> Unit, payloads: List<Bundle>?) {
            (itemView as TextView).text = (if (itemData.data.isSelected) "✓ " else "") + ExApplication.translator.translate(itemData.data.name)
            itemView.setOnClickListener { callback(itemData.data) }
        }
    }

    /**
     * The casts below rely on each view type being paired with matching data when the items are
     * built: TITLE with a String, TRACK with a SubtitleTrack, CAPTION with the caption info.
     */
    @Suppress("UNCHECKED_CAST")
    private class Adapter(val items: List<ItemData<*>>, val onSelected: (SubtitleTrack) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemViewType(position: Int) = items[position].viewType

        /**
         * TRACK has no branch of its own and falls to else, as does any other unknown type.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
            TITLE -> TitleViewHolder(parent)
            CAPTION -> CaptionSettingsViewHolder(parent)
            else -> TrackViewHolder(parent)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position]
            when (holder) {
                is TitleViewHolder -> holder.bind(item as ItemData<String>, Unit, null)
                is CaptionSettingsViewHolder -> holder.bind(item as ItemData<CaptionSettingsViewHolder.CaptionInfoData>, object : CaptionSettingsViewHolder.CaptionButtonListener {
                    override fun onClick() = holder.itemView.context.startActivity(Intent(Settings.ACTION_CAPTIONING_SETTINGS))
                }, null)
                is TrackViewHolder -> holder.bind(item as ItemData<SubtitleTrack>, onSelected, null)
            }
        }

        override fun getItemCount() = items.size
    }

    companion object {
        private const val TITLE = 0
        private const val TRACK = 1
        private const val CAPTION = 2
    }
}
