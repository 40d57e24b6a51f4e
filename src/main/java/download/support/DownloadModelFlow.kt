/*
 * Gives a shared flow of DownloadModel its own type; as a shared flow, it needs no initial value.
 */
package download.support

import kotlinx.coroutines.flow.MutableSharedFlow
import tv.norvator.download_to_go.exoplayer.model.DownloadModel

class DownloadModelFlow(flow: MutableSharedFlow<@JvmWildcard DownloadModel>) : MutableSharedFlow<@JvmWildcard DownloadModel> by flow
