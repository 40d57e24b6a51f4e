package app.norvator.tv.norvator.model.parentalControl

/** The family of parental guidance icons shown for ratings. */
enum class PGIconType {
    FSK,
    CNC,
    Vietnam,
    Nicam;

    companion object {
        /** Reads back the name stored by toString(); a missing or unknown name gives Nicam. */
        fun parse(value: String?): PGIconType = values().firstOrNull { it.name == value } ?: Nicam
    }
}
