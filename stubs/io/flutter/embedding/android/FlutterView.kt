// Stand-in for the Flutter embedding's FlutterView (Flutter is not served): the view an engine's
// frames would be drawn in. There is no renderer here, so it stays empty.
package io.flutter.embedding.android

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import io.flutter.embedding.engine.FlutterEngine

open class FlutterView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    var attachedFlutterEngine: FlutterEngine? = null
        private set

    fun attachToFlutterEngine(flutterEngine: FlutterEngine) {
        attachedFlutterEngine = flutterEngine
    }

    fun detachFromFlutterEngine() {
        attachedFlutterEngine = null
    }
}
