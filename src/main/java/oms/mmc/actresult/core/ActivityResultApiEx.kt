/*
 * Lets a FragmentActivity launch an intent through a result API. The API is found in
 * ActivityResultStore under the id held in its intent extra. The result code and data are passed
 * to a plain lambda. With no id or no stored API, nothing is launched and the lambda never runs.
 */
package oms.mmc.actresult.core

import android.content.Intent
import android.text.TextUtils
import androidx.activity.result.ActivityResult
import androidx.fragment.app.FragmentActivity
import app.result.ActivityResultApi

/**
 * Looks up the result API registered under the id carried in the activity's intent.
 */
fun FragmentActivity.findResultApi(): ActivityResultApi<Intent,ActivityResult>?{
    val id = intent.getStringExtra("activityResultApi")
    // A missing or empty extra gives null without looking in the store.
    return if (TextUtils.isEmpty(id)) null else ActivityResultStore.activities[id] as ActivityResultApi<Intent, ActivityResult>?
}

fun FragmentActivity.registerForActivityResult(
    intent: Intent, onActivityResult: (resultCode: Int, data: Intent?, ) -> Unit){
    findResultApi()?.launch(intent, object : androidx.activity.result.ActivityResultCallback<ActivityResult>{
        fun deliver(result: ActivityResult){
            onActivityResult.invoke(result.resultCode,result.data)
        }

        override fun onActivityResult(result: ActivityResult) {
            deliver(result)
        }
    })
}
