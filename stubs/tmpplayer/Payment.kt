/* TEMPORARY stand-in (see OthersInProgress.kt in this folder). */
package payment

class PaymentManager {
    class PaymentResult
}
