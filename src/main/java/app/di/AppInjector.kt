/*
 * Assigns fields straight from ExApplication's shared instances, so those instances must exist
 * before any inject call.
 */
package app.di

import app.devoptions.DeveloperInformationFragment
import app.navigation.ui.BaseScreenFragment
import app.navigation.ui.FilterView
import app.norvator.tv.norvator.ExApplication
import app.settings.ui.TvApiSettingsFragment

/** What `ExApplication.appComponent().inject(this)` reaches: fills the caller's @Inject fields from the app's objects. */
object AppInjector {
    fun inject(fragment: BaseScreenFragment) {
        fragment.translator = ExApplication.translator
        fragment.flavorConstants = ExApplication.flavorConstants
        fragment.sharedPrefs = ExApplication.sharedPrefs
        // Only a TvApiSettingsFragment gets the navigator; for every other screen, nav is left as
        // it was.
        if (fragment is TvApiSettingsFragment) fragment.nav = ExApplication.navigator
    }

    fun inject(fragment: DeveloperInformationFragment) {
        fragment.buildInfoProvider = ExApplication.buildInfo
    }

    fun inject(view: FilterView) {
        view.translator = ExApplication.translator
    }
}
