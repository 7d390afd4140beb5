// Stand-in for the WeChat mini-program SDK's switches (the WeChat SDK is not served): only the flag the
// app sets.
package mp

object MpFlags {
    @JvmField
    var debug = false
}
