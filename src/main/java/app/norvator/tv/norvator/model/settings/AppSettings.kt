package app.norvator.tv.norvator.model.settings

/** The player's settings: when the rating overlay shows, and whether leaving goes picture-in-picture. */
class AppSettings(
    private val pgRatingOverlayType: PGRRatingOverlayType = PGRRatingOverlayType.STARTUP,
    val isPipEnabled: Boolean = true,
) {
    fun getPgRatingOverlayType(): PGRRatingOverlayType = pgRatingOverlayType
}
