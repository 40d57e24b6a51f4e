/*
 * Works out card sizes for a row on the current screen. getScaleFactor picks how many cards fit
 * across from the render type, the image type and width breakpoints applied after inDp.
 * getImageWidth divides the width left after padding and gaps by that count, and imageHeight
 * divides the width by an aspect ratio from resources. Nothing is cached, so changing
 * adapterImageType affects the next results.
 */
package discovery

import android.content.Context
import androidx.core.content.res.ResourcesCompat
import app.norvator.tv.norvator.model.tvapi.AdapterImageType
import app.norvator.tv.norvator.model.tvapi.AdapterImageType.LANDSCAPE
import app.norvator.tv.norvator.model.tvapi.AdapterImageType.TILE
import app.norvator.tv.norvator.model.tvapi.RenderType
import app.norvator.tv.norvator.model.tvapi.RenderType.Banner
import app.norvator.tv.norvator.model.tvapi.RenderType.HighLight
import app.norvator.tv.norvator.model.tvapi.RenderType.Icon
import app.norvator.tv.norvator.model.tvapi.RenderType.Ranking
import app.norvator.tv.norvator.model.tvapi.RenderType.Regular
import app.norvator.tv.norvator.model.tvapi.RenderType.Spotlight
import app.norvator.tv.norvator.model.tvapi.RenderType.Text
import app.norvator.tv.norvator.model.tvapi.RenderType.TvGuide
import app.norvator.tv.norvator.model.tvapi.Style
import helpers.DateFormatHelper
import nl.streamgroup.canaldigital.R
import units.inDp
import utils.defaultPadding
import utils.itemSpacing
import utils.smallItemSpacing

class ImageSizeCalculator(
    var adapterImageType: AdapterImageType,
    private val context: Context,
    val renderType: RenderType = RenderType.Regular,
    private val style: Style? = null,
    private val screenWidth: Int = context.resources.displayMetrics.widthPixels
) {

    /**
     * Highlight rows fit fewer, larger cards than regular rows at the same width; at 800, for
     * example, a LANDSCAPE card gets 2 per row instead of 3.
     */
    private fun highlightScale() = when (screenWidth.inDp) {
        in 0..699 -> when (adapterImageType) {
            LANDSCAPE -> 1f
            else -> 2f
        }
        in 700..959 -> when (adapterImageType) {
            LANDSCAPE -> 2f
            else -> 3f
        }
        in 960..1219 -> when (adapterImageType) {
            LANDSCAPE -> 3f
            else -> 4f
        }
        in 1220..1599 -> when (adapterImageType) {
            LANDSCAPE -> 3f
            else -> 5f
        }
        in 1600..1919 -> when (adapterImageType) {
            TILE -> 7f
            LANDSCAPE -> 3f
            else -> 6f
        }
        else -> when (adapterImageType) {
            TILE -> 9f
            LANDSCAPE -> 4f
            else -> 7f
        }
    }

    /**
     * Spotlight uses the smallest counts, and only TILE goes above 3, reaching 5 per row beyond
     * 1919.
     */
    private fun spotlightScale() = when (screenWidth.inDp) {
        in 0..699 -> 1f
        in 700..959 -> 2f
        in 960..1219 -> 2f
        in 1220..1599 -> when (adapterImageType) {
            TILE -> 3f
            else -> 2f
        }
        in 1600..1919 -> when (adapterImageType) {
            TILE -> 4f
            else -> 2f
        }
        else -> when (adapterImageType) {
            TILE -> 5f
            else -> 3f
        }
    }

    private fun tvGuideScale(): Float {
        // Off large screens a card takes 1/2.5 of the width, since TvGuide has no padding or
        // spacing; a 1000 px screen gives 400 px.
        return if (DateFormatHelper.isLargeScreen(context)) {
            scaleForScreenWidth(screenWidth, adapterImageType)
        } else {
            2.5f
        }
    }

    /**
     * Different cards sizes based on the screen size.
     */
    fun getScaleFactor(renderType: RenderType = this.renderType): Float {
        // The when has no else, so any new RenderType value needs a branch here before this
        // compiles; Banner and Text use 1, meaning one card across the width.
        return when (renderType) {
            HighLight -> highlightScale()
            Spotlight -> spotlightScale()
            Regular, Icon, Ranking -> scaleForScreenWidth(screenWidth, adapterImageType)
            TvGuide -> tvGuideScale()
            Banner -> 1f
            Text -> 1f
        }
    }

    private fun getHorizontalSpacing(renderType: RenderType): Int = when (renderType) {
        TvGuide -> 0
        else -> if (style != null && style.isSmallSpaceStyle) {
            context.smallItemSpacing()
        } else {
            context.itemSpacing()
        }
    }

    private fun getDefaultPadding(renderType: RenderType) = when (renderType) {
        TvGuide -> 0
        else -> context.defaultPadding()
    }

    fun getImageWidth(renderType: RenderType = this.renderType): Int {
        val scaleFactor = getScaleFactor(renderType)
        val horizontalSpacing = getHorizontalSpacing(renderType)
        val defaultPadding = getDefaultPadding(renderType)

        // n cards have n-1 gaps between them. A 1080 px width with 16 px padding, 8 px spacing and
        // a factor of 3 gives (1080 - 32 - 16) / 3 = 344 px, and toInt truncates any fraction.
        val additionalXSpacing = scaleFactor - 1f
        return ((screenWidth.toFloat() - ((defaultPadding * 2) + (additionalXSpacing * horizontalSpacing))) / scaleFactor).toInt()
    }

    /**
     * Always uses the renderType given at construction; Text and Banner give 0. With an example
     * ratio of 1.5, a 344 px width gives 229 px.
     */
    val imageHeight: Int
        get() = when (renderType) {
            RenderType.Text, RenderType.Banner -> 0
            else -> {
                val aspectRatio = ResourcesCompat.getFloat(
                    context.resources,
                    when (adapterImageType) {
                        AdapterImageType.PORTRAIT -> R.dimen.verticalAspectRatio
                        AdapterImageType.TILE, AdapterImageType.CIRCLE -> R.dimen.channelCircleAspectRation
                        else -> R.dimen.horizontalAspectRatio
                    }
                )
                (getImageWidth() / aspectRatio).toInt()
            }
        }

    companion object {
        /**
         * Base table for regular rows, also used by TvGuide on large screens: at each breakpoint
         * LANDSCAPE gets fewer cards than the other types, and widths above 1919 fall into the
         * last branch.
         */
        fun scaleForScreenWidth(screenWidth: Int, adapterImageType: AdapterImageType) = when (screenWidth.inDp) {
            in 0..699 -> when (adapterImageType) {
                LANDSCAPE -> 2f
                else -> 3f
            }
            in 700..959 -> when (adapterImageType) {
                LANDSCAPE -> 3f
                else -> 5f
            }
            in 960..1219 -> when (adapterImageType) {
                LANDSCAPE -> 4f
                else -> 6f
            }
            in 1220..1599 -> when (adapterImageType) {
                LANDSCAPE -> 5f
                else -> 7f
            }
            in 1600..1919 -> when (adapterImageType) {
                LANDSCAPE -> 6f
                else -> 9f
            }
            else -> when (adapterImageType) {
                LANDSCAPE -> 7f
                else -> 11f
            }
        }
    }
}
