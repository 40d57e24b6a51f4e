package app.settings.ui

import kotlinx.coroutines.flow.Flow

/**
 * What the settings screen shows: the user's packages (null if they can't be had) with their row's
 * title, messages for the user, whether the introduction page and the app-update entry show, the
 * label names of the packages, the inbox badge and the switches' states (entry id to on).
 */
class TvApiSettingsUiState(
    val packageNamesFlow: Flow<Pair<List<Package>?, String>>,
    val message: Flow<String>,
    val isIntroductionPageVisible: Flow<Boolean>,
    val isAppUpdatesSectionVisible: Flow<Boolean>,
    val labels: Flow<String>,
    val notificationBadgeCount: Flow<Int>,
    val toggles: Map<String, Boolean>,
)
