/*
 * Sends a purchase receipt to the server for verification and returns the parsed PurchaseResponse
 * wrapped in a Result. The endpoint is looked up on each call from the current provisioning data.
 * The receipt is then wrapped into a ReceiptRequest, serialized with Gson and POSTed as JSON
 * through OkHttp.
 */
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
import provision.ProvisionRepository
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

class ReceiptVerifier(private val okHttpClient: OkHttpClient,
                      private val gson: Gson,
                      private val provisionRepository: ProvisionRepository) {

    suspend fun verifyReceipt(receipt: ReceiptData): Result<PurchaseResponse> {
        // A missing link anywhere in the chain returns an ErrorResult before any network call is
        // made. That covers no provision, no authentication functions, no Receipt entry or no
        // endpoint.
        val endPoint = provisionRepository.fetchProvision()
                ?.let { SsoStrategyFactory.authenticationFunctions(it) }
                ?.get(AuthenticationFunction.Receipt)
                ?.endpoint ?: return ErrorResult(IllegalStateException("Receipt endpoint is unavailable."))

        val request = buildRequest(receipt)

        val callRequest = Request.Builder()
                .url(endPoint)
                .post(RequestBody.create(JsonMediaTypes.json(), gson.toJson(request)))
                .build()

        // Executing the call and parsing the response into a Result are both delegated to
        // getResult.
        return okHttpClient.newCall(callRequest)
                .getResult<PurchaseResponse>(gson)
    }

    /**
     * Only orderId, purchase and purchaseToken are copied from the receipt into PaymentData.
     */
    private fun buildRequest(receipt: ReceiptData) =
            ReceiptRequest(PaymentData(receipt.orderId, receipt.purchase, receipt.purchaseToken))
}
