package app.core

/** This build's version, as the build writes it: "11.0", build c6db513, version number 1704380729. */
object BuildConfig {
    const val SHORT_VERSION_NAME = "11.0"
    const val BUILD_NUMBER = "c6db513"
    const val LONG_VERSION_NUMBER = "1704380729"
}
