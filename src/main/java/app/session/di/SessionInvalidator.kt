package app.session.di

import app.navigation.ui.SessionService
import app.norvator.tv.norvator.model.tvapi.getData
import app.norvator.tv.norvator.model.tvapi.provision.auth.SSOTokenStrategy

/**
 * Ends the current session when what the user may watch changed (a purchase): the session signs in
 * again with the token the backend gave for the new entitlements.
 */
class SessionInvalidator(private val sessionHandler: SessionService) {

    /** The new session's login, or null when signing in failed. */
    suspend fun invalidate(tokenStrategy: SSOTokenStrategy) =
        sessionHandler.refreshSession(ssoToken = tokenStrategy).getData()
}
