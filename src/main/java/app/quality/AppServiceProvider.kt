/*
 * Supplies the settings store and the service container, reading both from the application's
 * static components on every access.
 */
package app.quality

import app.core.AppDependencies2
import app.core.ServiceContainer
import app.norvator.tv.norvator.ExApplication
import useragent.SettingsStore

class AppServiceProvider : AppDependencies2 {

    override val settingsStore: SettingsStore
        get() = ExApplication.component.settingsStore()

    override val serviceContainer: ServiceContainer
        get() = ExApplication.serviceComponent.serviceContainer()

}
