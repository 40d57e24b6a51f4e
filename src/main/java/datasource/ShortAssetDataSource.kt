package datasource

import app.norvator.tv.norvator.model.tvapi.data
import app.translation.TranslationSource
import translation.Translator

/** Fetches the texts of a language anew and hands them to the translator. */
class ShortAssetDataSource(private val source: TranslationSource, private val translator: Translator) {
    suspend fun updateTranslations(language: String?) {
        language?.takeIf { it.isNotBlank() }?.let { source.fetchTranslation(it).data?.let(translator::update) }
    }
}
