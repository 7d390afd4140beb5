// Stand-in for the Flutter embedding's plugin registry of an engine (Flutter is not served): attaches
// each added plugin to the engine, and the ActivityAware ones to the activity that shows the engine.
package io.flutter.embedding.engine.plugins

import android.app.Activity
import android.content.Context
import android.util.Log
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.BinaryMessenger

class PluginRegistry internal constructor(context: Context, messenger: BinaryMessenger) {
    private val binding = FlutterPlugin.FlutterPluginBinding(context, messenger)
    private val plugins = LinkedHashMap<Class<out FlutterPlugin>, FlutterPlugin>()
    private var activityBinding: ActivityPluginBinding? = null

    fun add(plugin: FlutterPlugin) {
        if (has(plugin.javaClass)) {
            Log.w("PluginRegistry", "${plugin.javaClass.name} is already registered with this engine")
            return
        }
        plugins[plugin.javaClass] = plugin
        plugin.onAttachedToEngine(binding)
        activityBinding?.let { (plugin as? ActivityAware)?.onAttachedToActivity(it) }
    }

    fun has(pluginClass: Class<out FlutterPlugin>): Boolean = plugins.containsKey(pluginClass)

    fun get(pluginClass: Class<out FlutterPlugin>): FlutterPlugin? = plugins[pluginClass]

    fun remove(pluginClass: Class<out FlutterPlugin>) {
        val plugin = plugins.remove(pluginClass) ?: return
        if (activityBinding != null) (plugin as? ActivityAware)?.onDetachedFromActivity()
        plugin.onDetachedFromEngine(binding)
    }

    fun removeAll() = plugins.keys.toList().forEach(::remove)

    /** Called by the activity that shows the engine; a previous activity is detached first. */
    fun attachToActivity(activity: Activity) {
        detachFromActivity()
        val newBinding = ActivityPluginBinding(activity)
        activityBinding = newBinding
        plugins.values.forEach { (it as? ActivityAware)?.onAttachedToActivity(newBinding) }
    }

    fun detachFromActivity() {
        activityBinding ?: return
        activityBinding = null
        plugins.values.forEach { (it as? ActivityAware)?.onDetachedFromActivity() }
    }
}
