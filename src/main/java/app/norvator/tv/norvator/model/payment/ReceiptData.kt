package app.norvator.tv.norvator.model.payment

/** A purchase as the store's billing gives it: its order, the purchase itself and its token. */
data class ReceiptData(val orderId: String, val purchase: String, val purchaseToken: String)
