package assets

import app.norvator.tv.norvator.model.asset.AssetLabelsRules
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/** The label rules assets are shown with; [update] replaces them and tells the observers. */
class AssetLabelsProvider {
    private val rules = MutableStateFlow(AssetLabelsRules())

    fun observeAssetLabels(): Flow<AssetLabelsRules> = rules

    fun update(newRules: AssetLabelsRules) {
        rules.value = newRules
    }
}
