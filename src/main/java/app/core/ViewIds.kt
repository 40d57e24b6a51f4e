/*
 * Re-exports layout view ids from the app's R class under fixed Kotlin names, so code refers to
 * ViewIds members instead of R.id. Each const val needs its R.id field to be a compile-time
 * constant, which holds for an application module's R but not for a library module's.
 */
package app.core

import nl.streamgroup.canaldigital.R

/** The ids of the views the code looks up by these names. */
object ViewIds {
    /**
     * Names mostly copy the resource id exactly, so renaming an id in a layout also means renaming
     * it here.
     */
    const val bottom_navigation = R.id.bottom_navigation
    const val progressBar = R.id.progressBar

    // The library's.
    const val recycler_view = R.id.recycler_view
    const val empty_view = R.id.empty_view
    const val progress_bar = R.id.progress_bar
    const val valleNorSwitch = R.id.valleNorSwitch
    const val minimalAgeText = R.id.minimalAgeText
    const val textVersion = R.id.textVersion
    const val textPublisher = R.id.textPublisher
    const val textHeadOffice = R.id.textHeadOffice
    const val textServiceProvider = R.id.textServiceProvider
    const val textDeveloper = R.id.textDeveloper
    const val textDeveloperName = R.id.textDeveloperName
    const val textPlayServices = R.id.textPlayServices
    const val textServiceDelivery = R.id.textServiceDelivery
    const val textServiceDeliveryName = R.id.textServiceDeliveryName
    const val textEnvironment = R.id.textEnvironment
    const val buttonLicences = R.id.buttonLicences
    const val textEnvironmentContent = R.id.textEnvironmentContent
    const val textPublisherContent = R.id.textPublisherContent
    const val textHeadOfficeContent = R.id.textHeadOfficeContent
    const val textServiceProviderContent = R.id.textServiceProviderContent
    const val translations_switch = R.id.translations_switch
    const val provisioning_switch = R.id.provisioning_switch
    const val batch_ll = R.id.batch_ll
    const val env_chooser = R.id.env_chooser
    const val fcm_token = R.id.fcm_token
    const val firebase_instance_id = R.id.firebase_instance_id
    const val chromecast_id = R.id.chromecast_id
    const val keywords = R.id.keywords
    const val player_mode = R.id.player_mode
    const val batch_id = R.id.batch_id
    const val endpoint = R.id.endpoint
    const val environment = R.id.environment
    const val drm_info = R.id.drm_info
    const val reset_preferences = R.id.reset_preferences
    const val app_signature = R.id.app_signature
    const val show_weblate_keywords_switch = R.id.show_weblate_keywords_switch
    const val show_keywords_switch = R.id.show_keywords_switch
    const val standard_checkbox = R.id.standard_checkbox
    const val advanced_checkbox = R.id.advanced_checkbox
    /**
     * R.id values are shared across all layouts, so an id used in several layouts still needs only
     * one entry here.
     */
    const val top_component_toolbar = R.id.top_component_toolbar
    const val appbar_layout_top = R.id.appbar_layout_top
    const val filterCloseButton = R.id.filterCloseButton
    /**
     * The only entry whose Kotlin name differs from its resource id (no_content), so search for
     * both names when renaming.
     */
    const val noContent = R.id.no_content
}
