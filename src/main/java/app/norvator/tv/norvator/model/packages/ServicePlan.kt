package app.norvator.tv.norvator.model.packages

/** A plan of a package the user can buy; [id] is its product at the store. */
data class ServicePlan(val id: String, val name: String? = null)
