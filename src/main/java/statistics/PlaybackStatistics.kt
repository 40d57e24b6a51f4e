package statistics

/** Counts of the playbacks in this profile's session. */
class PlaybackStatistics {
    var playbackCount = 0
        private set

    fun reset() {
        playbackCount = 0
    }
}
