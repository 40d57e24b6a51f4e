package app.norvator.tv.norvator.model.tvapi

/** The full-screen pages a FullscreenComponent's id names. */
enum class SingleComponentType {
    DEVELOPER_INFORMATION, STORAGE, DOWNLOAD_QUALITY, PACKAGE_LIST, INBOX_DETAILS, PACKAGE_OFFER,
    PARENTAL_CONTROL, PARENTAL_GUIDANCE, MOBILE_DATA, LOGGED_DEVICES, MEMBERS_ON_LAUNCH, NAV_ASSETS_CONTENT
}
