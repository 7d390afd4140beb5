package oms.mmc.actresult

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import androidx.fragment.app.FragmentActivity
import oms.mmc.actresult.core.findResultApi
import oms.mmc.actresult.launcher.RequestPermissionLauncher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

@RunWith(RobolectricTestRunner::class)
class ActivityResultTest {

    /** Every activity gets a result API once App Startup has run; a result comes back to the launch's callback. */
    @Test
    fun resultApiDeliversTheResult() {
        host.AppStartup.run()
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val activity = controller.get()
        var received: String? = null
        val api = activity.findResultApi()
        assertNotNull(api)
        api!!.launch(Intent("pick")) { received = it.data?.getStringExtra("v") }
        val started = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra("v", "picked"))
        assertEquals("picked", received)
    }

    /** The callback runs at once for a granted permission, never for a refused one, and after the user grants it. */
    @Test
    fun permissionCallbackRunsOnlyWhenGranted() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).create()
        val activity = controller.get()
        val launcher = RequestPermissionLauncher(activity)
        controller.start().resume()
        var calls = 0

        launcher.requestPermission(Manifest.permission.CAMERA, "相机 %s") { calls++ }
        answer(activity, PackageManager.PERMISSION_DENIED)
        assertEquals(0, calls)

        launcher.requestPermission(Manifest.permission.CAMERA) { calls++ }
        answer(activity, PackageManager.PERMISSION_GRANTED)
        assertEquals(1, calls)

        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        launcher.requestPermission(Manifest.permission.CAMERA) { calls++ }
        assertEquals(2, calls)
    }

    /** The user's answer to the last permission request, the way the system delivers it. */
    private fun answer(activity: Activity, result: Int) {
        val request = shadowOf(activity).lastRequestedPermission
        val data = Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", intArrayOf(result))
        ReflectionHelpers.callInstanceMethod<Unit>(activity, "dispatchRequestPermissionsResult",
            ClassParameter.from(Int::class.javaPrimitiveType, request.requestCode), ClassParameter.from(Intent::class.java, data))
    }
}
