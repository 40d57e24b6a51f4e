package app.norvator.tv.norvator.model.payment

/** The body of a receipt verification. */
data class ReceiptRequest(val paymentData: PaymentData)
