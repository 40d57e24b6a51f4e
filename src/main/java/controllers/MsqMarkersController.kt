package controllers

import app.api.NorvatorApi
import app.norvator.tv.norvator.model.tvapi.ShortAsset

/** The user's watch markers (where they stopped watching). */
class MsqMarkersController(private val api: NorvatorApi) {
    suspend fun removeMarkers(assets: List<ShortAsset>) {
        api.removeMarkers(assets.map { it.id })
    }
}
