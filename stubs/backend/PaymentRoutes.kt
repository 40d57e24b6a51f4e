/*
 * Stand-in for the TV API backend (see TvApiServer): receipt verification. A receipt passes when
 * its order and purchase token are a purchase the catalogue's "payment" data holds; the answer
 * then carries that purchase's sign-in token. Any other receipt gets the "rejected" answer.
 */
package backend

import com.google.gson.JsonObject

class PaymentRoutes(server: TvApiServer) {

    private val payment: JsonObject = server.state.getAsJsonObject("payment")

    init {
        // The provision names the receipt function's endpoint (absolute, at this server).
        server.state.getAsJsonObject("provision").add("authentication", TvApiServer.gson.toJsonTree(listOf(
            mapOf("function" to "Receipt", "endpoint" to server.baseUrl + payment["receiptEndpoint"].asString)
        )))
        server.route("POST", payment["receiptEndpoint"].asString) { call, _ ->
            val receipt = call.json().getAsJsonObject("paymentData")
            val purchase = payment.getAsJsonArray("purchases").map { it.asJsonObject }.firstOrNull {
                it["orderId"] == receipt["orderId"] && it["purchaseToken"] == receipt["purchaseToken"]
            }
            if (purchase != null) {
                TvApiServer.ok(mapOf("label" to purchase["label"].asString, "ssoToken" to purchase["ssoToken"].asString))
            } else {
                TvApiServer.Reply(200, payment["rejected"])
            }
        }
    }
}
