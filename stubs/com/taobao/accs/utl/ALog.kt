// Stand-in for the push channel's logger (Taobao ACCS, part of the push SDK, not served): only the
// switch the app sets.
package com.taobao.accs.utl

object ALog {
    @JvmField
    var isPrintLog = false
}
