package app.library

/** The library filter's choices, which series and VOD cards follow for their subtitles. */
class LibraryFilterState
