package app.collections

import app.norvator.tv.norvator.model.tvapi.provision.ProvisionResponse
import app.norvator.tv.norvator.model.tvapi.provision.auth.SSOTokenStrategy

/** Builds the sign-in strategy of an operator, from the stored operator name. */
object SsoStrategyFactory {
    fun create(provision: ProvisionResponse?, operatorName: String): SSOTokenStrategy = SSOTokenStrategy(operatorName)
}
