package oms.mmc.actresult.core

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import app.result.ActivityResultApi
import java.util.UUID

/**
 * Gives every FragmentActivity, when it is created, a result API of its own: registered with the
 * activity, kept here under an id that the activity's intent carries ("activityResultApi"), and
 * dropped when the activity is destroyed. findResultApi() finds it again.
 */
object ActivityResultStore : Application.ActivityLifecycleCallbacks {
    val activities = HashMap<String, ActivityResultApi<*, *>>()

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (activity !is FragmentActivity) return
        val api = ActivityResultApi<Intent, ActivityResult>()
        api.attach(activity.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { api.dispatch(it) })
        val id = UUID.randomUUID().toString()
        activity.intent.putExtra("activityResultApi", id)
        activities[id] = api
    }

    override fun onActivityDestroyed(activity: Activity) {
        activity.intent?.getStringExtra("activityResultApi")?.let { activities.remove(it) }
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
