package app.norvator.tv.norvator.model.avod

/** One image of a display ad, as the ad server sends it. */
data class CreativesResponse(val creativeUrl: String? = null, val orientation: String? = null, val width: Int? = null, val height: Int? = null)
