package app.network

import app.api.NorvatorApi

/** Gives the translation source the TV API. */
class TranslationRequest(private val api: NorvatorApi) {
    fun api(): NorvatorApi = api
}
