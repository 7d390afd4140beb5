package remoteconfig

import backend.BackendRule
import backend.BackendServer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RemoteConfigTest {

    @get:Rule
    val backend = BackendRule()

    @Test
    fun keyReadsAsTheConfigServersValueAndAMissingKeyAsItsDefault() {
        val config = RemoteConfig.getInstance()
        config.setHost("generalapi.${BackendServer.host}")
        val default = """{"supportText":"如果对你们有帮助，请赞助一下我们，谢谢！"}"""

        // the app's start may have fetched it already (RemoteConfig is one per process)
        var fetched: String? = null
        config.fetch("zw_tools_mode_config", default) { fetched = it }
        BackendRule.awaitMain { fetched != null }
        assertEquals("喜欢这个排盘工具，就请支持一下开发者吧", JSONObject(fetched!!).getString("supportText"))
        assertEquals(fetched, config.getString("zw_tools_mode_config", default))
        assertEquals("{}", config.getString("key_the_server_does_not_hold", "{}"))
    }
}
