package app.navigation.ui

/** A screen that can be shown as a page of its own, full screen. */
interface PageHost {
    fun isFullscreen(): Boolean = true
}
