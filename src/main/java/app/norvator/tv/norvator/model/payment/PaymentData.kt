package app.norvator.tv.norvator.model.payment

/** The receipt's fields the backend verifies. */
data class PaymentData(val orderId: String, val purchase: String, val purchaseToken: String)
