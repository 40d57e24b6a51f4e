package app.languages

import java.util.Locale

/** The ISO 639-2 code of a language code or tag ("en", "eng", "en-GB"), or null if unknown. */
fun toIso3Language(language: String): String? =
    runCatching { Locale.forLanguageTag(language).isO3Language }.getOrNull()?.takeIf { it.isNotEmpty() }?.normalizeIso3()

/** One form for the ISO 639-2 codes that have two (bibliographic and terminology). */
fun String.normalizeIso3(): String = when (val code = lowercase(Locale.ROOT)) {
    "dut" -> "nld"
    "ger" -> "deu"
    "fre" -> "fra"
    else -> code
}
