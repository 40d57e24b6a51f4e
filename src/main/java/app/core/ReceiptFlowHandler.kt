package app.core

import android.app.Activity
import android.content.Context
import app.norvator.tv.norvator.model.packages.ServicePlan
import app.norvator.tv.norvator.model.payment.ReceiptData
import app.quality.ReceiptVerifier
import app.session.di.SessionInvalidator
import packages.PackagesManager
import java.lang.ref.WeakReference
import kotlinx.coroutines.flow.MutableSharedFlow
import scope.AppScope
import payment.PaymentManager

/**
 * Payment handler in which receipt, restore and purchase calls all return at once without side
 * effects.
 */
class ReceiptFlowHandler(
        scope: AppScope,
        receiptManager: ReceiptVerifier,
        sessionInvalidator: SessionInvalidator,
        event: MutableSharedFlow<PaymentManager.PaymentResult>,
        packagesManager: PackagesManager,
) : PaymentManager(scope, receiptManager, sessionInvalidator, event) {

    /**
     * No code in this class emits to this flow, so its collectors receive nothing from here.
     */
    override val receiptData: MutableSharedFlow<Pair<ReceiptData, String>> = MutableSharedFlow()

    override suspend fun applyReceipt(receiptData: ReceiptData) {
        // NOP
    }

    override suspend fun restore(context: Context) {
        // NOP
    }

    override suspend fun launchPurchase(activity: WeakReference<Activity>, plan: ServicePlan) {
        // NOP
    }

}
