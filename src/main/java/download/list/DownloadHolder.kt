/*
 * Binds one row of the downloads list (title, poster, subtitle, trailing action icon, play button
 * and circular progress bar) from a DownloadHolderData. bind works out the mode, the selection and
 * the series-with-arrow flag, then hands them to private helpers that choose the icon code, size,
 * color and text. The helpers also route taps to DownloadsAdapter.Listener. A single animator
 * slot, together with longClickStarted, drives the select overlay, and each new animation cancels
 * the one before it.
 */
package download.list

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import android.animation.ObjectAnimator
import android.graphics.Color
import android.os.Bundle
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import app.assets.grid.AssetGridLayout
import app.navigation.ui.TopComponentFragment.Mode
import app.norvator.tv.norvator.model.tvapi.AdapterImageType
import app.ui.util.ActivityUtils
import adapter.AssetPlaylistSettings
import adapter.BaseViewHolder
import adapter.ItemData
import com.google.android.material.imageview.ShapeableImageView
import images.load
import extensions.animateFadeIn
import extensions.animateFadeOut
import extensions.animateHide
import extensions.animateShow
import extensions.applyPosition
import extensions.inflate
import translation.Translator
import nl.streamgroup.canaldigital.R
import tv.norvator.download_to_go.exoplayer.model.AssetData
import tv.norvator.download_to_go.exoplayer.model.DownloadItem
import tv.norvator.download_to_go.exoplayer.model.DownloadStatus
import tv.norvator.download_to_go.exoplayer.model.DownloadTitleHelper
import tv.norvator.download_to_go.exoplayer.model.isActive
import tv.norvator.download_to_go.exoplayer.model.isPlayable
import tv.norvator.norvator_components.FontImageView
import subtitles.SubtitleHelper

class DownloadHolder(
        private val parent: ViewGroup,
        private val translator: Translator,
        private val isSeriesGroupingEnabled: Boolean,
        private val isTablet: Boolean
) : BaseViewHolder<ItemData<DownloadHolder.DownloadHolderData>, DownloadsAdapter.Listener>(parent.inflate(R.layout.row_list_item)) {

    private val title: TextView = itemView.findViewById(R.id.title)
    private val poster: ShapeableImageView = itemView.findViewById(R.id.poster)
    private val subtitle: TextView = itemView.findViewById(R.id.subtitle)
    private val action: View = itemView.findViewById(R.id.row_list_action)
    private val actionIcon: FontImageView = itemView.findViewById(R.id.row_list_action_icon)
    private val playButton: View = itemView.findViewById(R.id.play_button)
    private val progressBar: ProgressBar = itemView.findViewById(R.id.pb_loading)
    private val selectView: View = itemView.findViewById(R.id.select_view)

    /**
     * These are getters rather than stored values, so they read the current bindingAdapter on
     * every access; any adapter that is not AssetPlaylistSettings gives LANDSCAPE and spacing 0.
     */
    private val imageType: AdapterImageType get() = (bindingAdapter as? AssetPlaylistSettings)?.imageType ?: AdapterImageType.LANDSCAPE
    private val listSpacing: Int get() = (bindingAdapter as? AssetPlaylistSettings)?.spacing ?: 0
    private val posterImageSize: Int get() = AssetGridLayout.SIZING.measure(parent, imageType, listSpacing)

    /**
     * The touch, long-click and select-fade paths all share this one slot, and each cancels
     * whatever is running before replacing it.
     */
    private var animator: ObjectAnimator? = null

    /**
     * Set when a long press begins and cleared only when the hide animation ends, so handleTouch
     * reacts to a single release per long press.
     */
    private var longClickStarted = false

    /**
     * Every view state is set on each call, because a recycled holder would otherwise keep the
     * state from its previous row.
     */
    override fun bind(itemData: ItemData<DownloadHolderData>, callback: DownloadsAdapter.Listener, payloads: MutableList<Bundle>) {
        itemData.apply {
            val item = data.item
            val mode = data.mode
            val selected = data.selected
            val progressState = data.progressState
            val download = item.downloadStream.download
            val asset = download.asset
            // True for a series entry when grouping is off; it hides the play button, the progress
            // bar and (on tablets outside EDIT) the action, and makes the action behave like a row
            // tap.
            val isSeriesItemWithArrow = item.isSeries && !isSeriesGroupingEnabled

            itemView.setOnClickListener { handleItemClick(item, mode, selected, callback) }
            itemView.setOnTouchListener { v, event -> handleTouch(v, event)}
            itemView.setOnLongClickListener { view: View -> handleLongClick(item, mode, selected, callback, view) }

            playButton.isVisible = !isSeriesItemWithArrow && download.status.isPlayable
            title.text = DownloadTitleHelper.title(asset, isSeriesGroupingEnabled)
            bindPoster(isSeriesItemWithArrow, asset)
            subtitle.text = getSubtitleText(item, progressState)
            bindActionIcon(isSeriesItemWithArrow, download, asset, item, callback, mode, selected)

            // Shown only for active downloads, and hidden in EDIT mode and on series-arrow rows.
            progressBar.isVisible = download.status.isActive && !isSeriesItemWithArrow && mode != Mode.EDIT

            // The grey circle background belongs to the bar's parent, so it is added or cleared to
            // match the bar; resource 0 removes it.
            val progressBarParent = progressBar.parent as? View
            if (progressBarParent != null) {
                if (progressBar.isVisible) {
                    progressBarParent.background = ContextCompat.getDrawable(context, R.drawable.circle_grey_background_with_border)
                } else {
                    progressBarParent.setBackgroundResource(0)
                }
            }

            // A paused download gets its own drawable; the drawable is reassigned on every bind so
            // that a recycled row does not keep the paused look.
            progressBar.progressDrawable = AppCompatResources.getDrawable(context, if (download.status == DownloadStatus.PAUSED) R.drawable.circle_progress_bar_paused else R.drawable.circle_progress_bar)
            if (progressState != null) {
                progressBar.progress = progressState
            }
            // When progressState is null the bar keeps its previous value, which is read back here
            // and then re-set after zeroing.
            val progress = progressBar.progress
            progressBar.progress = 0// needed for ui refresh
            progressBar.progress = progress

            data.positionInList?.also { positionInList ->
                itemView.applyPosition(poster, !data.isGrid, positionInList)
            }
        }
    }

    /**
     * Acts only on the release or cancel that ends a long press: it hides the overlay over 500 ms
     * and returns true, so the view skips its own handling of that event. Every other event
     * returns false.
     */
    private fun handleTouch(view: View?, event: MotionEvent): Boolean {
        if ((event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) && longClickStarted) {
            animator?.cancel()
            animator = selectView.animateHide(500) { longClickStarted = false }
            return true
        }
        return false
    }

    /**
     * Always consumes the long click, because handleSelection returns true.
     */
    private fun handleLongClick(item: DownloadsAdapterItem, mode: Mode, selected: Boolean, callback: DownloadsAdapter.Listener, view: View?): Boolean {
        longClickStarted = true
        animator?.cancel()
        animator = selectView.animateShow(500)
        return handleSelection(item, mode, selected, callback)
    }

    private fun bindActionIcon(isSeriesItemWithArrow: Boolean, download: DownloadItem, asset: AssetData, item: DownloadsAdapterItem, callback: DownloadsAdapter.Listener, mode: Mode, selected: Boolean){
        val status = download.status
        val isActiveDownload = download.status.isActive && !isSeriesItemWithArrow

        var color = ActivityUtils.getColorAttr(context)?.let { colorRes -> ContextCompat.getColor(context, colorRes) }
        // Example: in EDIT mode a selected row uses the theme color, or red if no theme color
        // resolves, while an unselected row is white. Outside EDIT, a status that has its own
        // color yields to the theme color, and a paused active download takes
        // downloadPausedButton.
        color = if (mode == Mode.EDIT) { if (selected) color ?: Color.RED else Color.WHITE }
                else if (status.color != null && !isSeriesItemWithArrow) { color ?: status.color }
                else if (isActiveDownload && download.status == DownloadStatus.PAUSED) { ContextCompat.getColor(context, R.color.downloadPausedButton) }
                else if (isActiveDownload) { Color.WHITE }
                else { ResourcesCompat.getColor(parent.resources, R.color.list_chevron_color, null) }

        // The action is hidden only for series-arrow rows on tablets outside EDIT mode.
        action.isVisible = !(isSeriesItemWithArrow && isTablet && mode != Mode.EDIT)
        actionIcon.setIconSize(getIconSize(isSeriesItemWithArrow, download, mode))
        actionIcon.setIcon(getActionIconCode(isSeriesItemWithArrow, item, mode, selected), color = color)
        actionIcon.setOnClickListener { handleActionClick(isSeriesItemWithArrow, mode, callback, asset, item, selected, it) }
    }

    /**
     * The checks run in order, so EDIT mode overrides the series arrow, and the arrow overrides
     * the download status.
     */
    private fun getActionIconCode(isSeriesItemWithArrow: Boolean, item: DownloadsAdapterItem, mode: Mode, selected: Boolean): String{
        val status = item.downloadStream.download.status
        return when {
            mode == Mode.EDIT && selected -> "e9cf"
            mode == Mode.EDIT && !selected -> "e9d2"
            isSeriesItemWithArrow -> "e978"
            status == DownloadStatus.COMPLETED -> "e919"
            else -> status.icon
        }
    }

    /**
     * Follows the same priority as the icon code; active downloads use the status's small size.
     */
    private fun getIconSize(isSeriesItemWithArrow: Boolean, download: DownloadItem, mode: Mode): Int {
        val dimension = when {
            mode == Mode.EDIT -> R.dimen.downloadCheckboxIconSize
            isSeriesItemWithArrow -> R.dimen.downloadArrowIconSize
            download.status.isActive -> download.status.sizeSmall
            else -> download.status.size
        }
        return parent.resources.getDimension(dimension).toInt()
    }

    /**
     * The Wi-Fi error wins over everything else. Example: a series row with 3 episodes gives "3 "
     * plus the plural text, and one with 1 episode uses the singular key. A count of 0 falls
     * through to the progress or status text.
     */
    private fun getSubtitleText(item: DownloadsAdapterItem, progressOfDownload: Int?): String {
        val status = item.downloadStream.download.status
        return when {
            status == DownloadStatus.WIFI_ONLY_ERROR -> { translator["sg.ui.download.cellular.disabled"] }
            !isSeriesGroupingEnabled && item.isSeries && item.episodeCount > 1 -> { "${item.episodeCount} ${translator["sg.ui.episodes"]}" }
            !isSeriesGroupingEnabled && item.isSeries && item.episodeCount > 0 -> { "${item.episodeCount} ${translator["sg.ui.episode"]}" }
            status.isActive && progressOfDownload != null -> { translator["sg.ui.download.status", progressOfDownload] }
            else -> { SubtitleHelper.subtitle(item.downloadStream.download, translator) }
        }
    }

    /**
     * A series-arrow row prefers the series image and falls back to the asset image. The
     * foreground is cleared first so that a recycled row loses any foreground it had before.
     */
    private fun bindPoster(isSeriesItemWithArrow: Boolean, asset: AssetData){
        val imageBytes = if (isSeriesItemWithArrow) asset.seriesImage ?: asset.image else asset.image
        poster.foreground = null
        poster.load(src = imageBytes, borderWidth = listSpacing, imageSize = posterImageSize)
    }

    /**
     * NORMAL mode opens the item. Any other mode plays the select fade and passes the row's
     * current selected flag to the listener.
     */
    private fun handleItemClick(item: DownloadsAdapterItem, mode: Mode, selected: Boolean, callback: DownloadsAdapter.Listener){
        if (mode == Mode.NORMAL){
            callback.onItemClick(item, isSeriesGroupingEnabled)
        } else {
            startSelectAnimation()
            callback.onItemSelected(item.downloadStream, selected, isSeriesGroupingEnabled)
        }
    }

    /**
     * On series-arrow rows and in EDIT mode the icon behaves like a row tap; otherwise it reports
     * the asset with the same title shown in the row.
     */
    private fun handleActionClick(isSeriesItemWithArrow: Boolean, mode: Mode, callback: DownloadsAdapter.Listener, asset: AssetData, item: DownloadsAdapterItem, selected: Boolean, view: View){
        if (isSeriesItemWithArrow || mode == Mode.EDIT) {
            handleItemClick(item, mode, selected, callback)
        } else {
            callback.onAssetClick(DownloadTitleHelper.title(asset, isSeriesGroupingEnabled), item.downloadStream)
        }
    }

    private fun handleSelection(item: DownloadsAdapterItem, mode: Mode, selected: Boolean, callback: DownloadsAdapter.Listener): Boolean{
        if (mode == Mode.NORMAL) {
            callback.onItemLongClick(item.downloadStream, selected, isSeriesGroupingEnabled)
        } else {
            callback.onItemSelected(item.downloadStream, selected, isSeriesGroupingEnabled)
        }
        return true
    }

    /**
     * positionInList and isGrid are mutable. A null position skips applyPosition, and isGrid false
     * means applyPosition receives true.
     */
    data class DownloadHolderData(
            val item: DownloadsAdapterItem,
            val mode: Mode,
            val selected: Boolean,
            val progressState: Int?,
            var positionInList: Pair<Int,Int>?,
            var isGrid: Boolean = false
    )

    /**
     * Fades out over 700 ms and then fades back in over 300 ms. The end callback swaps the fade-in
     * into the shared slot so that a later cancel stops it.
     */
    private fun startSelectAnimation() {
        animator?.cancel()
        animator = selectView.animateFadeOut(700) {
            animator?.cancel()
            animator = selectView.animateFadeIn(300)
        }
    }

    companion object
}
