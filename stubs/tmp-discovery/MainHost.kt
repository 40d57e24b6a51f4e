/*
 * TEMPORARY stand-in (helper "discovery") for the frame helper's MainHost, with only the members
 * the discovery tab calls. The lead deletes it at merge.
 */
package app.navigation.ui

import icons.ComponentIconProvider

interface MainHost {
    val componentIconProvider: ComponentIconProvider?
    fun openCast()
}
