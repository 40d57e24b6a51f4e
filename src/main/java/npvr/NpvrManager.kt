/*
 * Deletes a network recording at the backend by the asset's id; exceptions from the call reach the
 * caller.
 */
package npvr

import app.api.NorvatorApi
import app.norvator.tv.norvator.model.tvapi.ShortAsset

/** The user's network recordings. */
class NpvrManager(private val api: NorvatorApi) {
    suspend fun deleteRecording(asset: ShortAsset) {
        api.deleteRecording(asset.id)
    }
}
