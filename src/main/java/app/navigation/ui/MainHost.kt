package app.navigation.ui

import tv.norvator.norvator_components.FontImageView

/** An activity hosting the tabs that offers them the cast dialog and the component icons. */
interface MainHost {
    val componentIconProvider: IconProvider?
    fun openCast()

    interface IconProvider {
        suspend fun attachIcon(view: FontImageView)
    }
}
