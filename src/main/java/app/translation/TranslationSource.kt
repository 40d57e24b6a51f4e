package app.translation

import app.norvator.tv.norvator.model.tvapi.Result
import com.google.gson.JsonObject

/** Where the texts of a language come from. */
interface TranslationSource {
    suspend fun fetchTranslation(language: String): Result<JsonObject>
}
