/*
 * Registers two OkHttp request rewriters on the shared client. The first handles a logged-in user
 * whose token has expired: under a lock it refreshes the token once and swaps the new token in for
 * the old. The second handles ad endpoints when paid status is not unlocked, overwriting channel,
 * product and version fields with fixed values. Both rewrite through the same helpers. If the
 * request carries an encrypted "ciphertext" header or query value, the fields are merged into its
 * decrypted JSON and re-encrypted. Otherwise the plain URL text or headers are edited.
 */
package com.wz.platform.home.util

import android.content.Context
import app.config.AppConfigHolder
import appcontext.AppContextProvider
import http.HttpRequests
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import oms.mmc.util.AppInfo
import oms.mmc.util.CryptoUtils
import oms.mmc.util.JsonUtils
import okhttp3.Request
import org.json.JSONObject
import app.status.PaidStatusManager
import user.UserManager
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume

object WanZongAdInterceptor {

    fun register() {
        // Each lambda takes and returns a Request, so it can hand back the same request untouched
        // when it has nothing to change.
        HttpRequests.addInterceptors(
            "[MMCHttp][Sample]",
            true,
            true,
            { request -> applyTokenReplacement(request) },
            { request -> addAdHeaders(request) }
        )
    }

    private fun applyTokenReplacement(request: Request): Request {
        val url = request.url.toString()
        // token 接口本身不拦截
        if (url.contains("/auth/token")) return request
        // Comparing with != true lets a null login or expiry flag count as false, so the request
        // passes unchanged.
        if (UserManager.getInstance().isLogin != true) return request
        if (UserManager.getInstance().isTokenExpired() != true) return request

        val oldToken = UserManager.getInstance().token
        // Without an old token there is no value to find and replace.
        if (oldToken.isNullOrEmpty()) return request

        val context = AppContextProvider.instance.context
        // Carries the outcome out of the runBlocking lambda and past the synchronized block.
        val result = AtomicBoolean(false)

        // Callers wait here one after another. A caller whose token was already replaced by an
        // earlier refresh reuses it instead of running its own refresh.
        synchronized(this) {
            // 同步等待刷新结果
            if (UserManager.getInstance().token != oldToken) {
                result.set(true)
            } else runBlocking {
                // runBlocking blocks this request thread until the refresh callback fires, and the
                // lock is held the whole time. Example: requests X and Y both hold token A. X
                // refreshes to B. Y then enters, sees B != A and skips its own refresh.
                result.set(refreshToken(context))
            }
        }

        if (result.get()) {
            val newToken = UserManager.getInstance().token
            if (newToken.isNullOrEmpty()) return request
            // The refresh may report success without changing the token, and then nothing needs
            // replacing.
            if (oldToken == newToken) return request

            val headerReplacements = listOf(
                FieldReplacement("X_ACCESS_TOKEN", oldToken, newToken),
                FieldReplacement("X-ACCESS-TOKEN", oldToken, newToken),
                FieldReplacement("access_token", oldToken, newToken),
                FieldReplacement("access-token", oldToken, newToken)
            )

            val paramReplacements = listOf(
                FieldReplacement("X-ACCESS-TOKEN", oldToken, newToken),
                FieldReplacement("access-token", oldToken, newToken)
            )

            // replaceTokenValues edits the query or URL and applyReplacements edits headers. So
            // headerReplacements land in the URL and paramReplacements land in headers.
            return applyReplacements(
                request = replaceTokenValues(request, headerReplacements),
                replacements = paramReplacements
            )
        } else {
            return request
        }
    }

    private fun addAdHeaders(request: Request): Request {
        if (PaidStatusManager.getInstance().isUnlocked()) return request
        val context = AppContextProvider.instance.context
        val url = request.url.toString()
        // Matched by substring anywhere in the full URL, query included.
        val isAdRequest = url.contains("/cesuan-ad/ad") ||
                url.contains("/cesuan-ad/section/ad") ||
                url.contains("/cesuan-ad/modal")

        if (!isAdRequest) {
            return request
        }

        val appConfig = AppConfigHolder.instance.appConfig
        val channelId = appConfig.getChannelId()
        val productType = appConfig.getProductType()
        val versionName = AppInfo.getVersionName(context)

        // oldValue is used only by the plain URL text replacement. The header and ciphertext paths
        // write newValue whether or not the old value was present.
        val headerReplacements = listOf(
            FieldReplacement("mmc_appid", channelId, "YOUR_APP_ID"),
            FieldReplacement("v3-app-id", productType, "YOUR_APP_ID"),
            FieldReplacement("mmc-v3-id", productType, "YOUR_APP_ID"),
            FieldReplacement("mmc_code_tag", versionName, "1.1.3"),
            FieldReplacement("mmc_operate_tag", versionName, "1.1.3")
        )

        val paramReplacements = listOf(
            FieldReplacement("mmc-appid", channelId, "YOUR_APP_ID"),
            FieldReplacement("v3-app-id", productType, "YOUR_APP_ID"),
            FieldReplacement("mmc-v3-id", productType, "YOUR_APP_ID"),
            FieldReplacement("mmc-code-tag", versionName, "1.1.3"),
            FieldReplacement("mmc-operate-tag", versionName, "1.1.3")
        )

        return applyReplacements(
            request = replaceTokenValues(request, headerReplacements),
            replacements = paramReplacements
        )
    }

    /**
     * Turns the callback-based refresh into a suspend call that resumes with the callback's
     * success flag. The isActive check drops a result that arrives after cancellation or a second
     * callback.
     */
    private suspend fun refreshToken(context: Context): Boolean {
        return suspendCancellableCoroutine { continuation ->
            val callback = object : UserManager.Callback {
                override fun onResult(success: Boolean) {
                    if (continuation.isActive) {
                        continuation.resume(success)
                    }
                }
            }
            UserManager.getInstance().refreshToken(context, callback)
        }
    }

    private fun applyReplacements(
        request: Request,
        replacements: List<FieldReplacement>
    ): Request {
        // Returns null when there is no ciphertext header, when it cannot be decrypted, or when
        // re-encryption fails, and then falls back to editing plain headers.
        return encryptHeaderPayload(request, replacements) ?: setHeaders(request, replacements)
    }

    private fun replaceTokenValues(
        request: Request,
        replacements: List<FieldReplacement>
    ): Request {
        // Same fallback order as applyReplacements, but for the ciphertext query parameter and
        // then plain URL text.
        return encryptQueryPayload(request, replacements) ?: replaceUrlParams(request, replacements)
    }

    private fun setHeaders(request: Request, replacements: List<FieldReplacement>): Request {
        val builder = request.newBuilder()
        for (replacement in replacements) {
            // Every key is written even if the request never had it, and oldValue is not checked.
            builder.removeHeader(replacement.key)
            builder.header(replacement.key, replacement.newValue)
        }
        return builder.build()
    }

    private fun replaceUrlParams(request: Request, replacements: List<FieldReplacement>): Request {
        var url = request.url.toString()
        for (replacement in replacements) {
            // An empty old value is skipped because "key=" alone would match any value. Example:
            // "access-token=abc" would become "access-token=NEWabc".
            if (replacement.oldValue.isNotEmpty()) {
                url = url.replace(
                    "${replacement.key}=${replacement.oldValue}",
                    "${replacement.key}=${replacement.newValue}"
                )
            }
        }
        // Returns the original instance when no pattern matched.
        if (url == request.url.toString()) return request
        return request.newBuilder().url(url).build()
    }

    private fun encryptHeaderPayload(
        request: Request,
        replacements: List<FieldReplacement>
    ): Request? {
        val encrypted = request.header("ciphertext") ?: return null
        val json = decryptJson(encrypted) ?: return null

        // Every other header is folded into the JSON, overwriting same-named keys. The
        // replacements are then applied on top. Example: header access-token=A puts A in the JSON,
        // then the replacement sets it to B.
        for (headerName in request.headers.names()) {
            if (headerName.equals("ciphertext", ignoreCase = true)) continue
            val value = request.header(headerName)
            if (!value.isNullOrEmpty()) {
                json.put(headerName, value)
            }
        }

        for (replacement in replacements) {
            json.put(replacement.key, replacement.newValue)
        }

        // An encryption failure returns null, so the caller falls back to plain headers.
        val newEncrypted = runCatching {
            CryptoUtils.encrypt("AES/CBC/PKCS7Padding", json.toString())
        }.getOrNull() ?: return null

        val builder = request.newBuilder()
        builder.removeHeader("ciphertext")
        builder.header("ciphertext", newEncrypted)
        return builder.build()
    }

    private fun encryptQueryPayload(
        request: Request,
        replacements: List<FieldReplacement>
    ): Request? {
        val encrypted = request.url.queryParameter("ciphertext") ?: return null
        val json = decryptJson(encrypted) ?: return null

        for (queryName in request.url.queryParameterNames) {
            if (queryName == "ciphertext") continue
            val value = request.url.queryParameter(queryName)
            if (!value.isNullOrEmpty()) {
                json.put(queryName, value)
            }
        }

        for (replacement in replacements) {
            json.put(replacement.key, replacement.newValue)
        }

        val newEncrypted = runCatching {
            CryptoUtils.encrypt("AES/CBC/PKCS7Padding", json.toString())
        }.getOrNull() ?: return null

        // All original query parameters are removed, and the rebuilt URL carries only ciphertext.
        // Their values now live inside the encrypted JSON.
        val builder = request.url.newBuilder()
        for (queryName in request.url.queryParameterNames) {
            builder.removeAllQueryParameters(queryName)
        }
        builder.addQueryParameter("ciphertext", newEncrypted)
        return request.newBuilder().url(builder.build()).build()
    }

    private fun decryptJson(encrypted: String?): JSONObject? {
        // Null or empty input returns null before any decrypt attempt.
        if (encrypted.isNullOrEmpty()) return null

        val decrypted = runCatching {
            // Any exception, a null decrypt result or a failed parse makes this attempt yield
            // null.
            CryptoUtils.decrypt("AES/CBC/PKCS7Padding", encrypted, true)?.let(JsonUtils::parseObject)
        }.getOrNull()

        if (decrypted != null) return decrypted

        // 直接解密失败时，先解码再解密
        return runCatching {
            CryptoUtils.decrypt("AES/CBC/PKCS7Padding", CryptoUtils.decode(encrypted), true)?.let(JsonUtils::parseObject)
        }.getOrNull()
    }

    // 将字段 key 的 oldValue 替换为 newValue
    private data class FieldReplacement(
        val key: String,
        val oldValue: String,
        val newValue: String
    )
}
