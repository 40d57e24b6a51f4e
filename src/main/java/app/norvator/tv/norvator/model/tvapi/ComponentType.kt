package app.norvator.tv.norvator.model.tvapi

/** The kinds of screen the backend's UI structure names. */
enum class ComponentType {
    LIVETV, NPVR, SHORTS, COLLECTIONS, ASSETS, SEARCH, DISCOVERY, LIBRARY, GUIDE, SETTINGS, MORE,
    CAST, INBOX, DOWNLOAD, DEVELOPER_INFORMATION, STORAGE, DOWNLOAD_QUALITY, PACKAGE_LIST,
    INBOX_DETAILS, PACKAGE_OFFER, PARENTAL_CONTROL, PARENTAL_GUIDANCE, MOBILE_DATA, LOGGED_DEVICES,
    MEMBERS_ON_LAUNCH, NAV_ASSETS_CONTENT
}

/** Where a component sits in the app's navigation. */
enum class ComponentLocation {
    START, TOP, TOP_RIGHT, BOTTOM, MIDDLE;

    fun isOnTop(): Boolean = this == TOP || this == TOP_RIGHT
}

/** A location string of the UI structure, resolved: the component it refers to and where. */
data class UiLocation(val componentId: String?, val location: ComponentLocation)

/** Data from the backend that can't be read as the model it should be. */
class JsonParsingException(message: String) : RuntimeException(message)
