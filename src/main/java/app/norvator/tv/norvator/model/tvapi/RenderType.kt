package app.norvator.tv.norvator.model.tvapi

/** How a row's assets are drawn. */
enum class RenderType {
    Regular, HighLight, Spotlight, Icon, Ranking, TvGuide, Banner, Text;

    companion object {
        fun fromString(value: String?): RenderType = values().firstOrNull { it.name.equals(value, true) } ?: Regular
    }
}
