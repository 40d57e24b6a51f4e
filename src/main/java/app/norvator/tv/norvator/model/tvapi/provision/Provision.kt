package app.norvator.tv.norvator.model.tvapi.provision

import app.norvator.tv.norvator.model.tvapi.provision.auth.AuthenticationEntry

/** What the backend provisions the device with. */
data class Provision(val authentication: List<AuthenticationEntry>? = null)
