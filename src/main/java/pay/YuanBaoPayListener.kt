package pay

/**
 * The outcome of a coin (yuanbao) top-up started where coins ran short (YuanBaoNotEnoughDialog):
 * the new balance on success, or the top-up cancelled or failed.
 */
interface YuanBaoPayListener {
    fun onSuccess(balance: Double)
    fun onCancel()
    fun onFail()
}
