package collection

import app.norvator.tv.norvator.model.tvapi.response.AssetLabelResponse
import app.settings.ui.Package
import app.settings.ui.PackageDetails

/** Builds the items of the packages row. */
object CollectionViewModel {

    /** Each package with the names of its labels; no packages give an empty row. */
    fun buildPackages(packages: List<Package>?, labelsRules: List<AssetLabelResponse>): List<PackageDetails> =
        packages.orEmpty().map { PackageDetails(it.id, it.name, it.labels.orEmpty(), labelNames(it.labels.orEmpty(), labelsRules)) }

    /**
     * The names of the labels, in the package's order, keeping only labels the rules define (a rule
     * without a name shows its id).
     */
    fun labelNames(labelIds: List<String>, labelsRules: List<AssetLabelResponse>): List<String> =
        labelIds.mapNotNull { id -> labelsRules.firstOrNull { it.id == id }?.let { it.name ?: it.id } }
}
