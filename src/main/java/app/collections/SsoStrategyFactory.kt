package app.collections

import app.norvator.tv.norvator.model.tvapi.provision.Provision
import app.norvator.tv.norvator.model.tvapi.provision.auth.AuthenticationEntry
import app.norvator.tv.norvator.model.tvapi.provision.auth.AuthenticationFunction

object SsoStrategyFactory {

    /** The provision's functions by kind; entries of no known kind are left out. */
    fun authenticationFunctions(provision: Provision): Map<AuthenticationFunction, AuthenticationEntry> =
        provision.authentication.orEmpty().mapNotNull { entry -> entry.function?.let { it to entry } }.toMap()
}
