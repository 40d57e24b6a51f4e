/*
 * Supplies the flavor's constants and reads from them whether the onboarding UI is skipped.
 */
package app.prefs

import constants.FlavorConstants
import flavor.FlavorConstantsImpl

class FlavorConstantsProvider {
    companion object

    fun createFlavorConstants(): FlavorConstants = FlavorConstantsImpl()

    fun isEnabled(flavorConstants: FlavorConstants) = flavorConstants.isSkipOnboardingUI()
}
