// Stand-in backend (see BackendServer): the sign-in paths of the login SDK's stand-in (LoginHttp,
// LoginHttpApi) and its sign-in problem reports. An account is a phone number with its password, kept
// in memory: signing in with a number not seen before registers it (once), a known number needs its
// password. A signed-in user is known by the access token of their sign-in answer (tk-<user id>).
package backend

import java.util.concurrent.atomic.AtomicInteger

object LoginRoutes : Routes {

    private class Account(val userId: String, val phone: String, val password: String)

    /** area code + phone number -> account. */
    private val accounts = HashMap<String, Account>()
    private val nextId = AtomicInteger(10001)

    private fun token(a: Account) = "tk-${a.userId}"

    private fun byToken(req: BackendRequest): Account? =
        synchronized(accounts) { accounts.values.firstOrNull { token(it) == req.header("access-token") } }

    /** The fields of TalvavanUserInFo. */
    private fun info(a: Account) = mapOf(
        "user_id" to a.userId, "account" to a.phone, "phone" to a.phone,
        "nickname" to "用户" + a.phone.takeLast(4), "avatar" to "",
    )

    override fun register(router: Router) {
        router.post("/login/user/login") { req ->
            val phone = req.param("phone").orEmpty()
            val password = req.param("password").orEmpty()
            if (phone.isEmpty() || password.isEmpty()) return@post BackendResponse.error(400, "请输入手机号和密码")
            val account = synchronized(accounts) {
                accounts.getOrPut(req.param("area_code").orEmpty() + phone) { Account("u" + nextId.getAndIncrement(), phone, password) }
            }
            if (account.password != password) return@post BackendResponse.error(400, "密码错误，请重新输入")
            // TokenModel's fields beside the user's: a token valid for 30 days (expires_at in epoch seconds).
            BackendResponse.data(info(account) + mapOf(
                "access_token" to token(account), "refresh_token" to "rt-${account.userId}",
                "expires_at" to System.currentTimeMillis() / 1000 + 30 * 24 * 3600,
            ))
        }
        router.get("/login/user/info") { req ->
            byToken(req)?.let { BackendResponse.data(info(it)) } ?: BackendResponse.error(401, "登录已失效，请重新登录")
        }
        router.post("/login/user/cancel") { req ->
            val account = byToken(req) ?: return@post BackendResponse.error(401, "登录已失效，请重新登录")
            synchronized(accounts) { accounts.values.remove(account) }
            BackendResponse.data(null)
        }
        // A sign-in problem report (SendErrorFragment) is taken; no one here answers it.
        router.post("/login/feedback") { BackendResponse.data(null) }
    }
}
