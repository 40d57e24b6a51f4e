package app.quality

import app.collections.JsonMediaTypes
import app.collections.SsoStrategyFactory
import app.collections.getResult
import app.norvator.tv.norvator.model.payment.PaymentData
import app.norvator.tv.norvator.model.payment.PurchaseResponse
import app.norvator.tv.norvator.model.payment.ReceiptData
import app.norvator.tv.norvator.model.payment.ReceiptRequest
import app.norvator.tv.norvator.model.tvapi.ErrorResult
import app.norvator.tv.norvator.model.tvapi.Result
import app.norvator.tv.norvator.model.tvapi.provision.auth.AuthenticationFunction
import com.google.gson.Gson
import o3.ProvisionRepository
import wd.a0_2
import wd.c0_2
import wd.d0_2

class ReceiptVerifier(private val okHttpClient: a0_2,
                      private val gson: Gson,
                      private val provisionRepository: ProvisionRepository) {

    suspend fun verifyReceipt(receipt: ReceiptData): Result<PurchaseResponse> {
        // A missing provision, a missing Receipt function or a null endpoint each return an
        // ErrorResult instead of throwing.
        val endPoint = provisionRepository.fetchProvision()
                ?.let { SsoStrategyFactory.authenticationFunctions(it) }
                ?.get(AuthenticationFunction.Receipt)
                ?.endpoint ?: return ErrorResult(IllegalStateException("Receipt endpoint is unavailable."))

        val request = buildRequest(receipt)

        // The body is the Gson-serialised ReceiptRequest, typed with JsonMediaTypes.json().
        val callRequest = c0_2.a_2()
                .l(endPoint)
                .i(d0_2.a.c(JsonMediaTypes.json(), gson.toJson(request)))
                .b()

        return okHttpClient.a(callRequest)
                .getResult<PurchaseResponse>(gson)
    }

    /**
     * Only orderId, purchase and purchaseToken from the receipt are sent.
     */
    private fun buildRequest(receipt: ReceiptData) =
            ReceiptRequest(PaymentData(receipt.orderId, receipt.purchase, receipt.purchaseToken))
}
