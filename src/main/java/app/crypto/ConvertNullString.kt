package app.crypto

/** Null for empty text or the text "null", else the text itself. */
fun String.convertNullString(): String? = takeUnless { it.isEmpty() || it == "null" }
