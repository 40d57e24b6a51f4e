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

        /** The minimum ages a viewer can choose in this family, in order, each with its label. */
        fun mapPgGuidanceRating(iconType: PGIconType): Map<Int, String> = when (iconType) {
            FSK -> listOf(6, 12, 16, 18).associateWith { "FSK $it" }
            CNC -> listOf(12, 15, 18).associateWith { "-$it" }
            Vietnam -> listOf(13, 16, 18).associateWith { "T$it" }
            Nicam -> listOf(6, 9, 12, 14, 16, 18).associateWith { "$it" }
        }
    }
}
