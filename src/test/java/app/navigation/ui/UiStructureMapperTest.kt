/*
 * Checks how UiStructureMapper turns a list of navigation entries into bottom tabs, nested top
 * components and a start component. Entries are built in memory, or parsed with Gson for the
 * incomplete case. Each map call builds a fresh mapper from a translator that knows one key and a
 * proxied flavor whose supportsDownloads answer is set per call. The tests then compare ids and
 * labels of the result.
 */
package app.navigation.ui

import app.norvator.tv.norvator.model.tvapi.ComponentType
import app.norvator.tv.norvator.model.tvapi.response.UiNavigationParamsResponse
import app.norvator.tv.norvator.model.tvapi.response.UiNavigationResponse
import app.norvator.tv.norvator.model.tvapi.response.UiStructureResponse
import com.google.gson.Gson
import com.google.gson.JsonObject
import flavor.FlavorConstants
import org.junit.Assert.assertEquals
import org.junit.Test
import translation.Translator
import java.lang.reflect.Proxy

class UiStructureMapperTest {
    /**
     * The proxy answers supportsDownloads with the given flag and returns null for any other
     * method call, so the mapper only gets a real value from that one method.
     */
    private fun flavor(downloads: Boolean) = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(FlavorConstants::class.java)) { _, method, _ ->
        if (method.name == "supportsDownloads") downloads else null
    } as FlavorConstants

    /**
     * The translator holds a single key, so only a label of "sg.home" is translated (to "Start")
     * and every other label key stays untranslated.
     */
    private val translator = Translator().apply { update(JsonObject().apply { addProperty("sg.home", "Start") }) }

    /**
     * The second argument is the uppercased id, which the tabs fall back to when no label is given
     * (for example "t2" gives "T2"). The params reuse the id in both of their first two fields.
     */
    private fun entry(id: String, type: ComponentType?, vararg location: String, label: String? = null) =
        UiNavigationResponse(id, id.uppercase(), label, null, type, location.toList(), "tvapi", UiNavigationParamsResponse(id, id, null, null, null, null, null))

    /**
     * A new mapper is built on every call, so the flavor setting from one call does not carry into
     * the next.
     */
    private fun map(downloads: Boolean, vararg entries: UiNavigationResponse) =
        UiStructureMapper(translator, flavor(downloads)).map(UiStructureResponse(entries.toList()))

    @Test
    fun keepsFiveBottomTabsInOrderTranslatedOrTitled() {
        // There are seven bottom GUIDE entries, t1 to t7, and only t1 carries a label key.
        val tabs = map(false, *(1..7).map { entry("t$it", ComponentType.GUIDE, "bottom", label = if (it == 1) "sg.home" else null) }.toTypedArray())
            .bottomComponents
        // Only the first five bottom entries survive, in their input order; t6 and t7 are cut.
        assertEquals(listOf("t1", "t2", "t3", "t4", "t5"), tabs.map { it.id })
        // t1's label key resolves through the translator to "Start", while t2 has no label and
        // shows its title "T2".
        assertEquals(listOf("Start", "T2"), tabs.take(2).map { it.translatedLabel })
    }

    @Test
    fun dropsDownloadsUnlessTheFlavorSupportsThem() {
        // The same DOWNLOAD entry is mapped twice, and only the flavor flag differs between the
        // two calls.
        val download = entry("downloads", ComponentType.DOWNLOAD, "bottom")
        assertEquals(emptyList<String>(), map(false, download).bottomComponents.map { it.id })
        assertEquals(listOf("downloads"), map(true, download).bottomComponents.map { it.id })
    }

    @Test
    fun skipsIncompleteAndUnmappedEntriesAndNestsTopComponents() {
        // As the backend's JSON gives it: no title.
        val incomplete = Gson().fromJson("""{"id":"broken","component":"GUIDE","location":["bottom"]}""", UiNavigationResponse::class.java)
        // The Gson entry lacks a title and is skipped. The INBOX_DETAILS entry is skipped as
        // unmapped. The recordings entry with location "library:top" ends up under library rather
        // than in the bottom bar.
        val structure = map(
            false, incomplete, entry("live", ComponentType.INBOX_DETAILS, "bottom"),
            entry("library", ComponentType.LIBRARY, "bottom"), entry("recordings", ComponentType.ASSETS, "library:top")
        )
        assertEquals(listOf("library"), structure.bottomComponents.map { it.id })
        assertEquals(listOf("recordings"), structure.bottomComponents.single().topComponents.map { it.id })
    }

    @Test
    fun findsTheStartComponentBeyondTheFirstFive() {
        // Six bottom tabs already exceed the five kept, and clips is seventh, placed at location
        // "shorts" rather than "bottom". It is still found as the start component, so that search
        // is not limited to the kept tabs.
        val entries = (1..6).map { entry("t$it", ComponentType.GUIDE, "bottom") } + entry("clips", ComponentType.SHORTS, "shorts")
        assertEquals("clips", map(false, *entries.toTypedArray()).startComponent?.id)
    }
}
