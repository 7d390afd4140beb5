package oms.mmc.fast.vm.model

/**
 * What a request hands back to a view model: the body (dataEntity, also read as data) or the error
 * that stopped it, with the code and message the HTTP layer gave (core 200 and "成功" on success).
 */
class Response<T>(var dataEntity: T?, @Transient var error: Throwable?) {

    var core: Int = 0
    var msg: String = ""

    val data: T?
        get() = dataEntity

    val isSuccessful: Boolean
        get() = error == null
}
