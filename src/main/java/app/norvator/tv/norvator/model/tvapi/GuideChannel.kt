package app.norvator.tv.norvator.model.tvapi

/** A channel of the TV guide with its programmes of the asked day; favourite when the user marked it. */
data class GuideChannel(val id: String, val name: String, val favourite: Boolean, val programmes: List<Programme>)
