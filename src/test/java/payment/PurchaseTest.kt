package payment

import android.app.Activity
import app.norvator.tv.norvator.ExApplication
import app.norvator.tv.norvator.model.packages.ServicePlan
import app.norvator.tv.norvator.model.payment.ReceiptData
import backend.TestBackend
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import packages.PackagesManager
import payment.PaymentManager.PaymentResult

@RunWith(RobolectricTestRunner::class)
class PurchaseTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startBackend() {
            TestBackend.server
        }
    }

    private val results = CopyOnWriteArrayList<PaymentResult>()
    private lateinit var collecting: Job
    private val billing get() = ExApplication.packagesManager
    private val requests get() = TestBackend.server.requests

    @Before
    fun collectResults() {
        collecting = ExApplication.appScope.launch {
            ExApplication.purchaseEvent.collect { result -> result?.let { results += it } }
        }
        TestBackend.awaitMain { true }
        results.clear()
        requests.clear()
    }

    @After
    fun stop() {
        collecting.cancel()
        TestBackend.awaitMain { true }
    }

    @Test
    fun aPaidReceiptIsVerifiedTheSessionRenewedAndTheReceiptApplied() {
        val receipt = ReceiptData("GPA.3372-4410-0001", "{\"productId\":\"premium-month\"}", "pt-premium-0001")

        billing.setReceipt(receipt)
        TestBackend.awaitMain { results.isNotEmpty() }

        val result = results.single()
        assertTrue(result is PaymentResult.LabelResult)
        assertEquals("sg.ui.purchase.success", result.message)
        assertTrue("POST payment/receipt" in requests)
        assertEquals(listOf(receipt), billing.acknowledged)
    }

    @Test
    fun aReceiptTheBackendRejectsGivesItsError() {
        billing.setReceipt(ReceiptData("GPA.0000-0000-0000", "{}", "pt-forged"))
        TestBackend.awaitMain { results.isNotEmpty() }

        val result = results.single() as PaymentResult.ErrorResult
        assertEquals("sg.ui.purchase.rejected", result.message)
        assertEquals("402", result.statusCode)
        assertTrue(billing.acknowledged.none { it.purchaseToken == "pt-forged" })
    }

    @Test
    fun unpaidBillingAppliesNothing() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val applied = billing.acknowledged.size

        runBlocking { ExApplication.paymentManager.startPurchase(WeakReference(activity), ServicePlan("premium-month")) }
        TestBackend.awaitMain { results.size == 2 }

        assertTrue(results[0] is PaymentResult.LoadingResult)
        assertEquals(PackagesManager.UNPAID, (results[1] as PaymentResult.ErrorResult).message)
        assertEquals(applied, billing.acknowledged.size)
        assertTrue(requests.none { it.contains("receipt") })
    }
}
