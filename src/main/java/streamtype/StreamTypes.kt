package streamtype

import app.norvator.tv.norvator.model.tvapi.ShortAsset
import app.norvator.tv.norvator.model.tvapi.StreamType
import app.norvator.tv.norvator.model.tvapi.isLiveStream as isLiveAsset

/** Live TV for live content, else video on demand. */
fun getStreamType(asset: ShortAsset, isLiveStream: Boolean): StreamType =
    if (isLiveStream || isLiveAsset(asset)) StreamType.LIVE_TV else StreamType.VOD
