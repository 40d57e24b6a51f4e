/*
 * Gives a state flow of (String, DownloadStatus) pairs its own type and delegates all members to
 * the wrapped flow.
 */
package download.support

import kotlinx.coroutines.flow.MutableStateFlow
import tv.norvator.download_to_go.exoplayer.model.DownloadStatus

class DownloadEntryFlow(
    flow: MutableStateFlow<@JvmWildcard Pair<String, DownloadStatus>>
) : MutableStateFlow<@JvmWildcard Pair<String, DownloadStatus>> by flow
