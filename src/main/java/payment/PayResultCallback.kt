package payment

/**
 * How a payment on the app's pay screen ended: paid, cancelled or failed.
 */
interface PayResultCallback {
    fun onSuccess()

    fun onCancel()

    fun onFail()
}
