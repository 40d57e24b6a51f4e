/*
 * Turns navigation requests into fragment transactions on the FragmentManager it is given, with
 * each screen built by TopComponentFragment.create or createWithFilters. A bottom tab clears the
 * whole back stack and replaces the given container without recording the change, so Back from a
 * tab leaves it instead of returning to an earlier tab. Nested components and filters go through
 * open, which replaces the container that getContainerId finds and records that step on the back
 * stack.
 */
package app.navigation.ui

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.norvator.tv.norvator.model.tvapi.components.BottomComponent
import app.norvator.tv.norvator.model.tvapi.components.FilterComponent
import app.norvator.tv.norvator.model.tvapi.components.NavigationComponent
import app.ui.extensions.getContainerId

/**
 * Opens the app's components as screens: a bottom tab replaces whatever its container shows; a
 * nested component or a filter opens over the current screen, which Back returns to.
 */
object NavigationRouter {

    fun openBottomComponent(fm: FragmentManager, component: BottomComponent, sharedView: View?, containerId: Int) {
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry, so nested screens opened
        // under the previous tab are gone before the new tab replaces the container.
        fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        fm.beginTransaction()
            .replace(containerId, TopComponentFragment.create(component, component.topComponents))
            .commit()
    }

    fun openComponent(fm: FragmentManager, component: NavigationComponent, sharedView: View?, otherTopComponents: List<NavigationComponent>) =
        open(fm, TopComponentFragment.create(component, otherTopComponents))

    fun openWithFilters(
        fm: FragmentManager,
        component: NavigationComponent,
        otherTopComponents: List<NavigationComponent>,
        filterComponent: FilterComponent,
        filterComponents: List<FilterComponent>,
        secondFilterComponent: FilterComponent?,
        secondFilterComponents: List<FilterComponent>?
    ) = open(
        fm,
        TopComponentFragment.createWithFilters(component, otherTopComponents, filterComponent, filterComponents, secondFilterComponent, secondFilterComponents)
    )

    /**
     * openComponent and openWithFilters both end here. Each call adds one unnamed back stack
     * entry, so one Back undoes exactly this replace.
     */
    private fun open(fm: FragmentManager, fragment: Fragment) {
        fm.beginTransaction()
            .replace(getContainerId(fm), fragment)
            .addToBackStack(null)
            .commit()
    }
}
