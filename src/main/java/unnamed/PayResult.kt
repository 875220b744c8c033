package unnamed

/**
 * The outcome of a payment through [channel] ("alipay", "wxpay"): [code] 1 is paid, -101 is
 * cancelled by the user, any other code a failure described by [message].
 */
class PayResult(val channel: String, val code: Int, val message: String) {
    fun isSuccess(): Boolean = code == 1
    fun isCancel(): Boolean = code == -101
    fun isFailed(): Boolean = !isSuccess() && !isCancel()
}
