package app.drm

/** The state of playback as the player screen follows it. */
enum class PlayerState { IDLE, LOADING, STARTED, ENDED }
