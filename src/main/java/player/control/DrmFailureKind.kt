/*
 * Pairs each kind of DRM failure with a UI label string and an error code.
 */
package player.control

internal enum class DrmFailureKind(val label: String, val errorCode: String) {
    VMP("sg.ui.error.player.drm.vmp", "823"),
    BAD_SYSTEM("sg.ui.error.player.drm.unknown", "824"),
    COMMON("sg.ui.error.player.drm.license", "132"),
}
