/*
 * Stand-in for the store's billing, which can't be had here: the billing side the payment code
 * talks to. It answers unpaid: a purchase or a restore ends without a receipt. Only a test's own
 * call to setReceipt hands a receipt on, as the store would after a paid purchase.
 */
package packages

import android.app.Activity
import android.content.Context
import app.norvator.tv.norvator.model.packages.ServicePlan
import app.norvator.tv.norvator.model.payment.ReceiptData
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

class PackagesManager {

    companion object {
        const val UNPAID = "sg.ui.purchase.unpaid"
    }

    private val receipts = MutableSharedFlow<Pair<ReceiptData?, String?>>(extraBufferCapacity = 8)

    /** Receipts the app applied (acknowledged at the store), in order. */
    val acknowledged = CopyOnWriteArrayList<ReceiptData>()

    /** The store's answers: a receipt, or none and an error message. */
    fun receiptFlow(): SharedFlow<Pair<ReceiptData?, String?>> = receipts

    suspend fun launchPurchase(activity: WeakReference<Activity>, plan: ServicePlan) {
        receipts.emit(null to UNPAID)
    }

    suspend fun restore(context: Context) {
        receipts.emit(null to UNPAID)
    }

    fun acknowledge(receiptData: ReceiptData) {
        acknowledged += receiptData
    }

    /** For tests only: the store's answer to a paid purchase. */
    fun setReceipt(receiptData: ReceiptData) {
        receipts.tryEmit(receiptData to null)
    }
}
