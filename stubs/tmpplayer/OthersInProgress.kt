/*
 * TEMPORARY stand-ins for what other helpers ("push", "dialogs") are bringing into main and main's
 * work in progress already calls, so that this branch compiles meanwhile: only the members called.
 * Delete this folder once main has them.
 */
package app.norvator.tv.norvator

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import payment.PaymentManager
import zenvoto.ZenvotoPushHandler
import zenvoto.ZenvotoTracker

val ExApplication.AppHolder.zenvotoTracker: ZenvotoTracker get() = ZenvotoTracker()
val ExApplication.AppHolder.zenvotoPushHandler: ZenvotoPushHandler get() = ZenvotoPushHandler()
val ExApplication.AppHolder.badgeEvent: MutableStateFlow<Int> get() = MutableStateFlow(0)
val ExApplication.AppHolder.purchaseEvent: MutableSharedFlow<PaymentManager.PaymentResult> get() = MutableSharedFlow()
