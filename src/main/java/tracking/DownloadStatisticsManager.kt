package tracking

/** Reports the statistics of downloaded playbacks; with no downloads there is nothing to report. */
class DownloadStatisticsManager {
    fun report() = Unit
}
