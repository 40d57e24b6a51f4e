package recording

/** What to record of a series: the one episode or the whole series. */
enum class SeriesRecordChoice {
    SINGLE,
    SERIES,
}
