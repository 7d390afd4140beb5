// Stand-in for the Flutter embedding's FlutterActivityLaunchConfigs (Flutter is not served): the
// intent extras of a Flutter activity.
package io.flutter.embedding.android

object FlutterActivityLaunchConfigs {
    const val EXTRA_CACHED_ENGINE_ID = "cached_engine_id"
    const val EXTRA_DESTROY_ENGINE_WITH_ACTIVITY = "destroy_engine_with_activity"
    const val EXTRA_BACKGROUND_MODE = "background_mode"

    enum class BackgroundMode { opaque, transparent }
}
