package app.quality

/** A dialog's message and its options, each a label with the answer it gives. */
data class ConsentRequest<T>(
    val message: String,
    val firstOption: Pair<String, T>,
    val secondOption: Pair<String, T>,
    val thirdOption: Pair<String, T>? = null,
    val fourthOption: Pair<String, T>? = null,
)
