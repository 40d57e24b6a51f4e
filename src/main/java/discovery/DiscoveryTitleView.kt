/*
 * Shows a discovery header with a poster, a logo, a title and a description above one content row,
 * and reports to a callback on scroll changes. bind fills the images first, then decides whether
 * the title shows based on the logo's state, sizes the description on large screens, and finally
 * hands the first row to the embedded row view. The scroll listener is shared state: bind removes
 * it, updateImages adds it again, and attach and detach re-add or remove it. The callback field
 * set in bind is where the listener reports, and onAttachedToWindow checks it before
 * re-registering.
 */
package discovery

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.norvator.tv.norvator.model.discovery.DiscoveryTitleRow
import app.norvator.tv.norvator.model.tvapi.AssetImage
import app.norvator.tv.norvator.model.tvapi.AssetImageSize
import app.norvator.tv.norvator.model.tvapi.AssetImageType
import app.norvator.tv.norvator.model.tvapi.getIconAndPickQuality
import app.norvator.tv.norvator.model.tvapi.getImageAndPickQuality
import app.norvator.tv.norvator.tvapi.discovery.DiscoveryRowView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import extensions.ignoreResult
import extensions.inflateChild
import extensions.isVisibleAtLeast
import extensions.setTextOrGone
import extensions.updateMargins
import helpers.DateFormatHelper
import imageloading.GlideApp
import imageloading.GlideExtensions
import imageloading.cropToView
import imageloading.load
import nl.streamgroup.canaldigital.R
import transformations.GradientTransformation

class DiscoveryTitleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Filled by bindViews from the inflated layout; every use goes through a safe call, so a child
     * that isn't found just skips its part of the binding.
     */
    private var title: TextView? = null
    private var description: TextView? = null
    private var logo: ImageView? = null
    private var poster: ImageView? = null
    private var discoveryRowView: DiscoveryRowView? = null
    private var barrier: View? = null

    /**
     * Set by bind and null until the first bind; onAttachedToWindow uses this to tell a bound view
     * from one that was never bound.
     */
    private var callback: DiscoveryTitleCallback? = null

    init {
        // The layout has to be inflated into this view before bindViews looks up its children, so
        // these two calls must stay in this order.
        inflateChild(R.layout.discovery_title_view, attach = true).ignoreResult()
        bindViews()
    }

    fun bindViews() {
        title = findViewById(R.id.discovery_title)
        description = findViewById(R.id.discovery_desc)
        logo = findViewById(R.id.discovery_logo)
        poster = findViewById(R.id.discovery_poster)
        discoveryRowView = findViewById(R.id.discovery_rowView)
        barrier = findViewById(R.id.discovery_barrier)
    }

    fun setSmallSpace(smallSpace: Boolean) {
        discoveryRowView?.setSmallSpace(smallSpace)
    }

    fun bind(
        initData: GenericDiscoveryRowData<DiscoveryTitleRow>,
        callback: DiscoveryTitleCallback,
        getFeedPos: () -> Int
    ) {
        // Drops any registration from an earlier bind before updateImages adds one again, so
        // rebinding a recycled view does not stack listeners.
        viewTreeObserver.removeOnScrollChangedListener(onScrollChangedListener)
        this.callback = callback

        with(initData.data) {
            // Images go first because the title check below reads the logo's visibility after
            // updateImages has run logo.load; isTitleVisible is true only for a non-null,
            // non-blank title, so null data gives false.
            updateImages(
                images = this?.images,
                callback = callback,
                isTitleVisible = this?.title?.isNullOrBlank()?.not() ?: false
            )
            this@DiscoveryTitleView.title?.let { title ->
                title.setTextOrGone(this?.title)
                // The title stays visible only when setTextOrGone left it visible and the logo
                // view is GONE; a visible or invisible logo hides the title, and so does a missing
                // logo view, since null never equals GONE.
                val showTitle = title.visibility == View.VISIBLE && logo?.visibility == View.GONE
                title.visibility = if (showTitle) View.VISIBLE else View.GONE
            }

            val orientation = resources.configuration.orientation
            // On large screens the description width becomes a share of the parent: width 0 plus a
            // percent width (0.7 in portrait, 0.5 in landscape, 1 otherwise), with its end
            // constraint cleared. Params that aren't ConstraintLayout params, and all params on
            // other screens, are left untouched.
            if (DateFormatHelper.isLargeScreen(context)) {
                with(this@DiscoveryTitleView.description?.layoutParams as? ConstraintLayout.LayoutParams) {
                    this?.width = 0
                    this?.matchConstraintPercentWidth = when (orientation) {
                        Configuration.ORIENTATION_PORTRAIT -> PORTRAIT_DESCRIPTION_WIDTH
                        Configuration.ORIENTATION_LANDSCAPE -> LANDSCAPE_DESCRIPTION_WIDTH
                        else -> FULL_DESCRIPTION_WIDTH
                    }
                    this?.endToEnd = ConstraintLayout.LayoutParams.UNSET
                }
            }
            // The description goes through the row view's translator when one exists, and is shown
            // as is when the row view or its translator is null.
            this@DiscoveryTitleView.description?.setTextOrGone(this?.description?.let { text ->
                discoveryRowView?.translator?.translate(text) ?: text
            })

            // bindRow runs only when there is a first row; everything else the row view needs
            // comes from initData.
            this?.firstRow?.let { row ->
                discoveryRowView?.bindRow(
                    row = row,
                    discoveryViewModel = initData.discoveryViewModel,
                    viewLifecycleOwner = initData.fragmentViewLifecycleOwner,
                    itemClickListener = initData.itemClickListener,
                    removeRowCallback = initData.removeRowCallback,
                    getFeedPos = getFeedPos,
                    onNavAssetCallback = initData.onNavAssetCallback
                )
            }
        }
    }

    /**
     * Picks and loads the poster and logo, adjusts the barrier margin when there is no poster, and
     * registers the scroll listener, so it must run after the removal at the start of bind.
     */
    private fun updateImages(
        images: List<AssetImage>?,
        callback: DiscoveryTitleCallback,
        isTitleVisible: Boolean
    ) {
        // Large screens take the BANNER image and other screens the LANDSCAPE one; both lookups
        // give null when images is null.
        val posterImage = images?.getImageAndPickQuality(
            if (DateFormatHelper.isLargeScreen(context)) AssetImageType.BANNER else AssetImageType.LANDSCAPE
        )
        val logoImage = images?.getIconAndPickQuality(AssetImageSize.AUTOMATICALLY_RESIZABLE)

        poster?.apply {
            val posterUrl = posterImage?.url
            // Without a poster, the barrier's top margin is set here: the default discovery margin
            // when a title or a logo image is present, otherwise the callback's defaultMargin.
            // With a poster, this method leaves the margin alone.
            if (posterUrl == null) {
                visibility = View.GONE
                val updatedMargin = when {
                    isTitleVisible || logoImage != null -> resources.getDimensionPixelSize(R.dimen.discovery_default_margin)
                    else -> callback.defaultMargin
                }
                barrier?.updateMargins(top = updatedMargin)
            } else {
                visibility = View.VISIBLE
                loadPoster(this, posterUrl)
            }
        }

        // When there is no logo image, load receives a null URL.
        logo?.load(logoImage?.url)

        // Added here and removed at the start of the next bind or when the view leaves its
        // window, so at most one registration from this view is active.
        viewTreeObserver.addOnScrollChangedListener(onScrollChangedListener)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A bound view back in its window listens again, once.
        if (callback == null) return
        viewTreeObserver.removeOnScrollChangedListener(onScrollChangedListener)
        viewTreeObserver.addOnScrollChangedListener(onScrollChangedListener)
    }

    override fun onDetachedFromWindow() {
        // Once detached, the view makes no more callback reports from scroll changes until it is
        // attached and bound again.
        viewTreeObserver.removeOnScrollChangedListener(onScrollChangedListener)
        super.onDetachedFromWindow()
    }

    /**
     * Runs on each scroll change in the window and passes the barrier's isVisibleAtLeast(100)
     * result to whatever callback the latest bind stored.
     */
    private val onScrollChangedListener = ViewTreeObserver.OnScrollChangedListener {
        callback?.onVisibilityChanged(barrier.isVisibleAtLeast(100))
    }

    private fun loadPoster(imageView: ImageView, url: String) {
        // Transformations run in list order: the center crop first, then a vertical gradient on large screens
        // only, then the two gradients below, which are always added.
        val glideTransformations = mutableListOf<BitmapTransformation>().apply {
            add(CenterCrop())
            if (DateFormatHelper.isLargeScreen(context)) {
                add(
                    GradientTransformation(
                        transparencyStartPercent = 0.1f,
                        transparencyEndPercent = 0.5f,
                        fromColor = ContextCompat.getColor(context, R.color.detailsPosterGradientStart),
                        toColor = ContextCompat.getColor(context, R.color.detailsPosterGradientEnd),
                        gradientOrientation = GradientTransformation.GradientOrientation.VERTICAL
                    )
                )
            }
            add(
                GradientTransformation(
                    transparencyStartPercent = 0.9f,
                    transparencyEndPercent = 0.5f,
                    fromColor = ContextCompat.getColor(context, R.color.background)
                )
            )
            add(
                GradientTransformation(
                    transparencyStartPercent = 0.1f,
                    transparencyEndPercent = 0.35f,
                    fromColor = ContextCompat.getColor(context, R.color.playerBackgroundOverlay),
                    toColor = ContextCompat.getColor(context, R.color.detailsPosterGradientEnd)
                )
            )
        }
        // Skips the memory cache but uses DiskCacheStrategy.ALL, so both the source data and the
        // transformed result go to disk, and repeat loads are served from disk rather than from
        // memory.
        GlideExtensions.loadNorvatorImage(url, GlideApp.with(context))
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .cropToView(0.8f, barrier)
            .transform(*glideTransformations.toTypedArray())
            .into(imageView)
    }

    /**
     * The host supplies both members: onVisibilityChanged receives each scroll-time result, and
     * defaultMargin is the barrier's top margin when there is no poster, no title and no logo
     * image.
     */
    interface DiscoveryTitleCallback {
        fun onVisibilityChanged(visible: Boolean)
        val defaultMargin: Int
    }

    /**
     * Fractions of the parent width, applied as matchConstraintPercentWidth to the description on
     * large screens only.
     */
    companion object {
        private const val FULL_DESCRIPTION_WIDTH = 1f
        private const val LANDSCAPE_DESCRIPTION_WIDTH = .5f
        private const val PORTRAIT_DESCRIPTION_WIDTH = .7f
    }
}
