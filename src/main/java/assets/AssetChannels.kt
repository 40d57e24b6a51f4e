package assets

import app.norvator.tv.norvator.model.tvapi.ShortAsset
import app.norvator.tv.norvator.model.tvapi.ShortChannel

/** The id of the channel an asset belongs to, if it is one. */
fun getChannelId(asset: ShortAsset): String? = (asset as? ShortChannel)?.id
