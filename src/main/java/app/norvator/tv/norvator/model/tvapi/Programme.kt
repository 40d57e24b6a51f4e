package app.norvator.tv.norvator.model.tvapi

/** A programme of the TV guide: its title and its start and end in epoch milliseconds. */
data class Programme(val id: String, val title: String, val start: Long, val end: Long) {
    fun isOn(time: Long) = time in start until end
}
