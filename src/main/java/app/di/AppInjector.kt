package app.di

import app.devoptions.DeveloperInformationFragment
import app.navigation.ui.BaseScreenFragment
import app.navigation.ui.FilterView
import app.norvator.tv.norvator.ExApplication

/** What `ExApplication.appComponent().inject(this)` reaches: fills the caller's @Inject fields from the app's objects. */
object AppInjector {
    fun inject(fragment: BaseScreenFragment) {
        fragment.translator = ExApplication.translator
        fragment.flavorConstants = ExApplication.flavorConstants
        fragment.sharedPrefs = ExApplication.sharedPrefs
    }

    fun inject(fragment: DeveloperInformationFragment) {
        fragment.buildInfoProvider = ExApplication.buildInfo
    }

    fun inject(view: FilterView) {
        view.translator = ExApplication.translator
    }
}
