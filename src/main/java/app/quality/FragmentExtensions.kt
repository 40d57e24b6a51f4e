package app.quality

import android.os.Bundle
import androidx.annotation.ColorRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.fragments.FragmentMarker
import app.navigation.ui.TopComponentFragment
import app.norvator.tv.norvator.model.tvapi.ComponentType
import app.norvator.tv.norvator.model.tvapi.components.TopComponent
import app.norvator.tv.norvator.tvapi.TVApiMainActivity
import app.ui.util.resolveColor
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Removes all items from the back stack.
 */
fun FragmentManager.clearBackStack() {
    // Pops are queued, not run on return, so the count is read once and one pop is queued per
    // entry present at call time.
    repeat(backStackEntryCount) { popBackStack() }
}

/**
 * Checks if there are any fragments that are not [FragmentMarker] fragments.
 *
 * @return `true` if there are no fragments or all fragments are [FragmentMarker] fragments, `false` otherwise.
 */
fun FragmentManager.hasNoFragments(): Boolean {
    // An empty fragment list also returns true, since all() on an empty list is true.
    return fragments.all { it is FragmentMarker }
}

/**
 * Returns the last fragment in the fragment manager, or null if there are no fragments.
 */
fun FragmentManager.lastFragment() = fragments.lastOrNull()

/**
 * Starts the activity for the "More" screen.
 */
fun Fragment.startMoreActivity() {
    startActivity(TVApiMainActivity.createIntent(requireActivity(), ComponentType.MORE))
}

/**
 * Checks if a back stack entry with the provided name exists.
 *
 * @param name The name of the back stack entry to check.
 * @return `true` if the back stack contains an entry with the provided name, `false` otherwise.
 */
fun FragmentManager.hasBackStackEntry(name: String): Boolean {
    // Scans newest to oldest and returns false for an empty back stack.
    for (i in backStackEntryCount - 1 downTo 0) {
        if (getBackStackEntryAt(i).name == name) {
            return true
        }
    }
    return false
}

/**
 * Checks if the [Fragment] is a top-level component fragment.
 *
 * @return `true` if the fragment is a top-level component, `false` otherwise.
 */
fun Fragment?.isTopComponent(): Boolean {
    // A null receiver fails the type check and returns false.
    return this is TopComponentFragment && currentNavigationComponent is TopComponent
}

/**
 * Sets the status bar color using the resolved color from the provided resource ID.
 *
 * @param colorRes The resource ID of the color to set as the status bar color.
 */
fun Fragment.setStatusBarColor(@ColorRes colorRes: Int) {
    // requireActivity throws IllegalStateException when the fragment is not attached.
    val activity = requireActivity()
    activity.window.statusBarColor = activity.resolveColor(colorRes)
}

/**
 * Creates a property delegate for a string argument.
 *
 * @param key The key of the argument to delegate to.
 * @return A read-write property that can get or set the string argument.
 */
fun stringArgument(key: String): ReadWriteProperty<Fragment, String?> =
    object : ReadWriteProperty<Fragment, String?> {
        override fun getValue(thisRef: Fragment, property: KProperty<*>): String? =
            thisRef.arguments?.getString(key)

        override fun setValue(thisRef: Fragment, property: KProperty<*>, value: String?) {
            // The existing bundle is reused so other arguments are kept. A null value is stored
            // under the key rather than removing it.
            val arguments = thisRef.arguments ?: Bundle()
            arguments.putString(key, value)
            // Assigning arguments after the fragment's state is saved throws
            // IllegalStateException.
            thisRef.arguments = arguments
        }
    }

/**
 * Adds or updates arguments for the fragment by merging the provided bundle with any existing arguments.
 * If the fragment does not have any arguments, a new bundle is created.
 *
 * @param bundle The [Bundle] containing arguments to add or update in the fragment's arguments.
 */
fun Fragment.addArguments(bundle: Bundle) {
    // Keys present in both bundles take the value from the given bundle.
    val newArguments = arguments ?: Bundle()
    newArguments.putAll(bundle)
    arguments = newArguments
}
