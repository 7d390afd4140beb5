// Stand-in for the pay SDK's request callback (package payment), which no registry serves: the
// reply of a pay-server request (null when it failed).
package payment

fun interface ResultCallback<T> {
    fun onResult(result: T?)
}
