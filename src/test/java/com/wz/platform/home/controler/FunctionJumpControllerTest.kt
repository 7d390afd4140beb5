package com.wz.platform.home.controler

import androidx.fragment.app.FragmentActivity
import com.google.gson.Gson
import com.wz.platform.home.ui.activity.CommonCeSuanActivity
import oms.mmc.repository.dto.model.AdClickModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Ad clicks routed through FunctionJumpController, as the ad pages hand them over. */
@RunWith(RobolectricTestRunner::class)
class FunctionJumpControllerTest {

    private fun click(activity: FragmentActivity, module: String) {
        val content = Gson().toJson(mapOf("modulename" to module))
        val model = Gson().fromJson(Gson().toJson(mapOf("content_type" to "model", "content" to content)), AdClickModel::class.java)
        FunctionJumpController.instance.handleAdClick(activity, model)
    }

    /** The Zi Wei school module opens the common ce suan page of page 601 under its title. */
    @Test
    fun moduleOpensItsPage() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        click(activity, "ce_suan_601")
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(CommonCeSuanActivity::class.java.name, started.component?.className)
        assertEquals("601", started.getStringExtra("pageId"))
        assertEquals("紫微学堂", started.getStringExtra("title"))
    }

    /** A module this version doesn't know opens nothing and says the version can't do it. */
    @Test
    fun unknownModuleShowsUnsupported() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        click(activity, "no_such_module")
        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals("当前版本不支持该功能，请升级到最新版本", ShadowToast.getTextOfLatestToast())
    }
}
