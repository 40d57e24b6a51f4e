/*
 * Provides fixed version strings, formatted once when each instance is constructed.
 */
package app.settings.ui

import translation.Translator

class BuildInfo(translator: Translator) {
    private val versionName = String.format(" %s", "11.0")
    val fullVersionName = String.format("%s (%s) %d", "11.0", "c6db513", 1704380729)
}
