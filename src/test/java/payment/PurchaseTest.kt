/*
 * Tests the purchase flow. setReceipt hands the app a receipt as the billing side would. A receipt
 * the backend accepts leads to a confirmation toast, a fresh login and an acknowledgement. A
 * refused receipt, or an unpaid purchase, yields error results and no acknowledgement. Results are
 * read from ExApplication.purchaseEvent.
 */
package payment

import android.app.Activity
import app.norvator.tv.norvator.ExApplication
import app.norvator.tv.norvator.model.packages.ServicePlan
import app.norvator.tv.norvator.model.payment.ReceiptData
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import packages.PackagesManager
import payment.PaymentManager.PaymentResult
import testing.BackendRule
import testing.startMainScreen
import testing.waitFor

@RunWith(RobolectricTestRunner::class)
class PurchaseTest {

    @get:Rule
    val backend = BackendRule()
    private val server get() = backend.server
    private val billing get() = ExApplication.packagesManager

    /** The results as the main screen's view model takes them. */
    private fun results() = CopyOnWriteArrayList<PaymentResult>().also { results ->
        ExApplication.appScope.launch { ExApplication.purchaseEvent.collect { it?.let(results::add) } }
        waitFor { true }
    }

    @Test
    fun aPaidReceiptIsVerifiedTheSessionRenewedAndTheReceiptApplied() {
        val receipt = ReceiptData("GPA.3372-4410-0001", "{\"productId\":\"premium-month\"}", "pt-premium-0001")
        startMainScreen()

        billing.setReceipt(receipt)

        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Your package is active.", ShadowToast.getTextOfLatestToast())
        // Verified at the backend, then the session signed in again.
        val verified = server.requests.indexOf("POST payment/receipt")
        // The receipt post must come first, with a login somewhere after it.
        assertTrue(verified >= 0 && "POST login" in server.requests.drop(verified))
        assertEquals(listOf(receipt), billing.acknowledged)
    }

    @Test
    fun aReceiptTheBackendRejectsGivesItsError() {
        val results = results()

        billing.setReceipt(ReceiptData("GPA.0000-0000-0000", "{}", "pt-forged"))
        waitFor { results.isNotEmpty() }

        val result = results.single() as PaymentResult.ErrorResult
        assertEquals("sg.ui.purchase.rejected", result.message)
        // The status code arrives as the string "402", alongside the backend's message key.
        assertEquals("402", result.statusCode)
        assertTrue(billing.acknowledged.isEmpty())
    }

    @Test
    fun unpaidBillingAppliesNothing() {
        val results = results()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        // With billing left unpaid, the purchase emits a LoadingResult and then an ErrorResult
        // carrying UNPAID. No receipt is sent and nothing is acknowledged.
        runBlocking { ExApplication.paymentManager.startPurchase(WeakReference(activity), ServicePlan("premium-month")) }
        waitFor { results.size == 2 }

        assertTrue(results[0] is PaymentResult.LoadingResult)
        assertEquals(PackagesManager.UNPAID, (results[1] as PaymentResult.ErrorResult).message)
        assertTrue(billing.acknowledged.isEmpty())
        assertTrue(server.requests.none { it.contains("receipt") })
    }
}
