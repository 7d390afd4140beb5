/*
 * A FlutterView that takes its FlutterEngine from FlutterEngineCache under engineId, creating it
 * and starting the Dart entry point only when none is cached, then opens a method channel on it
 * and sends buildBridge. The handshake reply sets bridgeSuccess and calls an open hook that
 * subclasses extend to continue setup. Incoming calls go to handleMethodCall first and fall back
 * to getPlatformVersion. As a lifecycle observer, it forwards pause and resume to the engine and
 * detaches the view on destroy.
 */
package com.wz.wz_base_sdk_plugin.view

import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.bridge.PageParams
import io.flutter.FlutterInjector
import io.flutter.embedding.android.FlutterView
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.embedding.engine.dart.DartExecutor.DartEntrypoint
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

open class CalraTroView(context: Context, attr: AttributeSet) : FlutterView(context, attr),
    DefaultLifecycleObserver {
    /**
     * This must stay declared above flutterEngine. Initializers run top to bottom, so this null is
     * assigned before setupMethodChannels stores the channel; declared below, it would overwrite
     * the channel with null.
     */
    private var channel: MethodChannel? = null

    private var bridgeSuccess: Boolean = false
    private val bridgeEngineId: String = "com.wz/bridge_engine"
    private val bridgeChannelName: String = "com.wz/bridge_method_channel"
    private val buildBridgeMethod: String = "buildBridge"
    open val engineId: String get() = bridgeEngineId
    open val methodChannelName: String get() = bridgeChannelName
    open val buildMode: FlutterBuildMode get() = FlutterBuildMode.RELEASE

    /**
     * This is built during construction, so engineId, methodChannelName, buildMode,
     * getEntryPointName and setupMethodChannels run on subclass overrides before any subclass
     * field is initialized.
     */
    protected val flutterEngine: FlutterEngine = createFlutterEngine(context)

    private fun createFlutterEngine(context: Context): FlutterEngine {
        // A cached engine is reused as it is and its entry point and flags are not applied again,
        // so a later view with the same engineId but another buildMode still gets the first
        // engine's settings.
        var flutterEngine = FlutterEngineCache.getInstance()[engineId]
        if (flutterEngine == null) {
            flutterEngine = FlutterEngine(context)
            //执行自定义 Dart 入口
            val entryPointName = getEntryPointName()
            val entrypoint = if (entryPointName != null) {
                val flutterLoader = FlutterInjector.instance().flutterLoader()
                // The loader must finish initializing before findAppBundlePath can return the
                // bundle path, and ensureInitializationComplete blocks until it does.
                if (!flutterLoader.initialized()) {
                    flutterLoader.startInitialization(context)
                    flutterLoader.ensureInitializationComplete(context, null)
                }
                val appBundlePath = flutterLoader.findAppBundlePath()
                DartEntrypoint(appBundlePath, entryPointName)
            } else {
                DartEntrypoint.createDefault()
            }
            val args: MutableList<String> = mutableListOf()
            when (buildMode) {
                FlutterBuildMode.RELEASE -> {
                    args.add("--enable-software-rendering=false")
                    args.add("--skia-deterministic-rendering=false")
                    args.add("--enable-checked-mode=false")
                    args.add("--disable-service-auth-codes=true")
                    args.add("--dart-non-checked-mode=true")
                }

                FlutterBuildMode.STABLE -> {
                    args.add("--enable-software-rendering=false")
                    args.add("--verify-entry-points=true")
                    args.add("--enable-checked-mode=false")
                    args.add("--trace-skia=false")
                }

                FlutterBuildMode.DEBUG -> {
                    args.add("--trace-skia=true")
                    args.add("--enable-checked-mode=false")
                    args.add("--verify-entry-points=true")
                    args.add("--observatory-port=8888")
                }
            }
            flutterEngine.dartExecutor.executeDartEntrypoint(entrypoint, args)
            // Nothing here removes the engine from the cache, so it outlives the view that created
            // it.
            FlutterEngineCache.getInstance().put(engineId, flutterEngine)
        }
        // Each view sets up its own channel, also on an engine another view left in the cache.
        setupMethodChannels(flutterEngine)
        return flutterEngine
    }

    /**
     * This runs for new and cached engines alike. A messenger keeps one handler per channel name,
     * so a second view on the same engine and channel name takes over incoming calls from the
     * first.
     */
    open fun setupMethodChannels(engine: FlutterEngine) {
        val flutterChannel =
            MethodChannel(engine.dartExecutor.binaryMessenger, methodChannelName).apply {
                setMethodCallHandler(::onMethodCall)
            }
        channel = flutterChannel
        invokeMethod(buildBridgeMethod, null, object : MethodChannel.Result {
            override fun success(result: Any?) {
                onBridgeSuccess(result)
            }

            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
                onBridgeError(errorCode, errorMessage, errorDetails)
            }

            override fun notImplemented() {
                onBridgeNotImplemented()
            }
        })
    }

    open fun onBridgeError(errorCode: String, errorMessage: String?, errorDetails: Any?) {
        bridgeSuccess = false
    }

    open fun onBridgeNotImplemented() {
        bridgeSuccess = false
    }

    open fun onBridgeSuccess(data: Any?) {
        bridgeSuccess = true
    }

    open fun getEntryPointName(): String? {
        return null
    }

    /**
     * Does nothing while channel is null, and in that case the result callback is never called.
     */
    open fun invokeMethod(
        method: String,
        arg: Any? = null,
        result: MethodChannel.Result? = null
    ) {
        channel?.invokeMethod(method, arg, result)
    }

    open fun pushPage(
        pageName: String,
        args: Map<String, Any?>? = null,
        id: Int? = null,
        preventDuplicates: Boolean = true,
        parameters: Any? = null
    ) {
        val pageParams = PageParams.Builder()
            .setPageName(pageName)
            .setArguments(args)
            .setId(id)
            .setPreventDuplicates(preventDuplicates)
            .setParameters(parameters)
            .build()
        // Navigation is a navigateTo call to Dart that carries the PageParams as a map.
        invokeMethod("navigateTo", pageParams.toMap())
    }

    open fun handleMethodCall(call: MethodCall, result: MethodChannel.Result): Boolean {
        return false
    }

    private fun onMethodCall(
        call: MethodCall,
        result: MethodChannel.Result
    ) {
        // A subclass that returns true owns the reply, and returning false lets the default
        // handling answer.
        if (handleMethodCall(call, result)) {
            return
        }
        if (call.method == "getPlatformVersion") {
            result.success("Android ${android.os.Build.VERSION.RELEASE}")
        } else {
            result.notImplemented()
        }
    }

    /**
     * These hooks fire only once the host adds this view to a Lifecycle. The view detaches, but
     * the cached engine keeps running.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        detachFromFlutterEngine()
        super.onDestroy(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        // 通知 Flutter 应用进入后台
        flutterEngine.lifecycleChannel.appIsPaused()
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // 通知 Flutter 应用回到前台
        flutterEngine.lifecycleChannel.appIsResumed()
    }

    /**
     * Returns false until the buildBridge reply arrives as success, and again after an error or
     * notImplemented reply.
     */
    open fun getIsBridgeSuccess(): Boolean = bridgeSuccess
}
