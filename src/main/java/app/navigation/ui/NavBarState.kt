package app.navigation.ui

import app.norvator.tv.norvator.model.tvapi.DeviceProfile

/** What the main screen's bottom navigation is built from. */
data class NavBarState(val deviceProfile: DeviceProfile, val membersEnabled: Boolean)
