package inbox

/** A message of the user's inbox, as a push message brought it; [tags] hold MessageTag strings. */
data class InboxMessage(
    val id: String,
    val title: String?,
    val body: String?,
    val tags: Set<String> = emptySet()
)
