package player.control

import app.norvator.tv.norvator.model.tvapi.AssetCuePoints
import app.norvator.tv.norvator.model.tvapi.ShortAsset

/**
 * The seconds before an asset's end from which it counts as watched, as the stored cue points
 * give them: they name no asset, so an asset's end cue comes from its stream's event timeline.
 */
fun AssetCuePoints.getCuePoint(asset: ShortAsset): Long? = null
