package app.norvator.tv.norvator.model.tvapi

import java.util.UUID

/** A skeleton item shown while a page of assets loads. */
class PlaceholderAsset : ShortAsset(UUID.randomUUID().toString())
