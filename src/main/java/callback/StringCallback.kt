package callback

/** A request callback whose body is the response text. */
typealias StringCallback = com.lzy.okgo.callback.StringCallback
