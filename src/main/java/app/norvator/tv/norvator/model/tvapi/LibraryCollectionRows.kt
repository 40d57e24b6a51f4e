package app.norvator.tv.norvator.model.tvapi

/** The rows of a library collection and the image type they show by default. */
data class LibraryCollectionRows(
    val collections: List<CollectionRow>,
    val imageType: AdapterImageType = AdapterImageType.PORTRAIT
)
