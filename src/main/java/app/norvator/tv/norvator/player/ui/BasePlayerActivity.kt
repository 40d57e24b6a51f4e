package app.norvator.tv.norvator.player.ui

import android.app.Presentation
import android.app.PictureInPictureParams
import android.content.BroadcastReceiver
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.util.Rational
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Guideline
import androidx.core.hardware.display.DisplayManagerCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.drm.PlayerActionsListener
import base.BaseActivity
import config.FeatureFlags
import debug.PlayerModeSetting
import extensions.addToParent
import extensions.fadeIn
import extensions.fadeOut
import extensions.indexInParent
import extensions.removeFromParent
import extensions.setContentMarginStart
import extensions.setLayoutHeight
import extensions.setTextStyle
import extensions.updateText
import melrolix.PlaybackListener
import melrolix.PlayerControlsListener
import ratingcategory.RatingCategoryRepository
import ratingtext.buildAgeRatingText
import ratingtext.buildRatingText
import app.quality.CallbackBroadcastReceiver
import app.collections.FlowCollectorHelper
import translation.Translator
import app.ui.util.ActivityUtils
import app.norvator.tv.norvator.ExApplication
import app.norvator.tv.norvator.model.parentalControl.PGIconType
import app.norvator.tv.norvator.model.parentalControl.getPgTextForAge
import app.norvator.tv.norvator.model.player.PlayerDataModel
import app.norvator.tv.norvator.model.settings.PGRRatingOverlayType
import app.norvator.tv.norvator.model.tvapi.ShortAsset
import app.norvator.tv.norvator.player.binge_watching.BingeWatchingView
import app.norvator.tv.norvator.player.suggestions.SuggestionsView
import app.norvator.tv.norvator.player.ui.controls.PlayerControlsView
import app.norvator.tv.norvator.player.ui.controls.PlayerToolbarView
import app.norvator.tv.norvator.player.ui.controls.TenSecSeekView
import app.norvator.tv.norvator.player.ui.mediatracks.AudioTextTrackSelectionView

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.android.material.button.MaterialButton

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import nl.streamgroup.canaldigital.R

import java.util.concurrent.TimeUnit

abstract class BasePlayerActivity : BaseActivity(), PlayerActionsListener, PlayerControlsListener, PlaybackListener {

    companion object {

        private const val ANIMATION_DURATION = 500L
        /**
         * Milliseconds added after each rating mark, giving a 2 s window in which the overlay may
         * be shown.
         */
        private const val HYSTERESIS = 2000
        private const val PG_OVERLAY_EXPOSITION_TIME_SEC = 5L
        private const val PG_OVERLAY_DELAY = 1000L // delay before the pg overlay is shown
        /**
         * 10000 ms; each seek button moves playback by this amount.
         */
        private val BUTTON_SEEK_VALUE = TimeUnit.SECONDS.toMillis(10)
        private val FIFTEEN_MINUTES_INTERVAL = TimeUnit.MINUTES.toMillis(15)
        private val TWENTY_MINUTES_INTERVAL = TimeUnit.MINUTES.toMillis(20)
    }

    /**
     * Exoplayer view
     */
    protected lateinit var playerView: StyledPlayerView

    /**
     * Progress bar
     */
    protected lateinit var progressBar: ProgressBar

    /**
     * Suggestions view
     */
    protected lateinit var suggestionsView: SuggestionsView

    /**
     * Binge watching view
     */
    protected lateinit var bingeWatchingView: BingeWatchingView

    /**
     * Controls view
     */
    protected lateinit var playerControlView: PlayerControlsView

    /**
     * Debug guideline following the bottom of the player toolbar
     */
    private var toolbarBottomGuideline: Guideline? = null

    /**
     * Debug guideline following the top of the bottom controls
     */
    private var controlsTopGuideline: Guideline? = null

    /**
     * Root parent view
     */
    protected lateinit var playerContainer: ConstraintLayout

    /**
     * Track selection view
     */
    protected lateinit var trackSelectionView: AudioTextTrackSelectionView

    /**
     * When set, closing the player only finishes the activity instead of removing the task
     */
    protected var isHandledByExternalOwner = false

    /**
     * View animating the ten second seeks
     */
    protected lateinit var tenSecSeekView: TenSecSeekView

    /**
     * Next episode button
     */
    protected lateinit var progressButton: MaterialButton

    /**
     * Fragment container which hold additional fragments
     */
    protected lateinit var fragmentContainer: FrameLayout

    /**
     * Overlay with pg icon and pg classification icons
     */
    protected lateinit var pgOverlay: ConstraintLayout

    /**
     * TextView to show pg age icon for parental ratings
     */
    protected lateinit var pgIcons: TextView

    /**
     * Text View to show pg classification icons
     */
    protected lateinit var ratingIcons: TextView

    /**
     * View for displaying streams debug data
     */
    protected lateinit var debugView: RecyclerView

    /**
     * Coroutine job for hide pg icon after [PG_OVERLAY_EXPOSITION_TIME_SEC]
     */
    private var pgIconJob: Job? = null

    /**
     * PIP receiver.
     */
    private var pipActionsReceiver: BroadcastReceiver? = null

    /**
     * Coroutine job for hide pg classification icons after [PG_OVERLAY_EXPOSITION_TIME_SEC]
     */
    private var ratingTextJob: Job? = null

    /**
     * Presentations shown on the secondary displays
     */
    private val listOfPresentations = ArrayList<Presentation>()

    /**
     * Set while in PIP mode; overlay visibility updates are skipped then.
     */
    private var shouldDisableAdditionalViews = false

    /**
     * Track to determine whether it is first activity start
     */
    protected var isInitialStart = true
        private set

    /**
     * Flag whether content may be switched
     */
    protected var switchContent = true

    private val pipFilter = IntentFilter().apply { addAction("pip_close") }

    private fun setupDebugView() {
        debugView = playerControlView.findViewById(R.id.debug_view)

        toolbarBottomGuideline = findViewById(R.id.debug_guideline1)
        controlsTopGuideline = findViewById(R.id.debug_guideline2)

        debugView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        debugView.adapter = getDebugAdapter()
        debugView.setVisibility(if (getDebugAdapter().isDebugEnabled()) View.VISIBLE else View.GONE)

        getDebugAdapter().attachTo(debugView)

        // Guidelines exist only in some layouts; without them the debug view is sized by
        // percentage height instead.
        if (toolbarBottomGuideline != null && controlsTopGuideline != null) {
            addBottomControlsListeners()
        } else {
            addBottomLayoutListener()
        }

    }

    private fun setupToolbar() {
        setSupportActionBar(playerControlView.toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
    }

    /**
     * Show secure presentations on all secondary displays
     */
    private fun showPresentations() {
        // Index 0 is skipped, so only the remaining displays each get a presentation. The list is
        // cleared first, so repeated calls do not keep old entries.
        val displayManager = DisplayManagerCompat.getInstance(this)
        listOfPresentations.clear()

        displayManager.displays.forEachIndexed { index, display ->

            if (index > 0) {
                val presentation = Presentation(this, display)
                listOfPresentations.add(presentation)
                val attributes = presentation.window?.attributes
                // The assignment replaces all flags on the presentation window with FLAG_SECURE
                // alone, instead of adding to them.
                attributes?.flags = WindowManager.LayoutParams.FLAG_SECURE
                presentation.window?.attributes = attributes

                presentation.show()
            }
        }
    }

    /**
     * Recreate the track selection view at the same position in the player container.
     */
    private fun setupTrackSelection() {
        // Same pattern as setupPlayerControls: keep the index and the cloned constraints, then put
        // a fresh view in the old slot.
        val index = trackSelectionView.indexInParent()
        val params = ConstraintSet().apply { clone(playerContainer) }

        trackSelectionView.removeFromParent()

        trackSelectionView = AudioTextTrackSelectionView(this)
        trackSelectionView.id = R.id.track_selection

        trackSelectionView.addToParent(playerContainer, index)
        constrainToParent(params, trackSelectionView.id)

        // The fresh track selection view starts hidden whatever state the old one had.
        trackSelectionView.visibility = View.GONE
    }

    /**
     * Recreate the player controls view at the same position in the player container.
     */
    private fun setupPlayerControls() {
        // Read the data model before the old view is removed, so it can be bound again to the new
        // one.
        val dataModel = playerControlView.currentDataModel

        // Reusing the old index keeps the drawing order of the container children unchanged.
        val index = playerControlView.indexInParent()
        // Clone before removal so the constraints of every other child are kept when the set is
        // applied again.
        val params = ConstraintSet().apply { clone(playerContainer) }

        playerControlView.removeFromParent()

        playerControlView = PlayerControlsView(this)
        playerControlView.id = R.id.player_control_view

        playerControlView.addToParent(playerContainer, index)
        constrainToParent(params, playerControlView.id)
        setupToolbar()
        showPlayerControls()

        if (dataModel != null) {
            bindDataModel(dataModel)
        }
        playerControlView.setupPlayPauseIcon(isPlaying())
    }

    /**
     * Dismiss all presentations on the secondary displays
     */
    private fun hidePresentations() {
        // The presentations stay in the list after being dismissed; only showPresentations clears
        // it.
        listOfPresentations.forEach {
            it.window?.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
            it.dismiss()
        }
    }

    /**
     * Abstract method to bind data model goes down to [PlayerControlsView]
     */
    abstract fun bindDataModel(playerDataModel: PlayerDataModel)

    /**
     * Abstract method for closing activity
     */
    abstract fun closeActivity(epg: ShortAsset? = null, fromPIP: Boolean = false)

    /**
     * Adapter of the debug view
     */
    abstract fun getDebugAdapter(): PlayerModeSetting

    abstract fun updateStreamProgress(streamProgress: Long)

    abstract fun prepareLayout()

    abstract fun updateLayoutForOrientation()

    /**
     * Check FeatureFlags for appropriate rating format
     */
    protected fun showPgRating(age: Int, ratingCategories: List<String>?, translator: Translator, pgIconType: PGIconType) {
        if (FeatureFlags.useRatingCategoryText()) {
            showPgRatingWithCategories(age, ratingCategories, translator, pgIconType)
        } else {
            showAgeRatingSpan(age, ratingCategories, translator)
        }
    }

    /**
     * Define whether activity is playing and returns state
     */
    abstract fun isPlaying(): Boolean

    /**
     * Given with pgIconType show proper icon.
     */
    private fun showPgIcon(age: Int, translator: Translator, pgIconType: PGIconType) {
        if (FeatureFlags.usePgIconText()) {
            pgIcons.setTextStyle(R.style.TextStyleTitleMedium)
            pgIcons.updateText(getPgTextForAge(pgIconType, age))
        } else {
            showAgeRatingText(age, translator)
        }
    }

    /**
     * set visibility for all important views
     */
    private fun setControlsVisible(visible: Boolean) {
        playerControlView.apply {

            // This is true for any state except GONE, so an overlay that was removed stays
            // removed. Otherwise the overlay is hidden while the controls are shown, and the
            // reverse.
            if (pgOverlay.isVisible || pgOverlay.isInvisible) {
                pgOverlay.isInvisible = visible
            }

            setUiVisible(visible)

            if (visible) onControlsShown() else onControlsHidden()
        }
    }

    /**
     * Update content margins at runtime
     */
    private fun applyOverlayMargin() {
        val startMarginsDimen =
                if (ActivityUtils.isLandscape(this))
                    R.dimen.player_overlay_margin_start_land
                else
                    R.dimen.player_overlay_margin_start

        pgOverlay.setContentMarginStart(
                resources.getDimensionPixelSize(startMarginsDimen)
        )
    }

    /**
     * Applying the set constrains the view to all four edges of the container and also re-applies
     * the cloned constraints of every other child.
     */
    private fun constrainToParent(params: ConstraintSet, id: Int) {
        params.apply {
            connect(id, ConstraintSet.TOP, playerContainer.id, ConstraintSet.TOP)
            connect(id, ConstraintSet.BOTTOM, playerContainer.id, ConstraintSet.BOTTOM)
            connect(id, ConstraintSet.START, playerContainer.id, ConstraintSet.START)
            connect(id, ConstraintSet.END, playerContainer.id, ConstraintSet.END)
        }
            .also { it.applyTo(playerContainer) }
    }

    /**
     * Add listeners to update guidelines at runtime for bottom controls.
     * It will allow us to lock different constraints base on two guidelines position
     */
    private fun addBottomControlsListeners() {
        playerControlView.findViewById<ConstraintLayout>(R.id.bottom_controls)?.let {
            it.addOnLayoutChangeListener { _, _, top, _, _, _, _, _, _ ->
                val screenHeight = resources.displayMetrics.heightPixels.toFloat()
                // Guideline position as a fraction of screen height: a top of 1620 px on a 1920 px
                // screen gives 0.84375.
                controlsTopGuideline?.setGuidelinePercent(
                        (top / screenHeight)
                )
            }
        }

        playerControlView.findViewById<PlayerToolbarView>(R.id.player_toolbar)?.let {
            it.addOnLayoutChangeListener { _, _, _, _, bottom, _, _, _, _ ->
                val screenHeight = resources.displayMetrics.heightPixels.toFloat()
                toolbarBottomGuideline?.setGuidelinePercent(
                        (bottom / screenHeight)
                )
            }
        }
    }

    private fun showPlayerControls() {
        playerControlView.visibility = View.VISIBLE
        playerControlView.setControlsListener(this)
        playerControlView.onControlsShown()
    }

    /**
     * Add listeners to update guidelines at runtime for bottom constraintPercent.
     */
    private fun addBottomLayoutListener() {
        playerControlView.findViewById<ConstraintLayout>(R.id.bottom_controls)?.let {
            it.addOnLayoutChangeListener { _, _, _, _, bottom, _, _, _, _ ->
                val screenHeight = resources.displayMetrics.heightPixels.toFloat()

                // Size the debug view relative to the bottom of the bottom controls
                val params = ConstraintSet()
                params.clone(playerControlView)
                // The debug view takes the height below the controls: a bottom of 960 px on a 1920
                // px screen gives 0.5 of the height.
                params.constrainPercentHeight(
                        R.id.debug_view, 1 - (bottom / screenHeight)
                )
                params.applyTo(playerControlView)
            }
        }
    }

    /**
     * Reset value of pgIcons and build string using PGR ratings.
     */
    private fun showPgRatingWithCategories(age: Int, ratings: List<String>?, translator: Translator, pgIconType: PGIconType) {
        val builder = StringBuilder()
        if (ratings != null) {
            for (videoRating in ratings) {
                // Names that the repository does not find are skipped. Two found names give "A,
                // B", built from their translated labels.
                RatingCategoryRepository.findByName(videoRating)?.let {
                    if (!builder.isBlank()) {
                        builder.append(", ")
                    }
                    builder.append(translator.translate(it.label))
                }
            }
        }
        showPgIcon(age = age, translator = translator, pgIconType = pgIconType)
        ratingIcons.updateText(builder)
    }

    /**
     * Build icons and text using data from [ratings]
     */
    private fun showAgeRatingSpan(age: Int, ratings: List<String>?, translator: Translator) {
        val translated = translator.translate("sg.ui.pg.age_rating") + "  "
        val text = buildRatingText(
                ratings,
                age,
                translated,
                resources.getDimensionPixelSize(R.dimen.smallIconSize),
                iconTint = R.color.subtitleText
        )

        //if only age icon without text we should hide this view
        val isStringValid = text?.removePrefix(translated)?.isNotEmpty() ?: false
        pgIcons.apply {
            setTextStyle(R.style.TextStyleSubtitleRegular)
            updateText(text)

            // A view that is already hidden stays hidden, and the categories are part of this
            // span, so the separate classification view is not used.
            pgIcons.visibility = if (isStringValid && pgIcons.isVisible) View.VISIBLE else View.GONE
            ratingIcons.visibility = View.GONE
        }
    }

    /**
     * Update visibility of RatingIcon and input PG content rating string
     */
    private fun updateRatingVisibility(positionEpgProgress: Long) {
        val isAlwaysMode = ExApplication.AppHolder.getAppSettings().getPgRatingOverlayType() == PGRRatingOverlayType.ALWAYS

        // Combine pgIcon info and pg classifications in pgOverlay visibility
        val isPgOverlayActive = pgIcons.visibility == View.VISIBLE && pgOverlay.visibility != View.GONE

        // Textview with pg classification icons
        val isRatingClassificationAvailable = isPgOverlayActive && !ratingIcons.text.isNullOrBlank()

        // Skip while a hide job is still running
        val isRatingContentAvailable = ratingTextJob?.isActive == true || pgIconJob?.isActive == true

        // Show pg content rating right after the 15th and the 20th minute
        val timeInterval = (positionEpgProgress <= FIFTEEN_MINUTES_INTERVAL + HYSTERESIS && FIFTEEN_MINUTES_INTERVAL <= positionEpgProgress) ||
                (positionEpgProgress <= TWENTY_MINUTES_INTERVAL + HYSTERESIS && TWENTY_MINUTES_INTERVAL <= positionEpgProgress)

        // The window for each mark is 2000 ms wide: 900000 to 902000 ms after 15 minutes, and
        // 1200000 to 1202000 ms after 20 minutes. Several progress updates can fall inside one
        // window, so an active hide job blocks a second launch.
        if (isAlwaysMode && isRatingClassificationAvailable && !isRatingContentAvailable && timeInterval) {
            ratingIcons.visibility = View.VISIBLE

            // The classification icons are hidden again after PG_OVERLAY_EXPOSITION_TIME_SEC,
            // which is 5 s.
            ratingTextJob = launchAfterDelay {
                ratingIcons.apply { visibility = View.GONE }
            }
        }
    }

    /**
     * Keep the controls guideline and the seek view height in line with the video content frame
     */
    private fun addContentFrameListener() {
        findViewById<AspectRatioFrameLayout>(R.id.exo_content_frame)?.let {
            it.addOnLayoutChangeListener { _, _, _, _, bottom, _, _, _, _ ->
                val screenHeight = resources.displayMetrics.heightPixels.toFloat()
                // The controls guideline follows the bottom of the video frame, and in portrait
                // the seek view covers only the video frame's height.
                playerControlView.setGuidelinePercent(bottom / screenHeight)

                val contentFrameHeight = if (ActivityUtils.isPortrait(this)) it.height else ViewGroup.LayoutParams.MATCH_PARENT
                tenSecSeekView.setLayoutHeight(contentFrameHeight)
            }
        }
    }

    /**
     * Update debug view size and ui values
     */
    private fun updateControlsForOrientation() {
        playerControlView.setLandscapeLayout(!ActivityUtils.isPortrait(this))
    }

    /**
     * Hide player views and move to PIP mode
     */
    private fun enterPip() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                // The controls are hidden before entering PIP so they are not shown in the small
                // window. If entering fails, the error is logged and the controls are shown again.
                hidePlayer()
                val pipParams = PictureInPictureParams.Builder()
                        .setAspectRatio(Rational(16, 9))
                        .build()
                enterPictureInPictureMode(pipParams)
            } catch (e: Exception) {
                e.printStackTrace()
                showPlayerControls()
            }
        } else {
            Toast.makeText(this, "API 26 needed to perform PiP", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Bind the views of the player layout
     */
    open fun bindViews() {
        playerView = findViewById(R.id.video_view)
        progressBar = findViewById(R.id.player_progress)
        suggestionsView = findViewById(R.id.suggestion_view)
        bingeWatchingView = findViewById(R.id.next_container)
        playerControlView = findViewById(R.id.player_control_view)
        playerContainer = findViewById(R.id.player_container)
        trackSelectionView = findViewById(R.id.track_selection)
        tenSecSeekView = findViewById(R.id.player_seek_10_sec_view)
        progressButton = findViewById(R.id.next_episode_button)
        fragmentContainer = findViewById(R.id.fragment_container)
        pgOverlay = findViewById(R.id.pg_overlay)
        pgIcons = findViewById(R.id.pg_info)
        ratingIcons = findViewById(R.id.pg_classification)

        addContentFrameListener()
        setupDebugView()

        // The built-in ExoPlayer controller is turned off because PlayerControlsView is used
        // instead.
        playerView.useController = false

        setupToolbar()
        updateControlsForOrientation()
    }

    private fun showAgeRatingText(age: Int, translator: Translator) {
        val translated = translator.translate("sg.ui.pg.age_rating") + "  "
        val text = buildAgeRatingText(
                age,
                translated,
                resources.getDimensionPixelSize(R.dimen.smallIconSize)
        )
        //if only age icon without text we should hide this view
        val isStringValid = text?.removePrefix(translated)?.isNotEmpty() ?: false

        pgIcons.apply {
            setTextStyle(R.style.TextStyleSubtitleRegular)
            updateText(text)
            // As in showAgeRatingSpan, the view only stays visible if it was visible and the text
            // holds more than the label.
            visibility = if (isStringValid && pgIcons.isVisible) View.VISIBLE else View.GONE
        }
    }

    /**
     * To call pg overlay coroutine
     */
    protected fun startPgOverlayCoroutine() {
        lifecycleScope.launch(Dispatchers.Main) {
            // Nothing is shown when both rating views are hidden or the overlay type is DISABLED.
            if ((pgIcons.isVisible || ratingIcons.isVisible) && ExApplication.AppHolder.getAppSettings().getPgRatingOverlayType() != PGRRatingOverlayType.DISABLED) {
                // Hide the player controls first
                updateOverlayVisibility(true)

                // The overlay fades in 1 s after the controls are hidden, and scheduleHideRating
                // then hides it 5 s later.
                delay(PG_OVERLAY_DELAY)
                pgOverlay.fadeIn()

                scheduleHideRating()
            }
        }
    }

    /**
     * Update visibility of Player Controls View and direct controls
     */
    override fun updateOverlayVisibility(forceHide: Boolean, withAnimation: Boolean) {

        // While in PIP no overlay or controls visibility changes are made.
        if (shouldDisableAdditionalViews) {
            return
        }

        // Without forceHide the current shouldShowUi value is applied again rather than toggled.
        val updateVisibleControls = if (forceHide) false else playerControlView.shouldShowUi
        playerControlView.updateShouldShowUi(updateVisibleControls)

        if (withAnimation) {
            animateControls(updateVisibleControls)
        } else {
            setControlsVisible(updateVisibleControls)
        }
    }

    /**
     * Update visibility of pg icons depending on the conditions
     */
    private fun scheduleHideRating() {
        // A running hide job is not restarted, so a second call never extends the exposition time.
        if (pgIconJob?.isActive == true) {
            return
        }

        pgIconJob = launchAfterDelay {
            val mode = ExApplication.AppHolder.getAppSettings().getPgRatingOverlayType()

            // STARTUP fades out the whole overlay. ALWAYS hides only the classification icons, so
            // the age icon stays. Other modes leave the overlay as it is.
            when (mode) {
                PGRRatingOverlayType.STARTUP -> pgOverlay.fadeOut()
                PGRRatingOverlayType.ALWAYS -> ratingIcons.apply { visibility = View.GONE }
                else -> Unit
            }
        }
    }

    /**
     * Set flags and start activity
     */
    protected fun <T> startActivityFromPip(cls: Class<T>) {
        // No-op outside PIP. The task goes to the background and the target activity is brought
        // forward, or started if it is not running.
        if (!isInPictureInPictureMode) return
        moveTaskToBack(false)

        Intent(this, cls).apply {
            flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            startActivity(this)
        }
    }

    override fun seekForward(withAnimation: Boolean) {
        seekBy(BUTTON_SEEK_VALUE)
        // Seeks still happen in PIP, but the 10 s animation is shown only outside it.
        if (!isInPictureInPictureMode && withAnimation) {
            tenSecSeekView.showSeekForward()
        }
    }

    override fun seekBackward(withAnimation: Boolean) {
        seekBy(-BUTTON_SEEK_VALUE)
        if (!isInPictureInPictureMode && withAnimation) {
            tenSecSeekView.showSeekBackward()
        }
    }

    abstract fun seekBy(seek: Long)

    override fun setResizeModeFill() {
        // FIXED_WIDTH keeps the full width and takes the height from the video aspect ratio.
        playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH
    }

    override fun setResizeModeFit() {
        playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
    }

    /**
     * Method for close activity
     */
    protected fun finishPlayer() {
        // Presentations are hidden before finishing so secondary displays do not keep them.
        hidePresentations()

        // An external owner only needs this activity finished; otherwise the task is also removed
        // from recents.
        if (isHandledByExternalOwner) {
            finish()
        } else {
            // Remove from recents too
            finishAndRemoveTask()
        }
    }

    override fun requestPip() {
        enterPip()
    }

    /**
     * Method for reset [isInitialStart] flag
     */
    protected fun finishInitialStart() {
        // Ending the initial start also shows the controls and sets the touch listener on them.
        isInitialStart = false
        showPlayerControls()
    }

    override fun hideControls() {
        setControlsVisible(false)
        trackSelectionView.hideTrackSelection()
    }

    protected fun setLoading(isLoading: Boolean) {
        progressBar.isVisible = isLoading
    }

    /**
     * Run [doAfter] for each emission of a [PG_OVERLAY_EXPOSITION_TIME_SEC] seconds timer flow.
     */
    private fun launchAfterDelay(doAfter: () -> Unit): Job = lifecycleScope.launch {
        (FlowCollectorHelper.timerFlow(PG_OVERLAY_EXPOSITION_TIME_SEC, TimeUnit.SECONDS)).collect { doAfter() }
    }

    /**
     * Fade player controls in or out
     */
    private fun animateControls(show: Boolean) {
        // A fade that is still running is not interrupted, and a request that arrives during it is
        // dropped.
        if (playerControlView.animation != null && !playerControlView.animation.hasEnded()) {
            return
        }

        (if (show) AlphaAnimation(0f, 1f) else AlphaAnimation(1f, 0f)).apply {
            duration = ANIMATION_DURATION
            // Keeps the final alpha after the animation, and the real visibility is then set in
            // onAnimationEnd.
            fillAfter = true
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationEnd(animation: Animation) {
                    setControlsVisible(show)
                    playerControlView.clearControlsAnimation()
                }

                override fun onAnimationRepeat(animation: Animation) = Unit

                override fun onAnimationStart(animation: Animation) {
                    if (pgOverlay.isVisible || pgOverlay.isInvisible) {
                        pgOverlay.isInvisible = show
                    }
                }
            })
        }
            .also {
                playerControlView.startControlsAnimation(it)

                if (show) {
                    playerControlView.onShowAnimationStarted()
                }
            }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        prepareConfigurationChange()
        super.onConfigurationChanged(newConfig)

        // Update views
        prepareLayout()

        // Redraw controls
        setupTrackSelection()
        // The new controls view is created here, so the debug view, guidelines and layout
        // listeners must be looked up again afterwards by setupDebugView; the old references point
        // at the removed view.
        setupPlayerControls()

        // Update layout params
        updateControlsForOrientation()
        setupDebugView()
        updateLayoutForOrientation()
        applyOverlayMargin()

        if (isInPictureInPictureMode) {
            hidePlayer()
        }
    }

    abstract fun prepareConfigurationChange()

    /**
     * Creates broadcast receiver for actions of PIP window.
     */
    private fun createPipReceiver(): BroadcastReceiver = CallbackBroadcastReceiver { pipIntent ->
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // "pip_close" is acted on only while the activity is in PIP mode.
            when (pipIntent.action) {
                "pip_close" -> if (isInPictureInPictureMode) closeActivity()
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set before the content view is created, so the player window is secure from its first
        // frame.
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)

        showPresentations()

        setContentView(R.layout.player_activity)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_player, menu)
        // The player menu is inflated first, and the controls view then decides whether it is
        // shown.
        return playerControlView.createOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return playerControlView.handleOptionsItemSelected(item)
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration) {
        try {
            // Close the activity when it is no longer started
            if (lifecycle.currentState == Lifecycle.State.CREATED) {
                closeActivity(fromPIP = true)
            }

            shouldDisableAdditionalViews = isInPictureInPictureMode

            if (!isInPictureInPictureMode) {
                // Return from PIP
                restoreFromPip()
                // Views are looked up again and their layout listeners added again after returning
                // from PIP.
                bindViews()
                setControlsVisible(true)
                // The receiver stays referenced after unregistering, so the same instance is
                // registered again on the next entry into PIP.
                pipActionsReceiver?.let { unregisterReceiver(it) }
            } else {
                // Moving to PIP
                val receiver = pipActionsReceiver ?: createPipReceiver()
                registerReceiver(receiver, pipFilter)
                pipActionsReceiver = receiver
            }
            super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    abstract fun restoreFromPip()

    override fun onDestroy() {
        // Closed while in PIP: the receiver registered on entering PIP is still registered.
        pipActionsReceiver?.let { if (isInPictureInPictureMode) unregisterReceiver(it) }
        super.onDestroy()
    }

    override fun onUserLeaveHint() {
        // Enter PIP only if it is enabled and the player is not handled by an external owner
        if ((!isInPictureInPictureMode && ActivityUtils.isPipEnabled(
                        this, ExApplication.AppHolder.getAppSettings()
                ) && !isHandledByExternalOwner)
        ) {
            enterPip()
        }

        super.onUserLeaveHint()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Re-apply immersive mode on each focus change, since dialogs or the system can show the
        // bars again.
        hideSystemUi()
    }

    /**
     * Hide player controls
     */
    protected fun hidePlayer() {
        playerControlView.onControlsHidden()
        playerControlView.visibility = View.GONE
    }

    override fun onPlaybackUpdated(progress: Long) {
        updateStreamProgress(progress)

        playerControlView.updateProgress(progress)
        updateRatingVisibility(progress)
    }

    /**
     * Hide system bars in sticky immersive mode
     */
    protected fun hideSystemUi() {
        @Suppress("DEPRECATION")
        window.decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        // Set the content to appear under the system bars so that the
                        // content doesn't resize when the system bars hide and show.
                        or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        // Hide navigation bars and hide status bar
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_FULLSCREEN
                )
    }
}
