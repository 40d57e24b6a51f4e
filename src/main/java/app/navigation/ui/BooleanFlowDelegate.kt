/*
 * Wraps a MutableSharedFlow of Boolean, forwarding every member to the given flow by delegation.
 */
package app.navigation.ui

import kotlinx.coroutines.flow.MutableSharedFlow

internal class BooleanFlowDelegate(
	flow: MutableSharedFlow<Boolean>,
) : MutableSharedFlow<Boolean> by flow
