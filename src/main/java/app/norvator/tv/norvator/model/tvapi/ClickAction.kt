package app.norvator.tv.norvator.model.tvapi

/** What a click on an asset opens. */
enum class ClickAction { DETAILS, PLAY }
