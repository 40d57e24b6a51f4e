/*
 * Factory functions that wire up the push and tracking helper. Credentials come from a fixed field
 * id and application id, and the helper is built as ZenvotoHelperImpl from shared flows,
 * preferences and a coroutine scope. The same helper object is then exposed as the tracker.
 * provideBadgeEvent supplies the flow that is passed in as badgeEvent.
 */
package zenvoto

import android.app.Application
import app.norvator.tv.norvator.ExApplication
import app.norvator.tv.norvator.model.consumable.Consumable
import events.EmarsysEvent
import events.EmarsysEventBuilder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import app.prefs.AppPreferences

class ZenvotoModule {

    /**
     * Returns the helper itself, which works because ZenvotoPushHandler extends ZenvotoTracker.
     */
    fun provideZenvotoTracker(zenvotoHelper: ZenvotoPushHandler): ZenvotoTracker =
        zenvotoHelper

    fun provideCredentialsProvider(
        fieldId: Int,
        appId: String,
    ): ZenvotoCredentialsProviderImpl {
        return ZenvotoCredentialsProviderImpl(
            fieldId = fieldId,
            applicationId = appId
        )
    }

    fun provideZenvotoHelper(
        application: Application,
        zenvotoEventFlow: MutableStateFlow<Consumable<EmarsysEvent>>,
        zenvotoEventBuilder: EmarsysEventBuilder,
        sharedPref: AppPreferences,
        badgeEvent: MutableStateFlow<Int>,
        scope: CoroutineScope,
        zenvotoCredentialsProviderImpl: ZenvotoCredentialsProviderImpl,
        loginEvent: MutableStateFlow<String>,
    ): ZenvotoPushHandler {
        // The Application must be an ExApplication, or this cast throws ClassCastException.
        // badgeEvent becomes badgeCountFlow and loginEvent becomes deviceLinkedFlow, so keep the
        // named arguments aligned when renaming.
        return ZenvotoHelperImpl(
            application as ExApplication,
            zenvotoEventFlow = zenvotoEventFlow,
            zenvotoEventBuilder = zenvotoEventBuilder,
            sharedPrefs = sharedPref,
            badgeCountFlow = badgeEvent,
            applicationScope = scope,
            credentialsProvider = zenvotoCredentialsProviderImpl,
            deviceLinkedFlow = loginEvent
        )
    }

    /**
     * Each call makes a new flow starting at 0, so everything sharing badge counts must share one
     * instance.
     */
    fun provideBadgeEvent(): MutableStateFlow<Int> = MutableStateFlow(0)
}
