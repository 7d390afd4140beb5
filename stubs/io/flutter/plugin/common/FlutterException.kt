// Stand-in for the Flutter embedding's FlutterException (Flutter is not served): an error reply
// decoded from the other side of a channel.
package io.flutter.plugin.common

class FlutterException(val code: String, message: String?, val details: Any?) : RuntimeException(message)
