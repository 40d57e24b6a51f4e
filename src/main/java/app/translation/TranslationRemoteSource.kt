/*
 * A remote TranslationSource that requests one language's translations as a JsonObject through the
 * TranslationRequest API, wrapping the call in CoroutineRunner.safeCall to return a Result.
 */
package app.translation

import app.navigation.ui.CoroutineRunner
import app.network.TranslationRequest
import app.norvator.tv.norvator.model.tvapi.Result
import com.google.gson.JsonObject

class TranslationRemoteSource(private val translationRequest: TranslationRequest) : TranslationSource {

    override suspend fun fetchTranslation(language: String): Result<JsonObject> = CoroutineRunner.safeCall {
        translationRequest.api().getTranslations(language)
    }
}
