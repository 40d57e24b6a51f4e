/*
 * Gives a Boolean MutableStateFlow its own type and delegates all members to the wrapped flow.
 */
package download.support

import kotlinx.coroutines.flow.MutableStateFlow

class BooleanStateFlow(
    flow: MutableStateFlow<@JvmWildcard Boolean>
) : MutableStateFlow<@JvmWildcard Boolean> by flow
