/*
 * Ad banner orientations, parsed case-insensitively; unknown or null strings become UNDEFINED.
 */
package app.norvator.tv.norvator.model.avod

enum class BannerOrientation {
    PORTRAIT, LANDSCAPE, UNDEFINED;

    companion object {
        fun parse(value: String?): BannerOrientation = values().firstOrNull { it.name.equals(value, true) } ?: UNDEFINED
    }
}
