/*
 * Fills the payment manager's abstract hooks by forwarding each call unchanged to packagesManager.
 * The constructor passes its other four arguments straight to the PaymentManager base.
 */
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
import kotlinx.coroutines.flow.SharedFlow
import scope.AppScope
import payment.PaymentManager

/**
 * Payment handler whose receipts, restores and purchases go to the store's billing
 * ([PackagesManager]).
 */
class ReceiptFlowHandler(
        scope: AppScope,
        receiptManager: ReceiptVerifier,
        sessionInvalidator: SessionInvalidator,
        event: MutableSharedFlow<PaymentManager.PaymentResult?>,
        private val packagesManager: PackagesManager,
) : PaymentManager(scope, receiptManager, sessionInvalidator, event) {

    /**
     * Each emission pairs a receipt with a string, and either may be null; the flow is exactly
     * what packagesManager returns.
     */
    override fun receiptFlow(): SharedFlow<Pair<ReceiptData?, String?>> = packagesManager.receiptFlow()

    /**
     * Applying a receipt here just acknowledges it with the billing manager; nothing is stored in
     * this class.
     */
    override suspend fun applyReceipt(receiptData: ReceiptData) {
        packagesManager.acknowledge(receiptData)
    }

    override suspend fun restore(context: Context) {
        packagesManager.restore(context)
    }

    /**
     * The activity arrives as a weak reference so that a pending purchase does not keep a finished
     * screen in memory.
     */
    override suspend fun launchPurchase(activity: WeakReference<Activity>, plan: ServicePlan) {
        packagesManager.launchPurchase(activity, plan)
    }

}
