/*
 * Rewrites outgoing OkHttp requests so that query parameters, form or multipart fields and most
 * headers travel as one "ciphertext" value, and turns the "data" field of matching responses back
 * into plain text. encryptRequest runs a fixed pipeline: add an encryption=yes marker, expand any
 * ciphertext the caller already supplied into plain fields, fold all plain fields into a JSON
 * object handed to CipherHelper.encrypt, then do the same for headers. One HttpUrl.Builder is
 * created per request and mutated by each step in turn, so later steps encrypt what earlier steps
 * left in the query. decryptResponse is tied to this through the "encryption" request header that
 * encryptHeaders sets. A failure falls back to the input request or to the response text already
 * read instead of throwing.
 */
package app.crypto

import android.util.Log
import com.lzy.okgo.request.base.ProgressRequestBody
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer
import oms.mmc.util.CipherHelper
import oms.mmc.util.JsonHelper
import org.json.JSONObject
import java.util.Locale

object FullEncryptionHelper {

    /**
     * Matched as substrings anywhere in the full URL string, query included; a matching request
     * gets no marker, and its query, body and headers are not encrypted.
     */
    private val excludedPaths = setOf(
        "/algorithm/",
        "/api/forward_domain"
    )

    @JvmStatic
    fun encryptRequest(request: Request): Request {
        // Starts as the untouched input, so a throw anywhere below returns the original request
        // without the header step.
        var result = request

        try {
            val originalUrl = request.url
            val httpUrlBuilder = originalUrl.newBuilder()
            // Despite its name this is a rebuilt Request, not a builder; the HttpUrl.Builder above
            // is the shared mutable URL state handed to every step.
            val requestBuilder = request.newBuilder().build()
            val method = requestBuilder.method.uppercase(Locale.ROOT)

            // Only GET carries its data in the query; every other method takes the body path,
            // where a request without a body passes the body steps untouched.
            val encryptedRequest = if (method == "GET") {
                prepareGetRequest(requestBuilder, httpUrlBuilder, originalUrl)
            } else {
                preparePostRequest(requestBuilder, httpUrlBuilder, originalUrl)
            }

            // Headers are handled last, so they are encrypted over the request as rewritten by the
            // query or body step.
            result = encryptHeaders(encryptedRequest)
        } catch (e: Throwable) {
            Log.e("MMCFullEncDecHelper", "加密请求参数失败", e)
        }

        return result
    }

    private fun prepareGetRequest(
        request: Request,
        httpUrlBuilder: HttpUrl.Builder,
        originalUrl: HttpUrl
    ): Request {
        var newRequest = request
        // Order matters: the marker goes into the shared builder first, supplied ciphertext is
        // expanded next, and withEncryptedQuery folds both into one parameter. Example: ?a=1
        // becomes ?a=1&encryption=yes, then ?ciphertext=… holding JSON with keys a and encryption.
        newRequest = addEncryptionFlag(newRequest, httpUrlBuilder, originalUrl)
        newRequest = decryptRequestParams(newRequest, httpUrlBuilder, originalUrl)
        return withEncryptedQuery(newRequest, httpUrlBuilder)
    }

    private fun preparePostRequest(
        request: Request,
        httpUrlBuilder: HttpUrl.Builder,
        originalUrl: HttpUrl
    ): Request {
        var newRequest = request
        // Same order as the GET path, but the last step encrypts the body and re-encrypts the
        // query only when it has parameters.
        newRequest = addEncryptionFlag(newRequest, httpUrlBuilder, originalUrl)
        newRequest = decryptRequestParams(newRequest, httpUrlBuilder, originalUrl)
        return encryptBodyRequest(newRequest, httpUrlBuilder)
    }

    private fun addEncryptionFlag(
        request: Request,
        httpUrlBuilder: HttpUrl.Builder,
        originalUrl: HttpUrl
    ): Request {
        val urlString = originalUrl.toString()

        if (isExcludedPath(urlString)) return request

        if (isFileDownloadUrl(urlString)) return request

        val method = request.method.uppercase(Locale.ROOT)

        if (method == "GET") {
            // Read from the original URL: if the first encryption value is already yes the builder
            // is left alone, otherwise every copy is replaced by a single encryption=yes.
            val existingEncryption = originalUrl.queryParameter("encryption")
            if (existingEncryption != "yes") {
                httpUrlBuilder.removeAllQueryParameters("encryption")
                httpUrlBuilder.addQueryParameter("encryption", "yes")
            }
            return request.newBuilder()
                .url(httpUrlBuilder.build())
                .build()
        } else {
            // Bodies that are neither a FormBody nor a ProgressRequestBody wrapping a form or
            // multipart body are left as they are.
            val body = request.body ?: return request
            if (!isEncryptableBody(body)) return request

            val actualBody = unwrapRequestBody(body)
            // The cast holds because isEncryptableBody accepts a MultipartBody only inside a
            // ProgressRequestBody; the old wrapper is needed to build a new one around the
            // rewritten body.
            return when (actualBody) {
                is FormBody -> addEncryptionFormField(request, actualBody)
                is MultipartBody -> addEncryptionPart(
                    request,
                    body as ProgressRequestBody<*>,
                    actualBody
                )
                else -> request
            }
        }
    }

    private fun decryptRequestParams(
        request: Request,
        httpUrlBuilder: HttpUrl.Builder,
        originalUrl: HttpUrl
    ): Request {
        val method = request.method.uppercase(Locale.ROOT)

        if (method == "GET") {
            // Only the first ciphertext value is decrypted; removeAllQueryParameters below then
            // drops every copy.
            val ciphertext = originalUrl.queryParameter("ciphertext")
            if (ciphertext.isNullOrEmpty()) return request

            return try {
                // A value that cannot be decrypted into JSON leaves the request and builder
                // unchanged, since nothing has been removed yet.
                val decryptedJson = decryptToJson(ciphertext) ?: return request

                httpUrlBuilder.removeAllQueryParameters("ciphertext")

                val keys = decryptedJson.keys()
                while (keys.hasNext()) {
                    val key = keys.next()

                    // One level of nesting is expanded: a "ciphertext" key inside the decrypted
                    // JSON is decrypted again and its fields appended as plain parameters; if that
                    // inner decryption fails the key is dropped.
                    if (key == "ciphertext") {
                        val decryptedValue = decryptedJson.getString(key)
                        addDecryptedQueryParams(httpUrlBuilder, decryptedValue)
                    } else {
                        val value = decryptedJson.getString(key)
                        // Decrypted keys are appended, so a key already in the URL ends up with
                        // two values; expandCiphertextQuery replaces instead.
                        httpUrlBuilder.addQueryParameter(key, value)
                    }
                }

                request.newBuilder().url(httpUrlBuilder.build()).build()
            } catch (e: Throwable) {
                request
            }
        } else {
            // Mirrors the GET branch: only form bodies and wrapped multipart bodies are searched
            // for a ciphertext field.
            val body = request.body ?: return request
            if (!isEncryptableBody(body)) return request

            val actualBody = unwrapRequestBody(body)
            return when (actualBody) {
                is FormBody -> decryptFormRequest(request, actualBody)
                is MultipartBody -> decryptMultipartRequest(
                    request,
                    body as ProgressRequestBody<*>,
                    actualBody
                )
                else -> request
            }
        }
    }

    private fun addEncryptionFormField(request: Request, body: FormBody): Request {
        val formBuilder = FormBody.Builder()
        var encryptionAdded = false

        // Rebuilds the form in its original order; every field named encryption is rewritten to
        // yes in place, and one is appended only if none existed. Example: a=1&encryption=no
        // becomes a=1&encryption=yes; a=1 becomes a=1&encryption=yes.
        for (i in 0 until body.size) {
            val name = body.name(i)
            val value = body.value(i)

            if (name == "encryption") {
                if (value != "yes") {
                    formBuilder.add("encryption", "yes")
                    encryptionAdded = true
                } else {
                    formBuilder.add(name, value)
                    encryptionAdded = true
                }
            } else {
                formBuilder.add(name, value)
            }
        }

        if (!encryptionAdded) {
            formBuilder.add("encryption", "yes")
        }

        return request.newBuilder()
            .method(request.method, formBuilder.build())
            .build()
    }

    private fun addEncryptionPart(
        request: Request,
        originalBody: ProgressRequestBody<*>,
        multipartBody: MultipartBody
    ): Request {
        val builder = MultipartBody.Builder()
        builder.setType(multipartBody.type)

        val parts = multipartBody.parts
        var encryptionAdded = false

        // readPartBody reads every part's content before the name check, file parts included;
        // parts whose length is zero or unknown read as "".
        for (part in parts) {
            val partName = getPartName(part)
            val partValue = readPartBody(part)

            if (partName == "encryption") {
                if (partValue != "yes") {
                    builder.addPart(
                        MultipartBody.Part.createFormData("encryption", "yes")
                    )
                    encryptionAdded = true
                } else {
                    builder.addPart(part)
                    encryptionAdded = true
                }
            } else {
                builder.addPart(part)
            }
        }

        if (!encryptionAdded) {
            builder.addPart(
                MultipartBody.Part.createFormData("encryption", "yes")
            )
        }

        // The new multipart body gets a fresh ProgressRequestBody built with originalBody.d(), so
        // later steps can still unwrap it and cast it back.
        val pb = ProgressRequestBody(builder.build(), originalBody.d())
        return request.newBuilder()
            .method(request.method, pb)
            .build()
    }

    private fun decryptFormRequest(request: Request, body: FormBody): Request {
        // Only the first ciphertext field is decrypted, but the copy loop below drops every field
        // of that name.
        val ciphertext = findCiphertextField(body) ?: return request

        return try {
            val decryptedJson = decryptToJson(ciphertext) ?: return request

            val formBuilder = FormBody.Builder()

            // Plain fields keep their order and come first; decrypted fields are appended after
            // them, so a name present in both appears twice.
            for (i in 0 until body.size) {
                val name = body.name(i)
                if (name != "ciphertext") {
                    formBuilder.add(name, body.value(i))
                }
            }

            val keys = decryptedJson.keys()
            while (keys.hasNext()) {
                val key = keys.next()

                // Same single level of nested ciphertext as the GET branch; a failed inner
                // decryption drops that key.
                if (key == "ciphertext") {
                    val decryptedValue = decryptedJson.getString(key)
                    addDecryptedFormFields(formBuilder, decryptedValue)
                } else {
                    val value = decryptedJson.getString(key)
                    formBuilder.add(key, value)
                }
            }

            request.newBuilder()
                .method(request.method, formBuilder.build())
                .build()
        } catch (e: Throwable) {
            request
        }
    }

    private fun decryptMultipartRequest(
        request: Request,
        originalBody: ProgressRequestBody<*>,
        multipartBody: MultipartBody
    ): Request {
        val parts = multipartBody.parts

        var ciphertext: String? = null
        for (part in parts) {
            val partName = getPartName(part)
            if (partName == "ciphertext") {
                ciphertext = readPartBody(part)
                break
            }
        }

        // A ciphertext part that reads as "" counts as absent and leaves the request unchanged.
        if (ciphertext.isNullOrEmpty()) return request

        return try {
            val decryptedJson = decryptToJson(ciphertext) ?: return request

            val builder = MultipartBody.Builder()
            // The rebuilt body is always multipart/form-data, whatever type the original declared.
            builder.setType(MultipartBody.FORM)

            // Remaining parts, file parts included, are reused unchanged and come before the
            // decrypted fields.
            for (part in parts) {
                val partName = getPartName(part)
                if (partName != "ciphertext") {
                    builder.addPart(part)
                }
            }

            val keys = decryptedJson.keys()
            while (keys.hasNext()) {
                val key = keys.next()

                if (key == "ciphertext") {
                    val decryptedValue = decryptedJson.getString(key)
                    addDecryptedParts(builder, decryptedValue)
                } else {
                    val value = decryptedJson.getString(key)
                    builder.addPart(
                        MultipartBody.Part.createFormData(key, value)
                    )
                }
            }

            val pb = ProgressRequestBody(builder.build(), originalBody.d())
            request.newBuilder()
                .method(request.method, pb)
                .build()
        } catch (e: Throwable) {
            request
        }
    }

    private fun encryptBodyRequest(request: Request, httpUrlBuilder: HttpUrl.Builder): Request {
        // Built from the shared builder, so it already reflects the marker and any expanded query
        // ciphertext.
        val urlString = httpUrlBuilder.build().toString()

        // For downloads and excluded paths only the URL is rebuilt; encryptQueryParams leaves
        // their query plain there, apart from dropping mmc_devicesn on the forward_domain path.
        if (isFileDownloadUrl(urlString) || isExcludedPath(urlString)) {
            return request.newBuilder()
                .url(encryptQueryParams(httpUrlBuilder).build())
                .build()
        }

        val body = request.body ?: return request
        if (!isEncryptableBody(body)) return request

        val actualBody = unwrapRequestBody(body)
        return when (actualBody) {
            is FormBody -> encryptFormRequest(request, httpUrlBuilder, actualBody)
            is MultipartBody -> encryptMultipartRequest(
                request, httpUrlBuilder,
                body as ProgressRequestBody<*>, actualBody
            )
            else -> request
        }
    }

    private fun encryptFormRequest(
        request: Request,
        httpUrlBuilder: HttpUrl.Builder,
        body: FormBody
    ): Request {
        // The query is encrypted only when it has parameters; a throw here is swallowed so the
        // body can still be encrypted while the request keeps its URL.
        val finalUrlBuilder = try {
            if (httpUrlBuilder.build().queryParameterNames.isNotEmpty()) {
                encryptQueryParams(httpUrlBuilder)
            } else null
        } catch (e: Throwable) { null }

        return try {
            val jsonObject = JSONObject()
            // Every field, including the encryption=yes added earlier, goes into one JSON object;
            // put overwrites, so for repeated names the last wins, e.g. a=1&a=2 keeps only the
            // normalized 2. Fields named ciphertext or mmcCiphertext are decrypted and their keys
            // merged in instead, or dropped if decryption fails.
            for (i in 0 until body.size) {
                val name = body.name(i)
                val value = body.value(i)

                when (name) {
                    "ciphertext", "mmcCiphertext" -> putDecryptedJson(jsonObject, value)
                    else -> jsonObject.put(name, CipherHelper.normalizeValue(value))
                }
            }

            // A null result keeps the request as it reached this step, with its marker and
            // expanded fields still in plain form.
            val ciphertext = CipherHelper.encrypt(
                "AES/CBC/PKCS7Padding", jsonObject.toString()
            ) ?: return request

            // The outgoing form holds exactly one field, ciphertext.
            val formBuilder = FormBody.Builder()
            formBuilder.add("ciphertext", ciphertext)

            val newRequestBuilder = request.newBuilder()
            // The URL is replaced only when query encryption produced a builder; otherwise the
            // request keeps its current URL.
            finalUrlBuilder?.let { newRequestBuilder.url(it.build()) }
            newRequestBuilder.method(request.method, formBuilder.build())
                .build()
        } catch (e: Throwable) {
            request
        }
    }

    private fun encryptMultipartRequest(
        request: Request,
        httpUrlBuilder: HttpUrl.Builder,
        originalBody: ProgressRequestBody<*>,
        multipartBody: MultipartBody
    ): Request {
        val finalUrlBuilder = try {
            if (httpUrlBuilder.build().queryParameterNames.isNotEmpty()) {
                encryptQueryParams(httpUrlBuilder)
            } else null
        } catch (e: Throwable) { null }

        return try {
            val jsonObject = JSONObject()
            val multipartBuilder = MultipartBody.Builder()
            multipartBuilder.setType(multipartBody.type)

            val parts = multipartBody.parts
            // Non-file parts are read as text and merged into the JSON in order; repeated names
            // keep the last value, and the encryption part added earlier is folded in too.
            for (part in parts) {
                val name = getPartName(part)

                // File parts are passed through unencrypted
                if (name == "file" ||
                    part.headers?.get("Content-Disposition")?.contains("filename=") == true
                ) {
                    multipartBuilder.addPart(part)
                } else {
                    val value = readPartBody(part)
                    when (name) {
                        "ciphertext", "mmcCiphertext" -> putDecryptedJson(jsonObject, value)
                        else -> jsonObject.put(name, CipherHelper.normalizeValue(value))
                    }
                }
            }

            val ciphertext = CipherHelper.encrypt("AES/CBC/PKCS7Padding", jsonObject.toString())
                ?: return request

            // Appended after the pass-through parts. Example: parts file, a=1 and encryption=yes
            // become file plus one ciphertext part holding keys a and encryption.
            multipartBuilder.addPart(MultipartBody.Part.createFormData("ciphertext", ciphertext))

            val newRequestBuilder = request.newBuilder()
            finalUrlBuilder?.let { newRequestBuilder.url(it.build()) }
            val pb = ProgressRequestBody(multipartBuilder.build(), originalBody.d())
            newRequestBuilder.method(request.method, pb)
                .build()
        } catch (e: Throwable) {
            request
        }
    }

    /**
     * The Boolean only reports whether decryption succeeded; the callers here ignore it, and a
     * failure just adds no fields.
     */
    private fun putDecryptedJson(target: JSONObject, encrypted: String): Boolean {
        return decryptToJson(encrypted)?.let {
            copyJsonFields(target, it)
            true
        } ?: false
    }

    private fun addDecryptedFormFields(builder: FormBody.Builder, encrypted: String): Boolean {
        return decryptToJson(encrypted)?.let {
            addFormFields(builder, it)
            true
        } ?: false
    }

    private fun addDecryptedParts(builder: MultipartBody.Builder, encrypted: String): Boolean {
        return decryptToJson(encrypted)?.let {
            addMultipartFields(builder, it)
            true
        } ?: false
    }

    private fun addDecryptedQueryParams(builder: HttpUrl.Builder, encrypted: String): Boolean {
        return decryptToJson(encrypted)?.let {
            addQueryFields(builder, it)
            true
        } ?: false
    }

    // Tries the raw input first, then the decoded input
    private fun decryptToJson(encrypted: String?): JSONObject? {
        // Null or empty input yields null without calling CipherHelper.
        if (encrypted.isNullOrEmpty()) return null

        return try {
            // The decoded retry runs both when the raw attempt returns null or unparsable JSON
            // (elvis branch) and when it throws (outer catch); any failure of the retry gives
            // null.
            CipherHelper.decrypt("AES/CBC/PKCS7Padding", encrypted, true)
                ?.let { JsonHelper.parseObject(it) }
                ?: try {
                    CipherHelper.decrypt(
                        "AES/CBC/PKCS7Padding",
                        CipherHelper.decodeText(encrypted),
                        true
                    )
                        ?.let { JsonHelper.parseObject(it) }
                } catch (e: Throwable) {
                    null
                }
        } catch (e: Throwable) {
            try {
                CipherHelper.decrypt(
                    "AES/CBC/PKCS7Padding",
                    CipherHelper.decodeText(encrypted),
                    true
                )
                    ?.let { JsonHelper.parseObject(it) }
            } catch (ex: Throwable) {
                null
            }
        }
    }

    private fun encryptHeaders(request: Request): Request {
        val originalHeaders = request.headers
        val builder = request.newBuilder()
        val urlString = request.url.toString()

        // This path only loses its mmc-devicesn header and gets no encryption header, so
        // decryptResponse leaves its response alone.
        if (urlString.contains("/api/forward_domain")) {
            builder.removeHeader("mmc-devicesn")
            return builder.build()
        }

        // Downloads and excluded paths likewise get no encryption header, so their responses are
        // not decrypted.
        if (isFileDownloadUrl(urlString) || isExcludedPath(urlString)) return request

        return try {
            val jsonObject = JSONObject()

            // These stay in plain text; the check uses the lowercased name, so it is
            // case-insensitive.
            val skipHeaders = setOf(
                "accept-language", "user-agent", "content-type",
                "content-length", "host", "date", "authorization"
            )

            for (i in 0 until originalHeaders.size) {
                val key = originalHeaders.name(i)
                val lowerKey = key.lowercase(Locale.ROOT)

                if (skipHeaders.contains(lowerKey)) continue

                val value = originalHeaders.value(i)

                // The name match here is case-sensitive, so a header spelled "Ciphertext" is
                // stored as an ordinary field; repeated headers collapse to the last value.
                when (key) {
                    "ciphertext", "mmcCiphertext", "talvavanCiphertext" ->
                        putDecryptedJson(jsonObject, value)
                    else -> jsonObject.put(key, value)
                }
            }

            // With nothing to encrypt the request still gets the marker, so decryptResponse will
            // process the reply.
            if (jsonObject.length() == 0) {
                builder.header("encryption", "yes")
                return builder.build()
            }

            val ciphertext = CipherHelper.encrypt("AES/CBC/PKCS7Padding", jsonObject.toString())
                ?: return request

            // Headers are removed only after encryption succeeded, so a null cipher result leaves
            // every original header in place.
            for (headerName in originalHeaders.names()) {
                val lowerName = headerName.lowercase(Locale.ROOT)
                if (!skipHeaders.contains(lowerName)) {
                    builder.removeHeader(headerName)
                }
            }

            // Example: X-A: 1 and User-Agent: u become User-Agent: u, encryption: yes, and
            // ciphertext holding {"X-A":"1"}.
            builder.header("encryption", "yes")
            builder.header("ciphertext", ciphertext)

            builder.build()
        } catch (e: Throwable) {
            request
        }
    }

    @JvmStatic
    fun decryptResponse(response: Response): Response {
        // Decided from the request's header, not the response; without the marker the response is
        // returned with its body unread.
        val encryptionFlag = response.request.headers["encryption"]
        if (encryptionFlag != "yes") return response

        val body = response.body ?: return response
        // Captured before reading because body.string() consumes and closes the original body, so
        // every path below must attach a new body built from the text.
        val mediaType = body.contentType()
            ?: "application/json; charset=utf-8".toMediaTypeOrNull()

        val responseStr = try {
            body.string()
        } catch (e: Throwable) {
            Log.e("MMCFullEncDecHelper", "读取响应体失败", e)
            return response
        }

        return try {
            val jsonObject = JsonHelper.parseObject(responseStr)
            if (jsonObject == null)
                return response.newBuilder()
                    .body(responseStr.toResponseBody(mediaType))
                    .build()

            // A missing code counts as -1 and, like any code other than 200, returns the text
            // unchanged.
            val code = if (jsonObject.has("code")) jsonObject.optInt("code") else -1
            if (code != 200)
                return response.newBuilder()
                    .body(responseStr.toResponseBody(mediaType))
                    .build()

            if (!jsonObject.has("data"))
                return response.newBuilder()
                    .body(responseStr.toResponseBody(mediaType))
                    .build()

            // Example: {"code":200,"data":"X"} becomes a body holding only the decrypted text of
            // X; code and any other fields are not kept.
            val encryptedData = jsonObject.optString("data")
            if (encryptedData.isEmpty())
                return response.newBuilder()
                    .body(responseStr.toResponseBody(mediaType))
                    .build()

            val decryptedStr = CipherHelper.decrypt("AES/CBC/PKCS7Padding", encryptedData, true)
                ?: return response.newBuilder()
                    .body(responseStr.toResponseBody(mediaType))
                    .build()

            response.newBuilder()
                .body(decryptedStr.toResponseBody(mediaType))
                .build()
        } catch (e: Throwable) {
            // Any throw, including from JSON parsing, still returns the text already read under
            // the same media type.
            Log.e("MMCFullEncDecHelper", "解密响应体失败", e)
            response.newBuilder()
                .body(responseStr.toResponseBody(mediaType))
                .build()
        }
    }

    /**
     * GET's last step; a throw keeps the URL as it stood after the marker and expansion steps.
     */
    private fun withEncryptedQuery(request: Request, httpUrlBuilder: HttpUrl.Builder): Request {
        return try {
            val encryptedUrl = encryptQueryParams(httpUrlBuilder)
            request.newBuilder()
                .url(encryptedUrl.build())
                .build()
        } catch (e: Throwable) {
            request
        }
    }

    private fun expandCiphertextQuery(httpUrlBuilder: HttpUrl.Builder) {
        // Read from the builder's current state, so it sees the parameters left by
        // decryptRequestParams.
        val ciphertext = httpUrlBuilder.build().queryParameter("mmcCiphertext")
        val decryptedJson = decryptToJson(ciphertext) ?: return

        httpUrlBuilder.removeAllQueryParameters("mmcCiphertext")

        val keys = decryptedJson.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            // Unlike decryptRequestParams, decrypted keys replace existing values of the same
            // name. Example: ?a=1 plus mmcCiphertext holding {"a":"2"} yields ?a=2.
            httpUrlBuilder.removeAllQueryParameters(key)
            httpUrlBuilder.addQueryParameter(key, decryptedJson.optString(key))
        }
    }

    private fun encryptQueryParams(httpUrlBuilder: HttpUrl.Builder): HttpUrl.Builder {
        val urlString = httpUrlBuilder.build().toString()

        if (isFileDownloadUrl(urlString) || isExcludedPath(urlString)) {
            // The query parameter removed here is mmc_devicesn with an underscore, while
            // encryptHeaders removes the mmc-devicesn header.
            if (urlString.contains("/api/forward_domain")) {
                httpUrlBuilder.removeAllQueryParameters("mmc_devicesn")
            }
            return httpUrlBuilder
        }

        // Expansion runs first, so mmcCiphertext contents are re-encrypted as ordinary fields
        // rather than nested.
        expandCiphertextQuery(httpUrlBuilder)
        val url = httpUrlBuilder.build()
        val jsonObject = JSONObject()
        val names = url.queryParameterNames

        // queryParameter gives only the first value, so a repeated parameter keeps one value in
        // the JSON while the loop below drops every copy.
        for (name in names) {
            url.queryParameter(name)?.let { value ->
                jsonObject.put(name, CipherHelper.normalizeValue(value))
            }
        }

        // A null cipher result returns the builder in plain form, but with the expansion above
        // already applied.
        val ciphertext = CipherHelper.encrypt("AES/CBC/PKCS7Padding", jsonObject.toString())
            ?: return httpUrlBuilder

        for (name in names) {
            httpUrlBuilder.removeAllQueryParameters(name)
        }
        // Only the query is replaced; scheme, host and path are untouched.
        httpUrlBuilder.addQueryParameter("ciphertext", ciphertext)
        return httpUrlBuilder
    }

    /**
     * First match wins; null when the form has no such field.
     */
    private fun findCiphertextField(body: FormBody): String? {
        for (i in 0 until body.size) {
            if (body.name(i) == "ciphertext") {
                return body.value(i)
            }
        }
        return null
    }

    private fun copyJsonFields(target: JSONObject, source: JSONObject) {
        val keys = source.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            val value = source.opt(key)
            // Null and JSONObject.NULL are skipped, so an explicit null never overwrites a field
            // already in the target.
            if (value != null && value != JSONObject.NULL) {
                target.put(key, value)
            }
        }
    }

    private fun addFormFields(builder: FormBody.Builder, jsonObject: JSONObject) {
        val keys = jsonObject.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            val value = jsonObject.optString(key, "")
            // isNull is true for JSONObject.NULL, so null values produce no field instead of the
            // "" fallback; addMultipartFields and addQueryFields below follow the same rule.
            if (!jsonObject.isNull(key)) {
                builder.add(key, value)
            }
        }
    }

    private fun addMultipartFields(
        builder: MultipartBody.Builder,
        jsonObject: JSONObject
    ) {
        val keys = jsonObject.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            val value = jsonObject.optString(key, "")
            if (!jsonObject.isNull(key)) {
                builder.addPart(MultipartBody.Part.createFormData(key, value))
            }
        }
    }

    private fun addQueryFields(builder: HttpUrl.Builder, jsonObject: JSONObject) {
        val keys = jsonObject.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            val value = jsonObject.optString(key, "")
            if (!jsonObject.isNull(key)) {
                builder.addQueryParameter(key, value)
            }
        }
    }

    private fun getPartName(part: MultipartBody.Part): String {
        val disposition = part.headers?.get("Content-Disposition") ?: ""
        // The lazy capture stops at the first quote before a semicolon or the end; form-data;
        // name="file"; filename="a.png" gives file because the leftmost name= wins. No
        // Content-Disposition gives "".
        return Regex("name=\"?(.*?)\"?($|;)").find(disposition)
            ?.groupValues?.get(1) ?: ""
    }

    private fun readPartBody(part: MultipartBody.Part): String {
        return readBodyString(part.body)
    }

    private fun readBodyString(body: RequestBody?): String {
        // Unknown length (-1) and zero both read as "" without touching the body; other text goes
        // through CipherHelper.decodeText, so comparisons and JSON values see the decoded form.
        if (body == null || body.contentLength() <= 0) return ""
        val buffer = Buffer()
        body.writeTo(buffer)
        return CipherHelper.decodeText(buffer.readUtf8())
    }

    private fun unwrapRequestBody(body: RequestBody): RequestBody {
        // realityRequestBody is the body inside the wrapper; other bodies are returned as they
        // are.
        return if (body is ProgressRequestBody<*>) {
            body.realityRequestBody
        } else {
            body
        }
    }

    private fun isEncryptableBody(body: RequestBody): Boolean {
        // A bare MultipartBody is rejected; only form bodies are accepted unwrapped.
        return body is FormBody ||
            (body is ProgressRequestBody<*> && (
                body.realityRequestBody is FormBody ||
                body.realityRequestBody is MultipartBody
            ))
    }

    private fun isExcludedPath(url: String): Boolean {
        // Plain substring test, so a query value containing /algorithm/ also matches.
        return excludedPaths.any { url.contains(it) }
    }

    private fun isFileDownloadUrl(url: String): Boolean {
        // Both substrings may appear anywhere, e.g. /file/app.apk or /file/x?name=y.apk.
        return url.contains("/file/") && url.contains(".apk")
    }
}
