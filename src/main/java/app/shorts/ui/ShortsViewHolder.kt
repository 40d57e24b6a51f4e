/*
 * Plays one short video per list row and shows its title, description, a once-per-second progress
 * bar and a play/pause button that fades out. bind stores a copy of the item, and if the item
 * carries both a stream URL and a player, it attaches that player to the view and restarts it from
 * the start. The adapter calls onViewAttached and onViewDetached, which start and cancel the
 * progress ticker through the stored item's player. A tap on the row or on the button toggles
 * playback and restarts the fade-out timer.
 */
package app.shorts.ui

import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatSeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import app.collections.FlowCollectorHelper
import app.collections.FlowCollectorHelper.viewScope
import app.shorts.model.ShortItem
import app.shorts2.R
import extensions.fadeIn
import extensions.fadeOut
import extensions.inflate
import extensions.updateText as bindText

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.StyledPlayerView

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import tv.norvator.norvator_components.FontImageView

class ShortsViewHolder(
    parent: ViewGroup
) : RecyclerView.ViewHolder(parent.inflate(R.layout.shorts_item)), Player.Listener {

    private val title = itemView.findViewById<TextView>(R.id.title)
    private val description = itemView.findViewById<TextView>(R.id.description)
    private val progressView = itemView.findViewById<AppCompatSeekBar>(R.id.short_progress)
    private val playerView = itemView.findViewById<StyledPlayerView>(R.id.shorts_player)
    private val playPauseButton = itemView.findViewById<ConstraintLayout>(R.id.play_pause_button)
    private val playPauseIcon = itemView.findViewById<FontImageView>(R.id.play_pause_icon)

    /**
     * The item from the last bind; the ticker and the attach and detach handlers read its player.
     */
    private var short: ShortItem? = null
    /**
     * The pending fade-out of the play/pause button; it is cancelled on each new tap.
     */
    private var playPauseJob: Job? = null
    /**
     * The once-per-second progress job; it is cancelled on detach.
     */
    private var timerSubscription: Job? = null

    fun bind(item: ShortItem?, position: Int) {
        short = item?.copy()
        // A null item, or one without a stream URL or a player, leaves the views as they were,
        // although short is still replaced.
        item?.takeIf { it.streamUrl != null && it.player != null }?.let {
            bindPlayer(it, position)
        }
    }

    private fun bindPlayer(item: ShortItem, position: Int) {
        // Display the progress view and the player
        progressView.visibility = View.VISIBLE
        playerView.apply {
            useController = false
            visibility = View.VISIBLE
        }
        // Set the ExoPlayer instance to the PlayerView
        item.player?.let {
            playerView.player = it
            // Every bind rewinds to position 0, so a rebound row restarts its video from the
            // start.
            it.seekTo(0)
            it.playWhenReady = item.playWhenReady
        }

        Log.e("shorts", "playWhenReady  = ${item.playWhenReady} view = $position(${this.hashCode()}) init player (${this.hashCode()}), asset = ${item.asset.title}")

        title.bindText(item.asset.title)
        description.bindText(item.asset.description)

        // Returning false leaves the touch to the seek bar's own handling.
        progressView.setOnTouchListener { v, event ->
            return@setOnTouchListener false
        }

        playPauseButton.setOnClickListener(::onPlayPauseClicked)
        itemView.setOnClickListener(::onItemClicked)
    }

    private fun onPlayPauseClicked(view: View) = togglePlayback()

    private fun onItemClicked(view: View) = togglePlayback()

    private fun togglePlayback() {
        // With no player attached, a tap does nothing.
        playerView.player?.let { player ->
            val isPlaying = player.isPlaying
            applyPlayingState(isPlaying)
            // The icon is picked from the state before the toggle, so it matches the action just
            // taken.
            playPauseIcon.setIcon(if (isPlaying) "e94c" else "e94d", playPauseIcon.currentTextColor)
            playPauseButton.fadeIn()
            playPauseJob?.cancel()
            // Cancelling first means repeated taps keep the button visible for FADE_IN_OUT_TIME
            // seconds after the last tap.
            playPauseJob = itemView.viewScope().launch {
                FlowCollectorHelper.timerFlow(FADE_IN_OUT_TIME, TimeUnit.SECONDS).collect {
                    playPauseButton.fadeOut()
                }
            }
        }
    }

    /**
     * ExoPlayer reports duration and position in milliseconds, so for a 15000 ms clip at 4200 ms
     * the bar shows 4200 of 15000.
     */
    private fun startProgressUpdates(duration: Long) {
        progressView.max = duration.toInt()
        timerSubscription = itemView.viewScope().launch {
            FlowCollectorHelper.ticks(1, TimeUnit.SECONDS).collect {
                // A duration still unset at attach becomes the max once the player knows it.
                short?.player?.duration?.takeIf { it != C.TIME_UNSET }?.let { progressView.max = it.toInt() }
                progressView.progress = when {
                    // While the duration is unknown, the bar stays at 0.
                    short?.player?.duration == C.TIME_UNSET -> 0
                    else -> short?.player?.currentPosition?.toInt() ?: 0
                }
            }
        }
    }

    private fun applyPlayingState(isPlaying: Boolean) {
        if (isPlaying) {
            playerView.player?.pause()
        } else {
            playerView.player?.play()
        }
    }

    init {
        // RecyclerView does not put this holder in its recycle pool, so each holder keeps its own
        // views and player state.
        setIsRecyclable(false)
    }

    fun onViewDetached() {
        playerView.player?.pause()
        // Without a player no ticker was started, so it returns before cancelling one.
        short?.player ?: return
        Log.e("shorts", "viewHolder dettached (${title.text} - ${this.hashCode()})")
        timerSubscription?.cancel()
    }

    fun onViewAttached() {
        Log.e("shorts", "viewHolder attached (${title.text} - ${this.hashCode()})")
        Log.e("shorts", "attached (_short?.player == null -> ${short?.player == null}})")
        // Only items that carry a player get progress updates.
        val player = short?.player ?: return
        val isUnset = player.duration == C.TIME_UNSET
        // A duration that is still C.TIME_UNSET becomes a max of 0 until the ticks know it.
        startProgressUpdates(if (isUnset) 0 else player.duration)
    }

    companion object {
        private const val FADE_IN_OUT_TIME = 3L
    }
}
