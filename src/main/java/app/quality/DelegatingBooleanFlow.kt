/*
 * Wraps a Boolean flow; collecting it collects the given flow.
 */
package app.quality

import kotlinx.coroutines.flow.Flow

class DelegatingBooleanFlow(
    flow: Flow<Boolean>
) : Flow<Boolean> by flow
