package app.norvator.tv.norvator.model.asset

/** Which labels assets show: label name to the asset types that show it. */
data class AssetLabelsRules(val rules: Map<String, List<String>> = emptyMap())
