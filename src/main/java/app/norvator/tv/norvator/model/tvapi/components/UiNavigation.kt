/*
 * The screen each navigation entry opens, as a sealed hierarchy in which each subclass fixes its
 * ComponentType and carries the parameters that screen needs. These values ride inside
 * NavigationComponent when it is serialized, so any field added must itself be serializable.
 */
package app.norvator.tv.norvator.model.tvapi.components

import app.norvator.tv.norvator.model.tvapi.ComponentType
import app.norvator.tv.norvator.model.tvapi.ShortAsset
import java.io.Serializable

/** What a navigation entry opens: a screen of one [type] with the parameters it needs. */
sealed class UiNavigation(val type: ComponentType) : Serializable

/**
 * Parameterless screens are plain classes, not data classes, so two instances are equal only if
 * they are the same object.
 */
class LiveTvComponent : UiNavigation(ComponentType.LIVETV)

data class NpvrComponent(val name: String, val label: String, val source: String, val root: String?) : UiNavigation(ComponentType.NPVR)

data class ShortsComponent(val query: String?) : UiNavigation(ComponentType.SHORTS)

data class CollectionComponent(
    val id: String,
    val source: String?,
    val name: String?,
    val group: String?,
    val sort: String?,
    val label: String?,
    val initialGroup: String?
) : UiNavigation(ComponentType.COLLECTIONS)

/**
 * Every parameter defaults to null, so callers name only the ones they set.
 */
data class AssetsComponent(
    val source: String? = null,
    val name: String? = null,
    val group: String? = null,
    val sort: String? = null,
    val query: String? = null,
    val label: String? = null,
    val imageType: String? = null,
    val asset: ShortAsset? = null,
    val seeMoreOrientation: String? = null
) : UiNavigation(ComponentType.ASSETS)

data class SearchComponent(val dataSource: String?, val discoveryPageName: String?) : UiNavigation(ComponentType.SEARCH)

/**
 * Here discoveryPageName is required, unlike in SearchComponent, where it may be null.
 */
data class DiscoveryComponent(val source: String?, val discoveryPageName: String) : UiNavigation(ComponentType.DISCOVERY)

data class LibraryComponent(val source: String?, val name: String, val libraryRoot: String, val label: String?) : UiNavigation(ComponentType.LIBRARY)

class GuideComponent : UiNavigation(ComponentType.GUIDE)

class SettingsComponent : UiNavigation(ComponentType.SETTINGS)

class CastComponent : UiNavigation(ComponentType.CAST)

class InboxComponent : UiNavigation(ComponentType.INBOX)

class DownloadComponent : UiNavigation(ComponentType.DOWNLOAD)
