package app.pvr

/** Where recordings are kept; key is the name stored in the preferences. */
enum class PvrVariant(val key: String) {
    NPVR("npvr"),
    NONE("none")
}
