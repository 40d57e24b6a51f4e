package app.norvator.tv.norvator.model.tvapi

/** The kinds of collection whose assets the user can delete in edit mode. */
enum class DeletableType { REMINDERS, FAVORITES, BOOKMARK, MARKERS, RECORDINGS, SCHEDULED_SERIES }
