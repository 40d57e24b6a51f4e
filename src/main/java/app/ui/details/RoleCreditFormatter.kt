/*
 * Formats one credit entry as its translated label, then ": ", then up to maxItems translated
 * names joined by ", ". The names part is passed through shortenedText with the tablet flag.
 */
package app.ui.details

import app.norvator.tv.norvator.model.extensions.shortenedText
import app.norvator.tv.norvator.model.tvapi.CreditData
import translation.Translator

fun formatRole(translator: Translator, roleData: CreditData, maxItems: Int = Int.MAX_VALUE, isTablet: Boolean = false): String {
    val label = translator.translate(roleData.label).withSuffix(": ")
    val joinedNames = roleData.items.take(maxItems).map(translator::translate).joinToString(", ")
    return "$label${joinedNames.shortenedText(isTablet)}"
}

private fun String.withSuffix(postFix: String): String {
    return String.format("%s".plus(postFix), this)
}
