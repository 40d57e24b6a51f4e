/*
 * Navigation entries as Gson parses them, with the JSON key "params" read into paramsResponse.
 */
package app.norvator.tv.norvator.model.tvapi.response

import app.norvator.tv.norvator.model.tvapi.ComponentType
import com.google.gson.annotations.SerializedName

/** One navigation entry as the backend sends it; "location" holds "where" or "id:where" strings. */
data class UiNavigationResponse(
    val id: String,
    val title: String,
    val label: String?,
    val icon: String?,
    val component: ComponentType?,
    val location: List<String>?,
    val source: String?,
    @SerializedName("params") val paramsResponse: UiNavigationParamsResponse?
)

/**
 * Any parameter may be missing, so every field is nullable.
 */
data class UiNavigationParamsResponse(
    val name: String?,
    val root: String?,
    val query: String?,
    val group: String?,
    val sort: String?,
    val initialGroup: String?,
    val discoveryPageName: String?
)
