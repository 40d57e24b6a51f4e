package app.norvator.tv.norvator.model.tvapi

/** The shape of the images a list of assets shows; DEFAULT lets each asset's kind decide. */
enum class AdapterImageType(val type: String) {
    PORTRAIT("portrait"), LANDSCAPE("landscape"), TILE("tile"), CIRCLE("circle"), DEFAULT("default");

    companion object {
        fun fromString(value: String?): AdapterImageType = values().firstOrNull { it.type.equals(value, true) } ?: DEFAULT
    }
}
