/*
 * Turns a UI structure response into the app's navigation model. Each navigation entry that has a
 * bottom location and a known component type becomes a bottom tab, carrying nested top entries
 * that point at it by id. An entry whose locations include "shorts" becomes the optional start
 * component. Location strings are parsed into a component id plus a position, and component types
 * are mapped to navigation targets; entries that fail either step are dropped rather than failing
 * the whole mapping.
 */
package app.navigation.ui

import app.norvator.tv.norvator.model.tvapi.ComponentLocation
import app.norvator.tv.norvator.model.tvapi.ComponentType
import app.norvator.tv.norvator.model.tvapi.JsonParsingException
import app.norvator.tv.norvator.model.tvapi.UiLocation
import app.norvator.tv.norvator.model.tvapi.UiStructure
import app.norvator.tv.norvator.model.tvapi.components.AssetsComponent
import app.norvator.tv.norvator.model.tvapi.components.BottomComponent
import app.norvator.tv.norvator.model.tvapi.components.CastComponent
import app.norvator.tv.norvator.model.tvapi.components.CollectionComponent
import app.norvator.tv.norvator.model.tvapi.components.DiscoveryComponent
import app.norvator.tv.norvator.model.tvapi.components.DownloadComponent
import app.norvator.tv.norvator.model.tvapi.components.GuideComponent
import app.norvator.tv.norvator.model.tvapi.components.InboxComponent
import app.norvator.tv.norvator.model.tvapi.components.LibraryComponent
import app.norvator.tv.norvator.model.tvapi.components.LiveTvComponent
import app.norvator.tv.norvator.model.tvapi.components.NpvrComponent
import app.norvator.tv.norvator.model.tvapi.components.SearchComponent
import app.norvator.tv.norvator.model.tvapi.components.SettingsComponent
import app.norvator.tv.norvator.model.tvapi.components.ShortsComponent
import app.norvator.tv.norvator.model.tvapi.components.StartComponent
import app.norvator.tv.norvator.model.tvapi.components.TopComponent
import app.norvator.tv.norvator.model.tvapi.components.UiNavigation
import app.norvator.tv.norvator.model.tvapi.response.UiNavigationResponse
import app.norvator.tv.norvator.model.tvapi.response.UiStructureResponse
import flavor.FlavorConstants
import mapping.Mapper
import translation.Translator

class UiStructureMapper(
    private val translator: Translator,
    private val flavorConstants: FlavorConstants
) : Mapper<UiStructureResponse, UiStructure> {

    override fun map(obj: UiStructureResponse?): UiStructure {
        // A null response yields an empty navigation list and passes no start component.
        if (obj == null) return UiStructure(listOf())
        // Without download support every DOWNLOAD entry is removed before any lookup, so it can
        // neither become a tab nor be found as a parent or start entry.
        val allComponentsResponse =
            if (flavorConstants.supportsDownloads()) obj.listOfUiNavigation else obj.listOfUiNavigation.filter { it.component != ComponentType.DOWNLOAD }
        val bottomComponents = allComponentsResponse.mapNotNull { uiNavigationResponse ->
            // Components with incomplete response data are skipped
            try {
                createBottomComponent(uiNavigationResponse, allComponentsResponse)
            } catch (e: Throwable) {
                // Only these two failure kinds drop a single entry; any other throwable still
                // aborts the whole mapping.
                if (e is NullPointerException || e is JsonParsingException) null else throw e
            }
        }
        // At most five bottom components are kept, in response order, and only the kept ones get a
        // translated label; later valid entries are discarded.
        val topBottomNav = bottomComponents.take(5).onEach { it.translatedLabel = translator.translate(it.label) { it.title } }
        // The start entry is searched in the full filtered list, whether or not it also became a
        // bottom tab.
        val start = createStartComponent(allComponentsResponse)
        return UiStructure(topBottomNav, start)
    }

    private fun createStartComponent(allComponentsResponse: List<UiNavigationResponse>): StartComponent? {
        // contains compares whole list elements, so only a location exactly equal to "shorts"
        // qualifies, not a prefixed form such as "id:shorts"; the first qualifying entry wins.
        val startComponentResponse = allComponentsResponse.firstOrNull { it.location?.contains("shorts") == true } ?: return null
        val navComponent = createNavigation(startComponentResponse) ?: return null
        val label = translator.translate(startComponentResponse.label) { startComponentResponse.title }
        return StartComponent(
            startComponentResponse.id,
            startComponentResponse.title,
            startComponentResponse.label,
            startComponentResponse.icon,
            navComponent,
            emptyList(),
            ComponentLocation.START,
            label
        )
    }

    private fun createBottomComponent(
        componentResponse: UiNavigationResponse,
        allComponentsResponse: List<UiNavigationResponse>
    ): BottomComponent? {
        val topComponents = collectTopComponents(allComponentsResponse, componentResponse)
        // An entry becomes a bottom tab only when one of its resolved locations is BOTTOM; with
        // none, the let block is skipped and the null drops the entry in map.
        return resolveLocations(componentResponse.location, allComponentsResponse).find { it.location == ComponentLocation.BOTTOM }
            ?.let {
                // Because let is inline, this return leaves createBottomComponent itself, so an
                // unknown component type also yields null.
                val navComponent = createNavigation(componentResponse) ?: return null
                with(componentResponse) { BottomComponent(id, title, label, icon, navComponent, topComponents) }
            }
    }

    /**
     * A response is a top child of componentResponse when one of its locations names that parent's
     * id with a position for which isOnTop() holds, and that position becomes the child's
     * location; for example "home:top" attaches the entry under the entry with id "home".
     */
    private fun collectTopComponents(
        allComponentsResponse: List<UiNavigationResponse>,
        componentResponse: UiNavigationResponse
    ): List<TopComponent> =
        allComponentsResponse.mapNotNull { response ->
            resolveLocations(response.location, allComponentsResponse).find { location -> location.componentId == componentResponse.id && location.location.isOnTop() }
                ?.let { createTopComponent(response, it.location, allComponentsResponse) }
        }

    private fun createTopComponent(
        componentResponse: UiNavigationResponse,
        componentLocation: ComponentLocation,
        allComponentsResponse: List<UiNavigationResponse>
    ): TopComponent? {
        val navComponent = createNavigation(componentResponse) ?: return null
        // Each top component gathers its own children by the same rule, so nesting follows the id
        // references to any depth.
        return with(componentResponse) {
            TopComponent(
                id,
                title,
                label,
                icon,
                navComponent,
                collectTopComponents(allComponentsResponse, componentResponse),
                componentLocation
            )
        }
    }

    /**
     * With a colon, the part before it is the referenced id and only the second part is read as
     * position, so "home:top-right" gives ("home", TOP_RIGHT). Without one, the id is set only if
     * some entry's id equals the whole string, so plain "bottom" usually gives (null, BOTTOM). A
     * null list yields no locations.
     */
    private fun resolveLocations(locations: List<String>?, allComponentsResponse: List<UiNavigationResponse>) =
        locations?.map { locationString ->
            locationString.split(":").let { parts ->
                if (parts.size > 1) {
                    UiLocation(parts[0], parts[1].toComponentLocation())
                } else {
                    val component = allComponentsResponse.find { component -> component.id == parts[0] }
                    UiLocation(component?.id, parts[0].toComponentLocation())
                }
            }
        }.orEmpty()

    /**
     * Any string other than these four maps to MIDDLE, and "shorts" maps to START.
     */
    private fun String.toComponentLocation(): ComponentLocation =
        when (this) {
            "top" -> ComponentLocation.TOP
            "top-right" -> ComponentLocation.TOP_RIGHT
            "bottom" -> ComponentLocation.BOTTOM
            "shorts" -> ComponentLocation.START
            else -> ComponentLocation.MIDDLE
        }

    /**
     * Component types without a branch here give null, which makes every caller drop the entry.
     */
    private fun createNavigation(uiNavigationResponse: UiNavigationResponse): UiNavigation? =
        when (uiNavigationResponse.component) {
            ComponentType.LIVETV -> LiveTvComponent()
            // Missing NPVR name, label and source become empty strings, while root stays nullable.
            ComponentType.NPVR -> NpvrComponent(
                uiNavigationResponse.paramsResponse?.name ?: "",
                uiNavigationResponse.label ?: "",
                uiNavigationResponse.source ?: "",
                uiNavigationResponse.paramsResponse?.root
            )
            ComponentType.SHORTS -> ShortsComponent(uiNavigationResponse.paramsResponse?.query)

            ComponentType.COLLECTIONS -> {
                CollectionComponent(
                    uiNavigationResponse.id,
                    uiNavigationResponse.source,
                    uiNavigationResponse.paramsResponse?.name,
                    uiNavigationResponse.paramsResponse?.group,
                    uiNavigationResponse.paramsResponse?.sort,
                    uiNavigationResponse.label,
                    uiNavigationResponse.paramsResponse?.initialGroup
                )
            }

            ComponentType.ASSETS -> {
                AssetsComponent(
                    uiNavigationResponse.source,
                    uiNavigationResponse.paramsResponse?.name,
                    uiNavigationResponse.paramsResponse?.group,
                    uiNavigationResponse.paramsResponse?.sort,
                    uiNavigationResponse.paramsResponse?.query,
                    uiNavigationResponse.label
                )
            }

            ComponentType.SEARCH -> {
                SearchComponent(
                    dataSource = uiNavigationResponse.source,
                    discoveryPageName = uiNavigationResponse.paramsResponse?.discoveryPageName
                )
            }

            // Discovery reads its page name from the params name field, unlike search, which reads
            // discoveryPageName.
            ComponentType.DISCOVERY -> {
                DiscoveryComponent(
                    uiNavigationResponse.source,
                    discoveryPageName = uiNavigationResponse.paramsResponse?.name.orEmpty()
                )
            }

            ComponentType.LIBRARY -> LibraryComponent(
                uiNavigationResponse.source,
                uiNavigationResponse.paramsResponse?.name ?: "",
                uiNavigationResponse.paramsResponse?.root ?: "",
                uiNavigationResponse.label
            )

            ComponentType.GUIDE -> GuideComponent()
            // SETTINGS and MORE lead to the same settings target.
            ComponentType.SETTINGS, ComponentType.MORE -> SettingsComponent()
            ComponentType.CAST -> CastComponent()
            ComponentType.INBOX -> InboxComponent()
            ComponentType.DOWNLOAD -> DownloadComponent()
            else -> null
        }
}
