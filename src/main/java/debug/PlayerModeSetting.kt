package debug

/** The player mode chosen in the developer menu: standard, or advanced with the debug overlay. */
class PlayerModeSetting {
    companion object {
        /** The mode the player runs in; null when none is chosen. */
        var mode: Mode? = null
            private set

        fun save(mode: Mode?) {
            this.mode = mode
        }
    }

    enum class Mode(val type: String) {
        STANDARD("standard"),
        ADVANCED("advanced");

        companion object {
            fun fromType(type: String?): Mode? = values().firstOrNull { it.type == type }
        }
    }
}
