package app.navigation.ui

/** An activity that can offer the cast devices. */
interface CastHost {
    fun showCastButton()
}
