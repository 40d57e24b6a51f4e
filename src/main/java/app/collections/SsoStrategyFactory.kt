package app.collections

import app.norvator.tv.norvator.model.tvapi.provision.ProvisionResponse
import app.norvator.tv.norvator.model.tvapi.provision.auth.AuthenticationEntry
import app.norvator.tv.norvator.model.tvapi.provision.auth.AuthenticationFunction
import app.norvator.tv.norvator.model.tvapi.provision.auth.SSOTokenStrategy

/** Builds the sign-in strategy of an operator, from the stored operator name. */
object SsoStrategyFactory {
    fun create(provision: ProvisionResponse?, operatorName: String): SSOTokenStrategy = SSOTokenStrategy(operatorName)

    /** The provision's functions by kind; entries of no known kind are left out. */
    fun authenticationFunctions(provision: ProvisionResponse): Map<AuthenticationFunction, AuthenticationEntry> =
        provision.authentication.orEmpty().mapNotNull { entry -> entry.function?.let { it to entry } }.toMap()
}
