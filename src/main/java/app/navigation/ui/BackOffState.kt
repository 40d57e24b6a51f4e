/*
 * Holds backoff state: a progress-bar flag flow, a nullable backoff OSD data flow, and a plain
 * seconds value that isn't a flow.
 */
package app.navigation.ui

import app.norvator.tv.norvator.model.common.BackoffOSDData
import kotlinx.coroutines.flow.MutableStateFlow

class BackOffState {
    val progressbarEvent = MutableStateFlow(false)
    val backOffEvent: MutableStateFlow<BackoffOSDData?> = MutableStateFlow(null)
    var currentBackOffValueInSec: Long? = null
}
