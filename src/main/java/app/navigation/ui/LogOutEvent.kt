package app.navigation.ui

import app.norvator.tv.norvator.model.deeplink.AuthenticationApi
import kotlinx.coroutines.flow.Flow

/** The logouts of the session, each with the authentication API it was logged in through. */
class LogOutEvent(private val events: Flow<AuthenticationApi>) : Flow<AuthenticationApi> by events
