package app.norvator.tv.norvator.model.tvapi

/** A discovery row's style; its view type picks the row's holder. */
enum class Style(val viewType: Int) {
    REGULAR(0), SMALL_SPACE(1), HIGHLIGHT(2), SPOTLIGHT(3), TEXT(4);

    val isSmallSpaceStyle: Boolean get() = this == SMALL_SPACE

    companion object {
        /** Extended rows' view types are the plain ones shifted by the number of styles. */
        fun isSmallSpaceStyle(viewType: Int): Boolean = viewType % values().size == SMALL_SPACE.viewType

        fun fromString(value: String?): Style = values().firstOrNull { it.name.equals(value, true) } ?: REGULAR
    }
}
