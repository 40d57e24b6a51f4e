/*
 * Checks ImageSizeCalculator's arithmetic. The companion's scaleForScreenWidth turns a screen
 * width into a column count for each image type. An instance built from type, render type, style
 * and width gives the image width, the height and the scale factor for special render types. The
 * expected values are written as the sums they come from, so each band, padding and gap shows in
 * the test.
 */
package discovery

import app.norvator.tv.norvator.model.tvapi.AdapterImageType
import app.norvator.tv.norvator.model.tvapi.AdapterImageType.CIRCLE
import app.norvator.tv.norvator.model.tvapi.AdapterImageType.LANDSCAPE
import app.norvator.tv.norvator.model.tvapi.AdapterImageType.PORTRAIT
import app.norvator.tv.norvator.model.tvapi.AdapterImageType.TILE
import app.norvator.tv.norvator.model.tvapi.RenderType
import app.norvator.tv.norvator.model.tvapi.Style
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Widths and columns per image type; the test screen is mdpi, so pixels and dp are the same. */
@RunWith(RobolectricTestRunner::class)
class ImageSizeCalculatorTest {
    /**
     * Width defaults to 1080, which gives six portrait or four landscape columns. Most cases share
     * that layout.
     */
    private fun calculator(type: AdapterImageType, renderType: RenderType = RenderType.Regular, style: Style? = null, width: Int = 1080) =
        ImageSizeCalculator(type, RuntimeEnvironment.getApplication(), renderType, style, width)

    @Test
    fun columnsFollowTheScreenWidthBandsAndLandscapeGetsFewer() {
        // Each pair of neighbouring widths sits on either side of a band edge. For example, 699
        // gives three portrait columns and 700 gives five.
        val widths = listOf(320, 699, 700, 1000, 1300, 1700, 2000)
        assertEquals(listOf(3f, 3f, 5f, 6f, 7f, 9f, 11f), widths.map { ImageSizeCalculator.scaleForScreenWidth(it, PORTRAIT) })
        assertEquals(listOf(3f, 3f, 5f, 6f, 7f, 9f, 11f), widths.map { ImageSizeCalculator.scaleForScreenWidth(it, TILE) })
        assertEquals(listOf(2f, 2f, 3f, 4f, 5f, 6f, 7f), widths.map { ImageSizeCalculator.scaleForScreenWidth(it, LANDSCAPE) })
    }

    @Test
    fun widthIsTheScreenLessPaddingAndTheGapsBetweenColumns() {
        // 1080 px: 6 portrait columns, 16 px padding each side, 5 gaps of 8 px.
        assertEquals((1080 - 32 - 5 * 8) / 6, calculator(PORTRAIT).getImageWidth())
        // Landscape gets four columns at 1080, so there are three gaps: (1080 - 32 - 24) / 4 =
        // 256.
        assertEquals((1080 - 32 - 3 * 8) / 4, calculator(LANDSCAPE).getImageWidth())
        // A small-space row has 4 px gaps.
        assertEquals((1080 - 32 - 5 * 4) / 6, calculator(PORTRAIT, style = Style.SMALL_SPACE).getImageWidth())
        // The guide has no padding nor gaps, and 2.5 cards across off large screens.
        assertEquals(432, calculator(PORTRAIT, RenderType.TvGuide).getImageWidth())
    }

    @Test
    fun highlightsAndSpotlightsShowFewerWiderCards() {
        // A tile highlight is 4 across at 1080 and 2 across at 500, and a landscape highlight is 3
        // across. Spotlights are 2 across at 1000 and 3 across at 1300, and a banner fills the
        // row.
        val highlights = listOf(calculator(TILE), calculator(LANDSCAPE), calculator(TILE, width = 500))
        assertEquals(listOf(4f, 3f, 2f), highlights.map { it.getScaleFactor(RenderType.HighLight) })
        assertEquals(listOf(2f, 3f), listOf(calculator(TILE, width = 1000), calculator(TILE, width = 1300)).map { it.getScaleFactor(RenderType.Spotlight) })
        assertEquals(1f, calculator(PORTRAIT).getScaleFactor(RenderType.Banner))
    }

    @Test
    fun heightFollowsTheImageTypesAspectRatio() {
        // 168 px, as above. Portrait gives 168 / 0.675 = 248.9, truncated to 248. Tile and circle
        // share the 4:3 ratio and give 126. A text row has no image, so its height is 0.
        val width = (1080 - 32 - 5 * 8) / 6
        assertEquals((width / 0.675f).toInt(), calculator(PORTRAIT).imageHeight)
        assertEquals((width / 1.3333f).toInt(), calculator(TILE).imageHeight)
        assertEquals((width / 1.3333f).toInt(), calculator(CIRCLE).imageHeight)
        assertEquals(0, calculator(PORTRAIT, RenderType.Text).imageHeight)
    }
}
