package app.crypto

/**
 * Returns null for null, empty or "null"; any other text is returned unchanged.
 */
fun String?.convertNullString(): String? = nullConvert()

// Treats the literal text "null" and the empty string as missing values
private fun String?.nullConvert(): String? = when (this) {
    "null", "" -> null
    else -> this
}
