package app.quality

import app.norvator.tv.norvator.model.tvapi.CurrentAssetInfo
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * A [MutableSharedFlow] of [CurrentAssetInfo] events.
 */

internal class AssetInfoFlow(flow: MutableSharedFlow<CurrentAssetInfo>) : MutableSharedFlow<CurrentAssetInfo> by flow
