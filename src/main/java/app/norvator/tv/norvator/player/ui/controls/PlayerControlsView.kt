/*
 * Inflates the controls layout into itself and wires its buttons, seek bar and toolbar to one
 * PlayerControlsListener, which does the actual playback work. bind sets the title and the seek
 * bar range from a PlayerDataModel. updateProgress then moves the bar and the position text within
 * that range, so bind should come first. A tap on the view flips shouldShowUi and asks the
 * listener to update the overlay; visibility and animations are driven from outside through
 * setUiVisible and the animation methods.
 */
package app.norvator.tv.norvator.player.ui.controls

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.Animation
import android.widget.ImageButton
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.view.isVisible
import app.norvator.tv.norvator.model.player.PlayerDataModel
import melrolix.PlayerControlsListener
import nl.streamgroup.canaldigital.R
import java.util.concurrent.TimeUnit

/**
 * The player's controls over the video: the toolbar with the title and menu, play/pause, the
 * ten-second seeks, the progress bar, fill/fit, and the ad indicator. A tap on the player toggles
 * them.
 */
class PlayerControlsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {

    /**
     * This must run before the property initializers below, because findViewById needs the
     * inflated children. Kotlin runs init blocks and initializers in the order they are declared.
     */
    init {
        inflate(context, R.layout.player_controls, this)
    }

    val toolbar: PlayerToolbarView = findViewById(R.id.player_toolbar)
    private val bottomControls: View = findViewById(R.id.bottom_controls)
    private val playPause: ImageButton = findViewById(R.id.player_play_pause)
    private val seekBar: SeekBar = findViewById(R.id.player_seek_bar)
    private val position: TextView = findViewById(R.id.player_position)
    private val resize: ImageButton = findViewById(R.id.player_resize)
    private val adLabel: TextView = findViewById(R.id.player_ad_label)
    private val guideline: Guideline = findViewById(R.id.controls_guideline)

    /**
     * The last bound model; updateProgress reads its duration for the position text.
     */
    var currentDataModel: PlayerDataModel? = null
        private set
    var shouldShowUi = true
        private set
    private var listener: PlayerControlsListener? = null
    /**
     * Starts false, so the first resize tap switches to fill, and each later tap alternates.
     */
    private var isFill = false

    fun bind(dataModel: PlayerDataModel) {
        currentDataModel = dataModel
        toolbar.title = dataModel.title
        // The duration in ms becomes the bar's max, and progress uses the same unit. With a max of
        // 90 000, the bar is full at 1:30.
        seekBar.max = dataModel.duration.toInt()
    }

    fun updateShouldShowUi(show: Boolean) {
        shouldShowUi = show
    }

    fun setupPlayPauseIcon(isPlaying: Boolean) {
        playPause.setImageResource(if (isPlaying) android.R.drawable.ic_media_pause else android.R.drawable.ic_media_play)
        playPause.contentDescription = if (isPlaying) "pause" else "play"
    }

    @SuppressLint("ClickableViewAccessibility")
    fun setControlsListener(listener: PlayerControlsListener) {
        this.listener = listener
        // The flag flips before the listener is asked to refresh the overlay, so the listener sees
        // the new value.
        setOnClickListener {
            shouldShowUi = !shouldShowUi
            listener.updateOverlayVisibility(false, true)
        }
        playPause.setOnClickListener { listener.togglePlayPause() }
        findViewById<View>(R.id.player_rewind).setOnClickListener { listener.seekBackward(true) }
        findViewById<View>(R.id.player_forward).setOnClickListener { listener.seekForward(true) }
        resize.setOnClickListener {
            isFill = !isFill
            if (isFill) listener.setResizeModeFill() else listener.setResizeModeFit()
        }
        toolbar.setNavigationOnClickListener { listener.closePlayer() }
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) = Unit
            override fun onStartTrackingTouch(bar: SeekBar) = Unit
            // Only releasing a drag seeks, using the bar's position in ms; moves during the drag
            // do nothing.
            override fun onStopTrackingTouch(bar: SeekBar) = listener.seekTo(bar.progress.toLong())
        })
    }

    fun createOptionsMenu(menu: Menu): Boolean = true

    fun handleOptionsItemSelected(item: MenuItem): Boolean {
        // Returns false when no listener is set yet or the item is unknown, so the menu can be
        // handled elsewhere.
        val listener = listener ?: return false
        when (item.itemId) {
            R.id.action_tracks -> listener.showTrackSelection()
            R.id.action_pip -> listener.requestPip()
            else -> return false
        }
        return true
    }

    fun updateProgress(progress: Long) {
        seekBar.progress = progress.toInt()
        // For example, 75 000 ms of a 3 600 000 ms model reads "1:15 / 60:00"; minutes are not
        // split into hours.
        position.text = format(progress) + " / " + format(currentDataModel?.duration ?: 0)
    }

    /** Shows "Ad [index] of [count]" with the seconds left in the break, or hides it ([index] null). */
    fun showAd(index: Int?, count: Int?, secondsLeft: Long?) {
        adLabel.isVisible = index != null
        // For example, index 2, count 3 and 14 s left give "Ad 2/3 · 14s". A null secondsLeft
        // leaves off the part after the dot.
        adLabel.text = if (index == null) "" else "Ad $index/$count" + (secondsLeft?.let { " · ${it}s" } ?: "")
    }

    fun setUiVisible(visible: Boolean) {
        toolbar.isVisible = visible
        bottomControls.isVisible = visible
    }

    fun onControlsShown() {
        // Becomes clickable once shown, so the tap-to-toggle listener receives taps.
        isClickable = true
    }

    fun onControlsHidden() = Unit

    fun startControlsAnimation(animation: Animation) {
        bottomControls.startAnimation(animation)
        toolbar.startAnimation(animation)
        // Also stored as this view's own animation, so clearControlsAnimation can clear all three.
        this.animation = animation
    }

    fun clearControlsAnimation() {
        bottomControls.clearAnimation()
        toolbar.clearAnimation()
        animation = null
    }

    fun onShowAnimationStarted() = setUiVisible(true)

    fun setGuidelinePercent(percent: Float) = guideline.setGuidelinePercent(percent)

    fun setLandscapeLayout(landscape: Boolean) {
        // The position text is shown whatever the orientation; the argument is not read.
        position.isVisible = true
    }

    private fun format(millis: Long): String {
        // Whole seconds only, with the rest dropped, so 59 999 ms shows as 0:59.
        val seconds = TimeUnit.MILLISECONDS.toSeconds(millis)
        return "%d:%02d".format(seconds / 60, seconds % 60)
    }
}
