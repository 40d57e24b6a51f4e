/*
 * Turns purchase receipts into results on a shared flow that callers can observe. On construction
 * it collects the subclass's receiptFlow in the given scope. Each receipt is verified, applied
 * when verification succeeds, reported to analytics on failure, then emitted and followed by a
 * null. Subclasses supply the purchase, restore and receipt-application steps, and startPurchase
 * emits a loading state before the purchase begins.
 */
package payment

import android.app.Activity
import android.content.Context
import android.util.Log
import app.analytics.AnalyticsTracker
import app.quality.AnalyticsProvider
import app.quality.ReceiptVerifier
import app.session.di.SessionInvalidator
import app.norvator.tv.norvator.model.packages.ServicePlan
import app.norvator.tv.norvator.model.payment.ReceiptData
import app.norvator.tv.norvator.model.payment.ssoTokenStrategy
import app.norvator.tv.norvator.model.tvapi.data
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import payment.PaymentManager.PaymentResult.ErrorResult
import payment.PaymentManager.PaymentResult.LabelResult
import payment.PaymentManager.PaymentResult.LoadingResult

abstract class PaymentManager(
    private val scope: CoroutineScope,
    private val receiptManager: ReceiptVerifier,
    private val sessionInvalidator: SessionInvalidator,
    private val _purchaseResponse: MutableSharedFlow<PaymentResult?>,
) {


    /**
     * LoadingResult carries no message, while the other results carry a label or error text.
     */
    sealed class PaymentResult(val message: String?) {
        class LabelResult(message: String?) : PaymentResult(message)
        class ErrorResult(message: String?, val statusCode: String? = null) : PaymentResult(message)
        class LoadingResult : PaymentResult(null)
    }

    /**
     * A null follows every receipt result, which clears the last value.
     */
    val purchaseResponse: SharedFlow<PaymentResult?> = _purchaseResponse

    init {
        scope.launch {
            receiptFlow().collect { (receiptData, errorMessage) ->

                Log.e("PaymentManager", "errorMessage: $errorMessage")

                // Without receipt data, verification is skipped and an ErrorResult with
                // errorMessage is emitted, which may itself be null.
                val response = receiptData?.let { verifyReceipt(it) }

                showError(response, errorMessage)

                /** Send  data to the listener */
                _purchaseResponse.tryEmit(response ?: ErrorResult(errorMessage))

                /** Clear the last result again with null. */
                _purchaseResponse.tryEmit(null)

            }

        }
    }

    /**
     * A status code "402" with the message "Denied" is tracked as "402 Denied". Without a
     * response, only a non-blank errorMessage is tracked.
     */
    private fun showError(response: PaymentResult?, errorMessage: String?) {

        if (response is ErrorResult) {
            notifier.trackMessageShown(response.statusCode?.let { "$it ${response.message}" } ?: response.message)
        } else if (response == null && !errorMessage.isNullOrBlank()) {
            notifier.trackMessageShown(errorMessage)
        }
    }

    abstract fun receiptFlow(): SharedFlow<Pair<ReceiptData?, String?>>

    suspend fun startPurchase(
        activity: WeakReference<Activity>,
        plan: ServicePlan,
    ) {
        // emit suspends until the value is accepted, so collectors see loading before the subclass
        // starts the purchase.
        emitLoading()
        launchPurchase(activity, plan)
    }

    suspend fun restorePurchases(
        context: Context,
    ) {
        restore(context)
    }

    abstract suspend fun restore(context: Context)

    abstract suspend fun launchPurchase(
        activity: WeakReference<Activity>,
        plan: ServicePlan,
    )

    /**
     * Fetched from AnalyticsProvider on every access.
     */
    protected val notifier: AnalyticsTracker
        get() = AnalyticsProvider.tracker()

    /**
     * Returns null when the verifier gives no data. Success needs a non-null ssoTokenStrategy and
     * a non-null invalidate result, and applyReceipt runs before the LabelResult is built.
     */
    protected suspend fun verifyReceipt(receiptData: ReceiptData): PaymentResult? {
        /** Ask for verifying the  Purchase */
        val verifiedPurchase = receiptManager.verifyReceipt(receiptData).data


        /**
         * [verifiedPurchase]
         * Response Analyse
         * */
        return verifiedPurchase?.let { response ->

            var isSuccessful = response.ssoTokenStrategy?.let { tokenStrategy ->

                sessionInvalidator.invalidate(tokenStrategy)?.let {

                    applyReceipt(receiptData)

                }

            } != null

            /**
             * Show success OR fail message ?
             * */
            if (isSuccessful) {
                LabelResult(response.label)
            } else {
                // Falls back to a fixed message key when there is no label and keeps statusCode
                // for showError.
                ErrorResult(response.label ?: "sg.ui.error.something.wrong", response.statusCode)
            }
        }
    }


    protected suspend fun emitLoading() {
        _purchaseResponse.emit(LoadingResult())
    }

    abstract suspend fun applyReceipt(receiptData: ReceiptData)

}
