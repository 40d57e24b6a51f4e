package download.support

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Distinct map state flow type; every call goes to the wrapped flow.
 */
class ProgressMapFlow(
    flow: MutableStateFlow<@JvmWildcard Map<String, Int>>
) : MutableStateFlow<@JvmWildcard Map<String, Int>> by flow
