/*
 * Shares one cached Flutter engine between native code and Flutter screens, and opens the channels
 * used to talk to its Dart side. getOrCreateEngine looks the engine up under a fixed cache key and
 * starts the default Dart entrypoint only when it has to create one. initialize wraps the engine's
 * messenger in a method channel and, when a stream handler is given, an event channel; both record
 * handshake flags before passing work on. It then sends "buildBridge" to Dart, and the reply sets
 * engineReady, which gates invokeMethod and so the navigation call in launch.
 */
package com.wz.wz_bridge

import android.app.Activity
import android.content.Context
import android.content.Intent

import bridge.BridgeCallback
import app.bridge.BridgeEventChannel
import app.bridge.MethodChannelBridge
import app.bridge.PageParams

import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodChannel

class EngineBridge {

    /**
     * Set only by the reply to the "buildBridge" call in initialize: true after success, false
     * after error or notImplemented.
     */
    private var engineReady: Boolean = false
    private var bridgeBuilt: Boolean = false
    private var bridgeTwoBuilt: Boolean = false
    /**
     * Both channels are null until initialize runs, and eventChannel stays null when no stream
     * handler is passed.
     */
    private var methodChannel: MethodChannelBridge? = null
    private var eventChannel: BridgeEventChannel? = null

    companion object {
        /**
         * The flags and channels belong to an instance, so invokeMethod sees the handshake only
         * when it is called on the same object that ran initialize.
         */
        val instance: EngineBridge = EngineBridge()

        /**
         * The same cache key is passed to the cached-engine intent in
         * WzFlutterActivity.LaunchBuilder, so launched activities attach to this engine.
         */
        fun getOrCreateEngine(context: Context): FlutterEngine {
            var engine = FlutterEngineCache.getInstance().get("com.wz/bridge_engine")
            if (engine == null) {
                engine = FlutterEngine(context)
                // The entrypoint starts only for a newly created engine; a cached engine keeps its
                // running Dart state.
                engine.dartExecutor.executeDartEntrypoint(DartExecutor.DartEntrypoint.createDefault())
                FlutterEngineCache.getInstance().put("com.wz/bridge_engine", engine)
            }
            return engine
        }
    }

    fun initialize(
        context: Context,
        bridgeCallback: BridgeCallback? = null,
        eventHandler: EventChannel.StreamHandler? = null,
        methodHandle: MethodChannel.MethodCallHandler
    ) {
        val engine = getOrCreateEngine(context)
        engine.dartExecutor.executeDartEntrypoint(DartExecutor.DartEntrypoint.createDefault())
        FlutterEngineCache.getInstance().put("com.wz/bridge_engine", engine)
        this.methodChannel = MethodChannelBridge(engine.dartExecutor.binaryMessenger).apply {
            // The first "buildBridgeTwo" call from Dart sets bridgeTwoBuilt, and every call, that
            // one included, still goes to methodHandle, which must send the reply.
            setHandler { call, result ->
                if (!this@EngineBridge.bridgeTwoBuilt && call.method == "buildBridgeTwo") {
                    this@EngineBridge.bridgeTwoBuilt = true
                }
                methodHandle.onMethodCall(call, result)
            }
        }
        eventHandler?.let { h ->
            this.eventChannel = BridgeEventChannel(engine.dartExecutor.binaryMessenger).apply {
                setHandler(object : EventChannel.StreamHandler {
                    override fun onListen(arguments: Any?, events: EventChannel.EventSink?) {
                        // A "buildBridge" command from Flutter marks the bridge as built and is echoed back
                        (arguments as? Map<*, *>)?.let { m ->
                            if (m.containsKey("command") && m["command"] == "buildBridge") {
                                this@EngineBridge.bridgeBuilt = true
                                events?.success(mapOf(Pair("command", "buildBridge")))
                            }
                        }
                        // The caller's handler receives every onListen, after the echo when the
                        // command matched.
                        h.onListen(arguments, events)
                    }

                    override fun onCancel(arguments: Any?) {
                        h.onCancel(arguments)
                    }
                })
            }
        }
        // Success, error or notImplemented: one of them sets engineReady and reports the same
        // boolean to bridgeCallback, if one was given.
        methodChannel?.callMethod(
            "buildBridge",
            null,
            object : MethodChannel.Result {
                override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
                    this@EngineBridge.engineReady = false
                    bridgeCallback?.onResult(false)
                }

                override fun notImplemented() {
                    this@EngineBridge.engineReady = false
                    bridgeCallback?.onResult(false)
                }

                override fun success(result: Any?) {
                    this@EngineBridge.engineReady = true
                    bridgeCallback?.onResult(true)
                }
            }
        )
    }

    // Calls are only forwarded once the "buildBridge" call has succeeded
    fun invokeMethod(
        method: String,
        args: Any? = null,
        result: MethodChannel.Result? = null
    ) {
        if (engineReady) {
            // The caller's result is passed through unchanged, so while the bridge is not ready it
            // is never invoked.
            methodChannel?.callMethod(method, args, result)
        }
    }

    fun launch(
        context: Context,
        options: PageParams,
        builder: WzFlutterActivity.LaunchBuilder
    ) {
        val intent = builder.createIntent(context)
        // Starting an activity from a non-Activity context, such as the application context,
        // requires FLAG_ACTIVITY_NEW_TASK.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
        // Sent right after startActivity returns, and skipped by invokeMethod unless the
        // "buildBridge" handshake succeeded.
        invokeMethod("navigateTo", options.toMap())
    }
}
