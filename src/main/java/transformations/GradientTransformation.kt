/*
 * Overlays a linear gradient on a bitmap as a Glide transformation. transform draws on a mutable
 * copy rather than on the input. updateDiskCacheKey folds every constructor parameter into the
 * key, so images with differently configured gradients are cached apart.
 */
package transformations

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Draws a gradient over the image from [fromColor] at [transparencyStartPercent] of its size to
 * [toColor] at [transparencyEndPercent], top to bottom (VERTICAL) or left to right (HORIZONTAL).
 */
class GradientTransformation(
    private val transparencyStartPercent: Float,
    private val transparencyEndPercent: Float,
    private val fromColor: Int,
    private val toColor: Int = Color.TRANSPARENT,
    private val gradientOrientation: GradientOrientation = GradientOrientation.HORIZONTAL
) : BitmapTransformation() {

    enum class GradientOrientation { HORIZONTAL, VERTICAL }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // The copy is mutable and ARGB_8888 so the canvas can draw on it with alpha.
        val result = toTransform.copy(Bitmap.Config.ARGB_8888, true)
        val size = if (gradientOrientation == GradientOrientation.VERTICAL) result.height else result.width
        // Percentages are fractions of the extent along the orientation: 0.5 and 1.0 on a
        // 400px-high vertical image place the gradient between y=200 and y=400.
        val start = size * transparencyStartPercent
        val end = size * transparencyEndPercent
        val shader = if (gradientOrientation == GradientOrientation.VERTICAL)
            // CLAMP extends the end colours past the span, so the area before start is solid
            // fromColor and the area after end is solid toColor.
            LinearGradient(0f, start, 0f, end, fromColor, toColor, Shader.TileMode.CLAMP)
        else LinearGradient(start, 0f, end, 0f, fromColor, toColor, Shader.TileMode.CLAMP)
        Canvas(result).drawRect(0f, 0f, result.width.toFloat(), result.height.toFloat(), Paint().apply { this.shader = shader })
        return result
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("gradient $transparencyStartPercent $transparencyEndPercent $fromColor $toColor $gradientOrientation".toByteArray())
    }
}
