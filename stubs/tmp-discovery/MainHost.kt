/*
 * TEMPORARY stand-in (helper "discovery") for the main screen's MainHost, with only the members
 * the discovery tab calls. The lead deletes it at merge.
 */
package app.navigation.ui

import tv.norvator.norvator_components.FontImageView

interface MainHost {
    val componentIconProvider: IconProvider?
    fun openCast()

    interface IconProvider {
        suspend fun attachIcon(view: FontImageView)
    }
}
