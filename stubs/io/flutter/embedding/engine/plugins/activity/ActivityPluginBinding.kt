// Stand-in for the Flutter embedding's ActivityPluginBinding (Flutter is not served): the activity
// an ActivityAware plugin is attached to.
package io.flutter.embedding.engine.plugins.activity

import android.app.Activity

class ActivityPluginBinding(val activity: Activity)
