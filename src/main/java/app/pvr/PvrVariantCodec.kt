package app.pvr

/** Turns PVR variants into the comma-separated keys stored in the preferences and back. */
object PvrVariantCodec {
    /** Unknown and empty keys are skipped. */
    fun fromKeys(keys: List<String>): List<PvrVariant> =
        keys.mapNotNull { key -> PvrVariant.values().firstOrNull { it.key == key } }

    fun toKeys(variants: List<PvrVariant>): String = variants.joinToString(",") { it.key }
}
